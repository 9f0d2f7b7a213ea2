/*
 * Each label-printing template constant carries a display label read through getDesc.
 */
package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 标签打印模板
 */
public enum TagType {
    普通3_2("普通标签 30x20"), 普通4_3("普通标签 40x30"), 普通5_3("普通标签 50x30"),
    称重4_3("称重标签 40x30"), 称重5_3("称重标签 50x30"),
    鲜食4_3("鲜食标签 40x30"), 鲜食5_3("鲜食标签 50x30"),
    标价签75_40("标价签 75x40");

    private final String desc;

    public String getDesc() {
        return desc;
    }

    TagType(String desc) {
        this.desc = desc;
    }
}
