package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 会员状态：N-禁用 Y-正常
 */
public enum Status {
    N, Y
}
