/*
 * Loads promotion item rows into POS_PromItem objects and keeps a static cache of the items whose
 * promotion header applies today, keyed by ItemId. initValid fills that cache by joining items to
 * their headers with the same IsDelete, Status and date filter that the header reader uses.
 * getValid and getValidPromId read the cache under a lock on POS_PromItemRead.class, while
 * getPromId queries the table directly. getValidPromId has no null check, so initValid must be
 * called before it.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;
import com.evvitor.aibaopos.storage.sql.enums.ReductItemType;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class POS_PromItemRead extends BaseRead<POS_PromItem> {

    /**
     * Items are keyed by ItemId, so two cached promotions covering the same ItemId share one slot.
     * Rows arrive ordered by header CreatedTime ascending, so the item from the later-created
     * header overwrites the earlier one.
     */
    private static HashMap<String, POS_PromItem> mValid;

    @Override
    public String tableName() {
        return POS_PromItem.class.getSimpleName();
    }

    @NonNull
    @Override
    public List<POS_PromItem> cursorToObj(Cursor cursor, Listener listener) {
        List<POS_PromItem> posPromItemList = null;
        try {
            posPromItemList = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_PromItem obj = new POS_PromItem();
                int index;
                index = cursor.getColumnIndex("Id");
                if (index != -1)
                    obj.setId(cursor.getString(index));
                index = cursor.getColumnIndex("StoreId");
                if (index != -1)
                    obj.setStoreId(cursor.getString(index));
                index = cursor.getColumnIndex("PromId");
                if (index != -1)
                    obj.setPromId(cursor.getString(index));
                index = cursor.getColumnIndex("PromCode");
                if (index != -1)
                    obj.setPromCode(cursor.getString(index));
                index = cursor.getColumnIndex("ItemType");
                if (index != -1)
                    try {
                        obj.setItemType(ReductItemType.valueOf(cursor.getString(index)));
                    } catch (IllegalArgumentException | NullPointerException e) {
                        // A null or unknown ItemType skips the row entirely, so every returned
                        // item carries an ItemType when the column is selected.
                        continue;
                    }
                index = cursor.getColumnIndex("ItemId");
                if (index != -1)
                    obj.setItemId(cursor.getString(index));
                index = cursor.getColumnIndex("ItemCode");
                if (index != -1)
                    obj.setItemCode(cursor.getString(index));
                index = cursor.getColumnIndex("ItemValue");
                if (index != -1)
                    obj.setItemValue(cursor.getDouble(index));
                index = cursor.getColumnIndex("IsDelete");
                if (index != -1)
                    obj.setIsDelete(cursor.getInt(index));
                index = cursor.getColumnIndex("IsUpload");
                if (index != -1)
                    obj.setIsUpload(cursor.getInt(index));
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
                index = cursor.getColumnIndex("GroupId");
                if (index != -1)
                    obj.setGroupId(cursor.getString(index));
                index = cursor.getColumnIndex("GroupName");
                if (index != -1)
                    obj.setGroupName(cursor.getString(index));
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
                posPromItemList.add(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing here means the cursor passed in is consumed and must not be reused by the
            // caller.
            if (cursor != null)
                cursor.close();
        }
        return posPromItemList;
    }

    /**
     * Scans the whole cache and collects the items belonging to one promotion. The map is iterated
     * without a null check, so initValid must have run first.
     */
    public ArrayList<POS_PromItem> getValidPromId(String promId) {
        synchronized (POS_PromItemRead.class) {
            ArrayList<POS_PromItem> posPromItemList = new ArrayList<>();
            for (Map.Entry<String, POS_PromItem> entry : mValid.entrySet()) {
                POS_PromItem value = entry.getValue();
                if (value.getPromId().equals(promId))
                    posPromItemList.add(value);
            }
            return posPromItemList;
        }
    }

    public List<POS_PromItem> getPromId(String id) {
        // Reads straight from the table with no status, date or IsDelete filter, unlike the cached
        // lookups.
        return cursorToObj(rawQuery("SELECT * FROM \"POS_PromItem\" WHERE PromId=?;", new String[]{id}));
    }

    /**
     * Returns the cached item for an ItemId only while the current time lies within its header's
     * start and end time. An item whose header is null is evicted from the cache.
     */
    public POS_PromItem getValid(String itemId) {
        synchronized (POS_PromItemRead.class) {
            if (mValid == null)
                return null;
            POS_PromItem item = mValid.get(itemId);
            if (item == null)
                return null;
            POS_PromH promH = item.getPOS_PromH();
            if (promH == null) {
                mValid.remove(itemId);
                return null;
            }
            Date now = new Date();
            // Outside the time window, null is returned but the entry stays cached, so the item
            // can match again later the same day.
            if (DateUtil.isInTime(promH.getPromStartTime(), promH.getPromEndTime(), now))
                return item;
            return null;
        }
    }

    public void initValid() {
        synchronized (POS_PromItemRead.class) {
            Date now = new Date();
            // The map is replaced wholesale before the query runs; readers take the same lock, so
            // they never observe the empty gap.
            mValid = null;
            mValid = new HashMap<>();
            String date = DateUtil.parseDateToStr(now,"yyyy-MM-dd");
            // Both placeholders take today's date, so only items whose header is not deleted, has
            // Status 1, and whose date range covers today are loaded.
            List<POS_PromItem> list = cursorToObj(rawQuery("SELECT A.*  FROM POS_PromItem A INNER JOIN POS_PromH B ON A.PromId=B.ID\n" +
                    "WHERE A.IsDelete=0 AND B.Status=1\n" +
                    "AND (Date(B.PromStartDate)<=? AND ?<=Date(B.PromEndDate)) ORDER BY B.CreatedTime;", new String[]{date, date}));
            // Items whose getPOS_PromH() returns null are never cached, matching the eviction rule
            // in getValid.
            for (POS_PromItem item : list)
                if (item.getPOS_PromH() != null)
                    mValid.put(item.getItemId(), item);
        }
    }
}
