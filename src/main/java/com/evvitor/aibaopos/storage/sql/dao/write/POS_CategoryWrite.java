/*
 * Writes product categories: it maps entities to columns, seeds the default system category into a
 * given database and saves a new display order. Every edit made through update resets IsUpload to
 * 0, while bulk loads through insertIsUpload set it to 1. sortNo hands its work to C.threadPool,
 * so the new order is stored some time after the call returns.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.Date;
import java.util.List;

public class POS_CategoryWrite extends BaseWrite<POS_Category> {

    @Override
    protected ContentValues getContentValues(POS_Category entity) {
        ContentValues values = new ContentValues();
        values.put("Id", entity.getId());
        values.put("StoreId", entity.getStoreId());
        values.put("CateCode", entity.getCateCode());
        values.put("CateName", entity.getCateName());
        values.put("PId", entity.getPId());
        values.put("SortNo", entity.getSortNo());
        values.put("IsSys", entity.getIsSys());
        values.put("IsDelete", entity.getIsDelete());
        values.put("IsUpload", entity.getIsUpload());
        values.put("CreatedTime", entity.getCreatedTime());
        values.put("CreatedBy", entity.getCreatedBy());
        values.put("LastUpdateTime", entity.getLastUpdateTime());
        values.put("LastUpdateBy", entity.getLastUpdateBy());
        return values;
    }

    /**
     * Inserts the default system category "无分类" with the given id.
     */
    public void InitItemCate(SQLiteDatabase db, String storeId, String cateId){
        // Placeholders are replaced as text with single-quoted values, and PId 0, SortNo 0,
        // IsDelete 0, IsUpload 0 and IsSys 1 are fixed. For store 'S1' and id 'C1' the values
        // become 'C1','S1','00','无分类',0,0,0,0,1 and the creation time.
        String sql = "INSERT INTO POS_Category(Id,StoreId,CateCode,CateName,PId,SortNo,IsDelete,IsUpload,IsSys,CreatedTime)" +
                "VALUES(@Id,@StoreId,@CateCode,@CateName,0,0,0,0,1,@CreatedTime);";
        // Unlike the other time stamps in these writers, this one has minutes but no seconds.
        String createdTime = DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm");
        String sqls = sql.replace("@Id",String.format("'%s'",cateId))
                .replace("@StoreId",String.format("'%s'",storeId))
                .replace("@CateCode",String.format("'%s'","00"))
                .replace("@CateName",String.format("'%s'","无分类"))
                .replace("@CreatedTime",String.format("'%s'",createdTime));
        // split drops the empty piece after the final ';', so no empty statement is compiled; the
        // statement runs on the db passed in, not on the helper's database.
        String [] strArr = sqls.split(";");
        for (String strSql:strArr) {
            SQLiteStatement statement = db.compileStatement(strSql);
            try {
                statement.executeInsert();
            } finally {
                statement.close();
            }
        }

    }

    @Override
    public String tableName() {
        return POS_Category.class.getSimpleName();
    }

    @Override
    public long update(POS_Category category) {
        category.setIsUpload(0);
        return super.update(getContentValues(category), "Id=?", new String[]{category.getId()});
    }

    /**
     * Each category's SortNo becomes its index in the list, so [A, B, C] gives 0, 1, 2, and all
     * the updates share one transaction on the background thread. The list is read later on that
     * thread, so the caller must not change it after this call.
     */
    public void sortNo(final List<POS_Category> values) {
        C.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                Date date = new Date();
                mHelper.getWrite().beginTransaction();
                for (int i = 0; i < values.size(); i++) {
                    POS_Category cate = values.get(i);
                    cate.setSortNo(i);
                    cate.setIsUpload(0);
                    update(cate);
                }
                mHelper.getWrite().setTransactionSuccessful();
                mHelper.getWrite().endTransaction();
            }
        });
    }
    public void insertIsUpload(List<POS_Category> list){
        beginTransaction();
        try {
            for (POS_Category entity:list) {
                entity.setIsUpload(1);
                insert(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
