/*
 * Bundles one sale into public fields: its header, detail lines, String-keyed payments, member
 * point balance and ledger entry, reprint flag and an Android Handler. References start null and
 * isRePrint false until assigned.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 销售参数
 * 包含销售主表，销售明细，销售付款，会员积分变化等
 */
public class SalesParam {

    public Handler handler;

    public POS_SalesH pos_salesH;

    public ArrayList<POS_SalesDetail> salesDetails;

    public HashMap<String, POS_SalesPay> salesPayMap;

    /**
     * 会员积分余额
     */
    public POS_CustPointBalance pos_custPointBalance;

    /**
     * 会员积分记录
     */
    public POS_CustPointLedger pos_pointLedger;

    /**
     * 是否重新打印
     */
    public boolean isRePrint;
}
