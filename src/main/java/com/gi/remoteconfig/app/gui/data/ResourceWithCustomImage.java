/*
 * Holds two int resource values and a TypeImage label as a mutable carrier with no logic of its
 * own.
 */
package com.gi.remoteconfig.app.gui.data;

public class ResourceWithCustomImage {

    /**
     * Only names four choices; no code here reads it, so how each value is applied is left to
     * whatever consumes the object.
     */
    public static enum TypeImage {
        SRC,
        BACKGROUND,
        INVISIBLE,
        GONE
    }

    private int resouceId;
    private int imageResource;
    private TypeImage typeImage;

    public ResourceWithCustomImage(int resouceId, int imageResource, TypeImage typeImage) {
        this.resouceId = resouceId;
        this.imageResource = imageResource;
        this.typeImage = typeImage;
    }

    public int getResouceId() {
        return resouceId;
    }

    public void setResouceId(int resouceId) {
        this.resouceId = resouceId;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public TypeImage getTypeImage() {
        return typeImage;
    }

    public void setTypeImage(TypeImage typeImage) {
        this.typeImage = typeImage;
    }
}
