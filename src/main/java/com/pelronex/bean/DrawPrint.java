/*
 * Base of all print layout elements. It holds the size, a weight for sharing spare space, and x
 * and y for absolute placement.
 */
package com.pelronex.bean;

/**
 * 打印布局元素，尺寸单位为输出图片的px：-1 填满父布局，-2 包裹内容
 */
public class DrawPrint {
    /**
     * The defaults fill the parent's width and wrap the content's height.
     */
    private float width = -1;
    private float height = -2;
    /**
     * Defaults to 0; BrandCodePrint gives its image a weight of 1.
     */
    private float weight;
    private float x;
    private float y;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }
}
