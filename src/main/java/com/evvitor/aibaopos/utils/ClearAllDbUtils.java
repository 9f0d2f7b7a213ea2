/*
 * Issues a delete on each POS table's write DAO, in two variants: clear() runs its deletes inside
 * one transaction on the write handle from PosHelper, while clearDb() runs a smaller set with no
 * transaction begun here. Both return true when every delete call finishes without throwing. On
 * the first exception they log it, show a short message and return false. The delete lists are
 * written out by hand, so a new table is only covered once a line is added to the method that
 * should handle it.
 */
package com.evvitor.aibaopos.utils;

import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_BarcodeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CategoryWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExRuleDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExRuleWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustGradeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustomerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemCommealWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PaymentWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PromHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PromItemWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesPayWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StaffWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockLedgerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreConfigWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UnitWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UserWrite;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

public class ClearAllDbUtils {

    /**
     * Handles 24 tables as one unit: the deletes share a transaction that is marked successful
     * only after the whole try block finishes, so a thrown exception ends it unmarked. Returns
     * true only after that full pass.
     */
    public static boolean clear() {
        try {
            // Begun before the first delete so that every delete below runs inside this one
            // transaction.
            PosHelper.instance().getWrite().beginTransaction();
            // Each delete gets the same empty selection and empty argument array; the order runs
            // from store and catalog tables through stock, sales, customer, promotion, payment and
            // user tables to barcodes.
            new POS_StoreWrite().delete("", new String[]{});
            new POS_StoreConfigWrite().delete("", new String[]{});
            new POS_StaffWrite().delete("", new String[]{});
            new POS_CategoryWrite().delete("", new String[]{});
            new POS_ItemWrite().delete("", new String[]{});
            new POS_ItemCommealWrite().delete("", new String[]{});
            new POS_UnitWrite().delete("", new String[]{});
            new POS_StockWrite().delete("", new String[]{});
            new POS_StockLedgerWrite().delete("", new String[]{});
            new POS_SalesHWrite().delete("", new String[]{});
            new POS_SalesDetailWrite().delete("", new String[]{});
            new POS_SalesPayWrite().delete("", new String[]{});
            new POS_CustGradeWrite().delete("", new String[]{});
            new POS_CustomerWrite().delete("", new String[]{});
            new POS_CustPointBalanceWrite().delete("", new String[]{});
            new POS_HandoverHWrite().delete("", new String[]{});
            new POS_StoreParamWrite().delete("", new String[]{});
            new POS_PromHWrite().delete("", new String[]{});
            new POS_PromItemWrite().delete("", new String[]{});
            new POS_PaymentWrite().delete("", new String[]{});
            new POS_UserWrite().delete("", new String[]{});
            new POS_CustExRuleWrite().delete("", new String[]{});
            new POS_CustExRuleDetailWrite().delete("", new String[]{});
            new POS_BarcodeWrite().delete("", new String[]{});
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e, e.getMessage());
            T.showShort("数据库删除失败，请联系我们");
            // Ended here without setTransactionSuccessful, so the transaction closes without being
            // marked successful and the method reports failure.
            PosHelper.instance().getWrite().endTransaction();
            return false;
        }
        // Reached only when no delete threw; marking success before ending is what lets the
        // deletes persist.
        PosHelper.instance().getWrite().setTransactionSuccessful();
        PosHelper.instance().getWrite().endTransaction();
        return true;
    }

    /**
     * Runs 18 of the deletes from clear(), leaving out the store, sales header, sales detail,
     * sales payment, user and barcode tables, and begins no transaction itself, so a failure stops
     * the sequence with the earlier tables already processed.
     */
    public static boolean clearDb() {
        try {
            new POS_StoreConfigWrite().delete("", new String[]{});
            new POS_StaffWrite().delete("", new String[]{});
            new POS_CategoryWrite().delete("", new String[]{});
            new POS_ItemWrite().delete("", new String[]{});
            new POS_ItemCommealWrite().delete("", new String[]{});
            new POS_UnitWrite().delete("", new String[]{});
            new POS_StockWrite().delete("", new String[]{});
            new POS_StockLedgerWrite().delete("", new String[]{});
            new POS_CustGradeWrite().delete("", new String[]{});
            new POS_CustomerWrite().delete("", new String[]{});
            new POS_CustPointBalanceWrite().delete("", new String[]{});
            new POS_HandoverHWrite().delete("", new String[]{});
            new POS_StoreParamWrite().delete("", new String[]{});
            new POS_PromHWrite().delete("", new String[]{});
            new POS_PromItemWrite().delete("", new String[]{});
            new POS_PaymentWrite().delete("", new String[]{});
            new POS_CustExRuleWrite().delete("", new String[]{});
            new POS_CustExRuleDetailWrite().delete("", new String[]{});
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e, e.getMessage());
            T.showShort("数据库删除失败，请联系我们");
            PosHelper.instance().getWrite().endTransaction();
            return false;
        }
        // True means every one of the 18 deletes returned without an exception.
        return true;
    }
}
