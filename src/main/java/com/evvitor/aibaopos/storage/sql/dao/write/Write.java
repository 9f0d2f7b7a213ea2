/*
 * Purges the local POS database in one transaction. It removes rows flagged IsDelete=1 from the
 * master, promotion, purchase, stock and role tables, and in the tables that check IsSys it keeps
 * rows whose IsSys is set. It also removes handover, sales, point and stock ledger rows created on
 * or before a cutoff. clear builds one SQL script, puts in the quoted cutoff, splits the script on
 * semicolons and runs each piece through the base class's statement and transaction helpers.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.orhanobut.logger.Logger;

public class Write extends BaseWrite {

    public void clear(String s) {
        // The lock is the monitor of the interned string literal "SQL_LOCK", so this block
        // excludes any other code in the process that synchronizes on that same literal.
        synchronized ("SQL_LOCK") {//加锁
            // Appending " 23:59:59" makes the cutoff the last second of whatever s names, and this
            // extended value is also what both log lines report.
            s = s.concat(" 23:59:59");
            // Order matters in the second group: POS_HandoverDetail is deleted through a subquery
            // on POS_HandoverH, so it must run before the POS_HandoverH delete removes the rows
            // that subquery selects. The POS_Staff line has no newline but ends in a semicolon, so
            // it still splits apart from the next statement.
            final String sql = "DELETE FROM POS_Brand WHERE IsDelete=1;\n" +
                    "                            DELETE FROM POS_Category WHERE IsDelete=1 AND ifnull(IsSys,0)=0;\n" +
                    "                            DELETE FROM POS_CustGrade WHERE IsDelete=1;\n" +
                    "                            DELETE FROM POS_Customer WHERE IsDelete=1;\n" +
                    "                            DELETE FROM POS_ItemCommeal WHERE IsDelete=1;\n" +
                    "                            DELETE FROM POS_Item WHERE IsDelete=1 AND ifnull(IsSys,0)=0;\n" +
                    "                            DELETE FROM POS_Payment WHERE IsDelete=1;\n" +
                    "                            DELETE FROM POS_CustPointLedger WHERE IsDelete=1;\n" +
                    "                            DELETE FROM POS_PromH WHERE IsDelete=1;\n" +
                    "                            DELETE FROM POS_PromItem WHERE IsDelete=1;\n" +
                    "                            DELETE FROM POS_PromStore WHERE IsDelete=1;\n" +
                    "                            DELETE FROM POS_PurchaseDetail WHERE IsDelete=1;\n" +
                    "                            DELETE FROM POS_PurchaseH WHERE IsDelete=1;\n" +
                    "                            DELETE FROM POS_STKDetail WHERE IsDelete=1;\n" +
                    "                            DELETE FROM POS_STKOutInDetail WHERE IsDelete=1;\n" +
                    "                            DELETE FROM POS_STKOutInH WHERE IsDelete=1;\n" +
                    "                            DELETE FROM POS_STKTake WHERE IsDelete=1;\n" +
                    "                            DELETE FROM POS_StockAdjH WHERE IsDelete=1;\n" +
                    "                            DELETE FROM POS_StockAdjItem WHERE IsDelete=1;\n" +
                    "                            DELETE FROM POS_StockAdjType WHERE IsDelete=1;\n" +
                    "                            DELETE FROM POS_SysRole WHERE IsDelete=1;\n" +
                    "                            DELETE FROM POS_SysRolePerm WHERE IsDelete=1;\n" +
                    "                            DELETE FROM POS_Unit WHERE IsDelete=1 AND ifnull(IsSys,0)=0;\n" +
                    "                            DELETE FROM POS_Vendor WHERE IsDelete=1 AND ifnull(IsSys,0)=0;\n" +
                    "                            DELETE FROM POS_Staff WHERE IsDelete=1;" +

                    "DELETE FROM POS_HandoverDetail WHERE HandoverId IN (SELECT Id FROM  POS_HandoverH WHERE Status=1  AND CreatedTime<=@EndDate);\n" +
                    "                            DELETE FROM POS_HandoverH WHERE Status=1  AND CreatedTime<=@EndDate;\n" +
                    "                            DELETE FROM POS_SalesH WHERE  CreatedTime<=@EndDate;\n" +
                    "                            DELETE FROM POS_SalesDetail WHERE CreatedTime<=@EndDate;\n" +
                    "                            DELETE FROM POS_SalesPay WHERE CreatedTime<=@EndDate;\n" +
                    "                            DELETE FROM POS_SalesProm WHERE CreatedTime<=@EndDate;\n" +
                    "                            DELETE FROM POS_CustPointLedger WHERE CreatedTime<=@EndDate;\n" +
                    "                            DELETE FROM POS_StockLedger WHERE  CreatedTime<=@EndDate;";

            try {
                // Doubling single quotes and wrapping the value in quotes makes an SQL string
                // literal: s = a'b 23:59:59 becomes 'a''b 23:59:59', and replace then puts that
                // literal in place of every @EndDate.
                final String s2 = "'" + s.replace("'", "''") + "'";
                final String sql_run = sql.replace("@EndDate", s2);
                beginTransaction();
                // String.split drops trailing empty strings, such as the one after the final
                // semicolon, and isEmpty skips any other zero-length piece. Pieces that hold
                // leading whitespace and a statement are compiled as they are.
                String split[] = sql_run.split(";");
                for (String sql1 : split) {
                    if (TextUtils.isEmpty(sql1))
                        continue;
                    final SQLiteStatement sqLiteStatement = compileStatement(sql1);
                    sqLiteStatement.execute();
                    sqLiteStatement.close();
                }
                // Reached only after every statement has run; endTransaction in finally then
                // commits. An SQLException skips this line, so every deletion made so far is
                // rolled back.
                setTransactionSuccessful();
                Logger.i("数据库清除数据成功，时间：%s", s);
            } catch (SQLException e) {
                Logger.e(e, "数据库清除数据失败，时间：%s", s);
                // Rethrown after logging so the caller learns the purge failed; finally still ends
                // the transaction and the lock is released on the way out.
                throw e;
            } finally {
                endTransaction();
            }
        }
    }

    @Override
    public long insert(BaseBean bean) {
        return 0;
    }

    @Override
    protected ContentValues getContentValues(BaseBean dataBean) {
        return null;
    }

    @Override
    public String tableName() {
        return null;
    }

}
