/*
 * Holds one int, sellStatus, which is 0 if it is never set.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * 交易状态：1已支付，3失败，其他继续查询
 */
public class GetTradeStatus {
    private int sellStatus;

    public int getSellStatus() {
        return sellStatus;
    }
}
