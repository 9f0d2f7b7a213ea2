/*
 * Reads store parameters from the POS_StoreParam table, where each row is identified by a key
 * (ParamKey) plus a group (ParamType). cursorToObj maps rows to beans. getItem(ParamKey,
 * ParamType) runs a bound-parameter query and returns the first match, or null if nothing matches.
 * Each named accessor, such as NeedHandover or ConsumeAmt, fixes one key and its group
 * (HandoverSetting, CustomerPoint or CustomerSetting) and returns the whole row, so the caller
 * reads ParamValue itself.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;

import java.util.ArrayList;
import java.util.List;

public class POS_StoreParamRead extends BaseRead<POS_StoreParam> {


    /**
     * The table name is taken from the bean's class simple name, so renaming POS_StoreParam would
     * change which table is queried.
     */
    @Override
    public String tableName() {
        return POS_StoreParam.class.getSimpleName();
    }

    /**
     * Uses the same column-by-column pattern as the other readers. A column missing from the
     * cursor is skipped, the cursor is closed in finally, and an exception is printed while the
     * rows mapped so far are still returned.
     */
    @Override
    public @NonNull
    List<POS_StoreParam> cursorToObj(Cursor cursor, Listener listener) {
        List<POS_StoreParam> objs = null;
        try {
            objs = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_StoreParam obj = new POS_StoreParam();

                int i;

                i = cursor.getColumnIndex("Id");

                if (i != -1) {

                    obj.setId(cursor.getString(i));
                }

                i = cursor.getColumnIndex("StoreId");

                if (i != -1) {

                    obj.setStoreId(cursor.getString(i));
                }

                i = cursor.getColumnIndex("ParamKey");

                if (i != -1) {

                    obj.setParamKey(cursor.getString(i));
                }

                i = cursor.getColumnIndex("ParamValue");

                if (i != -1) {

                    obj.setParamValue(cursor.getString(i));
                }

                i = cursor.getColumnIndex("ParamType");

                if (i != -1) {

                    obj.setParamType(cursor.getString(i));
                }

                i = cursor.getColumnIndex("IsUpload");

                if (i != -1) {

                    obj.setIsUpload(cursor.getInt(i));
                }

                // LastUpdateTime and LastUpdateBy are read after IsUpload here; because each
                // column is found by name, this order has no effect.
                i = cursor.getColumnIndex("LastUpdateTime");

                if (i != -1) {

                    obj.setLastUpdateTime(cursor.getString(i));
                }

                i = cursor.getColumnIndex("LastUpdateBy");

                if (i != -1) {

                    obj.setLastUpdateBy(cursor.getString(i));
                }


                objs.add(obj);


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return objs;
    }

    /**
     * NeedHandover, HOIsNeedPrint and OpenPettyCash all look in the HandoverSetting group. Each
     * returns null when that key is not stored.
     */
    public POS_StoreParam NeedHandover() {
        return getItem("NeedHandover", "HandoverSetting");
    }

    public POS_StoreParam HOIsNeedPrint() {
        return getItem("HOIsNeedPrint", "HandoverSetting");
    }

    public POS_StoreParam OpenPettyCash() {
        return getItem("OpenPettyCash", "HandoverSetting");
    }

    /**
     * 获取消费金额积分数
     *
     * @return
     */
    public POS_StoreParam ConsumeAmt() {
        return getItem("ConsumeAmt", "CustomerPoint");
    }

    /**
     * ByPointType and ByPointScope belong to the same CustomerPoint group as ConsumeAmt and
     * OpenCustPoint.
     */
    public POS_StoreParam ByPointType() {
        return getItem("ByPointType", "CustomerPoint");
    }

    public POS_StoreParam ByPointScope() {
        return getItem("ByPointScope", "CustomerPoint");
    }

    /**
     * 获取门店是否开启积分模块
     *
     * @return
     */
    public POS_StoreParam OpenCustPoint() {
        return getItem("OpenCustPoint", "CustomerPoint");
    }

    /**
     * 是否显示会员栏弹出
     */
    public POS_StoreParam ShowCustomerPanel() {
        return getItem("ShowCustomerPanel", "CustomerSetting");

    }

    /**
     * A row must match both the key and the type. A key stored under a different ParamType, for
     * example ConsumeAmt under CustomerSetting, is not found. The query has no ORDER BY, so if
     * several rows match, the first one in the cursor's order is returned; an empty result gives
     * null.
     */
    public POS_StoreParam getItem(String ParamKey, String ParamType) {
        // The values are passed as ? bound arguments, so quotes inside ParamKey or ParamType
        // cannot alter the SQL. The two-argument cursorToObj shown above closes the cursor.
        List<POS_StoreParam> objs = cursorToObj(rawQuery("SELECT * FROM POS_StoreParam WHERE ParamKey=? AND ParamType=?;", new String[]{ParamKey, ParamType}));
        return objs.size() > 0 ? objs.get(0) : null;
    }


}
