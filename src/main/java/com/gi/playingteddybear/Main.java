package com.gi.playingteddybear;

import com.gi.playinglibrary.OldFashionedMain;

/**
 * Gives this package its own activity class; all behaviour comes from OldFashionedMain.
 */
public class Main extends OldFashionedMain 
{
	//Nothing to do, all code is in OldFashionedMain
}
