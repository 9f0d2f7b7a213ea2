/*
 * Holds one category report row, with every column kept as a String.
 */
package com.evvitor.aibaopos.storage.sql.bean;

/**
 * 分类报表，字段名与查询列名一致
 */
public class CategoryReport {
    public String CateName, CateCode, QtyCount, SalesQty, ReturnQty, VoidQty, SalesAmt, ReturnAmt, VoidAmt, totalAmt;
}
