/*
 * Plain public settings for what happens after a receipt prints; cutting defaults to on and
 * beeping to off.
 */
package com.pelronex.printer.printer;

import java.io.Serializable;

/**
 * 小票打印后的走纸、切纸、蜂鸣设置
 */
public class PrinterConfig implements Serializable {
    public int rollFixnRows; // 固定走纸行数
    public int rollnRows; // 走纸行数
    public boolean isCut = true;
    public boolean isBeep;
}
