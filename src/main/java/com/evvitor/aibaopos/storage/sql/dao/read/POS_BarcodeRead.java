/*
 * Maps POS_Barcode rows to objects and runs the barcode lookups. cursorToObj reads each column by
 * name and skips columns the query did not return, so narrow projections leave the remaining
 * fields at their defaults. The lookup methods bind their inputs as string arguments and pass the
 * cursor to the base class helpers, which consume it.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Barcode;

import java.util.ArrayList;
import java.util.List;

public class POS_BarcodeRead extends BaseRead<POS_Barcode> {

	@NonNull
	@Override
	public List<POS_Barcode> cursorToObj(Cursor res, BaseRead.Listener<POS_Barcode> listener) {
		POS_Barcode item = null;
		List<POS_Barcode> POS_BARCODES = null;
		try {
			POS_BARCODES = new ArrayList<>();
			while (res.moveToNext()) {
				item = new POS_Barcode();
				int index = res.getColumnIndex("Id");
				// getColumnIndex gives -1 when the column is not in the result set; the field is
				// then left untouched.
				if (index != -1) {
					String Id = res.getString(index);
					item.setId(Id);
				}
				index = res.getColumnIndex("ItemId");
				if (index != -1) {
					String ItemId = res.getString(index);
					item.setItemId(ItemId);
				}
				index = res.getColumnIndex("Code");
				if (index != -1) {
					String Code = res.getString(index);
					item.setCode(Code);
				}
				index = res.getColumnIndex("PLU");
				if (index != -1) {
					int PLU = res.getInt(index);
					item.setPLU(PLU);
				}
				index = res.getColumnIndex("HotKey");
				if (index != -1) {
					int HotKey = res.getInt(index);
					item.setHotKey(HotKey);
				}
				index = res.getColumnIndex("Tare");
				if (index != -1) {
					double Tare = res.getDouble(index);
					item.setTare(Tare);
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
				POS_BARCODES.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (res != null) {
				res.close();
			}
		}
		return POS_BARCODES;
	}

	public POS_Barcode itemId(String itemId) {
		Cursor rawQuery = rawQuery("SELECT * FROM POS_Barcode WHERE ItemId=?", new String[]{itemId});
		return getItem(rawQuery);
	}

	public POS_Barcode code(String code) {
		Cursor rawQuery = rawQuery("SELECT * FROM POS_Barcode WHERE Code=?", new String[]{code});
		return getItem(rawQuery);
	}

	public boolean isPLU(int plu, String itemId) {
		// True when a barcode with a different ItemId already uses this PLU, so an item's own row
		// does not count as a clash. The int is bound as text, e.g. 12 becomes "12".
		Cursor rawQuery = rawQuery("SELECT PLU FROM POS_Barcode WHERE PLU=? AND ItemId!=?", new String[]{plu + "", itemId});
		return isExist(rawQuery);
	}

	@NonNull
	@Override
	public List<POS_Barcode> getAll() {
		// Overrides the base getAll and hands "PLU" to getAllCursor instead of the base default.
		Cursor cursor = getAllCursor("PLU");
		return cursorToObj(cursor);
	}
}
