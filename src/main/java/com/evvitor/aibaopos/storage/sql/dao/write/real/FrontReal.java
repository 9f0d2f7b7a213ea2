/*
 * Handles the front-desk write operations of a point-of-sale app: staff login and shift opening,
 * recording and voiding sales, promotions, creating, importing, deleting and re-sorting items,
 * category moves, stock ledger entries, point exchange, and point-exchange rules. Each method
 * writes through per-table write DAOs and turns a failed insert (-1) or a zero-row update into a
 * RuntimeException. It then reports to the caller's Handler with a what code: 200 for most
 * operations, 201 for deletion, 202 for import, 255 for a category move, and -1 for a successful
 * login. Login stores the staff record and store id in static fields of C, and most later methods
 * read C.posStaff, so they rely on a login having run first. Receipt printing and opening the cash
 * drawer run on C.threadPool, after the database writes and the Handler message.
 */
package com.evvitor.aibaopos.storage.sql.dao.write.real;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.front.ui.fragment.ItemGridFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExItemDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRuleDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.bean.SalesParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemCommealRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_BarcodeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExRuleDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExRuleWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemCommealWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PromHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PromItemWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesPayWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockLedgerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UnitWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.inter.IFront;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.MD5Utils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields of its own, so every call builds fresh DAO instances and shares state only
 * through C and the passed-in objects.
 */
public class FrontReal implements IFront {
    @Override
    public void login(String staffCode, String password, Handler handler) {
        // Handler codes: 11 means no staff matched the code, 22 means a wrong password, 33 means
        // another staff member holds the open shift (obj is that staff id), -1 means success, and
        // 0 is sent just before throwing when the shift row cannot be inserted.
        POS_StaffRead staffRead = new POS_StaffRead();
        POS_Staff pos_staff = staffRead.login(staffCode);
        if (null == pos_staff) {
            handler.sendMessage(handler.obtainMessage(11, "没有查询到该账号"));
            return;
        }
        String staffPsw = pos_staff.getPassword();
        // The stored password holds an MD5 digest, so the typed password is hashed and compared
        // ignoring case; a hex digest in upper or lower case both match.
        if (!MD5Utils.encode(password).equalsIgnoreCase(staffPsw)) {
            handler.sendMessage(handler.obtainMessage(22, "密码错误,请重新输入"));
            return;
        }
        // These globals are set before the shift check, so they stay set even when the method then
        // reports code 33 for another staff member's open shift.
        C.StoreId = pos_staff.getStoreId();
        C.posStaff = pos_staff;

        POS_HandoverHRead handoverHRead = new POS_HandoverHRead();
        // status0 returns the handover row still in status 0, meaning a shift that is still open;
        // when there is none, a new shift starts at the current time.
        POS_HandoverH handoverH = handoverHRead.status0();
        if (null == handoverH) {
            POS_HandoverH pos_handoverH = new POS_HandoverH();
            C.StartTime = new Date();
            // StartTime is kept both in C as a Date and in the row as a formatted string, and the
            // else branch below restores C.StartTime by parsing that same string.
            pos_handoverH.setStartTime(DateUtil.parseDateToStr(C.StartTime, "yyyy-MM-dd HH:mm:ss"));
            pos_handoverH.setPOS_Staff(pos_staff);
            pos_handoverH.setId(SqlUtils.getUUID());
            pos_handoverH.setPOSId("01");
            pos_handoverH.setStatus(0);
            // The handover code is the current epoch milliseconds as text, for example
            // "1700000000000".
            pos_handoverH.setHandoverCode(System.currentTimeMillis() + "");
            pos_handoverH.setCreatedTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
            POS_HandoverHWrite handoverHWrite = new POS_HandoverHWrite();
            long result = handoverHWrite.insert(pos_handoverH);
            if (result == -1) {
                handler.sendMessage(handler.obtainMessage(0, "登入 POS_HandoverH 插入数据失败"));
                throw new RuntimeException("登入 POS_HandoverH 插入数据失败");
            }

        } else {
            // An open shift is resumed only by the staff member who opened it, so its start time
            // carries over rather than being reset.
            C.StartTime = DateUtil.parseStrToDate(handoverH.getStartTime(), "yyyy-MM-dd HH:mm:ss");
            if (!staffCode.equals(handoverH.getStaffCode())) {
                handler.sendMessage(handler.obtainMessage(33, handoverH.getStaffId()));
                return;
            }

        }
        handler.sendEmptyMessage(-1);

    }

    @Override
    public void handoverExit(Activity activity, Date endTime) {

    }

    @Override
    public void sales(SalesParam salesParam) {
        // Builds the header in memory first, then details, payments, stock and points, and inserts
        // the header row last, so a failure in any earlier step leaves no header row from this
        // call.
        FrontService front = new FrontService();
        POS_SalesH salesH = front.sales_salesH(salesParam);
        front.sales_salesDetails(salesParam.salesDetails, salesH);
        List<POS_SalesPay> salesPays = front.sales_salesPay(salesParam.salesPayMap, salesH);
        front.sales_stock(salesParam.salesDetails, salesH);
        front.sales_point(salesParam);
        POS_SalesHWrite salesHWrite = new POS_SalesHWrite();
        // Pay amount is sales amount plus the absolute change; for example a sale of 88 with
        // change -12 or 12 gives a pay amount of 100.
        salesH.setPayAmt(salesH.getSalesAmt() + Math.abs(salesH.getChangeAmt()));
        salesH.setChangeAmt(salesH.getChangeAmt());
        salesH.setCostAmt(salesH.getCostAmt());
        salesH.setIsUpload(0);
        if (salesParam.pos_custPointBalance != null) {
            salesH.setCustBalance(salesParam.pos_custPointBalance.getTTLRecharge());
            salesH.setTTLPointValue(salesParam.pos_custPointBalance.getTTLPoints());
        }
        long result = salesHWrite.insert(salesH);
        if (result == -1) {
            throw new RuntimeException("插入销售表失败");
        }
        // arg1 and arg2 carry the sales and change amounts times 1000, truncated to int, because
        // Message has only int slots; 12.5 arrives as 12500 and the receiver must divide by 1000.
        Message message = salesParam.handler.obtainMessage();
        message.obj = salesH.getSalesNo();
        message.arg1 = (int) (salesH.getSalesAmt() * 1000);
        message.arg2 = (int) (salesH.getChangeAmt() * 1000);
        message.what = 200;
        salesParam.handler.sendMessage(message);

        // Printing runs off the caller's thread after the success message, so a printer error
        // cannot undo the saved sale.
        C.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (SalesType.S.compareTo(salesH.getSalesType()) == 0) {
                    // For a normal sale (type S), the drawer opens only when some payment has the
                    // code "RB"; for any other sales type it always opens.
                    boolean isRBPay = false;
                    // 判断是否存在 RB 支付
                    for (POS_SalesPay pay : salesPays) {
                        if ("RB".equals(pay.getPayCode())) {
                            isRBPay = true;
                            break;
                        }
                    }
                    if (isRBPay) {
                        PrintUtils.openCashbox(MyApp.getContext()); // 开箱
                    }
                } else {
                    PrintUtils.openCashbox(MyApp.getContext()); // 开箱
                }
                PrintUtils.sales(MyApp.getContext(), salesH, salesParam.salesDetails, salesPays, salesParam.pos_pointLedger, salesParam.isRePrint);
                if (SalesType.S.compareTo(salesH.getSalesType()) == 0) {
                    // Labels are printed only for type S sales, one call per detail whose label
                    // flag is set.
                    for (POS_SalesDetail detail : salesParam.salesDetails)
                        if (detail.isLabelPrint()) {
                            // 打印标签
                            PrintUtils.labelPrint(detail);
                        }
                }
            }
        });

    }

    @Override
    public void salesCancel(POS_SalesH pos_salesH, List<POS_SalesPay> pos_salesPays, ArrayList<POS_SalesDetail> pos_salesDetails, Handler handler) {
        // Mutates the passed header, details and payments in place into a reversing record of type
        // V, so the caller's objects no longer describe the original sale afterwards.
        Logger.d("开始取消单据：".concat(pos_salesH.getSalesNo()));
        Date localTime = new Date();
        // The original id is saved as VoidSalesId before a new UUID replaces it, so the void row
        // points back to the sale it cancels.
        pos_salesH.setVoidSalesId(pos_salesH.getId());
        pos_salesH.setId(SqlUtils.getUUID());
        pos_salesH.setSalesType(SalesType.V);
        pos_salesH.setCreatedBy(C.posStaff.getId());

        pos_salesH.setVoidSalesNo(pos_salesH.getSalesNo());
        pos_salesH.setVoidSalesBy(pos_salesH.getCreatedBy());
        pos_salesH.setVoidSalesTime(DateUtil.parseDateToStr(localTime, "yyyy-MM-dd HH:mm:ss"));
        pos_salesH.setCreatedTime(DateUtil.parseDateToStr(localTime, "yyyy-MM-dd HH:mm:ss"));
        pos_salesH.setSalesTime(DateUtil.parseDateToStr(localTime, "yyyy-MM-dd HH:mm:ss"));
        pos_salesH.setSalesYear(DateUtil.parseDateToStr(localTime, "yyyy"));
        pos_salesH.setSalesMonth(DateUtil.parseDateToStr(localTime, "yyyy-MM"));
        pos_salesH.setSalesDate(DateUtil.parseDateToStr(localTime, "yyyy-MM-dd"));

        // The first character of the sales number is replaced by the ordinal of SalesType.V; with
        // an ordinal of 2, "A0012" becomes "20012". An empty sales number would make substring(1)
        // throw.
        pos_salesH.setSalesNo(pos_salesH.getSalesType().ordinal() + pos_salesH.getSalesNo().substring(1));
        // Every amount and quantity is negated so that the void row and the original cancel out
        // when summed; for example a sales amount of 50 is stored as -50.
        pos_salesH.setSalesAmt(-pos_salesH.getSalesAmt());
        pos_salesH.setPayAmt(-pos_salesH.getPayAmt());
        pos_salesH.setChangeAmt(-pos_salesH.getChangeAmt());
        pos_salesH.setSalesQty(-pos_salesH.getSalesQty());
        pos_salesH.setVIPDiscAmt(-pos_salesH.getVIPDiscAmt());
        pos_salesH.setTTLDiscAmt(-pos_salesH.getTTLDiscAmt());
        pos_salesH.setDiscountAmt(-pos_salesH.getDiscountAmt());
        pos_salesH.setFullMarkdownAmt(-pos_salesH.getFullMarkdownAmt());
        pos_salesH.setCostAmt(-pos_salesH.getCostAmt());
        pos_salesH.setIsUpload(0);
        POS_SalesHWrite salesHWrite = new POS_SalesHWrite();
        long result = salesHWrite.insert(pos_salesH);
        if (result == -1) {
            throw new RuntimeException("插入销售表失败");
        }
        POS_SalesDetailWrite detailWrite = new POS_SalesDetailWrite();
        // Each detail gets a new id and is linked to the void header's number, id, dates and type,
        // with its quantities and discounts negated the same way as the header.
        for (POS_SalesDetail detail : pos_salesDetails) {
            detail.setId(SqlUtils.getUUID());
            detail.setSalesNo(pos_salesH.getSalesNo());
            detail.setSalesId(pos_salesH.getId());
            detail.setCreatedTime(pos_salesH.getCreatedTime());
            detail.setSalesYear(pos_salesH.getSalesYear());
            detail.setSalesMonth(pos_salesH.getSalesMonth());
            detail.setSalesDate(pos_salesH.getSalesDate());
            detail.setSalesType(pos_salesH.getSalesType());
            detail.setSalesQty(-detail.getSalesQty());
            detail.setSalesAmt(-detail.getSalesAmt());
            detail.setVIPDiscAmt(-detail.getVIPDiscAmt());
            detail.setTTLDiscAmt(-detail.getTTLDiscAmt());
            detail.setDiscountAmt(-detail.getDiscountAmt());
            detail.setFullMarkdownAmt(-detail.getFullMarkdownAmt());
            detail.setSingleDiscAmt(-detail.getSingleDiscAmt());
            detail.setIsUpload(0);
            result = detailWrite.insert(detail);
            if (result == -1) {
                throw new RuntimeException("插入销售明细表失败");
            }
        }
        POS_SalesPayWrite payWrite = new POS_SalesPayWrite();
        // Payments are copied the same way: each gets a new id, the void header's keys and dates,
        // and a negated amount.
        for (POS_SalesPay pay : pos_salesPays) {
            pay.setId(SqlUtils.getUUID());
            pay.setSalesNo(pos_salesH.getSalesNo());
            pay.setSalesId(pos_salesH.getId());
            pay.setPayAmt(-pay.getPayAmt());
            pay.setCreatedTime(pos_salesH.getCreatedTime());
            pay.setPayYear(pos_salesH.getSalesYear());
            pay.setPayMonth(pos_salesH.getSalesMonth());
            pay.setPayDate(pos_salesH.getSalesDate());
            pay.setIsUpload(0);
            result = payWrite.insert(pay);
            if (result == -1) {
                throw new RuntimeException("插入支付类型表");
            }
        }
        FrontService service = new FrontService();
        // Stock is adjusted through the same service call used by sales, but with the negated
        // details and the V header.
        service.sales_stock(pos_salesDetails, pos_salesH);
        Message message = handler.obtainMessage();
        message.obj = pos_salesH.getSalesNo();
        message.what = 200;
        handler.sendMessage(message);
        // A void always opens the drawer and prints without a point ledger and without the reprint
        // flag.
        C.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                PrintUtils.openCashbox(MyApp.getContext()); // 开箱
                PrintUtils.sales(MyApp.getContext(), pos_salesH, pos_salesDetails, pos_salesPays, null, false);
            }
        });
    }

    @Override
    public void addProm(POS_PromH pos_promH, List<POS_PromItem> pos_promItems, Handler handler) {
        // The header must be inserted first, because each item row takes its id and promotion code
        // from it.
        POS_PromHWrite promHWrite = new POS_PromHWrite();
        if (promHWrite.insert(pos_promH) == -1) {
            throw new RuntimeException("插入主表失败 ");
        }
        // A null item list is allowed and saves only the header; each item otherwise inherits the
        // store, item type, promotion id and code, and timestamps from the header.
        if (null != pos_promItems) {
            POS_PromItemWrite promItemWrite = new POS_PromItemWrite();
            for (POS_PromItem pos_promItem : pos_promItems) {
                pos_promItem.setId(SqlUtils.getUUID());
                pos_promItem.setStoreId(pos_promH.getStoreId());
                pos_promItem.setItemType(pos_promH.getReductItemType());
                pos_promItem.setPromId(pos_promH.getId());
                pos_promItem.setPromCode(pos_promH.getPromCode());
                pos_promItem.setCreatedTime(pos_promH.getCreatedTime());
                pos_promItem.setLastUpdateTime(pos_promH.getLastUpdateTime());
                if (promItemWrite.insert(pos_promItem) == -1) {
                    throw new RuntimeException("插入明细表失败 ");
                }
            }
        }
        // Both initValid calls run after all the writes, so they see the newly inserted rows.
        new POS_PromHRead().initValid();
        new POS_PromItemRead().initValid();
        Message message = handler.obtainMessage();
        message.what = 200;
        handler.sendMessage(message);
    }

    @Override
    public void item(POS_Item pos_item, POS_Stock pos_stock, List<POS_ItemCommeal> itemCommeals, boolean create, Handler handler) {
        // Handles create and update for one item; the Handler may be null, as importItem passes,
        // in which case no message is sent.
        pos_item.setIsUpload(0);
        POS_ItemWrite itemWrite = new POS_ItemWrite();
        POS_ItemCommealWrite itemCommealWrite = new POS_ItemCommealWrite();
        POS_StockWrite stockWrite = new POS_StockWrite();
        long result;

        // One timestamp is captured up front, so the item, its combo rows and any ledger entry all
        // share the same time value.
        Date localTime = new Date();

        // Combo rows are stamped before the create/update split, because both branches may write
        // them.
        if (null != itemCommeals) {
            for (POS_ItemCommeal itemCommeal : itemCommeals) {
                itemCommeal.setIsUpload(0);
                itemCommeal.setLastUpdateBy(C.posStaff.getId());
                itemCommeal.setLastUpdateTime(DateUtil.parseDateToStr(localTime, "yyyy-MM-dd HH:mm:ss"));
            }
        }

        pos_item.setLastUpdateBy(C.posStaff.getId());
        pos_item.setLastUpdateTime(DateUtil.parseDateToStr(localTime, "yyyy-MM-dd HH:mm:ss"));
        if (create) {
            pos_item.setCreatedTime(DateUtil.parseDateToStr(localTime, "yyyy-MM-dd HH:mm:ss"));
            pos_item.setCreatedBy(C.posStaff.getId());
            pos_item.setStoreId(C.StoreId);

            result = itemWrite.insert(pos_item);
            if (result == -1) {
                throw new RuntimeException("添加商品失败");
            }
            // On create, type N gets a stock row and type G gets its combo rows; any other type
            // writes only the item row.
            switch (pos_item.getItemType()) {
                case N:
                    result = stockWrite.insert(pos_stock);
                    if (result == -1)
                        throw new RuntimeException("添加库存失败");
                    // 添加库存账表
                    if (pos_item.getInitStock() > 0) {
                        POS_StockLedger stockLedger = new POS_StockLedger();
                        stockLedger.setId(SqlUtils.getUUID());
                        stockLedger.setBaseItem(pos_item);
                        stockLedger.setQty(pos_item.getInitStock());
                        stockLedger.setTransType(SalesType.I);
                        stockLedger.setTransTime(DateUtil.parseDateToStr(localTime, "yyyy-MM-dd HH:mm:ss"));
                        stockLedger.setTransDate(DateUtil.parseDateToStr(localTime, "yyyy-MM-dd"));
                        stockLedger.setTransNo(SqlUtils.salesNo(SalesType.I, localTime));
                        // The ledger records the staff code here, whereas the item fields above
                        // store the staff id.
                        stockLedger.setCreatedBy(C.posStaff.getStaffCode());
                        POS_StockLedgerWrite stockLedgerWrite = new POS_StockLedgerWrite();
                        result = stockLedgerWrite.insert(stockLedger);
                        if (result == -1) {
                            throw new RuntimeException("添加库存明细表失败");
                        }
                    }
                    break;
                case G:
                    // Each combo row is pointed at the new item's id as its parent before it is
                    // inserted.
                    if (null == itemCommeals) break;
                    for (POS_ItemCommeal itemCommeal : itemCommeals) {
                        itemCommeal.setPItemId(pos_item.getId());
                        result = itemCommealWrite.insert(itemCommeal);
                        if (result == -1) {
                            throw new RuntimeException("添加组合商品失败");
                        }
                    }
                    break;
            }
        } else {
            // An update that touches zero rows is treated as a failure, so the item must already
            // exist.
            result = itemWrite.update(pos_item);
            if (result == 0) {
                throw new RuntimeException("更新商品失败");
            }
            boolean isItemCommeal;
            List<POS_ItemCommeal> itemCommeals1;
            switch (pos_item.getItemType()) {
                case N:
                    if (null != pos_stock) {
                        try {
                            result = stockWrite.insert(pos_stock);
                        } catch (Exception e) {
                        }
                    }

                    break;
                // If the parent already has combo rows, each given row is updated; otherwise all
                // of them are inserted. Either way, a result of 0 throws.
                case G:
                    if (null == itemCommeals) break;
                    isItemCommeal = false;
                    POS_ItemCommealRead itemCommealRead = new POS_ItemCommealRead();
                    itemCommeals1 = itemCommealRead.PItemId(pos_item.getId());
                    if (itemCommeals1 != null && itemCommeals1.size() != 0) {
                        isItemCommeal = true;
                    }
                    for (POS_ItemCommeal icn : itemCommeals) {
                        icn.setPItemId(pos_item.getId());
                        if (isItemCommeal) {
                            result = itemCommealWrite.update(icn);
                        } else {
                            result = itemCommealWrite.insert(icn);
                        }
                        if (result == 0) {
                            throw new RuntimeException("更新组合商品失败");
                        }
                    }
                    break;
                // For type S, any passed stock row is deleted by its id.
                case S:
                    if (null != pos_stock) {
                        stockWrite.deleteId(pos_stock.getId());
                    }
                    break;
            }
        }
        if (null != handler) {
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = pos_item;
            handler.sendMessage(message);
        }

    }

    @Override
    public void importItem(List<POS_Item> posItemList, Handler handler) {
        Date localTime = new Date();
        POS_Stock stock;
        POS_Item posItemNew;
        POS_ItemRead itemRead = new POS_ItemRead();
        // Items are matched by ItemCode: an unknown code is created, and a known one is merged
        // into the stored record and updated.
        for (POS_Item pos_item : posItemList) {
            pos_item.setIsUpload(0);
            posItemNew = itemRead.getItemCode(pos_item.getItemCode());
            if (posItemNew == null) {
                stock = null;
                // Only type N gets a stock row, and it reuses the item id as its own id, with the
                // initial stock as its quantity.
                if (ItemType.N.equals(pos_item.getItemType())) {
                    stock = new POS_Stock();
                    stock.setId(pos_item.getId());
                    stock.setStoreId(pos_item.getStoreId());
                    stock.setItemId(pos_item.getId());
                    stock.setItemCode(pos_item.getItemCode());
                    stock.setQty(pos_item.getInitStock());
                }
                item(pos_item, stock, null, true, null);
            } else {
                // The stored record takes the imported values through setPos_item and is
                // undeleted, so re-importing a deleted item brings it back.
                posItemNew.setPos_item(pos_item);
                posItemNew.setIsDelete(false);
                posItemNew.setLastUpdateBy(C.posStaff.getId());
                posItemNew.setLastUpdateTime(DateUtil.parseDateToStr(localTime, "yyyy-MM-dd HH:mm:ss"));
                item(posItemNew, null, null, false, null);
            }
        }
        // Code 202 is sent once, after the whole list; an exception from item() stops the loop
        // before it is reached.
        Message message = handler.obtainMessage();
        message.what = 202;
        message.obj = "导入成功";
        handler.sendMessage(message);
    }

    @Override
    public void deleteItem(Handler handler, POS_Item... pos_items) {
        POS_StockRead stockRead = new POS_StockRead();
        POS_Stock pos_stock;
        POS_ItemWrite itemWrite = new POS_ItemWrite();
        POS_BarcodeWrite barcodeWrite = new POS_BarcodeWrite();
        POS_ItemCommealWrite itemCommealWrite = new POS_ItemCommealWrite();
        POS_ItemCommealRead itemCommealRead = new POS_ItemCommealRead();
        POS_Item posItem;
        for (POS_Item pos_item : pos_items) {
            pos_item.setIsUpload(0);
            // 查询商品ID是否有次单品被其他组合商品引用
            POS_ItemCommeal posItemCommeal = itemCommealRead.ItemId(pos_item.getId());
            // An item is blocked from deletion only if it is a component of a combo whose parent
            // item can still be read; when the parent lookup returns null, deletion goes ahead.
            if (posItemCommeal != null) {
                POS_ItemRead itemRead = new POS_ItemRead();
                posItem = itemRead.getId(posItemCommeal.getPItemId());
                if (posItem != null)
                    throw new RuntimeException("删除失败！“" + pos_item.getItemName() + "”被组合商品“" + posItem.getItemName() + "”关联");
            }
            // A normal item can be deleted only when it has no stock row or its quantity is
            // exactly 0. A combo item has its component rows marked deleted, and every item then
            // has its barcodes and its own row marked deleted.
            if (ItemType.N.compareTo(pos_item.getItemType()) == 0) {
                pos_stock = stockRead.getItemId(pos_item.getId());

                if (pos_stock != null && pos_stock.getQty() != 0) {
                    throw new RuntimeException("删除失败！" + pos_item.getItemName() + "，库存不为零");
                }
            } else if (ItemType.G.compareTo(pos_item.getItemType()) == 0) {
                // 更新组合商品表标记为已删除
                itemCommealWrite.logically_deletePItemId(pos_item.getId());
            }
            // 更新条码表标记为以删除
            barcodeWrite.deleteItemId(pos_item.getId());
            // 执行 更新item表标记为已删除
            itemWrite.logically_delete(pos_item.getId());
        }
        // Items handled before a throw in the loop have already been written, and the success
        // message with the whole array is sent only if the loop finishes.
        Message message = handler.obtainMessage();
        message.obj = pos_items;
        message.what = 201;
        handler.sendMessage(message);
    }

    @Override
    public void moveItemCategory(List<POS_Item> items, String destCategoryId, Handler handler) {
        POS_ItemWrite itemWrite = new POS_ItemWrite();
        boolean result;
        String oldCategoryId;
        Map<POS_Item, String> map = new HashMap<>();
        // Only items whose category actually changes are written and recorded with their old
        // category id; items already in the destination are skipped.
        for (POS_Item item : items) {
            item.setIsUpload(0);
            oldCategoryId = item.getCategoryId();
            if (!destCategoryId.equals(item.getCategoryId())) {
                item.setCategoryId(destCategoryId);
                item.setIsUpload(0);
                result = itemWrite.update(item) != -1;
                if (!result) {
                    throw new RuntimeException("更新商品失败");
                }
                map.put(item, oldCategoryId);
            }
        }
        // Updates the in-memory grid cache after the database writes by moving each item from its
        // old category list to the new one. Both category keys must be present in pos_itemMap,
        // because get() is used without a null check.
        for (POS_Item item : map.keySet()) {
            ItemGridFragment.pos_itemMap.get(map.get(item)).remove(item);
            ItemGridFragment.pos_itemMap.get(item.getCategoryId()).add(item);
        }
        Message message = handler.obtainMessage();
        // obj is the full input list, including any items that were not moved.
        message.what = 255;
        message.obj = items;
        handler.sendMessage(message);

    }

    @Override
    public void stockLedger(Handler handler, POS_StockLedger... pos_stockLedgers) {
        long result;
        POS_StockLedgerWrite stockLedgerWrite = new POS_StockLedgerWrite();
        POS_StockWrite stockWrite;
        // Each ledger entry is inserted first, then the stock quantity for its item is updated
        // with the entry's quantity. A zero-row update throws, so every item needs an existing
        // stock row.
        for (POS_StockLedger stock : pos_stockLedgers) {
            stock.setIsUpload(0);
            result = stockLedgerWrite.insert(stock);
            if (result == -1) {
                throw new RuntimeException("添加库存明细表失败");
            }
            stockWrite = new POS_StockWrite();
            // 更新库存
            result = stockWrite.updateQty(stock.getQty(), stock.getItemId());
            if (result == 0) {
                throw new RuntimeException("更新库存表失败");
            }
        }
        Message message = handler.obtainMessage();
        message.what = 200;
        handler.sendMessage(message);

    }

    @Override
    public void sortPOS_Item(List<POS_Item> posItems, Handler handler) {
        POS_ItemWrite itemWrite = new POS_ItemWrite();
        POS_Item pos_item;
        // SortNo becomes the zero-based list position, so the third item gets 2; no message is
        // sent to the Handler.
        for (int index = 0; index < posItems.size(); index++) {
            pos_item = posItems.get(index);
            pos_item.setIsUpload(0);
            pos_item.setSortNo(index);
            itemWrite.update(pos_item);
        }
    }

    @Override
    public void sortNoUnit(List<POS_Unit> posUnits, Handler handler) {
        POS_UnitWrite unitWrite = new POS_UnitWrite();
        POS_Unit unit;
        // Same numbering as sortPOS_Item: each unit's SortNo is its index in the list.
        for (int index = 0; index < posUnits.size(); index++) {
            unit = posUnits.get(index);
            unit.setIsUpload(0);
            unit.setSortNo(index);
            unitWrite.update(unit);
        }
    }

    @Override
    public void vipCustex(POS_Customer pos_customer, int exTotalPoint, List<POS_CustExItemDetail> custExItemDetails) {
        // Three steps run in order: update the customer's point balance with the exchanged total,
        // record the exchanged item details, then adjust stock for those details.
        FrontService service = new FrontService();
        service.updatePOS_CustPointBalance(pos_customer, exTotalPoint);
        service.insertPOS_CustExItemDetails(custExItemDetails);
        service.custex_stock(custExItemDetails);
    }


    @Override
    public void deleteRule(Handler handler, List<POS_CustExRule> pos_custExRules) {
        POS_CustExRuleDetailWrite detailWrite = new POS_CustExRuleDetailWrite();
        POS_CustExRuleWrite ruleWrite = new POS_CustExRuleWrite();
        // For each rule, its detail rows are marked deleted by rule id before the rule row itself.
        for (POS_CustExRule rule : pos_custExRules) {
            rule.setIsUpload(0);
            detailWrite.logically_deleteExRuleId(rule.getId());
            ruleWrite.logically_delete(rule.getId());
        }
        Message message = handler.obtainMessage();
        message.what = 200;
        handler.sendMessage(message);
    }

    @Override
    public void pointRule(Handler handler, POS_CustExRule rule, List<POS_CustExRuleDetail> details, List<POS_Item> items, boolean isUpdatePoint) {
        Date date = new Date();
        String dateTime = DateUtil.parseDateToStr(date, "yyyy-MM-dd HH:mm:ss");
        POS_CustExRuleWrite exRuleWrite = new POS_CustExRuleWrite();
        // An empty id means a new rule, which gets a UUID, creator fields and the staff's store;
        // otherwise the existing rule is updated, and a zero-row update throws.
        if (TextUtils.isEmpty(rule.getId())) {
            rule.setId(SqlUtils.getUUID());
            rule.setCreatedBy(C.posStaff.getId());
            rule.setLastUpdateBy(C.posStaff.getId());
            rule.setCreatedTime(dateTime);
            rule.setLastUpdateTime(dateTime);
            rule.setStoreId(C.posStaff.getStoreId());
            long result = exRuleWrite.insert(rule);
            if (result == -1) {
                throw new RuntimeException("POS_CustExRule表插入报错");
            }
        } else {
            rule.setLastUpdateBy(C.posStaff.getId());
            rule.setLastUpdateTime(dateTime);
            long result = exRuleWrite.update(rule);
            if (result == 0) {
                throw new RuntimeException("POS_CustExRule表更新报错");
            }
        }
        POS_CustExRuleDetailWrite detailWrite = new POS_CustExRuleDetailWrite();
        // Details are indexed by item id, so if two details share an item id the later one wins.
        Map<String, POS_CustExRuleDetail> detailMap = new HashMap<>();
        for (POS_CustExRuleDetail detail : details) {
            detailMap.put(detail.getItemId(), detail);
        }
        // Only items in the list are handled: an item with no detail gets a new row, and an item
        // with a detail gets refreshed fields. Details for items missing from the list are left
        // alone; for example, details A and B with items A and C touch A, insert C, and leave B.
        for (POS_Item item : items) {
            POS_CustExRuleDetail pos_custExRuleDetail = detailMap.get(item.getId());
            if (pos_custExRuleDetail == null) {
                pos_custExRuleDetail = new POS_CustExRuleDetail();
                pos_custExRuleDetail.setId(SqlUtils.getUUID());
                pos_custExRuleDetail.setCreatedBy(C.posStaff.getId());
                pos_custExRuleDetail.setLastUpdateBy(C.posStaff.getId());
                pos_custExRuleDetail.setCreatedTime(dateTime);
                pos_custExRuleDetail.setLastUpdateTime(dateTime);
                pos_custExRuleDetail.setStoreId(C.posStaff.getStoreId());
                pos_custExRuleDetail.setItemId(item.getId());
                pos_custExRuleDetail.setExRuleId(rule.getId());
                pos_custExRuleDetail.setRemark(rule.getRemark());
                pos_custExRuleDetail.setIsUpload(0);
                long result = detailWrite.insert(pos_custExRuleDetail);
                if (result == -1) {
                    throw new RuntimeException("POS_CustExRuleDetail 表插入报错");
                }
            } else {
                pos_custExRuleDetail.setLastUpdateBy(C.posStaff.getId());
                pos_custExRuleDetail.setCreatedTime(dateTime);
                pos_custExRuleDetail.setLastUpdateTime(dateTime);
                pos_custExRuleDetail.setExRuleId(rule.getId());
                pos_custExRuleDetail.setRemark(rule.getRemark());
                pos_custExRuleDetail.setIsUpload(0);
                // An existing detail is written only when points are being updated or the detail
                // is currently deleted, and in both cases it is undeleted.
                if (isUpdatePoint || pos_custExRuleDetail.getIsDelete()) {
                    pos_custExRuleDetail.setIsDelete(0);
                    long result = detailWrite.update(pos_custExRuleDetail);
                    if (result == 0) {
                        throw new RuntimeException("POS_CustExRuleDetail 表更新报错");
                    }
                }
            }
        }
        Message message = handler.obtainMessage();
        message.what = 200;
        handler.sendMessage(message);
    }
}
