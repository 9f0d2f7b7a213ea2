/*
 * Generates ids and document numbers: random UUIDs, and time-based numbers drawn from one shared,
 * synchronized counter that only increases within a process.
 */
package com.evvitor.aibaopos.storage.sql.base;

import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.Date;
import java.util.UUID;

public class SqlUtils {
    private static long lastNo;

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 单号：单据类型序号 + yyMMddHHmmss + 2位流水，每次调用递增，取消单据只替换首位
     */
    public static String salesNo(SalesType type, Date d) {
        return type.ordinal() + String.valueOf(next(d));
    }

    /**
     * 新商品条码：yyMMddHHmmss + 2位流水
     */
    public static String itemCode() {
        return String.valueOf(next(new Date()));
    }

    private static synchronized long next(Date d) {
        // The counter takes the greater of lastNo+1 and the time digits times 100. Two calls in
        // the same second, at time digits T, return T*100 and T*100+1. Past 100 calls in one
        // second, the counter runs ahead of the clock.
        lastNo = Math.max(lastNo + 1, Long.parseLong(DateUtil.parseDateToStr(d, "yyMMddHHmmss")) * 100);
        return lastNo;
    }
}
