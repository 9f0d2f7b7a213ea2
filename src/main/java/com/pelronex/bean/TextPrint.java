/*
 * A text element that carries its string, a pixel font size, an alignment and a line limit.
 */
package com.pelronex.bean;

import android.text.Layout;

/**
 * 文字，size为px字号；空文字可作间隔
 */
public class TextPrint extends DrawPrint {
    private String text = "";
    private int size = 24;
    /**
     * Defaults to ALIGN_NORMAL, the start side of the text direction.
     */
    private Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
    /**
     * Integer.MAX_VALUE leaves the line count unlimited.
     */
    private int maxLines = Integer.MAX_VALUE;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // null is stored as the empty string, so getText never returns null.
        this.text = text == null ? "" : text;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Layout.Alignment getAlign() {
        return align;
    }

    public void setAlign(Layout.Alignment align) {
        this.align = align;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }
}
