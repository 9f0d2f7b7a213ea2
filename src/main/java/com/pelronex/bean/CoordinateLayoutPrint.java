/*
 * An element whose children are placed by their own x and y. getItems returns the live list, so
 * items are added through it.
 */
package com.pelronex.bean;

import java.util.ArrayList;

/**
 * 绝对布局，元素为按(x, y基线)绘制的TextPrint
 */
public class CoordinateLayoutPrint extends DrawPrint {
    private ArrayList<DrawPrint> items = new ArrayList<>();

    public ArrayList<DrawPrint> getItems() {
        return items;
    }
}
