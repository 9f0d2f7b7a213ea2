/*
 * Settings cached in C are used first, with Sp as the fallback when they are null.
 */
package com.evvitor.aibaopos.utils;

import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.utils.bean.ToFixed;

import java.math.BigDecimal;

/**
 * 数量、金额按设置的小数位格式化，结果是不带分组符的普通数字
 */
public class MyDecimal {

    public static String getQty(double qty) {
        return format(qty, C.toFixed != null ? C.toFixed : Sp.getToFixed());
    }

    public static String getQty(String qty) {
        return getQty(Double.parseDouble(qty));
    }

    public static String getMoney(double money) {
        return format(money, C.moneyToFixed != null ? C.moneyToFixed : Sp.getMoneyToFixed());
    }

    public static String getMoney￥(double money) {
        return C.currency + getMoney(money);
    }

    private static String format(double v, ToFixed f) {
        // valueOf goes through the double's shortest decimal string, so with scale 2 and HALF_UP,
        // 2.345 gives 2.35 rather than 2.34. toPlainString never uses exponent notation.
        return BigDecimal.valueOf(v).setScale(f.scale, f.mode).toPlainString();
    }
}
