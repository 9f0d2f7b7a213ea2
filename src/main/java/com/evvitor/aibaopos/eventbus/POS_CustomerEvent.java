/*
 * Event wrapping one customer; the field may be null and is returned exactly as stored.
 */
package com.evvitor.aibaopos.eventbus;

import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;

/**
 * 副屏：当前会员，null为清除
 */
public class POS_CustomerEvent {
    private POS_Customer pos_customer;

    public POS_CustomerEvent(POS_Customer pos_customer) {
        this.pos_customer = pos_customer;
    }

    public POS_Customer getPos_customer() {
        return pos_customer;
    }
}
