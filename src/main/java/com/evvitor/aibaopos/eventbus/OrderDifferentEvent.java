/*
 * Event carrying the order's detail lines, kept as the passed list without copying, plus an
 * optional due-in text.
 */
package com.evvitor.aibaopos.eventbus;

import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;

import java.util.List;

/**
 * 副屏：当前订单明细和应收金额
 */
public class OrderDifferentEvent {
    private List<POS_SalesDetail> pos_salesDetails;
    /**
     * Not set by the constructor; stays null unless setDueIn is called.
     */
    private String dueIn;

    public OrderDifferentEvent(List<POS_SalesDetail> pos_salesDetails) {
        this.pos_salesDetails = pos_salesDetails;
    }

    public List<POS_SalesDetail> getPos_salesDetails() {
        return pos_salesDetails;
    }

    public String getDueIn() {
        return dueIn;
    }

    public void setDueIn(String dueIn) {
        this.dueIn = dueIn;
    }
}
