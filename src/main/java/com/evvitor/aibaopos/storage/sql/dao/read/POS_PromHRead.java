/*
 * Loads promotion header rows from SQLite into POS_PromH objects and keeps a static in-memory
 * cache of the promotions that apply today. cursorToObj does the column-to-field mapping for every
 * query here (getAll, promType and initValid). initValid must run before getFulls or getId return
 * anything. It fills the cache with rows that pass the date, status, weekday and end-time filters.
 * getFulls and getId then filter or prune that cache at call time. All cache access locks on
 * POS_PromHRead.class, so the cache is shared by every instance and thread.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.enums.PromStatus;
import com.evvitor.aibaopos.storage.sql.enums.PromType;
import com.evvitor.aibaopos.storage.sql.enums.ReductItemType;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class POS_PromHRead extends BaseRead<POS_PromH> {

    /**
     * Cache of today's applicable promotions keyed by Id, shared across instances; it is null
     * until the first initValid call, which is why both readers check for null.
     */
    private static HashMap<String, POS_PromH> mValid;

    @Override
    public String tableName() {
        return POS_PromH.class.getSimpleName();
    }

    @NonNull
    @Override
    public List<POS_PromH> cursorToObj(Cursor cursor, Listener listener) {
        // If cursor is null, moveToNext throws, the catch logs it and the already-created empty
        // list is returned, so callers never receive null.
        List<POS_PromH> posPromHList = null;
        try {
            posPromHList = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_PromH obj = new POS_PromH();
                int index;
                // Each column is looked up by name, and -1 means the query did not select it, so
                // the field keeps its default; this lets one mapper serve full and partial
                // selects.
                index = cursor.getColumnIndex("Id");
                if (index != -1)
                    obj.setId(cursor.getString(index));
                index = cursor.getColumnIndex("StoreId");
                if (index != -1)
                    obj.setStoreId(cursor.getString(index));
                index = cursor.getColumnIndex("PromCode");
                if (index != -1)
                    obj.setPromCode(cursor.getString(index));
                index = cursor.getColumnIndex("PromName");
                if (index != -1)
                    obj.setPromName(cursor.getString(index));
                index = cursor.getColumnIndex("PromType");
                if (index != -1)
                    try {
                        obj.setPromType(PromType.valueOf(cursor.getString(index)));
                    } catch (IllegalArgumentException | NullPointerException e) {
                        // A null or unrecognised PromType string drops the whole row: continue
                        // jumps to the next cursor row before the object is added, so every
                        // returned header has a PromType when the column is present.
                        continue;
                    }
                index = cursor.getColumnIndex("PromStartDate");
                if (index != -1)
                    obj.setPromStartDate(cursor.getString(index));
                index = cursor.getColumnIndex("PromEndDate");
                if (index != -1)
                    obj.setPromEndDate(cursor.getString(index));
                index = cursor.getColumnIndex("PromStartTime");
                if (index != -1)
                    obj.setPromStartTime(cursor.getString(index));
                index = cursor.getColumnIndex("PromEndTime");
                if (index != -1)
                    obj.setPromEndTime(cursor.getString(index));
                index = cursor.getColumnIndex("PromRemark");
                if (index != -1)
                    obj.setPromRemark(cursor.getString(index));
                index = cursor.getColumnIndex("EFMon");
                // Weekday flags are stored as integers; only 1 maps to true, so 0, NULL or any
                // other value means the promotion is off that day.
                if (index != -1)
                    obj.setEFMon(cursor.getInt(index) == 1);
                index = cursor.getColumnIndex("EFTue");
                if (index != -1)
                    obj.setEFTue(cursor.getInt(index) == 1);
                index = cursor.getColumnIndex("EFWed");
                if (index != -1)
                    obj.setEFWed(cursor.getInt(index) == 1);
                index = cursor.getColumnIndex("EFThu");
                if (index != -1)
                    obj.setEFThu(cursor.getInt(index) == 1);
                index = cursor.getColumnIndex("EFFri");
                if (index != -1)
                    obj.setEFFri(cursor.getInt(index) == 1);
                index = cursor.getColumnIndex("EFSat");
                if (index != -1)
                    obj.setEFSat(cursor.getInt(index) == 1);
                index = cursor.getColumnIndex("EFSun");
                if (index != -1)
                    obj.setEFSun(cursor.getInt(index) == 1);
                index = cursor.getColumnIndex("Status");
                if (index != -1)
                    obj.setStatus(PromStatus.values()[cursor.getInt(index)]);
                index = cursor.getColumnIndex("IsDelete");
                if (index != -1)
                    obj.setIsDelete(cursor.getInt(index));
                index = cursor.getColumnIndex("IsUpload");
                if (index != -1)
                    obj.setIsUpload(cursor.getInt(index));
                index = cursor.getColumnIndex("AprrovedBy");
                if (index != -1)
                    obj.setAprrovedBy(cursor.getString(index));
                index = cursor.getColumnIndex("AprrovedTime");
                if (index != -1)
                    obj.setAprrovedTime(cursor.getString(index));
                index = cursor.getColumnIndex("CreatedTime");
                if (index != -1)
                    obj.setCreatedTime(cursor.getString(index));
                index = cursor.getColumnIndex("CreatedBy");
                if (index != -1)
                    obj.setCreatedBy(cursor.getString(index));
                index = cursor.getColumnIndex("LastUpdateTime");
                if (index != -1)
                    obj.setLastUpdateTime(cursor.getString(index));
                index = cursor.getColumnIndex("LastUpdateBy");
                if (index != -1)
                    obj.setLastUpdateBy(cursor.getString(index));
                index = cursor.getColumnIndex("FullAmount");
                if (index != -1)
                    obj.setFullAmount(cursor.getDouble(index));
                index = cursor.getColumnIndex("ReduceAmount");
                if (index != -1)
                    obj.setReduceAmount(cursor.getDouble(index));
                index = cursor.getColumnIndex("ReduceMultiple");
                if (index != -1)
                    obj.setReduceMultiple(cursor.getInt(index));
                index = cursor.getColumnIndex("ReductItemType");
                if (index != -1)
                    try {
                        // Unlike PromType, an unparsable ReductItemType is ignored and the row is
                        // still kept with that field unset.
                        obj.setReductItemType(ReductItemType.valueOf(cursor.getString(index)));
                    } catch (Exception ignored) {
                    }
                index = cursor.getColumnIndex("Define1");
                if (index != -1)
                    obj.setDefine1(cursor.getString(index));
                index = cursor.getColumnIndex("Define2");
                if (index != -1)
                    obj.setDefine2(cursor.getString(index));
                index = cursor.getColumnIndex("Define3");
                if (index != -1)
                    obj.setDefine3(cursor.getString(index));
                index = cursor.getColumnIndex("Define4");
                if (index != -1)
                    obj.setDefine4(cursor.getString(index));
                index = cursor.getColumnIndex("PromGradeId");
                if (index != -1)
                    obj.setPromGradeId(cursor.getString(index));
                index = cursor.getColumnIndex("CreatedByAccount");
                if (index != -1)
                    obj.setCreatedByAccount(cursor.getString(index));
                index = cursor.getColumnIndex("AprrovedByAccount");
                if (index != -1)
                    obj.setAprrovedByAccount(cursor.getString(index));
                posPromHList.add(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed here on success or failure, so callers must not use or close it
            // after passing it in.
            if (cursor != null)
                cursor.close();
        }
        return posPromHList;
    }


    /**
     * Returns cached promotions of type F or D whose start/end time window contains the current
     * moment; rows never reach the cache without a PromType, so the compareTo calls see a value.
     */
    public List<POS_PromH> getFulls() {
        synchronized (POS_PromHRead.class) {
            ArrayList<POS_PromH> fulls = new ArrayList<>();
            Date now = new Date();
            // Before initValid has run, the cache is null and an empty list is returned.
            if (mValid != null)
                for (Map.Entry<String, POS_PromH> entry : mValid.entrySet()) {
                    POS_PromH value = entry.getValue();
                    if (DateUtil.isInTime(value.getPromStartTime(),
                            value.getPromEndTime(), now) &&
                            (PromType.F.compareTo(value.getPromType()) == 0 ||
                                    PromType.D.compareTo(value.getPromType()) == 0))
                        fulls.add(value);
                }
            return fulls;
        }
    }

    /**
     * Looks up a cached promotion by Id and returns it only while the current time is before its
     * end time; unlike getFulls, the start time is not checked here.
     */
    public POS_PromH getId(String id) {
        synchronized (POS_PromHRead.class) {
            if (mValid == null)
                return null;
            POS_PromH posPromH = mValid.get(id);
            if (posPromH != null) {
                // An expired entry is removed on lookup, so later calls for the same Id return
                // null straight from the map.
                if (DateUtil.isBeforeTime(new Date(), posPromH.getPromEndTime()))
                    return posPromH;
                else
                    mValid.remove(posPromH.getId());
            }
            return null;
        }
    }

    /**
     * Rebuilds the cache from the database for the current day; it is kept until the next call, so
     * it must be rerun when the day changes.
     */
    public void initValid() {
        synchronized (POS_PromHRead.class) {
            Date now = new Date();
            // The yyyy-MM-dd format matches what SQLite Date() returns, so the zero-padded strings
            // compare correctly as text in the query.
            String date = DateUtil.parseDateToStr(now,"yyyy-MM-dd");
            // The same date fills both placeholders: today must fall on or after PromStartDate and
            // on or before PromEndDate, and only rows with IsDelete 0 and Status 1 are loaded.
            List<POS_PromH> list = cursorToObj(rawQuery("SELECT A.* FROM POS_PromH A WHERE A.IsDelete=0 AND A.Status=1 \n" +
                    "AND (Date(A.PromStartDate)<=? AND ?<=Date(A.PromEndDate)) ORDER BY A.CreatedTime;", new String[]{date, date}));
            // The existing map is cleared rather than replaced, so entries from a previous day do
            // not survive a rebuild.
            if (mValid == null)
                mValid = new HashMap<>();
            else
                mValid.clear();
            boolean valid = false;
            if (list.size() > 0)
                for (POS_PromH posPromH : list) {
                    // The current weekday is matched against the Calendar day constants to pick
                    // the row's own flag for today, so a row is kept only if it is enabled on this
                    // weekday.
                    switch (DateUtil.getDayWeekOfDate2(now)) {
                        case Calendar.MONDAY:
                            valid = posPromH.getEFMon();
                            break;
                        case Calendar.TUESDAY:
                            valid = posPromH.getEFTue();
                            break;
                        case Calendar.WEDNESDAY:
                            valid = posPromH.getEFWed();
                            break;
                        case Calendar.THURSDAY:
                            valid = posPromH.getEFThu();
                            break;
                        case Calendar.FRIDAY:
                            valid = posPromH.getEFFri();
                            break;
                        case Calendar.SATURDAY:
                            valid = posPromH.getEFSat();
                            break;
                        case Calendar.SUNDAY:
                            valid = posPromH.getEFSun();
                            break;
                    }
                    // A row enabled today is then also required to end after the current moment;
                    // both checks must pass for it to be cached by Id.
                    if (valid)
                        valid = DateUtil.isBeforeTime(now, posPromH.getPromEndTime());
                    if (valid)
                        mValid.put(posPromH.getId(), posPromH);
                }
        }
    }

    @NonNull
    @Override
    public List<POS_PromH> getAll() {
        // Returns every non-deleted header, ordered by Status ascending and then newest
        // CreatedTime first.
        return cursorToObj(rawQuery("SELECT * FROM \"POS_PromH\" WHERE IsDelete=0 ORDER BY Status,CreatedTime DESC;"));
    }

    public List<POS_PromH> promType(PromType promType) {
        String sql =
                "SELECT\n" +
                        "\t*\n" +
                        "FROM\n" +
                        "\t\"POS_PromH\"\n" +
                        "WHERE\n" +
                        "\tIsDelete = 0\n";

        // A null promType leaves out the type filter; otherwise the enum's name is placed into the
        // SQL as a quoted literal, so only declared enum names can appear there.
        if (promType != null)
            sql += " AND PromType = '".concat(promType.name()).concat("' ");

        sql += "ORDER BY\n" +
                "\tStatus,\n" +
                "\tCreatedTime DESC\n" +
                "LIMIT 1000;";
        return cursorToObj(rawQuery(sql));
    }
}
