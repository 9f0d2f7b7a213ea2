/*
 * Maps a handover detail bean to column values for BaseWrite, which does the actual insert and
 * update. Three date fields are stored as text formatted with the pattern yyyy-MM-dd HH:mm:ss, so
 * a reader must parse that exact layout.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverDetail;
import com.evvitor.baselibrary.util.DateUtil;

public class POS_HandoverDetailWrite extends BaseWrite<POS_HandoverDetail> {
    @Override
    public String tableName() {
        return POS_HandoverDetail.class.getSimpleName();
    }

    @Override
    protected ContentValues getContentValues(POS_HandoverDetail value) {
        ContentValues cv = new ContentValues();
        cv.put("Id", value.getId());
        cv.put("StoreId", value.getStoreId());
        cv.put("POSId", value.getPOSId());
        cv.put("HandoverId", value.getHandoverId());
        cv.put("HandoverCode", value.getHandoverCode());
        cv.put("DocId", value.getDocId());
        cv.put("DocNo", value.getDocNo());
        cv.put("DocType", value.getDocType());
        // PayDate is formatted with the full date-and-time pattern, not a date-only one, so it
        // keeps hours, minutes and seconds just as PayTime does.
        cv.put("PayDate", DateUtil.parseDateToStr(value.getPayDate(), "yyyy-MM-dd HH:mm:ss"));
        cv.put("PayTime", DateUtil.parseDateToStr(value.getPayTime(), "yyyy-MM-dd HH:mm:ss"));
        cv.put("DocAmt", value.getDocAmt());
        cv.put("PayCode", value.getPayCode());
        cv.put("PayName", value.getPayName());
        cv.put("PayAmt", value.getPayAmt());
        cv.put("IsUpload", value.getIsUpload());
        cv.put("IsDelete", value.getIsDelete());
        // CreatedTime uses the same text layout, so a time such as 9:05:03 is stored with leading
        // zeros, as 09:05:03.
        cv.put("CreatedTime", DateUtil.parseDateToStr(value.getCreatedTime(), "yyyy-MM-dd HH:mm:ss"));
        cv.put("CreatedBy", value.getCreatedBy());

        return cv;
    }
}
