/*
 * Maps item beans to column values for BaseWrite and adds a seeding routine for one system item.
 * getContentValues feeds the inherited insert and the overridden update, which clears IsUpload and
 * matches on Id. insertIsUpload inserts a batch with IsUpload 1 in one transaction. InitItem does
 * not use these helpers: it fills a literal INSERT by text substitution and executes it on the
 * SQLiteDatabase it is given.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;

import java.util.List;

public class POS_ItemWrite extends BaseWrite<POS_Item> {

    @Override
    protected ContentValues getContentValues(POS_Item item) {
        ContentValues cv = new ContentValues();
        cv.put("Id", item.getId());
        cv.put("StoreId", item.getStoreId());
        cv.put("ItemCode", item.getItemCode());
        cv.put("ItemName", item.getItemName());
        cv.put("PYCode", item.getPYCode());
        cv.put("Specification", item.getSpecification());
        cv.put("UnitId", item.getUnitId());
        cv.put("PlaceOrigin", item.getPlaceOrigin());
        cv.put("CategoryId", item.getCategoryId());
        cv.put("BrandId", item.getBrandId());
        cv.put("PurchasePrice", item.getPurchasePrice());
        cv.put("RetailPrice", item.getRetailPrice());
        cv.put("MinPrice", item.getMinPrice());
        cv.put("VipPrice1", item.getVipPrice1());
        cv.put("VipPrice2", item.getVipPrice2());
        cv.put("VipPrice3", item.getVipPrice3());
        cv.put("VipPrice4", item.getVipPrice4());
        cv.put("VipPrice5", item.getVipPrice5());
        cv.put("IsDiscount", item.getIsDiscount());
        // ItemType and MeasureFlag are stored as enum names, so renaming those constants leaves
        // existing values without a match, and a null enum throws NullPointerException.
        cv.put("ItemType", item.getItemType().name());
        cv.put("PackFactor", item.getPackFactor());
        cv.put("DeductType", item.getDeductType());
        cv.put("DeductValue", item.getDeductValue());
        cv.put("ValidityDays", item.getValidityDays());
        cv.put("Status", item.getStatus());
        cv.put("IsColorSize", item.getIsColorSize());
        cv.put("FirstWord", item.getFirstWord());
        cv.put("Remark", item.getRemark());
        cv.put("IsStock", item.isStock());
        cv.put("MeasureFlag", item.getMeasureFlag().name());
        cv.put("ImageName", item.getImageName());
        cv.put("ImagePath", item.getImagePath());
        cv.put("ProductionDate", item.getProductionDate());
        // The boolean is stored as the text Y or N, matching the 'N' that InitItem writes for
        // IsPoint.
        cv.put("IsPoint", item.getIsPoint() ? "Y" : "N");//是否允许积分
        cv.put("PointValue", item.getPointValue());
        cv.put("IsDelete", item.isDelete());
        cv.put("IsUpload", item.getIsUpload());
        cv.put("CreatedTime", item.getCreatedTime());
        cv.put("CreatedBy", item.getCreatedBy());
        cv.put("LastUpdateTime", item.getLastUpdateTime());
        cv.put("LastUpdateBy", item.getLastUpdateBy());
        cv.put("InitStock", item.getInitStock());
        cv.put("MinStock", item.getMinStock());
        cv.put("MaxStock", item.getMaxStock());
        cv.put("VendorId", item.getVendorId());
        cv.put("Define1", item.getDefine1());
        cv.put("Define2", item.getDefine2());
        cv.put("Define3", item.getDefine3());
        cv.put("Define4", item.getDefine4());
        cv.put("IsMultiPackage", item.getIsMultiPackage());
        cv.put("IsSys", item.getIsSys());
        cv.put("SortNo", item.getSortNo());
        cv.put("FullName", item.getFullName());
        // This value is read directly from the public field rather than through a getter.
        cv.put("IsLabelPrint", item.IsLabelPrint);
        return cv;
    }


    /**
     * 初始化数据，添加系统标品
     */
    public void InitItem(SQLiteDatabase context,String storeId, String unitId, String categoryId, String brandId, String vendorId) {
        // Twenty-five columns are listed and twenty-five values follow: twenty-three placeholders
        // plus a literal 0 each for IsMultiPackage and VipPrice1. Adding a column means editing
        // both lists in step.
        String sql = "INSERT INTO POS_Item(Id,StoreId,ItemCode,ItemName,FullName,PYCode,Specification,PurchasePrice,RetailPrice,MinPrice,UnitId,CategoryId,BrandId,VendorId,ItemType," +
                "        MeasureFlag,IsStock,IsDelete,IsUpload,IsSys,IsPoint,Status,DeductType,IsMultiPackage,VipPrice1) VALUES(@Id,@StoreId,@ItemCode,@ItemName,@FullName," +
                "@PYCode,@Specification,@PurchasePrice,@RetailPrice,@MinPrice,@UnitId,@CategoryId,@BrandId,@VendorId,@ItemType," +
                " @MeasureFlag,@IsStock,@IsDelete,@IsUpload,@IsSys,@IsPoint,@Status,@DeductType,0,0);";

        // String.replace swaps every occurrence in the whole string, so no placeholder may be a
        // prefix of another. For example, a new @Item placeholder replaced first would also
        // rewrite @ItemCode, @ItemName and @ItemType. A fresh UUID per call means each call adds
        // another row.
        sql = sql.replace("@Id", String.format("'%s'", SqlUtils.getUUID()));
        sql = sql.replace("@StoreId", String.format("'%s'", storeId));
        sql = sql.replace("@ItemCode", String.format("'%s'", "999999999"));
        sql = sql.replace("@ItemName", String.format("'%s'", "无码商品"));
        sql = sql.replace("@FullName", String.format("'%s'", "无码商品"));
        sql = sql.replace("@PYCode", String.format("'%s'", "WMSP"));
        sql = sql.replace("@Specification", String.format("'%s'", ""));
        // Each value is wrapped in single quotes, so numbers such as PurchasePrice also go in as
        // quoted literals like '0'.
        sql = sql.replace("@PurchasePrice", String.format("'%s'", 0));
        sql = sql.replace("@RetailPrice", String.format("'%s'", 0));
        sql = sql.replace("@MinPrice", String.format("'%s'", 0));
        sql = sql.replace("@UnitId", String.format("'%s'", unitId));
        sql = sql.replace("@CategoryId", String.format("'%s'", categoryId));
        sql = sql.replace("@BrandId", String.format("'%s'", brandId));
        sql = sql.replace("@VendorId", String.format("'%s'", vendorId));
        sql = sql.replace("@ItemType", String.format("'%s'", "N"));
        sql = sql.replace("@MeasureFlag", String.format("'%s'", "P"));
        sql = sql.replace("@IsStock", String.format("'%s'", 1));
        sql = sql.replace("@IsDelete", String.format("'%s'", 0));
        sql = sql.replace("@IsUpload", String.format("'%s'", 0));
        sql = sql.replace("@IsSys", String.format("'%s'", 1));
        sql = sql.replace("@IsPoint", String.format("'%s'", "N"));
        sql = sql.replace("@Status", String.format("'%s'", 0));
        sql = sql.replace("@DeductType", String.format("'%s'", "N"));
        // This runs on the database passed in, outside BaseWrite's transaction helpers. The
        // statement is closed in finally even when executeInsert throws.
        SQLiteStatement statement = context.compileStatement(sql);
        try {
            statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    @Override
    public long update(POS_Item entity) {
        // Clearing IsUpload before getContentValues makes every update store 0, and the caller's
        // object is changed as well.
        entity.setIsUpload(0);
        return update(getContentValues(entity), "Id= ?", new String[]{entity.getId()});
    }

    public void insertIsUpload(List<POS_Item> list) {

        // If any insert throws, setTransactionSuccessful is skipped before endTransaction runs, so
        // the batch is not marked successful. An empty list just opens and ends a transaction.
        beginTransaction();
        try {
            for (POS_Item entity : list) {
                entity.setIsUpload(1);
                insert(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }

    }

}
