/*
 * A layout element that holds a bitmap to draw.
 */
package com.pelronex.bean;

import android.graphics.Bitmap;

/**
 * 图片，按图片原尺寸排版
 */
public class BmpPrint extends DrawPrint {
    private Bitmap bmp;

    public BmpPrint() {
    }

    /**
     * The size is taken from the bitmap, replacing the fill-width and wrap-height defaults; bmp
     * must not be null.
     */
    public BmpPrint(Bitmap bmp) {
        setBmp(bmp);
        setWidth(bmp.getWidth());
        setHeight(bmp.getHeight());
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }
}
