/*
 * Turns rows of the POS_StoreConfig table into POS_StoreConfig beans and offers two single-row
 * lookups built on that mapping. cursorToObj walks the cursor row by row, copies each column it
 * finds into a new bean, and closes the cursor when it is done. getItem and getItemUpload each
 * build a query and pass its cursor to the inherited getItem. getItem names the table directly,
 * while getItemUpload asks tableName(), which this class does not override.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreConfig;

import java.util.ArrayList;
import java.util.List;

public class POS_StoreConfigRead extends BaseRead<POS_StoreConfig> {


    /**
     * Maps every remaining row of the cursor into a new bean and always closes the cursor, so the
     * caller must not use it afterwards. Each column is looked up by name. When getColumnIndex
     * returns -1, the setter is skipped and that field keeps the bean's default, so a query that
     * selects only some columns still maps. Any exception ends the loop and is printed, and the
     * rows mapped before it are still returned.
     */
    @Override
    public @NonNull
    List<POS_StoreConfig> cursorToObj(Cursor cursor, Listener listener) {
        List<POS_StoreConfig> objs = null;
        try {
            objs = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_StoreConfig obj = new POS_StoreConfig();

                // i holds the index of the current column and is looked up again for each row, so
                // the column order in the query does not matter.
                int i;

                i = cursor.getColumnIndex("Id");

                if (i != -1) {

                    obj.setId(cursor.getString(i));
                }

                i = cursor.getColumnIndex("StoreId");

                if (i != -1) {

                    obj.setStoreId(cursor.getString(i));
                }

                i = cursor.getColumnIndex("CommServerURL");

                if (i != -1) {

                    obj.setCommServerURL(cursor.getString(i));
                }

                i = cursor.getColumnIndex("CommServerAccocunt1");

                if (i != -1) {

                    obj.setCommServerAccocunt1(cursor.getString(i));
                }

                i = cursor.getColumnIndex("CurrentVersion");

                if (i != -1) {

                    obj.setCurrentVersion(cursor.getString(i));
                }

                i = cursor.getColumnIndex("CreatedTime");

                if (i != -1) {

                    obj.setCreatedTime(cursor.getString(i));
                }

                i = cursor.getColumnIndex("Define1");

                if (i != -1) {

                    obj.setDefine1(cursor.getString(i));
                }

                i = cursor.getColumnIndex("Define2");

                if (i != -1) {

                    obj.setDefine2(cursor.getString(i));
                }

                i = cursor.getColumnIndex("Define3");

                if (i != -1) {

                    obj.setDefine3(cursor.getString(i));
                }

                i = cursor.getColumnIndex("Define4");

                if (i != -1) {

                    obj.setDefine4(cursor.getString(i));
                }
//                支付云扫码字段
                i = cursor.getColumnIndex("PayStoreName");

                if (i != -1) {

                    obj.setPayStoreName(cursor.getString(i));
                }

                i = cursor.getColumnIndex("PayMobile");

                if (i != -1) {

                    obj.setPayMobile(cursor.getString(i));
                }

                i = cursor.getColumnIndex("PayPassword");

                if (i != -1) {

                    obj.setPayPassword(cursor.getString(i));
                }

                i = cursor.getColumnIndex("PayServiceProxyID");

                if (i != -1) {

                    obj.setPayServiceProxyID(cursor.getString(i));
                }

                i = cursor.getColumnIndex("PaySoftwareServiceID");

                if (i != -1) {

                    obj.setPaySoftwareServiceID(cursor.getString(i));
                }

                i = cursor.getColumnIndex("PayServiceNo");

                if (i != -1) {

                    obj.setPayServiceNo(cursor.getString(i));
                }

                i = cursor.getColumnIndex("PayserviceToken");

                if (i != -1) {

                    obj.setPayserviceToken(cursor.getString(i));
                }


                // IsDelete and IsUpload are read as integers, unlike the text columns above;
                // getItemUpload below filters on IsUpload = 0.
                i = cursor.getColumnIndex("IsDelete");

                if (i != -1) {

                    obj.setIsDelete(cursor.getInt(i));
                }
                i = cursor.getColumnIndex("IsUpload");

                if (i != -1) {

                    obj.setIsUpload(cursor.getInt(i));
                }
                objs.add(obj);


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally means the cursor is released on both the normal path and the
            // exception path.
            if (cursor != null)
                cursor.close();
        }
        return objs;
    }

    /**
     * Picks the config row with the latest CreatedTime. LIMIT 1 means at most one row reaches the
     * mapper, and an empty table gives an empty cursor.
     */
    public POS_StoreConfig getItem() {
        return super.getItem(rawQuery("SELECT * FROM \"POS_StoreConfig\" ORDER BY  CreatedTime DESC LIMIT 1"));
    }

    /**
     * Same ordering as getItem, but only rows with IsUpload = 0 qualify. A newer row with IsUpload
     * = 1 is skipped in favour of an older one still at 0.
     */
    public POS_StoreConfig getItemUpload() {
        return super.getItem(rawQuery("SELECT * FROM " + tableName() + " WHERE IsUpload = 0 ORDER BY  CreatedTime DESC LIMIT 1"));
    }


}
