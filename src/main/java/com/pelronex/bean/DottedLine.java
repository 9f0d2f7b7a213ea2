/*
 * A dotted-line element sixteen px high, with a stroke width of two.
 */
package com.pelronex.bean;

/**
 * 虚线，画在高度中间
 */
public class DottedLine extends DrawPrint {
    private float strokeWidth = 2;

    public DottedLine() {
        setHeight(16);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
