/*
 * Stored ordinals depend on declaration order, so reordering constants changes the meaning of
 * saved values.
 */
package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 会员等级折扣方式，按序号存储
 */
public enum DiscountType {
    无, 会员价, 零售折扣价
}
