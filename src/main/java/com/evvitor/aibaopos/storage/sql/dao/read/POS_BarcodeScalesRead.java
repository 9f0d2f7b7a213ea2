/*
 * Converts POS_BarcodeScales rows into objects and looks up a scale by its IP column. cursorToObj
 * fills only the fields whose columns appear in the cursor and closes the cursor when done. The ip
 * lookup builds its SQL from the base class tableName(), which this class does not override, and
 * binds the address as an argument.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_BarcodeScales;

import java.util.ArrayList;
import java.util.List;

public class POS_BarcodeScalesRead extends BaseRead<POS_BarcodeScales> {

    @NonNull
    @Override
    public List<POS_BarcodeScales> cursorToObj(Cursor res, BaseRead.Listener<POS_BarcodeScales> listener) {
        POS_BarcodeScales item = null;
        List<POS_BarcodeScales> POS_Barcodescaless = null;
        try {
            POS_Barcodescaless = new ArrayList<>();
            while (res.moveToNext()) {
                item = new POS_BarcodeScales();
                int index = res.getColumnIndex("Id");
                // A column missing from the projection gives -1 here, so the setter is skipped and
                // the field keeps its default.
                if (index != -1) {
                    String Id = res.getString(index);
                    item.setId(Id);
                }
                index = res.getColumnIndex("Name");
                if (index != -1) {
                    String Name = res.getString(index);
                    item.setName(Name);
                }
                index = res.getColumnIndex("IP");
                if (index != -1) {
                    String IP = res.getString(index);
                    item.setIP(IP);
                }
                index = res.getColumnIndex("Brand");
                if (index != -1) {
                    String Brand = res.getString(index);
                    item.setBrand(Brand);
                }
                index = res.getColumnIndex("IsDelete");
                if (index != -1) {
                    // IsDelete is stored as the raw int, with no conversion to a flag.
                    int IsDelete = res.getInt(index);
                    item.setIsDelete(IsDelete);
                }
                index = res.getColumnIndex("LastUpdateTime");
                if (index != -1) {
                    String LastUpdateTime = res.getString(index);
                    item.setLastUpdateTime(LastUpdateTime);
                }
                index = res.getColumnIndex("LastUpdateBy");
                if (index != -1) {
                    String LastUpdateBy = res.getString(index);
                    item.setLastUpdateBy(LastUpdateBy);
                }
                index = res.getColumnIndex("IsUpload");
                if (index != -1) {
                    int IsUpload = res.getInt(index);
                    item.setIsUpload(IsUpload);
                }
                POS_Barcodescaless.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return POS_Barcodescaless;
    }

	public POS_BarcodeScales ip(String ip) {
		// The address is bound as a parameter rather than joined into the SQL, so any text in ip
		// is compared literally against the IP column.
		Cursor rawQuery = rawQuery(" SELECT * FROM " + tableName() + " WHERE IP = ?", new String[]{ip});
		return getItem(rawQuery);
	}
}
