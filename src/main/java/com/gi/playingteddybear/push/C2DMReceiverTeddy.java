package com.gi.playingteddybear.push;

import com.gi.pushlibrary.c2dm.C2DMReceiver;

/**
 * 
 * This class extends the library C2DMReceiver class.
 * 
 */
public class C2DMReceiverTeddy extends C2DMReceiver{
}
