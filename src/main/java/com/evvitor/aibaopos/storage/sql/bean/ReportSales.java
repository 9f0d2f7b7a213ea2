/*
 * One sales summary row, with all counts and amounts held as Strings.
 */
package com.evvitor.aibaopos.storage.sql.bean;

/**
 * 销售汇总报表，字段名与查询列名一致
 */
public class ReportSales {
    public String SalesDate, DataCount, SalesQty, ReturnQty, VoidQty, SalesNum, ReturnNum, VoidNum, SalesAmt, ReturnAmt, VoidAmt, TotalAmt, TotalQty;
}
