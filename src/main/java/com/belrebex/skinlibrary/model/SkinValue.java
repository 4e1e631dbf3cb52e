package com.belrebex.skinlibrary.model;

import android.graphics.drawable.Drawable;

/**
 * A resource as the current skin gives it: its type ("color" or "drawable") and its value.
 */
public class SkinValue {
    private final String type;
    private final int color;
    private final Drawable drawable;

    public SkinValue(String type, int color, Drawable drawable) {
        this.type = type;
        this.color = color;
        this.drawable = drawable;
    }

    public String getType() {
        return type;
    }

    public int getColor() {
        return color;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
