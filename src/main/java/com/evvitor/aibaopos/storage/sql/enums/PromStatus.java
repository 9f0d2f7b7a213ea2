package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 促销状态，按序号存储：0-未审核 1-已审核 2-终止
 */
public enum PromStatus {
    未审核, 已审核, 终止
}
