/*
 * Loads the store record from the POS_Store table and copies its identity fields into static
 * fields of C. cursorToObj maps each row column by column. Both getItem overloads hand a cursor to
 * the inherited getItem and, when a store comes back, overwrite C.StoreName, C.StoreUserCode,
 * C.StoreSysCode and C.StoreId. One overload gets its cursor from the inherited getAllCursor; the
 * other queries through a SQLiteDatabase supplied by the caller. getItemUpload returns the newest
 * store row whose IsUpload is 0 and leaves C untouched.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.utils.C;

import java.util.ArrayList;
import java.util.List;

public class POS_StoreRead extends BaseRead<POS_Store> {

    /**
     * The table name is taken from the bean's class simple name, so it must stay equal to the
     * table's actual name.
     */
    @Override
    public String tableName() {
        return POS_Store.class.getSimpleName();
    }

    /**
     * StoreId
     * <p>
     * StoreUserCode
     * <p>
     * StoreSysCode
     * <p>
     * StoreName
     *
     * @param cursor
     * @return
     */
    @Override
    public @NonNull
    List<POS_Store> cursorToObj(Cursor cursor, Listener listener) {
        // Maps all remaining rows in order, closes the cursor in finally, and on an exception
        // prints it and returns the stores mapped so far. Columns absent from the cursor are
        // skipped, leaving those bean fields at their defaults.
        List<POS_Store> posStores = null;
        try {
            posStores = new ArrayList<>();
            // posStore and i are declared outside the loop, but a new POS_Store is created on each
            // pass, so no two list entries share an object.
            POS_Store posStore;
            int i;
            while (cursor.moveToNext()) {
                posStore = new POS_Store();
                i = cursor.getColumnIndex("Id");
                if (i != -1) {
                    posStore.setId(cursor.getString(i));
                }
                i = cursor.getColumnIndex("StoreUserCode");
                if (i != -1) {
                    posStore.setStoreUserCode(cursor.getString(i));
                }
                i = cursor.getColumnIndex("StoreSysCode");
                if (i != -1) {
                    // A NULL or empty StoreSysCode is stored as "". When this column is present,
                    // the bean and the value getItem copies into C.StoreSysCode are never null;
                    // for example, a NULL column becomes "".
                    posStore.setStoreSysCode(TextUtils.isEmpty(cursor.getString(i)) ? "" : cursor.getString(i));
                }
                i = cursor.getColumnIndex("StoreName");
                if (i != -1) {
                    posStore.setStoreName(cursor.getString(i));
                }
                i = cursor.getColumnIndex("Contractman");
                if (i != -1) {
                    posStore.setContractman(cursor.getString(i));
                }

                i = cursor.getColumnIndex("MobileNo");
                if (i != -1) {
                    posStore.setMobileNo(cursor.getString(i));
                }

                i = cursor.getColumnIndex("ProvinceCode");
                if (i != -1) {
                    posStore.setProvinceCode(cursor.getString(i));
                }

                i = cursor.getColumnIndex("CityCode");
                if (i != -1) {
                    posStore.setCityCode(cursor.getString(i));
                }

                i = cursor.getColumnIndex("RegionCode");
                if (i != -1) {
                    posStore.setRegionCode(cursor.getString(i));
                }

                i = cursor.getColumnIndex("Addres");
                if (i != -1) {
                    posStore.setAddres(cursor.getString(i));
                }

                i = cursor.getColumnIndex("Remark");
                if (i != -1) {
                    posStore.setRemark(cursor.getString(i));
                }

                // Disabled, IsDelete, IsUpload, IsSys and IsReg are kept as plain ints in the
                // bean, with no conversion to boolean.
                i = cursor.getColumnIndex("Disabled");
                if (i != -1) {
                    posStore.setDisabled(cursor.getInt(i));
                }

                i = cursor.getColumnIndex("IsDelete");
                if (i != -1) {
                    posStore.setIsDelete(cursor.getInt(i));
                }

                i = cursor.getColumnIndex("IsUpload");
                if (i != -1) {
                    posStore.setIsUpload(cursor.getInt(i));
                }

                i = cursor.getColumnIndex("IsSys");
                if (i != -1) {
                    posStore.setIsSys(cursor.getInt(i));
                }

                i = cursor.getColumnIndex("CreatedTime");
                if (i != -1) {
                    posStore.setCreatedTime(cursor.getString(i));
                }

                i = cursor.getColumnIndex("CreatedBy");
                if (i != -1) {
                    posStore.setCreatedBy(cursor.getString(i));
                }

                i = cursor.getColumnIndex("LastUpdateTime");
                if (i != -1) {
                    posStore.setLastUpdateTime(cursor.getString(i));
                }

                i = cursor.getColumnIndex("LastUpdateBy");
                if (i != -1) {
                    posStore.setLastUpdateBy(cursor.getString(i));
                }
                i = cursor.getColumnIndex("Define1");
                if (i != -1) {
                    posStore.setDefine1(cursor.getString(i));
                }

                i = cursor.getColumnIndex("Define2");
                if (i != -1) {
                    posStore.setDefine2(cursor.getString(i));
                }

                i = cursor.getColumnIndex("Define3");
                if (i != -1) {
                    posStore.setDefine3(cursor.getString(i));
                }

                i = cursor.getColumnIndex("Define4");
                if (i != -1) {
                    posStore.setDefine4(cursor.getString(i));
                }
                i = cursor.getColumnIndex("RegDate");
                if (i != -1) {
                    posStore.setRegDate(cursor.getString(i));
                }
                i = cursor.getColumnIndex("IsReg");
                if (i != -1) {
                    posStore.setIsReg(cursor.getInt(i));
                }
                // StoreCheckFlag is read as text even though it follows the integer flags.
                i = cursor.getColumnIndex("StoreCheckFlag");
                if (i != -1) {
                    posStore.setStoreCheckFlag(cursor.getString(i));
                }
                posStores.add(posStore);


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return posStores;
    }

    /**
     * If the inherited getItem returns null, C keeps whatever values it held before; this call
     * never clears them. A found store overwrites all four fields together.
     */
    public POS_Store getItem() {
        POS_Store posStore = super.getItem(getAllCursor());
        if (posStore != null) {
            C.StoreName = posStore.getStoreName();
            C.StoreUserCode = posStore.getStoreUserCode();
            C.StoreSysCode = posStore.getStoreSysCode();
            C.StoreId = posStore.getId();
        }
        return posStore;
    }

    /**
     * Queries tableName() on the given database with no column list, filter or ordering, so every
     * column of every row is returned and the stored row order decides which store getItem picks.
     * The caller still owns posSql, and this method does not close it.
     */
    public POS_Store getItem(SQLiteDatabase posSql) {

        POS_Store posStore = super.getItem(posSql.query(tableName(), null, null, null, null, null, null));
        if (posStore != null) {
            C.StoreName = posStore.getStoreName();
            C.StoreUserCode = posStore.getStoreUserCode();
            C.StoreSysCode = posStore.getStoreSysCode();
            C.StoreId = posStore.getId();
        }
        return posStore;
    }

    /**
     * Returns the newest store row with IsUpload = 0. Unlike both getItem overloads, it does not
     * update C.
     */
    public POS_Store getItemUpload() {
        return super.getItem(rawQuery("SELECT * FROM " + tableName() + " WHERE IsUpload = 0 ORDER BY  CreatedTime DESC LIMIT 1"));
    }
}
