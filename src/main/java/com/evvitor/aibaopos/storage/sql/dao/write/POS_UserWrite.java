/*
 * Writes login credentials for the POS_User table, which carries only UserName, Password and
 * StoreId. initPOS_User seeds a user by substituting quoted values into an INSERT template and
 * executing it on the database the caller passes in. update writes the same three columns through
 * the base update with no where clause or arguments.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;

public class POS_UserWrite extends BaseWrite<POS_User> {
    @Override
    protected ContentValues getContentValues(POS_User mPOS_User) {
        ContentValues values = new ContentValues();
        values.put("UserName", mPOS_User.getUserName());
        values.put("Password", mPOS_User.getPassword());
        values.put("StoreId", mPOS_User.getStoreId());

        return values;
    }

    //region 初始化程序自动生成(init script)

    /**
     * 初始化基础数据
     *
     * @param db
     */
    public void initPOS_User(SQLiteDatabase db, String username, String pass, String mStoreId) {
        String sql = "INSERT INTO POS_User(UserName,Password,StoreId)VALUES(@UserName,@Password,@StoreId);";
        // Each value goes through sqlQuote, so a quote inside the username or password stays
        // inside its literal.
        sql = sql.replaceFirst("@Id\\b", String.format("'%s'", SqlUtils.getUUID()))
                .replace("@UserName", sqlQuote(username))// 用户名
                .replace("@Password", sqlQuote(pass))// 密码
                .replace("@StoreId", sqlQuote(mStoreId));// 门店ID
        // The quote-aware split leaves a ';' typed inside a username or password as part of its
        // literal, and the trailing empty piece is dropped, so one INSERT runs.
        String[] sqls = sql.split(";(?=(?:[^']*'[^']*')*[^']*$)");
        for (String s : sqls) {
            SQLiteStatement statement = db.compileStatement(s);
            try {
                statement.executeInsert();
            } finally {
                statement.close();
            }
        }
    }
    //endregion

    // 包成SQL字符串常量，单引号转义
    private static String sqlQuote(String value) {
        // Unlike the store writer's version, null gives the SQL keyword NULL without quotes, and
        // any other value has its quotes doubled, so it's becomes 'it''s'.
        return value == null ? "NULL" : String.format("'%s'", value.replace("'", "''"));
    }

    @Override
    public long update(POS_User mPOS_User) {
        // Both the where clause and its arguments are null, so the row selection is left entirely
        // to the base update.
        int i=  update(getContentValues(mPOS_User), null, null);
        return i;
    }
}
