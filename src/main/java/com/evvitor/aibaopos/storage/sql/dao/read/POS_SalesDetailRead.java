/*
 * Reads sales-line rows from the local SQLite table named after POS_SalesDetail and turns them
 * into POS_SalesDetail objects. The two-argument cursorToObj override is the mapper: it walks a
 * cursor once, copies each column it finds by name onto the matching setter, and closes the cursor
 * when done. getAll, salesNo and salesReturn build their cursors through getAllCursor or rawQuery
 * from BaseRead and hand them to the one-argument cursorToObj inherited from there. salesReturn
 * selects an extra computed AlreadyTTLReturnQty column next to the table's own columns.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class POS_SalesDetailRead extends BaseRead<POS_SalesDetail> {


    @Override
    public String tableName() {
        // The simple class name doubles as the table name, so renaming the bean class changes the
        // table that salesNo queries, while salesReturn names POS_SalesDetail and POS_SalesH
        // literally in its SQL.
        return POS_SalesDetail.class.getSimpleName();
    }

    @Override
    @NonNull
    public List<POS_SalesDetail> cursorToObj(Cursor cursor, Listener removeListener) {
        List<POS_SalesDetail> list = null;
        POS_SalesDetail obj = null;
        try {
            // The list exists before any row is read, so a later exception returns the rows mapped
            // so far rather than null; a null cursor makes moveToNext throw, which is caught and
            // yields an empty list.
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                obj = new POS_SalesDetail();
                int columnIndex;
                columnIndex = cursor.getColumnIndex("SalesType");
                if (columnIndex != -1) {
                    try {
                        // SalesType is parsed before anything else: a NULL value makes valueOf
                        // throw NullPointerException and an unknown name throws
                        // IllegalArgumentException, and either one is logged and skips the whole
                        // row through continue, so that row never reaches the list.
                        obj.setSalesType(SalesType.valueOf(cursor.getString(columnIndex)));
                    }catch (IllegalArgumentException | NullPointerException e){
                        Logger.d(e);
                        continue;
                    }
                }
                columnIndex = cursor.getColumnIndex("id");
                if (columnIndex != -1) {
                    obj.setId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("ReturnSalesId");
                if (columnIndex != -1) {
                    obj.setReturnSalesId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("ReturnSalesNo");
                if (columnIndex != -1) {
                    obj.setReturnSalesNo(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("ReturnSalesItemId");
                if (columnIndex != -1) {
                    obj.setReturnSalesItemId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("StoreId");
                if (columnIndex != -1) {
                    obj.setStoreId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("SalesId");
                if (columnIndex != -1) {
                    obj.setSalesId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("SalesNo");
                if (columnIndex != -1) {
                    obj.setSalesNo(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("LineNo");
                if (columnIndex != -1) {
                    obj.setLineNo( cursor.getInt(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("SalesYear");
                if (columnIndex != -1) {
                    // TextUtils.isEmpty is true for both null and an empty string, so a NULL
                    // SalesYear is stored as an empty string instead of null; SalesMonth and
                    // SalesDate below follow the same rule.
                    obj.setSalesYear(TextUtils.isEmpty( cursor.getString(columnIndex) )?"":cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("SalesMonth");
                if (columnIndex != -1) {
                    obj.setSalesMonth(TextUtils.isEmpty(cursor.getString(columnIndex))?"":cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("SalesDate");
                if (columnIndex != -1) {
                    obj.setSalesDate(TextUtils.isEmpty(cursor.getString(columnIndex))?"":cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("ItemId");
                if (columnIndex != -1) {
                    obj.setItemId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("ItemCode");
                if (columnIndex != -1) {
                    obj.setItemCode(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("ItemName");
                if (columnIndex != -1) {
                    obj.setItemName(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("ItemType");
                if (columnIndex != -1) {
                    try {
                        // A NULL or unrecognized ItemType also drops the row, this time without
                        // logging, and every field already set on obj is lost with it because obj
                        // is replaced on the next pass.
                        obj.setItemType(ItemType.valueOf(cursor.getString(columnIndex)));
                    }catch (IllegalArgumentException | NullPointerException e){
                        continue;
                    }
                }
                columnIndex = cursor.getColumnIndex("RetailPrice");
                if (columnIndex != -1) {
                    obj.setRetailPrice(cursor.getDouble(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("SalesPrice");
                if (columnIndex != -1) {
                    obj.setSalesPrice(cursor.getDouble(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("FullMarkdownAmt");
                if (columnIndex != -1) {
                    obj.setFullMarkdownAmt(cursor.getDouble(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("SalesQty");
                if (columnIndex != -1) {
                    obj.setSalesQty(cursor.getDouble(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("AlreadyTTLReturnQty");
                if (columnIndex != -1) {
                    // In salesReturn this column comes from the LEFT JOIN and is NULL for lines
                    // with no returns. getDouble on NULL yields 0.
                    obj.setAlreadyTTLReturnQty(cursor.getDouble(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("SalesAmt");
                if (columnIndex != -1) {
                    obj.setSalesAmt(cursor.getDouble(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("VIPDiscAmt");
                if (columnIndex != -1) {
                    obj.setVIPDiscAmt(cursor.getDouble(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("VIPPrice");
                if (columnIndex != -1) {
                    obj.setVIPPrice(cursor.getDouble(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("MarkdownAmt");
                if (columnIndex != -1) {
                    obj.setMarkdownAmt(cursor.getDouble(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("DiscountAmt");
                if (columnIndex != -1) {
                    obj.setDiscountAmt(cursor.getDouble(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("TTLDiscAmt");
                if (columnIndex != -1) {
                    obj.setTTLDiscAmt(cursor.getDouble(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("CostPrice");
                if (columnIndex != -1) {
                    obj.setCostPrice(cursor.getDouble(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("SingleDiscAmt");
                if (columnIndex != -1) {
                    obj.setSingleDiscAmt(cursor.getDouble(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("SingleDiscById");
                if (columnIndex != -1) {
                    obj.setSingleDiscById(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("SingleDiscByCode");
                if (columnIndex != -1) {
                    obj.setSingleDiscByCode(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("SingleDiscByName");
                if (columnIndex != -1) {
                    obj.setSingleDiscByName(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("DiscuntType");
                if (columnIndex != -1) {
                    obj.setDiscuntType(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("DeductType");
                if (columnIndex != -1) {
                    obj.setDeductType(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("DeductValue");
                if (columnIndex != -1) {
                    obj.setDeductValue(cursor.getDouble(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("SalespersonId");
                if (columnIndex != -1) {
                    obj.setSalespersonId(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("SalespersonCode");
                if (columnIndex != -1) {
                    obj.setSalespersonCode(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("SalespersonName");
                if (columnIndex != -1) {
                    obj.setSalespersonName(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("MinPrice");
                if (columnIndex != -1) {
                    obj.setMinPrice(cursor.getDouble(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("UnitName");
                if (columnIndex != -1) {
                    obj.setUnitName(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("IsStock");
                if (columnIndex != -1) {
                    // Only a stored 1 counts as true; 0, NULL (read as 0) or any other number
                    // gives false. IsDelete below uses the same test, while IsUpload keeps the raw
                    // integer.
                    obj.setIsStock(cursor.getInt(columnIndex)==1);
                }
                columnIndex = cursor.getColumnIndex("IsUpload");
                if (columnIndex != -1) {
                    obj.setIsUpload(cursor.getInt(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("IsDelete");
                if (columnIndex != -1) {
                    obj.setIsDelete(cursor.getInt(columnIndex)==1);
                }
                columnIndex = cursor.getColumnIndex("CreatedTime");
                if (columnIndex != -1) {
                    obj.setCreatedTime(cursor.getString(columnIndex));
                }
                columnIndex = cursor.getColumnIndex("CreatedBy");
                if (columnIndex != -1) {
                    obj.setCreatedBy(cursor.getString(columnIndex));
                }
                list.add(obj);
            }
            return list;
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
    public List<POS_SalesDetail> getAll() {
        // Passes the cursor from getAllCursor to the one-argument cursorToObj inherited from
        // BaseRead.
        return cursorToObj(getAllCursor());
    }

    public List<POS_SalesDetail> salesNo(String salesNo){
        // Selects every column of the lines whose SalesNo equals the argument, bound as a
        // parameter rather than concatenated; a number with no lines yields an empty list.
        return cursorToObj(rawQuery("SELECT * FROM "+tableName()+" WHERE SalesNo=?",new String[]{salesNo}));
    }

    public List<POS_SalesDetail> salesReturn(String salesId){
        // Lists the lines of a sale that can still be returned. Subquery B sums SalesQty per
        // ReturnSalesItemId over rows whose ReturnSalesId is this sale, and the LEFT JOIN attaches
        // that sum to the line whose id it names. A line survives only if undeleted, its
        // POS_SalesH header has SalesType 'S', and SalesQty plus the sum, with ifnull making a
        // missing sum 0, stays above zero: 3 plus -1 gives 2 and is kept, 3 plus -3 gives 0 and is
        // dropped. salesId fills both placeholders.
        return cursorToObj(rawQuery("SELECT A.*,B.AlreadyTTLReturnQty\n" +
                "FROM POS_SalesDetail A LEFT JOIN \n" +
                "(\n" +
                " SELECT ReturnSalesItemId, SUM(SalesQty) AlreadyTTLReturnQty FROM POS_SalesDetail \n" +
                " WHERE ReturnSalesId=? GROUP BY ReturnSalesItemId\n" +
                ") B ON A.id=B.ReturnSalesItemId\n" +
                "INNER JOIN POS_SalesH C ON A.SalesId=C.Id\n" +
                "WHERE A.SalesId=? AND A.SalesQty+ifnull(B.AlreadyTTLReturnQty,0)>0 AND A.IsDelete=0 AND C.SalesType='S';",new String[]{salesId,salesId}));
    }

}
