/*
 * Turns an electronic scale record into the column values that the inherited BaseWrite methods
 * write to its table; nothing else is overridden.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_BarcodeScales;

/**
 * 电子称
 */
public class POS_BarcodeScalesWrite extends BaseWrite<POS_BarcodeScales> {

    @Override
    protected ContentValues getContentValues(POS_BarcodeScales posBarcodeScales) {
        // Every column, Id included, is put on each call, and a null getter result becomes SQL
        // NULL, so an update from a half-filled entity clears the columns it lacks.
        ContentValues values = new ContentValues();
        values.put("Id", posBarcodeScales.getId());
        values.put("Name", posBarcodeScales.getName());
        values.put("IP", posBarcodeScales.getIP());
        values.put("Brand", posBarcodeScales.getBrand());
        values.put("IsDelete", posBarcodeScales.getIsDelete());
        values.put("LastUpdateTime", posBarcodeScales.getLastUpdateTime());
        values.put("LastUpdateBy", posBarcodeScales.getLastUpdateBy());
        values.put("IsUpload", posBarcodeScales.getIsUpload());
        return values;
    }
}
