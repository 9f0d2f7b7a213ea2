/*
 * One sales detail row; every value, including prices, quantities and IsStock, is held as a
 * String.
 */
package com.evvitor.aibaopos.storage.sql.bean;

/**
 * 销售明细报表，字段名与查询列名一致
 */
public class ReportSalesDetail {
    public String SalesNo, SalesDate, SalesTime, ItemCode, ItemName, RetailPrice, VIPPrice, SalesPrice, SalesQty, SalesAmt,
            VIPDiscAmt, DiscountAmt, FullMarkdownAmt, TTLDiscAmt, SingleDiscAmt, UnitName, IsStock;
}
