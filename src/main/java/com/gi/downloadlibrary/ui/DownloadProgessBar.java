package com.gi.downloadlibrary.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.gi.playingteddybear.R;
import com.gi.downloadlibrary.manager.Download;

public class DownloadProgessBar extends ProgressBar {

	/**
	 * Descarga a la que está enlazada la barra.
	 */
	private Download download;
	
	/**
	 * Texto que se pintará en la barra.
	 */
	private String text = "0%";
	
	/**
	 * Paint para la escritura del texto en la barra.
	 */
	private Paint textPaint = new Paint();

	public DownloadProgessBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		textPaint.setColor(Color.WHITE);
	}
	
	public DownloadProgessBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		textPaint.setColor(Color.WHITE);
	}
	
	public DownloadProgessBar(Context context) {
		super(context);
		
		textPaint.setColor(Color.WHITE);
	}

	/**
	 * The bar is drawn first and the percentage text is drawn on top of it.
	 */
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		
		// Lo primero, enganchamos el ProgressBar con la descarga.
		if (download != null) {
			download.setProgressBar(DownloadProgessBar.this);
		}
		
		// Pintamos la barra
		super.onDraw(canvas);
		
		// Texto con el progreso actual en %.
		setText(getProgress() + "%");
		
		// Dibuja el texto con la informción del progeso.
		Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // The size is set after the bounds are measured, so those bounds reflect the size left
        // from the previous draw.
        textPaint.setTextSize(getResources().getDimension(R.dimen.download_progress_bar_text_size));
        // These offsets centre the text: half the view size minus the centre of the text bounds.
        // With a width of 200 and a bounds centre x of 20, the text starts at x = 80.
        int x = (getWidth() / 2) - bounds.centerX();
        int y = (getHeight() / 2) - bounds.centerY();
        canvas.drawText(text, x, y, textPaint);
        
		
	}
	
	/**
	 * Establece la descarga a la que está enlazada la barra de progreso.
	 * 
	 * @param download  descarga a la que está enlazada la barra de progreso.
	 */
	public void setDownload(Download download) {
		this.download = download;
	}
	
	/**
	 * Devuelve la descarga a la que está enlazada la barra de progreso.
	 * 
	 * @return devuelve la descarga a la que está enlazada la barra de progreso.
	 */
	public Download getDownload() {
		return download;
	}
	
	/**
	 * Establece el texto que aparecirá en la barra.
	 * 
	 * @param text  texto que saldrá en la barra.
	 */
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * Devuelve el texto que aparece en la barra.
	 * 
	 * @return  texto que aparece en la barra de progreso.
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * Establece el Paint para escribir el texto de la barra.
	 * 
	 * @param textPaint  Paint para escribir sobre la barra.
	 */
	public void setTextPaint(Paint textPaint) {
		this.textPaint = textPaint;
	}
	
	/**
	 * Devuelve el Paint que se utiliza para escribir el texto sobre la barra.
	 * 
	 * @return Paint para escribir el texto sobre la barra.
	 */
	public Paint getTextPaint() {
		return textPaint;
	}
	
}
