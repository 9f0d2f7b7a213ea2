/*
 * Holds a weight coefficient, defaulting to 1. Each flag getter reads the scale switches from Sp
 * again on every call.
 */
package com.evvitor.aibaopos.utils.bean;

import com.evvitor.aibaopos.storage.sp.Sp;

/**
 * 电子秤设置，开关读自Sp
 */
public class ElectronicScaleBean {
    /** 重量系数 */
    public double coefficient = 1;

    public boolean isOpen() {
        return Sp.isOpenElectronicScale();
    }

    public boolean isAccumulation() {
        return Sp.isElectronicScaleAccumulation();
    }

    public boolean isAuto() {
        return Sp.isElectronicScaleAuto();
    }
}
