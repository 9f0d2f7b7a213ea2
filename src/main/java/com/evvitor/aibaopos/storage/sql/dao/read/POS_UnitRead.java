/*
 * Reads units of measure from POS_Unit and keeps them in static caches shared by every instance.
 * validate loads the non-deleted units sorted by SortNo once and caches that list. initMap builds
 * lookups by id and by name from the list and keeps the first system unit named "*" as a fallback.
 * mapId and mapName then answer lookups without touching the database. initMap must run before
 * either of them, because the maps stay null until it does.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class POS_UnitRead extends BaseRead<POS_Unit> {

    /**
     * Keyed by Id; replaced with a new map on each initMap call.
     */
    private static HashMap<String, POS_Unit> posUnitMap;
    /**
     * Keyed by UnitName. When two units share a name, the later one in SortNo order replaces the
     * earlier one, because put overwrites.
     */
    private static HashMap<String, POS_Unit> posUnitMapName;
    private static List<POS_Unit> POS_UNITS;

    /**
     * Assigned only while it is still null, so once a "*" unit is found it stays across later
     * initMap and clear calls.
     */
    private static POS_Unit mAsteriskUnit;

    /**
     * Builds both maps from the cached list, so running clear first is what makes the database be
     * read again; otherwise the old list is simply re-indexed.
     */
    public void initMap() {
        List<POS_Unit> posUnits = validate();
        posUnitMap = new HashMap<>();
        posUnitMapName = new HashMap<>();
        for (POS_Unit u : posUnits) {
            posUnitMap.put(u.getId(), u);
            posUnitMapName.put(u.getUnitName(), u);
            // A unit qualifies only if its name is exactly "*" and its IsSys column was 1. Only
            // the first such unit found is kept.
            if (mAsteriskUnit == null && "*".equals(u.getUnitName()) && u.isSys()) {
                mAsteriskUnit = u;
            }
        }
    }

    /**
     * An unknown id, or null, returns the "*" unit instead of null. For example, mapId("x") with
     * no unit "x" gives mAsteriskUnit, which is itself null if no such unit was found.
     */
    public static POS_Unit mapId(String id) {
        POS_Unit u = posUnitMap.get(id);
        return u == null ? mAsteriskUnit : u;
    }

    /**
     * Has no fallback: an unknown name returns null.
     */
    public static POS_Unit mapName(String name) {
        return posUnitMapName.get(name);
    }

    /**
     * Only the cached list is dropped. posUnitMap, posUnitMapName and mAsteriskUnit keep their
     * contents until initMap runs again.
     */
    public static void clear() {
        POS_UNITS = null;
    }

    /**
     * Runs the query only while POS_UNITS is null. Later calls return the same cached list, so
     * rows inserted in between are not seen until clear is called.
     */
    public List<POS_Unit> validate() {
        if (POS_UNITS == null) {
            String sql = "SELECT * FROM \"POS_Unit\" WHERE IsDelete =0 ORDER BY SortNo;";
            POS_UNITS = cursorToObj(rawQuery(sql));
        }
        return POS_UNITS;
    }

    @Override
    public String tableName() {
        return POS_Unit.class.getSimpleName();
    }

    @Override
    public @NonNull
    List<POS_Unit> cursorToObj(Cursor cursor, Listener listener) {
        List<POS_Unit> objs = null;
        try {

            objs = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_Unit obj = new POS_Unit();

                int i;

                i = cursor.getColumnIndex("Id");

                if (i != -1) {

                    obj.setId(cursor.getString(i));
                }

                i = cursor.getColumnIndex("StoreId");

                if (i != -1) {

                    obj.setStoreId(cursor.getString(i));
                }

                i = cursor.getColumnIndex("UnitCode");

                if (i != -1) {

                    obj.setUnitCode(cursor.getString(i));
                }

                i = cursor.getColumnIndex("UnitName");

                if (i != -1) {

                    obj.setUnitName(cursor.getString(i));
                }

                i = cursor.getColumnIndex("IsDelete");

                if (i != -1) {

                    obj.setIsDelete(cursor.getInt(i));
                }

                i = cursor.getColumnIndex("IsUpload");

                if (i != -1) {

                    obj.setIsUpload(cursor.getInt(i));
                }

                i = cursor.getColumnIndex("SortNo");

                if (i != -1) {

                    obj.setSortNo(cursor.getInt(i));
                }

                i = cursor.getColumnIndex("IsSys");

                if (i != -1) {

                    // Only the value 1 becomes true; for example, 0 or 2 become false.
                    obj.setIsSys(cursor.getInt(i) == 1);
                }

                i = cursor.getColumnIndex("CreatedTime");

                if (i != -1) {

                    obj.setCreatedTime(cursor.getString(i));
                }

                i = cursor.getColumnIndex("CreatedBy");

                if (i != -1) {

                    obj.setCreatedBy(cursor.getString(i));
                }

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
     * Queries the database directly and bypasses the static caches, so it also finds units with
     * IsDelete set.
     */
    public POS_Unit getId(String id) {

        Cursor cursor = rawQuery("SELECT * FROM " + tableName() + " WHERE Id=?", new String[]{id});
        POS_Unit item = getItem(cursor);

        return item;
    }

    /**
     * Returns the largest UnitCode, read as an int, across every row, including deleted ones since
     * there is no IsDelete filter. It returns 0 when the cursor has no first row. This cursor
     * never passes through cursorToObj, so it is closed here by hand.
     */
    public int maxUnitCode() {
        String sql = "SELECT max(UnitCode) FROM \"POS_Unit\" ;";
        Cursor maxUnitCode = rawQuery(sql);
        int maxUnit = maxUnitCode.moveToFirst() ? maxUnitCode.getInt(0) : 0;
        maxUnitCode.close();
        return maxUnit;
    }
}
