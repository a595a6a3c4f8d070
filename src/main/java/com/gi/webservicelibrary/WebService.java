package com.gi.webservicelibrary;

import android.content.Context;

/**
 * Nombre:			WebService<br/>
 * Tipo:			class<br/>
 * Descripción:		Clase que mantiene el contexto y el TAG de la librería
 *
 */
public class WebService {

	/**
	 * Shared log tag; context is a mutable static that callers must assign before use.
	 */
	public static final String TAG = WebService.class.getSimpleName();
	public static Context context;
}
