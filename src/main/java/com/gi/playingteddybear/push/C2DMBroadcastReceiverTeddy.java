package com.gi.playingteddybear.push;

import com.gi.pushlibrary.c2dm.C2DMBroadcastReceiver;

/**
 * 
 * This class extends the library BroadcastReceiver class.
 *
 */
public class C2DMBroadcastReceiverTeddy extends C2DMBroadcastReceiver{
}
