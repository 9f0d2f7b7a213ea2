/*
 * Immutable event carrying the whole order's sales amount and discount, both fixed at
 * construction.
 */
package com.evvitor.aibaopos.eventbus;

/**
 * 副屏：整单金额和优惠
 */
public class ChangeAmtEvent {
    private double salesAmt;
    private double discount;

    public ChangeAmtEvent(double salesAmt, double discount) {
        this.salesAmt = salesAmt;
        this.discount = discount;
    }

    public double getSalesAmt() {
        return salesAmt;
    }

    public double getDiscount() {
        return discount;
    }
}
