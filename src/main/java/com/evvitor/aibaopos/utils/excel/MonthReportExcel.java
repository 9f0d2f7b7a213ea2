/*
 * Fixes the title that the monthly sales report passes to ReportExcel.setDesc. It also names the
 * export file after that title.
 */
package com.evvitor.aibaopos.utils.excel;

import com.evvitor.baselibrary.util.DateUtil;

import java.util.Date;

/**
 * 销售月报表的excel导出
 */
public class MonthReportExcel extends ReportExcel {

    public void setDesc(String startTime, String endTime) {
        setDesc("销售月报表", startTime, endTime);
    }

    @Override
    protected String fileName() {
        // The yyMMddHHmmss pattern appends 12 digits to the title, with second resolution.
        return "销售月报表".concat(DateUtil.parseDateToStr(new Date(), "yyMMddHHmmss"));
    }
}
