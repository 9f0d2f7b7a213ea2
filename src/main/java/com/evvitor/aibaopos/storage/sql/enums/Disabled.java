/*
 * Written by ordinal into POS_Staff, so new constants may only be appended.
 */
package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 员工状态，按序号存储：0-启用 1-禁用
 */
public enum Disabled {
    启用, 禁用
}
