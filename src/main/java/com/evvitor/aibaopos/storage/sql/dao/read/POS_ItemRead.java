/*
 * Reads POS_Item rows from SQLite and turns them into POS_Item objects or into counts. Each query
 * method sends parameterized SQL through the inherited rawQuery. The result goes either to
 * cursorToObj, which maps columns onto an item by name, or is read directly as one count or name
 * column. Most queries filter on isDelete=0; getId, getItemCode and getItemByRuleId do not. The
 * stock query reuses POS_Item fields to carry joined values: unit name, category name, stock
 * quantity and a status label.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;

import java.util.ArrayList;
import java.util.List;

public class POS_ItemRead extends BaseRead<POS_Item> {

    @Override
    public List<POS_Item> cursorToObj(Cursor cursor, BaseRead.Listener listener) {
        List<POS_Item> list = null;
        try {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_Item obj = new POS_Item();
                int index;
                index = cursor.getColumnIndex("Id");
                if (index != -1) obj.setId(cursor.getString(index));

                index = cursor.getColumnIndex("SortNo");
                if (index != -1) obj.setSortNo(cursor.getInt(index));

                index = cursor.getColumnIndex("IsLabelPrint");
                // Written to the field directly instead of through a setter.
                if (index != -1) obj.IsLabelPrint = cursor.getInt(index);

                index = cursor.getColumnIndex("StoreId");
                if (index != -1) obj.setStoreId(cursor.getString(index));

                index = cursor.getColumnIndex("ItemCode");
                if (index != -1) obj.setItemCode(cursor.getString(index));

                index = cursor.getColumnIndex("ItemName");
                if (index != -1) obj.setItemName(cursor.getString(index));

                index = cursor.getColumnIndex("ShortName");
                if (index != -1) obj.setShortName(cursor.getString(index));

                index = cursor.getColumnIndex("PYCode");
                if (index != -1) obj.setPYCode(cursor.getString(index));

                index = cursor.getColumnIndex("Specification");
                if (index != -1) obj.setSpecification(cursor.getString(index));

                index = cursor.getColumnIndex("UnitId");
                if (index != -1) obj.setUnitId(cursor.getString(index));

                index = cursor.getColumnIndex("PlaceOrigin");
                if (index != -1) obj.setPlaceOrigin(cursor.getString(index));

                index = cursor.getColumnIndex("CategoryId");
                if (index != -1) obj.setCategoryId(cursor.getString(index));

                index = cursor.getColumnIndex("BrandId");
                if (index != -1) obj.setBrandId(cursor.getString(index));

                index = cursor.getColumnIndex("PurchasePrice");
                if (index != -1) obj.setPurchasePrice(cursor.getFloat(index));

                index = cursor.getColumnIndex("RetailPrice");
                if (index != -1) obj.setRetailPrice(cursor.getFloat(index));

                index = cursor.getColumnIndex("MinPrice");
                if (index != -1) obj.setMinPrice(cursor.getFloat(index));

                index = cursor.getColumnIndex("VipPrice1");
                if (index != -1) obj.setVipPrice1(cursor.getFloat(index));

                index = cursor.getColumnIndex("VipPrice2");
                if (index != -1) obj.setVipPrice2(cursor.getFloat(index));

                index = cursor.getColumnIndex("VipPrice3");
                if (index != -1) obj.setVipPrice3(cursor.getFloat(index));

                index = cursor.getColumnIndex("VipPrice4");
                if (index != -1) obj.setVipPrice4(cursor.getFloat(index));

                index = cursor.getColumnIndex("VipPrice5");
                if (index != -1) obj.setVipPrice5(cursor.getFloat(index));

                index = cursor.getColumnIndex("IsDiscount");
                if (index != -1) obj.setIsDiscount(cursor.getString(index));

                // Enum.valueOf also throws NullPointerException for a NULL column, so rows with
                // NULL here are dropped too, not only unknown names.
                index = cursor.getColumnIndex("ItemType");
                if (index != -1) {
                    try {
                        obj.setItemType(ItemType.valueOf(cursor.getString(index)));
                    } catch (IllegalArgumentException | NullPointerException e) {
                        // rows with an unknown item type are skipped
                        continue;
                    }
                }

                index = cursor.getColumnIndex("PackFactor");
                if (index != -1) obj.setPackFactor(cursor.getFloat(index));

                index = cursor.getColumnIndex("DeductType");
                if (index != -1) obj.setDeductType(cursor.getString(index));

                index = cursor.getColumnIndex("DeductValue");
                if (index != -1) obj.setDeductValue(cursor.getFloat(index));

                index = cursor.getColumnIndex("ValidityDays");
                if (index != -1) obj.setValidityDays(cursor.getInt(index));

                index = cursor.getColumnIndex("Status");
                if (index != -1) obj.setStatus(cursor.getString(index));

                index = cursor.getColumnIndex("IsColorSize");
                if (index != -1) obj.setIsColorSize(cursor.getString(index));

                index = cursor.getColumnIndex("FirstWord");
                if (index != -1) obj.setFirstWord(cursor.getString(index));

                index = cursor.getColumnIndex("Remark");
                if (index != -1) obj.setRemark(cursor.getString(index));

                index = cursor.getColumnIndex("IsStock");
                // Only the value 1 counts as true; 0, NULL (read as 0) or any other number gives
                // false.
                if (index != -1) obj.setIsStock(cursor.getInt(index) == 1);

                index = cursor.getColumnIndex("InitStock");
                if (index != -1) obj.setInitStock(cursor.getDouble(index));

                index = cursor.getColumnIndex("MinStock");
                if (index != -1) obj.setMinStock(cursor.getInt(index));

                index = cursor.getColumnIndex("MaxStock");
                if (index != -1) obj.setMaxStock(cursor.getInt(index));

                index = cursor.getColumnIndex("MeasureFlag");
                if (index != -1) {
                    try {
                        obj.setMeasureFlag(MeasureFlag.valueOf(cursor.getString(index)));
                    } catch (IllegalArgumentException | NullPointerException e) {
                        // rows with an unknown measure flag are skipped
                        continue;
                    }
                }

                index = cursor.getColumnIndex("ImageName");
                if (index != -1) obj.setImageName(cursor.getString(index));

                index = cursor.getColumnIndex("ImagePath");
                if (index != -1) obj.setImagePath(cursor.getString(index));

                index = cursor.getColumnIndex("ProductionDate");
                if (index != -1) obj.setProductionDate(cursor.getString(index));

                index = cursor.getColumnIndex("IsPoint");
                // Only the exact string "Y" gives true; NULL, "y" or "N" all give false.
                if (index != -1) obj.setIsPoint("Y".equals(cursor.getString(index)));

                index = cursor.getColumnIndex("PointValue");
                if (index != -1) obj.setPointValue(cursor.getInt(index));

                index = cursor.getColumnIndex("IsDelete");
                // Same rule as IsStock: only 1 marks the item as deleted.
                if (index != -1) obj.setIsDelete(cursor.getInt(index) == 1);

                index = cursor.getColumnIndex("IsUpload");
                if (index != -1) obj.setIsUpload(cursor.getInt(index));

                index = cursor.getColumnIndex("CreatedTime");
                if (index != -1) obj.setCreatedTime(cursor.getString(index));

                index = cursor.getColumnIndex("CreatedBy");
                if (index != -1) obj.setCreatedBy(cursor.getString(index));

                index = cursor.getColumnIndex("IsSys");
                if (index != -1) obj.setIsSys(cursor.getInt(index));

                index = cursor.getColumnIndex("LastUpdateTime");
                if (index != -1) obj.setLastUpdateTime(cursor.getString(index));

                index = cursor.getColumnIndex("LastUpdateBy");
                if (index != -1) obj.setLastUpdateBy(cursor.getString(index));

                list.add(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    @NonNull
    @Override
    public List<POS_Item> getAll() {
        // The conversion is done by the single-argument cursorToObj inherited from BaseRead, over
        // all rows of the table.
        return cursorToObj(getAllCursor());
    }

    public List<POS_Item> delete0() {
        // Returns every item not flagged as deleted, in the table's own order.
        return cursorToObj(rawQuery("SELECT * FROM POS_Item WHERE isDelete=0"));
    }

    /**
     * Counts non-deleted items in one category. It returns 0 when the cursor has no row, although
     * count(*) always yields one row. SQLite column names are case-insensitive, so isDelete
     * matches IsDelete.
     */
    public int getCategoryIdCount(String categoryId) {
        int result = 0;
        Cursor cursor = rawQuery("SELECT count(*) FROM \"POS_Item\"  WHERE CategoryId=? AND isDelete=0;", new String[]{categoryId});
        if (cursor.moveToFirst())
            result = cursor.getInt(0);
        cursor.close();
        return result;
    }

    public List<POS_Item> getCategoryId(String categoryId) {
        // Rows come back ordered by SortNo, so callers get the category's display order.
        String sql = "SELECT * FROM " + tableName() + " WHERE CategoryId=? AND isDelete=0 ORDER BY SortNo";
        return cursorToObj(rawQuery(sql, new String[]{categoryId}));
    }

    public POS_Item getId(String id) {
        // This lookup has no isDelete filter, so deleted items are found as well. It returns null
        // when no row matches or when the row was skipped by cursorToObj.
        List<POS_Item> list = cursorToObj(rawQuery("SELECT * FROM POS_Item WHERE Id=?;", new String[]{id}));
        return list.size() > 0 ? list.get(0) : null;
    }

    public String itemName(String id) {
        // Returns an empty string when the id is unknown. It can return null when the row exists
        // but ItemName is NULL.
        String result = "";
        Cursor cursor = rawQuery("SELECT ItemName FROM POS_Item WHERE Id=?;", new String[]{id});
        if (cursor.moveToFirst())
            result = cursor.getString(0);
        cursor.close();
        return result;
    }

    public POS_Item getItemCode(String code) {
        // No isDelete filter here; getItemCode0 is the variant that excludes deleted items.
        return getItem(rawQuery("SELECT * FROM POS_Item WHERE ItemCode=?;", new String[]{code}));
    }

    public List<POS_Item> getUnitId(String unitId) {
        return cursorToObj(rawQuery("SELECT * FROM \"POS_Item\" WHERE UnitId=? AND IsDelete=0  ;", new String[]{unitId}));
    }

    public int countUnitId(String unitId) {
        // Counts non-deleted items that use this unit, for example to see whether a unit is still
        // referenced.
        return count(rawQuery("SELECT count(Id) FROM \"POS_Item\" WHERE UnitId=? AND IsDelete=0  ;", new String[]{unitId}));
    }

    public POS_Item getItemCode0(String code) {
        return getItem(rawQuery("SELECT * FROM POS_Item WHERE isDelete=0 AND ItemCode=?;", new String[]{code}));
    }

    public List<POS_Item> getItemName(String itemName) {
        // Exact, whole-name match; see search for partial matches.
        return cursorToObj(rawQuery("SELECT * FROM POS_Item WHERE isDelete=0 AND itemName=?;", new String[]{itemName}));
    }

    public List<POS_Item> search(String where) {
        // Wraps the text for substring matching. For example, "ab" becomes "%ab%" and matches both
        // "ABC" by PYCode (NOCASE) and "slab" by ItemName. At most 10 rows come back.
        String whereValue = "%" + where + "%";
        return cursorToObj(rawQuery("SELECT * FROM POS_Item WHERE isDelete=0 AND (ItemCode LIKE ?  ESCAPE '^' " +
                "Or ItemName LIKE ? ESCAPE '^' Or (PYCode LIKE ? COLLATE NOCASE)) LIMIT 10;", new String[]{whereValue, whereValue, whereValue}));
    }

    public POS_Item item(String where) {
        // Empty or null input returns null without querying, so an empty string can never match an
        // item with a blank code or name.
        if (TextUtils.isEmpty(where))
            return null;
        // Exact match against code, name or case-insensitive PYCode, all bound to the same value.
        return getItem(rawQuery("SELECT * FROM POS_Item WHERE isDelete=0 AND (ItemCode=? Or ItemName=? Or (PYCode=? COLLATE NOCASE))", new String[]{where, where, where}));
    }

    /**
     * Builds a stock report for non-deleted items that have a POS_Stock row, since the INNER JOIN
     * drops items without one. The selected columns are aliased onto POS_Item fields: Id holds the
     * stock row id, UnitId the unit name, CategoryId the category name, InitStock the stock Qty
     * and Remark a status label.
     */
    public List<POS_Item> stock(String where, boolean nzero, POS_Category cate) {
        ArrayList<String> whereArgsList = new ArrayList<>();
        // The CASE gives one of three labels: Qty below MinStock, Qty above MaxStock, otherwise
        // the third. For example, Qty 3 with MinStock 5 gets the first label. If MinStock or
        // MaxStock is NULL, that comparison is not true, so the row falls through to the next
        // case.
        StringBuilder sql = new StringBuilder("SELECT\n" +
                "\tA.id,\n" +
                "\tB.ItemCode,\n" +
                "\tB.ItemName,\n" +
                "\tB.PYCode,\n" +
                "\tB.Specification,\n" +
                "\tu.UnitName UnitId,\n" +
                "\tD.CateName CategoryId,\n" +
                "\tB.PurchasePrice,\n" +
                "\tA.Qty InitStock,\n" +
                "\tB.MinStock MinStock,\n" +
                "\tB.MaxStock MaxStock,\n" +
                "\tCASE\n" +
                "WHEN A.Qty < MinStock THEN\n" +
                "\t'库存不足'\n" +
                "WHEN A.Qty > MaxStock THEN\n" +
                "\t'库存过量'\n" +
                "ELSE\n" +
                "\t'库存正常'\n" +
                "END AS Remark\n" +
                "FROM\n" +
                "\tPOS_ITEM B\n" +
                "INNER JOIN POS_Stock A ON A.ItemId = B.ID\n" +
                "LEFT JOIN POS_Category D ON D.Id = B.CategoryId\n" +
                "LEFT JOIN POS_Unit u ON B.Unitid = u.Id\n" +
                "WHERE\n" +
                "\tB.IsDelete = 0\n");
        // Arguments are added in the same order as their placeholders are appended, so this block
        // must stay ahead of the search block below. Filtering on D.Id after the LEFT JOIN keeps
        // only items whose category row exists.
        if (cate != null) {
            sql.append(" AND D.Id=? ");
            whereArgsList.add(cate.getId());
        }
        if (nzero) {
            // nzero drops items whose stock Qty is NULL or exactly 0; negative quantities remain.
            sql.append(" AND A.Qty IS NOT NULL AND A.Qty <> 0 ");
        }
        if (!TextUtils.isEmpty(where)) {
            // Code and PYCode must match exactly, while the name only needs to start with the
            // text. For example, "tea" binds "tea", "tea" and "tea%".
            sql.append(" AND (B.ItemCode=? OR B.PYCode=? OR B.ItemName LIKE ?) ");
            whereArgsList.add(where);
            whereArgsList.add(where);
            whereArgsList.add(where + "%");
        }
        // Sort key 0 for below-minimum, 1 for above-maximum and 2 for normal, so shortages come
        // first. Rows with equal keys keep no defined order.
        sql.append("ORDER BY\n" +
                "\tCASE\n" +
                "WHEN Qty < MinStock THEN\n" +
                "\t0\n" +
                "WHEN Qty > MaxStock THEN\n" +
                "\t1\n" +
                "ELSE\n" +
                "\t2\n" +
                "END ");
        return cursorToObj(rawQuery(sql.toString(), whereArgsList.toArray(new String[whereArgsList.size()])));
    }

    public List<POS_Item> getItemByRuleId(String ruleId) {
        // Only the rule detail's IsDelete is checked, not the item's. Because of the LEFT JOIN, a
        // detail whose item is missing yields all-NULL item columns; its NULL ItemType makes
        // cursorToObj skip that row.
        return cursorToObj(rawQuery("SELECT i.* FROM pos_custexruledetail d " +
                " LEFT JOIN pos_item i on i.id = d.itemid WHERE d.IsDelete = 0 AND d.exruleid = ?", new String[]{ruleId}));
    }
}
