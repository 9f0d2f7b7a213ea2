/*
 * Abstract printer whose subclasses implement open, close, image printing, beep, cut, cash drawer
 * and paper feed. Text printing and the label settings do nothing unless a subclass overrides
 * them.
 */
package com.pelronex.printer.printer;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

/**
 * 打印机基类
 */
public abstract class APrinter {
    protected String pid;
    protected String vid;
    protected String ipAddress;
    protected int type; // 2 小票机(USB)  4 标签机
    protected int definition; // dpi
    /**
     * Open state left for subclasses to keep; nothing here sets it.
     */
    protected boolean isOpened;

    public abstract void initPrinterData();

    public abstract void openPrinter();

    public abstract void closePrinter();

    public abstract void printImg(Bitmap bitmap);

    public abstract void beep();

    public abstract void cut();

    public abstract void openCashdraw(int id, int m, int t);

    public abstract void roll(int rows);

    /**
     * 文字打印，只有网络打印机支持
     */
    public void printText(List<Map> content, PrinterConfig printerConfig, int type) {
    }

    /**
     * 标签参数，只有标签机使用
     */
    public void setTagParas(int left, int top, int width, int height, int gap, int direction, int num) {
    }
}
