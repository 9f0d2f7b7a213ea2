/*
 * Writes unit-of-measure rows for the POS_Unit table. InitUnitData seeds a fixed list of unit
 * names on a SQLiteDatabase the caller passes in, one guarded INSERT per name so that existing
 * names are skipped. insert(String) builds and stores a single custom unit from the current store
 * id and staff member held in C. A plain update clears IsUpload, and the batch insert sets
 * IsUpload to 1 inside one transaction.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class POS_UnitWrite extends BaseWrite<POS_Unit> {
    @Override
    protected ContentValues getContentValues(POS_Unit mPOS_Unit) {
        ContentValues values = new ContentValues();
        values.put("Id", mPOS_Unit.getId());
        values.put("StoreId", mPOS_Unit.getStoreId());
        values.put("UnitCode", mPOS_Unit.getUnitCode());
        values.put("UnitName", mPOS_Unit.getUnitName());
        values.put("IsDelete", mPOS_Unit.getIsDelete());
        values.put("IsUpload", mPOS_Unit.getIsUpload());
        values.put("IsSys", mPOS_Unit.isSys());
        values.put("SortNo", mPOS_Unit.getSortNo());
        values.put("CreatedTime", mPOS_Unit.getCreatedTime());
        values.put("CreatedBy", mPOS_Unit.getCreatedBy());
        values.put("LastUpdateTime", mPOS_Unit.getLastUpdateTime());
        values.put("LastUpdateBy", mPOS_Unit.getLastUpdateBy());

        return values;
    }

    //region 初始化程序自动生成(init script)
    /**
     * 初始化基础数据
     *
     * @param db
     */
    public void InitUnitData(SQLiteDatabase db, String storeId, String starUnitId) {
        // The list's position sets each unit's code, so inserting or reordering names shifts the
        // codes of every later entry.
        String[] val = "*,个,盒,包,件,瓶,罐,袋,kg,g,斤,两,例,箱,听,片,只,支,套,批,卷,本,杯,把,块,提,捆,双,米,组,条,桶,根,粒,排,张,扎,份,床,碗,封,台,对".split(",");
        String time = DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm");
        // The format pads the loop index to three digits: index 0 gives "000" and index 12 gives
        // "012".
        DecimalFormat df = new DecimalFormat("000");
        for (int i = 0; i <val.length; i++) {
            // The NOT EXISTS guard matches on UnitName only, so a store that already has a unit
            // with that name keeps it, and a rerun adds nothing for that name.
            String sql = " INSERT INTO POS_Unit(Id,StoreId,UnitCode,UnitName,IsDelete,IsUpload,IsSys,CreatedTime,CreatedBy) " +
                    "SELECT @Id,@StoreId,@UnitCode,@UnitName,0,0,@IsSys,@CreatedTime,@CreatedBy " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Unit where UnitName=@UnitName); ";
            // The "*" entry takes the caller's starUnitId and IsSys 1, so the caller knows that
            // unit's id without reading it back; every other name gets a fresh UUID and IsSys 0.
            sql = sql.replace("@Id", String.format("'%s'", "*".equals(val[i]) ? starUnitId : SqlUtils.getUUID()))  // POS_Unit默认，将“*”的ID传到规格属性中使用，免于读取数据库
                    .replace("@StoreId", String.format("'%s'", storeId))  // 门店ID
                    .replace("@UnitCode", String.format("'%s'", df.format(i)))// 单位代码
                    .replace("@UnitName", String.format("'%s'", val[i]))  // 单位名称
                    .replace("@CreatedTime", String.format("'%s'", time))
                    .replace("@CreatedBy", String.format("'%s'", ""))
                    .replace("@IsSys", String.format("'%s'", "*".equals(val[i]) ? 1 : 0));
            // Each name is compiled and executed as its own statement, with no surrounding
            // transaction, so a failure partway leaves the earlier units in place.
            SQLiteStatement statement = db.compileStatement(sql);
            try {
                statement.executeInsert();
            } finally {
                statement.close();
            }
        }
    }
    //endregion

    @Override
    public long update(POS_Unit mPOS_Unit) {
        mPOS_Unit.setIsUpload(0);
        return super.update(mPOS_Unit);
    }

    public POS_Unit insert(String unitName) {
        POS_Unit unit = new POS_Unit();
        unit.setId(SqlUtils.getUUID());
        // C.StoreId and C.posStaff must already be set; a null posStaff throws
        // NullPointerException on the next lines.
        unit.setStoreId(C.StoreId);
        unit.setUnitName(unitName);
        // The timestamps here use seconds precision, unlike the minute-precision times in
        // InitUnitData, and UnitCode and SortNo are left unset.
        unit.setCreatedTime(DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm:ss"));
        unit.setLastUpdateTime(DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm:ss"));
        unit.setLastUpdateBy(C.posStaff.getId());
        unit.setCreatedBy(C.posStaff.getId());

        // A -1 result from the base insert is reported to the caller as null; any other result
        // returns the bean with its generated id.
        if (-1 == insert(unit)) {
            return null;
        } else {
            return unit;
        }
    }

    /**
     * 更新上传标识
     * @param list
     */
    public void insertIsUpload(List<POS_Unit> list){
        beginTransaction();
        try {
            // Each unit's IsUpload is set to 1 before insert; if any insert throws, the finally
            // block ends the transaction without it being marked successful.
            for (POS_Unit item :list) {
                item.setIsUpload(1);
                insert(item);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

}
