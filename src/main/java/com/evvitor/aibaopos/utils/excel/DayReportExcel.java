/*
 * Fixes the title that the daily sales report passes to ReportExcel.setDesc. It also names the
 * export file after that title.
 */
package com.evvitor.aibaopos.utils.excel;

import com.evvitor.baselibrary.util.DateUtil;

import java.util.Date;

/**
 * 销售日报表的excel导出
 */
public class DayReportExcel extends ReportExcel {

    public void setDesc(String startTime, String endTime) {
        setDesc("销售日报表", startTime, endTime);
    }

    @Override
    protected String fileName() {
        // The yyMMddHHmmss pattern appends 12 digits to the title, with second resolution.
        return "销售日报表".concat(DateUtil.parseDateToStr(new Date(), "yyMMddHHmmss"));
    }
}
