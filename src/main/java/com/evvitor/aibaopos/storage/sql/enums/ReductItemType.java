/*
 * Written by name into POS_PromH, so renaming a constant changes the stored values.
 */
package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 促销商品范围：单品、品牌、分类、全部
 */
public enum ReductItemType {
    SKU, BRAND, CATEGORY, ALL
}
