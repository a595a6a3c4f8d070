/*
 * Pairs an int resource value with a View.OnClickListener so both travel together as one mutable
 * object; nothing here attaches the listener to a view or checks that the value names a real
 * resource.
 */
package com.gi.remoteconfig.app.gui.data;

import android.view.View;

public class ResourceWithClickListener {

    private int resouce;
    private View.OnClickListener clickListener;

    public ResourceWithClickListener(int resouce, View.OnClickListener clickListener) {
        this.resouce = resouce;
        this.clickListener = clickListener;
    }

    public int getResouce() {
        return resouce;
    }

    public void setResouce(int resouce) {
        this.resouce = resouce;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
