package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 促销类型
 * S - 单品
 * C - 分类
 * F - 满减
 * D - 折扣
 */
public enum PromType {
    S("单品促销"), C("分类促销"), F("满减促销"), D("折扣促销");

    private final String desc;

    public String getDesc() {
        return desc;
    }

    PromType(String desc) {
        this.desc = desc;
    }
}
