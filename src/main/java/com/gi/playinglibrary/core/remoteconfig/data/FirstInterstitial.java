package com.gi.playinglibrary.core.remoteconfig.data;

/**
 * The "firstInterstitial" config section; nothing reads its keys.
 */
public class FirstInterstitial
{
}
