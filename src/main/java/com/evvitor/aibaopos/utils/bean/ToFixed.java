/*
 * Pairs a number of decimal places with a RoundingMode. HALF_UP rounds 2.345 at two places to
 * 2.35, while DOWN truncates toward zero, so DOWN_ONE turns 2.39 into 2.3 and -2.39 into -2.3.
 */
package com.evvitor.aibaopos.utils.bean;

import java.math.RoundingMode;

/**
 * 小数位：NON/ONE/TWO/THREE 四舍五入，DOWN_NON/DOWN_ONE 直接舍去
 */
public enum ToFixed {
    NON(0, RoundingMode.HALF_UP), ONE(1, RoundingMode.HALF_UP), TWO(2, RoundingMode.HALF_UP), THREE(3, RoundingMode.HALF_UP),
    DOWN_NON(0, RoundingMode.DOWN), DOWN_ONE(1, RoundingMode.DOWN);

    public final int scale;
    public final RoundingMode mode;

    ToFixed(int scale, RoundingMode mode) {
        this.scale = scale;
        this.mode = mode;
    }
}
