/*
 * Carries an int resource value together with either a text resource value or a literal String, as
 * a mutable holder with no logic.
 */
package com.gi.remoteconfig.app.gui.data;

public class ResourceWithCustomText {
    private int resouceId;
    private int textResource;
    private String text;

    public ResourceWithCustomText(int resouceId, int textResource) {
        this.resouceId = resouceId;
        this.textResource = textResource;
    }

    /**
     * Chains to the int constructor with 0, so an object built from a String has textResource 0
     * and the given text, while the other constructor leaves text null.
     */
    public ResourceWithCustomText(int resouceId, String text) {
        this(resouceId, 0);
        this.text = text;
    }

    public int getResouceId() {
        return resouceId;
    }

    public void setResouceId(int resouceId) {
        this.resouceId = resouceId;
    }

    public int getTextResource() {
        return textResource;
    }

    public void setTextResource(int textResource) {
        this.textResource = textResource;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
