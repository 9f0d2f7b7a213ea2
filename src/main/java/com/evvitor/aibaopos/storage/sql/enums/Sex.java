/*
 * Maps stored ordinals to a sex that carries a display label.
 */
package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 性别，按序号存储：0-未知 1-男 2-女
 */
public enum Sex {
    UNKNOWN("未知"), MAN("男"), WOMAN("女");

    private final String desc;

    public String getDesc() {
        return desc;
    }

    Sex(String desc) {
        this.desc = desc;
    }

    /**
     * 超出范围的值为未知
     */
    public static Sex getInstance(int ordinal) {
        // Example: 2 gives WOMAN, while 0, -1 and 3 all give UNKNOWN.
        return ordinal > 0 && ordinal < values().length ? values()[ordinal] : UNKNOWN;
    }
}
