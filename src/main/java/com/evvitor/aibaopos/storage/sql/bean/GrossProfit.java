/*
 * One gross profit row, with every value, even profitRate, held as a String.
 */
package com.evvitor.aibaopos.storage.sql.bean;

/**
 * 毛利报表，字段名与查询列名一致
 */
public class GrossProfit {
    public String ItemCode, CateName, ItemName, UnitName, SalesPrice, SalesAmt, SalesQty, CostPrice, costAmt, profitAmt, profitRate;
}
