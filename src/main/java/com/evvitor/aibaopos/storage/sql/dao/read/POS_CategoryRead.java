/*
 * Reads POS_Category rows and keeps a cache of the undeleted categories, sorted by SortNo, in a
 * static list. That list is shared by every instance, while the name-to-category map is built per
 * instance from it on first use. getAll fills the cache, mapName depends on it, and setMapName
 * keeps the list and map in step when a category is added after the map exists. getCateName and
 * getMaxCateCode always query the database directly.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class POS_CategoryRead extends BaseRead<POS_Category> {

    /**
     * Static and shared by all instances; once filled it is reused by getAll and mapName until the
     * process ends.
     */
    public static final List<POS_Category> CATEGORIES;
    /**
     * Built lazily by mapName from CATEGORIES; it stays null until mapName is first called on this
     * instance.
     */
    private Map<String, POS_Category> CATEGORIES_MAP;

    static {
        CATEGORIES = new ArrayList<>();
    }

    @Override
    public List<POS_Category> cursorToObj(Cursor res, BaseRead.Listener listener) {
        POS_Category item = null;
        List<POS_Category> POS_CATEGORIES = null;
        try {
            POS_CATEGORIES = new ArrayList<>();
            while (res.moveToNext()) {
                item = new POS_Category();
                int index = res.getColumnIndex("Id");
                if (index != -1) {
                    String Id = res.getString(index);
                    item.setId(Id);
                }
                index = res.getColumnIndex("StoreId");
                if (index != -1) {
                    String StoreId = res.getString(index);
                    item.setStoreId(StoreId);
                }
                index = res.getColumnIndex("CateCode");
                if (index != -1) {
                    String CateCode = res.getString(index);
                    item.setCateCode(CateCode);
                }
                index = res.getColumnIndex("CateName");
                if (index != -1) {
                    String CateName = res.getString(index);
                    item.setCateName(CateName);
                }
                index = res.getColumnIndex("PId");
                if (index != -1) {
                    String PId = res.getString(index);
                    item.setPId(PId);
                }
                index = res.getColumnIndex("SortNo");
                if (index != -1) {
                    int SortNo = res.getInt(index);
                    item.setSortNo(SortNo);
                }
                index = res.getColumnIndex("IsSys");
                if (index != -1) {
                    int IsSys = res.getInt(index);
                    // IsSys becomes a boolean: 1 gives true and any other value, such as 0 or 2,
                    // gives false.
                    item.setIsSys(IsSys==1);
                }
                index = res.getColumnIndex("IsDelete");
                if (index != -1) {
                    int IsDelete = res.getInt(index);
                    item.setIsDelete(IsDelete);
                }
                index = res.getColumnIndex("IsUpload");
                if (index != -1) {
                    int IsUpload = res.getInt(index);
                    item.setIsUpload(IsUpload);
                }
                index = res.getColumnIndex("CreatedTime");
                if (index != -1) {
                    String CreatedTime = res.getString(index);
                    item.setCreatedTime(CreatedTime);
                }
                index = res.getColumnIndex("CreatedBy");
                if (index != -1) {
                    String CreatedBy = res.getString(index);
                    item.setCreatedBy(CreatedBy);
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
                POS_CATEGORIES.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return POS_CATEGORIES;
    }

    @NonNull
    @Override
    public List<POS_Category> getAll() {
        // The database is queried only while the cache is empty, so an empty table is queried
        // again on every call. The returned list is the shared cache itself, so changes a caller
        // makes to it affect every reader.
        if (CATEGORIES.size() == 0) {
            Cursor cursor = rawQuery("SELECT * FROM \"POS_Category\" WHERE IsDelete = 0 ORDER BY SortNo;");
            CATEGORIES.addAll(cursorToObj(cursor));
        }
        return CATEGORIES;
    }

    public POS_Category mapName(String cateName) {
        // Building the map on a later call would not pick up categories added to CATEGORIES in
        // between, which is why setMapName updates both.
        if(CATEGORIES_MAP==null){
            if(CATEGORIES.isEmpty()){
                // A fresh instance is enough, because getAll writes into the static list that this
                // method reads next.
                new POS_CategoryRead().getAll();
            }
            CATEGORIES_MAP = new HashMap<>();
            for (POS_Category category : CATEGORIES) {
                // When two categories share a name, the one later in SortNo order replaces the
                // earlier one.
                CATEGORIES_MAP.put(category.getCateName(),category);
            }
        }
        return CATEGORIES_MAP.get(cateName);
    }

	public void setMapName(POS_Category cate) {
        // If this instance has not built its map yet, the category is added to neither the list
        // nor the map.
        if(CATEGORIES_MAP!=null){
			CATEGORIES.add(cate);
			CATEGORIES_MAP.put(cate.getCateName(),cate);
        }
	}

    /**
     * Goes straight to the database and ignores the cache, so it also finds categories added since
     * the cache was filled, but never deleted ones.
     */
    public POS_Category getCateName(String cateName) {
        Cursor rawQuery = rawQuery("SELECT * FROM \"POS_Category\" WHERE IsDelete = 0 AND CateName=?;",
                new String[]{cateName});
        return getItem(rawQuery);
    }

    public int getMaxCateCode() {
        int code = 0;
        // max() returns exactly one row even on an empty table, with a NULL value that getInt
        // reads as 0, so code stays 0 when there are no categories.
        Cursor res = rawQuery("SELECT max(CateCode) FROM \"POS_Category\" ;");
        boolean b = res.moveToFirst();
        if(b){
            code = res.getInt(0);
            res.close();
        }
        return code;
    }
}
