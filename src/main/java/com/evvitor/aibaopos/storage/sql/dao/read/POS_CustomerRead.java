/*
 * Maps POS_Customer rows to POS_Customer beans and runs the customer lookups. Each query method
 * writes SQL with ? placeholders and sends it through the inherited rawQuery, or through a
 * database handle the caller passes in. The resulting cursor goes to cursorToObj, getItem or
 * isExist, and cursorToObj is the one place where columns become bean fields. Every hand-written
 * query keeps only rows with IsDelete=0. The combined lookup and the fuzzy searches also require
 * Status Y, while the Id, mobile and code checks do not look at Status.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.enums.Sex;
import com.evvitor.aibaopos.storage.sql.enums.Status;

import java.util.ArrayList;
import java.util.List;

public class POS_CustomerRead extends BaseRead<POS_Customer> {
    @Override
    public String tableName() {
        // The table name is the bean's simple class name, so renaming POS_Customer changes the
        // table this reader targets.
        return POS_Customer.class.getSimpleName();
    }

    @Override
    @NonNull
    public List<POS_Customer> getAll(){
        return cursorToObj(getAllCursor());
    }


    /**
     * Copies each row into a new bean and sets a field only when its column is in the result set,
     * so a narrower SELECT leaves the other fields at the bean's defaults. Any exception in the
     * loop is printed and the rows already mapped are returned, so the result is never null. A
     * null cursor throws at moveToNext and gives an empty list. The cursor is closed on every
     * path.
     */
    @Override
    public
    @NonNull
    List<POS_Customer> cursorToObj(Cursor cursor, Listener listener) {
        List<POS_Customer> list = null;
        POS_Customer bean = null;
        try {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                bean = new POS_Customer();
                int index = cursor.getColumnIndex("Id");
                if (index != -1) {
                    bean.setId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("StoreId");
                if (index != -1) {
                    bean.setStoreId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("IssueStoreId");
                if (index != -1) {
                    bean.setIssueStoreId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("CustCode");
                if (index != -1) {
                    bean.setCustCode(cursor.getString(index));
                }
                index = cursor.getColumnIndex("CustName");
                if (index != -1) {
                    bean.setCustName(cursor.getString(index));
                }
                index = cursor.getColumnIndex("CustMobile");
                if (index != -1) {
                    bean.setCustMobile(cursor.getString(index));
                }
                index = cursor.getColumnIndex("GradeId");
                if (index != -1) {
                    bean.setGradeId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("Password");
                if (index != -1) {
                    bean.setPassword(cursor.getString(index));
                }
                index = cursor.getColumnIndex("Sex");
                if (index != -1) {
                    bean.setSex(Sex.getInstance(cursor.getShort(index)));
                }
                index = cursor.getColumnIndex("JoinDate");
                if (index != -1) {
                    bean.setJoinDate(cursor.getString(index));
                }
                index = cursor.getColumnIndex("BirthDay");
                if (index != -1) {
                    bean.setBirthDay(cursor.getString(index));
                }
                index = cursor.getColumnIndex("Email");
                if (index != -1) {
                    bean.setEmail(cursor.getString(index));
                }
                index = cursor.getColumnIndex("Addr");
                if (index != -1) {
                    bean.setAddr(cursor.getString(index));
                }
                index = cursor.getColumnIndex("Remark");
                if (index != -1) {
                    bean.setRemark(cursor.getString(index));
                }
                index = cursor.getColumnIndex("MemberStartDate");
                if (index != -1) {
                    bean.setMemberStartDate(cursor.getString(index));
                }
                index = cursor.getColumnIndex("MemberEndDate");
                if (index != -1) {
                    bean.setMemberEndDate(cursor.getString(index));
                }
                index = cursor.getColumnIndex("Status");
                if (index != -1) {
                    // Status must hold an enum constant name such as "Y". A null or any other
                    // text leaves the bean's default status and the remaining rows are still read.
                    String status = cursor.getString(index);
                    if (status != null) {
                        try {
                            bean.setStatus(Status.valueOf(status));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Only a stored 1 marks the customer deleted; 0 or any other number gives false.
                index = cursor.getColumnIndex("IsDelete");
                if (index != -1) {
                    bean.setIsDelete(cursor.getInt(index) == 1);
                }
                index = cursor.getColumnIndex("IsUpload");
                if (index != -1) {
                    bean.setIsUpload(cursor.getInt(index));
                }
                index = cursor.getColumnIndex("CreatedTime");
                if (index != -1) {
                    bean.setCreatedTime(cursor.getString(index));
                }
                index = cursor.getColumnIndex("CreatedBy");
                if (index != -1) {
                    bean.setCreatedBy(cursor.getString(index));
                }
                index = cursor.getColumnIndex("LastUpdateTime");
                if (index != -1) {
                    bean.setLastUpdateTime(cursor.getString(index));
                }
                index = cursor.getColumnIndex("LastUpdateBy");
                if (index != -1) {
                    bean.setLastUpdateBy(cursor.getString(index));
                }
                index = cursor.getColumnIndex("TTLPoints");
                if (index != -1) {
                    bean.setTTLPoints(cursor.getInt(index));
                }
                index = cursor.getColumnIndex("TTLRecharge");
                if (index != -1) {
                    bean.setTTLRecharge(cursor.getFloat(index));
                }
                // Each row adds one bean, so the list follows the query's row order.
                list.add(bean);
            }
            cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取所有未删除数据
     */
    public List<POS_Customer> getDelete0() {
        // No parameters are bound, and with no ORDER BY the rows come back in whatever order
        // SQLite returns them.
        return cursorToObj(rawQuery("SELECT * FROM \"POS_Customer\" WHERE IsDelete=0;"));
    }
    /**
     * 获取所有未删除数据
     */
    public List<POS_Customer> getDelete0(SQLiteDatabase db) {
        // Runs the same query on the database handle the caller passes, not through the inherited
        // rawQuery. Null selection args are fine because the SQL has no placeholders.
        return cursorToObj(db.rawQuery("SELECT * FROM \"POS_Customer\" WHERE IsDelete=0;",null));
    }

    /**
     * 是否存在会员手机号码
     */
    public boolean isCustMobile(String custMobile) {
        // SELECT 0 returns only a marker column, so all that matters is whether a row comes back.
        // Deleted customers don't count, but Status is not checked, so a customer with a status
        // other than Y still counts as existing.
        return isExist(rawQuery("SELECT 0 FROM POS_Customer WHERE  IsDelete=0 AND CustMobile=?;", new String[]{custMobile}));
    }

    /**
     * 是否存在会员编号
     */
    public boolean isCustCode(String custCode) {
        // Same existence test as isCustMobile but on CustCode, again ignoring deleted rows and not
        // checking Status.
        return isExist(rawQuery("SELECT 0 FROM POS_Customer WHERE  IsDelete=0 AND " +
                " CustCode=?;", new String[]{custCode}));
    }
    /**
     * 按Id获取未删除的会员
     */
    public POS_Customer getId(String id) {
        // A null or empty id returns null without touching the database. Otherwise a deleted
        // customer matches no row, whatever its Status.
        if (TextUtils.isEmpty(id)) return null;
        return getItem(rawQuery("SELECT * FROM POS_Customer WHERE  IsDelete=0" +
                " AND Id=?", new String[]{id}));
    }

    /**
     * 会员编码或者手机号
     */
    public POS_Customer custMobileOrCustCode(String custMobile, String custCode) {
        // A row qualifies if it is active, not deleted and matches either value. Passing the same
        // text for both finds a customer by mobile or by code. If the two values belong to
        // different customers, both rows qualify.
        return getItem(rawQuery("SELECT * FROM POS_Customer WHERE IsDelete=0 AND " +
                "Status=? AND (CustMobile=?" +
                " OR CustCode=?);", new String[]{Status.Y.name(), custMobile, custCode}));
    }

    /**
     * 按手机号或会员编号模糊查询
     */
    public List<POS_Customer> fuzzy(String custMobile) {
        // The term is wrapped in % on both sides, so it matches anywhere: "138" finds mobile
        // 13812345678 and code A1385 alike. A % or _ in the term acts as a LIKE wildcard, and a
        // null term becomes the text "null".
        return cursorToObj(rawQuery("SELECT * FROM POS_Customer WHERE IsDelete=0 AND " +
                " Status=? AND (CustMobile LIKE ? " +
                "OR CustCode LIKE ?);", new String[]{Status.Y.name(), "%" + custMobile + "%", "%" + custMobile + "%"}));
    }


    /**
     * With equal true, the term must equal CustCode exactly and mobile numbers are not searched.
     * With equal false, this runs the same substring search as fuzzy(String).
     */
    public List<POS_Customer> fuzzy(String custMobile,boolean equal) {
        String sql = null;
        String [] selectionArgs = null;
        if (equal){
            sql = "SELECT * FROM POS_Customer WHERE IsDelete=0 AND " +
                    " Status=?" +
                    " AND" +
                    " CustCode = ?;";
            selectionArgs = new String[]{Status.Y.name(),  custMobile};
        }else {
            sql = "SELECT * FROM POS_Customer WHERE IsDelete=0 AND " +
                    " Status=?" +
                    " AND (" +
                    "CustMobile LIKE" +
                    " ?" +
                    " OR" +
                    " CustCode" +
                    " LIKE ?);";
            selectionArgs = new String[]{Status.Y.name(), "%" + custMobile + "%", "%" + custMobile + "%"};
        }

        return cursorToObj(rawQuery(sql,
                selectionArgs));
    }

}
