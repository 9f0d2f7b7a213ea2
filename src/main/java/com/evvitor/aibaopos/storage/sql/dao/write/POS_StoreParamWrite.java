/*
 * Keeps per-store settings in the POS_StoreParam table as key/value rows, each tagged with a
 * ParamType group and an IsUpload flag. InitParamData seeds a new store with 77 default rows by
 * building raw INSERT text and running each statement on the database handle it is given. Ordinary
 * writes go through the inherited BaseWrite methods, which take their column values from
 * getContentValues. The two public write paths set the flag differently: update always resets
 * IsUpload to 0, while insertIsUpload sets it to 1 on every row and inserts the batch in one
 * transaction.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;

import java.util.List;

/**
 * 门店参数
 */
public class POS_StoreParamWrite extends BaseWrite<POS_StoreParam> {
    /**
     * Returns the bean's simple class name, "POS_StoreParam", which matches the table name written
     * literally in InitParamData's SQL; renaming the bean class would change this value but not
     * the raw INSERT text.
     */
    @Override
    public String tableName() {
        return POS_StoreParam.class.getSimpleName();
    }

    /**
     * Builds a fresh map on every call with all eight columns. The keys must match the column
     * names used in InitParamData's SQL, so a renamed column has to be changed in both places.
     */
    @Override
    protected ContentValues getContentValues(POS_StoreParam t) {
        ContentValues values = new ContentValues();
        values.put("Id", t.getId());
        values.put("StoreId", t.getStoreId());
        values.put("ParamKey", t.getParamKey());
        values.put("ParamValue", t.getParamValue());
        values.put("ParamType", t.getParamType());
        // IsUpload is copied as the bean holds it, so whatever update or insertIsUpload set just
        // before the write is what reaches the row.
        values.put("IsUpload", t.getIsUpload());
        values.put("LastUpdateTime", t.getLastUpdateTime());
        values.put("LastUpdateBy", t.getLastUpdateBy());
        return values;
    }

    /**
     * 写入门店默认参数
     *
     * @param db 数据库实例
     */
    public void InitParamData(SQLiteDatabase db, String storeId, int type) {
        // All statements are first joined into one string, each ending in ';', and are split apart
        // again before they run. Every row gets its own getUUID call for Id. LastUpdateTime and
        // LastUpdateBy are never given, so the seeded rows take those columns' defaults.
        StringBuilder sql = new StringBuilder();
        // storeId is placed into the SQL text directly, between single quotes, rather than bound
        // as a parameter.
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'HOIsNeedPrint', 'Y', 'HandoverSetting', 0);", SqlUtils.getUUID(), storeId));
        // Unquoted values such as 0 here go in as SQL numeric literals, and quoted ones go in as
        // text. How each is stored depends on the ParamValue column's declared type, so readers of
        // these rows cannot assume one storage class across keys.
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'NeedHandover', 0, 'HandoverSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'OpenPettyCash', 'N', 'HandoverSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ShowCustomerPanel', 1, 'CustomerSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ConsumeAmt', 1, 'CustomerPoint', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ByPointType', 0, 'CustomerPoint', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ByPointScope', 0, 'CustomerPoint', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'OpenCustPoint', 'N', 'CustomerPoint', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'IsNeedPrint', 'N', 'PrinterSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PaperType', 58, 'PrinterSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintTitle', '示例超市', 'PrinterSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintFooter1', '谢谢光临1', 'PrinterSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintFooter2', '谢谢光临2', 'PrinterSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintFooter3', '谢谢光临3', 'PrinterSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'FooterBlankRow', 1, 'PrinterSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintTickerNum', 1, 'PrinterSetting', 0);", SqlUtils.getUUID(), storeId));
        // The unquoted null stores SQL NULL, not the four-letter string, so code reading
        // PrintStoreInfo gets a null value rather than text.
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintStoreInfo', null, 'PrinterSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintCustName', 'Y', 'PrinterSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintItemCode', 'N', 'PrinterSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintRowSpace', '4', 'PrinterSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintSeqPostfix', '.', 'PrinterSetting', 0);", SqlUtils.getUUID(), storeId));
        // An empty quoted string stores empty text, which is distinct from the NULL stored for
        // PrintStoreInfo; a NULL check does not match these printer rows.
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrinterSales', '', 'PrinterSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrinterHO', '', 'PrinterSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrinterLabel', '', 'PrinterSetting', 0);", SqlUtils.getUUID(), storeId));
        // PrintHOTickerNum is quoted '1' while PrintTickerNum above is the unquoted number 1, so
        // the two similar settings are written with different literal kinds.
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintHOTickerNum', '1', 'PrinterSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'IsComNameLine', 'N', 'PrinterSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkCashBox', 'N', 'HardwareSetting', 0);", SqlUtils.getUUID(), storeId));
        // The comma-separated list is kept as a single text value; nothing in this method splits
        // or checks it.
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkCashBoxInst', '27,112,0,128,128', 'HardwareSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkCustScreen', 'Y', 'HardwareSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkCustScreenPort', 'COM1', 'HardwareSetting', 0);", SqlUtils.getUUID(), storeId));
        // DOCTYPE rows use a short code as ParamKey and a display label as ParamValue, so lookups
        // go by the code, for example 'S' or 'PD'.
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'S', '销售单', 'DOCTYPE', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'R', '销售退货单', 'DOCTYPE', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'V', '销售取消单', 'DOCTYPE', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'I', '初始库存', 'DOCTYPE', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PD', '盘点单', 'DOCTYPE', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'AD', '数量调整单', 'DOCTYPE', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'IN', '入库单', 'DOCTYPE', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'OUT', '出库单', 'DOCTYPE', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PR', '采购收货单', 'DOCTYPE', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'RO', '采购退货单', 'DOCTYPE', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'EX', '积分兑换', 'DOCTYPE', 0);", SqlUtils.getUUID(), storeId));

        // The two baud-rate rows that follow differ in literal kind: 2400 is unquoted while '9600'
        // is quoted text.
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkCashBoxType', 1, 'HardwareSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkCustScreenBaudRate', 2400, 'HardwareSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecScalePort', 'COM1', 'HardwareSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecScaleBaudRate', '9600', 'HardwareSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecScaleTransType', 'AUTO', 'HardwareSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecScale', 'Y', 'HardwareSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecScaleXS', '1', 'HardwareSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecBrand', '', 'HardwareSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecOpenWin', 'Y', 'HardwareSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecAccum', 'N', 'HardwareSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecAutoConfirm', 'N', 'HardwareSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecPrefixItem', '21', 'HardwareSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecBarRule', 'FFWWWWWEEEEEC', 'HardwareSetting', 0);", SqlUtils.getUUID(), storeId));

        // UISetting values are all written as quoted text, even those that hold counts and sizes
        // such as '6' or '10'.
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIItemRowCount', '6', 'UISetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIItemColumnCount', '6', 'UISetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIItemFontSize', '10', 'UISetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIItemSpace', '2', 'UISetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIShowItemCode', 'N', 'UISetting', 0);", SqlUtils.getUUID(), storeId));
        // type decides only two rows: UIShowItemImage here and QtyNumber below. Only the value 2
        // selects 'Y' and '3'; any other value, such as 0 or 1, falls to the else branch and gets
        // 'N' and '2'. Either way the same 77 keys are written.
        if (type == 2) {
            sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIShowItemImage', 'Y', 'UISetting', 0);", SqlUtils.getUUID(), storeId));
        } else {
            sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIShowItemImage', 'N', 'UISetting', 0);", SqlUtils.getUUID(), storeId));
        }
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UICateColumnCount', '6', 'UISetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UICateFontSize', '12', 'UISetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UICateSpace', '2', 'UISetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UICateIncludeItem', 'N', 'UISetting', 0);", SqlUtils.getUUID(), storeId));

        // The key is spelled EidtPurchasePrice, and readers must use that exact spelling to find
        // the row.
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'EidtPurchasePrice', 'Y', 'ItemSetting', 0);", SqlUtils.getUUID(), storeId));
        // The three PaySetting rows store fixed endpoint strings as text. Their values contain ':'
        // and '/' but no ';', which matters for the split below.
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PayLinkURL', 'http://i.possvc.example:10011', 'PaySetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PayWXBindingURL', 'http://www.possvc.example:88/sellerpad/wxpayapply/index', 'PaySetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PayZFBBindingURL', 'http://www.possvc.example:88/sellerpad/alipayapply/index', 'PaySetting', 0);", SqlUtils.getUUID(), storeId));

        // Label sizes and margins go in as quoted text; the Tag and Item label groups start with
        // the same four values.
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'TagLabelHeight', '30', 'LabelSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'TagLabelWidth', '40', 'LabelSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'TagLabelMarginLeft', '0', 'LabelSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'TagLabelMarginTop', '0', 'LabelSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ItemLabelHeight', '30', 'LabelSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ItemLabelWidth', '40', 'LabelSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ItemLabelMarginLeft', '0', 'LabelSetting', 0);", SqlUtils.getUUID(), storeId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ItemLabelMarginTop', '0', 'LabelSetting', 0);", SqlUtils.getUUID(), storeId));

        // The second type-dependent row; see the branch above for how type maps to '3' or '2'.
        if (type == 2) {
            sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'QtyNumber', '3', 'BaseSetting', 0);", SqlUtils.getUUID(), storeId));
        } else {
            sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'QtyNumber', '2', 'BaseSetting', 0);", SqlUtils.getUUID(), storeId));
        }
        //根据;分隔多条执行语句
        String[] ss = sql.toString().split(";");
        // Java's split drops trailing empty strings, so the final ';' does not produce an empty
        // statement. The split assumes no literal in the builder contains ';'. A new default such
        // as a footer text with a semicolon would be cut into broken fragments. Statements run one
        // at a time with no transaction opened here, so a failure leaves earlier rows in place
        // unless the caller holds a transaction on db.
        for (String s : ss) {
            // compileStatement accepts only a single SQL statement, which is why the combined text
            // is split before it gets here.
            SQLiteStatement sqLiteStatement = db.compileStatement(s);
            try {
                // Any SQLException from the insert, for example a constraint violation if the same
                // store is seeded twice, is passed to the caller and stops the loop at that
                // statement.
                sqLiteStatement.executeInsert();
            } finally {
                // The statement is closed in finally, so its native resources are released whether
                // or not the insert throws.
                sqLiteStatement.close();
            }
        }
    }

    /**
     * Forces IsUpload to 0 on every update through this class. Because the caller's bean is
     * changed before the delegate call, the object still reads 0 after the method returns.
     */
    @Override
    public long update(POS_StoreParam t) {
        t.setIsUpload(0);
        return super.update(t);
    }

    /**
     * Inserts the whole list in one transaction and marks each row with IsUpload 1. The caller's
     * objects are changed in place. An empty list begins and commits a transaction that writes
     * nothing. A null list throws at the loop, and finally still ends the transaction.
     */
    public void insertIsUpload(List<POS_StoreParam> paramList) {
        // The transaction must begin before the loop so that all the inserts are committed
        // together or not at all.
        beginTransaction();
        try {
            for (POS_StoreParam param : paramList) {
                // The flag is set before insert because getContentValues reads it from the bean
                // when the row values are built.
                param.setIsUpload(1);
                insert(param);
            }
            // Reached only when every insert has returned without throwing. If one throws, this
            // call is skipped and endTransaction ends the transaction without marking it
            // successful, so the rows already inserted in this batch are not committed.
            setTransactionSuccessful();
        } finally {
            // Runs in finally, so every beginTransaction is matched by an end even when an insert
            // fails.
            endTransaction();
        }
    }
}
