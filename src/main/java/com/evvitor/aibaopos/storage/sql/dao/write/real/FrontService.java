/*
 * Writes the local records of a POS sale or point exchange: the sales header, its detail lines,
 * its payment rows, the customer's point ledger and balance, and the stock ledger with stock
 * quantities. A caller is expected to run sales_salesH first, because sales_salesDetails and
 * sales_salesPay copy the header's id, number, store and date fields onto every row they insert.
 * sales_salesDetails also writes the discount, quantity and retail totals back onto the header.
 * Stock is reduced per plain item, or per component for combo items through the recursive stockG
 * overloads. Exchange details follow the same stock path with transaction type E. Each writer and
 * reader is created locally and holds no state between calls.
 */
package com.evvitor.aibaopos.storage.sql.dao.write.real;

import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExItemDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.bean.SalesParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemCommealRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExItemDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointLedgerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesPayWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockLedgerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockWrite;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FrontService {


    /***
     * 销售Front用于销售积分规则
     * @param param
     */
    public void sales_point(SalesParam param) {
        // The customer's balance is stored on param before the early returns below. If a customer
        // exists, param.pos_custPointBalance is set even when points are switched off or the
        // document is not a sale. With no customer, the method returns first and leaves it unset.
        ArrayList<POS_SalesDetail> salesDetails = param.salesDetails;
        POS_SalesH pos_salesH = param.pos_salesH;
        POS_StoreParamRead posStoreParamRead = new POS_StoreParamRead();
        POS_StoreParam OpenCustPoint = posStoreParamRead.OpenCustPoint();//读取是系统否开启积分规则
        POS_Customer pos_customer = pos_salesH.getPos_Customer();
        if (pos_customer == null) return;
        POS_CustPointBalance pos_custPointBalance = pos_customer.getPos_custPointBalance();
        param.pos_custPointBalance = pos_custPointBalance;
        // Only the exact value "N" turns points off here; any other value lets the calculation go
        // on.
        if ("N".equals(OpenCustPoint.getParamValue())) return;
        if (pos_salesH.getSalesType().compareTo(SalesType.S) != 0) return;//销售单
        //是销售
        POS_StoreParam pointTypeByPointType = posStoreParamRead.ByPointType();
        // The point type ("0" by amount, "1" by item) and the point scope ("0" whole order, "1"
        // per item) are read once and then checked on every detail line.
        POS_StoreParam posStoreParamByPointScope = posStoreParamRead.ByPointScope();
        String paramValue = posStoreParamRead.ConsumeAmt().getParamValue();
        double ConsumeAmt = Double.parseDouble(paramValue);
        // Adding a double to this int with += narrows the sum to int, so each step's fraction is
        // dropped. For example, a sale of 250 with ConsumeAmt 100 adds 2.5, which is truncated to
        // 2.
        int tmpTTLPoint = 0;
        //累计销售单的积分
        for (POS_SalesDetail salesDetail : salesDetails) {
            if ("0".equals(pointTypeByPointType.getParamValue())) {//按订单金额赠送积分
                if ("0".equals(posStoreParamByPointScope.getParamValue())) {//整单
                    if (ConsumeAmt > 0) {
                        tmpTTLPoint += pos_salesH.getSalesAmt() / ConsumeAmt;
                    }
                    // Whole-order scope counts the header amount once and then leaves the loop. An
                    // empty detail list therefore earns no points even in this mode.
                    break;
                } else if ("1".equals(posStoreParamByPointScope.getParamValue())) {//货品
                    POS_Item pos_item = salesDetail.getPOS_Item();
                    // In item scope, only lines whose item is marked for points add their own
                    // sales amount divided by ConsumeAmt. A ConsumeAmt of 0 is skipped here to
                    // avoid dividing by zero.
                    if (pos_item.getIsPoint() && ConsumeAmt != 0) {
                        tmpTTLPoint += salesDetail.getSalesAmt() / ConsumeAmt;
                        continue;
                    }
                }
            } else if ("1".equals(pointTypeByPointType.getParamValue())) {//按货品赠送积分
                POS_Item pos_item = salesDetail.getPOS_Item();
                if (pos_item.getIsPoint() && pos_item.getPointValue() > 0) {//赠送积分
                    // Points per item are multiplied by the sold quantity and truncated on adding.
                    // For example, 5 points times 1.5 units gives 7.5, and 7 is added.
                    tmpTTLPoint += pos_item.getPointValue() * salesDetail.getSalesQty();
                }
            } else {
                // A point type other than "0" or "1" adds nothing for any line.
                continue;
            }
        }
        // A ledger row is written only if the total is positive and the customer's grade allows
        // points. Zero and negative totals leave the ledger and the balance untouched.
        if (tmpTTLPoint > 0 && pos_customer.getPOS_CustGrade().getIsPoint()) {//积分大于0 才加入流水
            POS_CustPointLedger pointLedger = new POS_CustPointLedger();//积分流水详情表
            pointLedger.setId(SqlUtils.getUUID());//Id
            pointLedger.setPOS_SalesH(pos_salesH);//交易单据
            pointLedger.setPointValue(tmpTTLPoint);//积分（+增加，-是减少）
            pointLedger.setTransDate(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd"));
            pointLedger.setIsUpload(0);
            POS_CustPointLedgerWrite posCustPointLedgerWrite = new POS_CustPointLedgerWrite();
            // The ledger row is inserted before the balance is raised. A -1 from either write
            // throws a RuntimeException to the caller.
            if (posCustPointLedgerWrite.insert(pointLedger) == -1) {
                throw new RuntimeException("插入积分明细表失败： " + pointLedger.toString());
            }
            param.pos_pointLedger = pointLedger;
            // The balance is increased relative to its loaded in-memory value and then saved. This
            // differs from updatePOS_CustPointBalance, which stores an absolute total.
            pos_custPointBalance.setTTLPoints(pos_custPointBalance.getTTLPoints() + tmpTTLPoint);
            pos_custPointBalance.setIsUpload(0);
            POS_CustPointBalanceWrite balanceWrite = new POS_CustPointBalanceWrite();
            if (balanceWrite.update(pos_custPointBalance) == -1) {
                throw new RuntimeException("更新 POS_Customer 表失败： " + pos_customer.toString());
            }
        }
    }

    /**
     * 库存Front用于销售扣减库存
     * @param salesDetails
     * @param pos_salesH
     */
    public void sales_stock(ArrayList<POS_SalesDetail> salesDetails, POS_SalesH pos_salesH) {
        // The writers and readers are created once and passed into stockG, so the recursion reuses
        // them.
        POS_StockLedgerWrite stockLedgerWrite = new POS_StockLedgerWrite();
        POS_StockWrite stockWrite = new POS_StockWrite();
        POS_ItemCommealRead itemCommealRead = new POS_ItemCommealRead();
        POS_ItemRead itemRead = new POS_ItemRead();
        for (POS_SalesDetail p : salesDetails) {
            //如果是普通货品  减去库存
            if (p.getItemType().compareTo(ItemType.N) == 0) {
                //货品是否管理库存
                if (p.isStock()) {
                    // The ledger row gets its item and sales line details through
                    // setPOS_SalesDetail. The stock update below reads the item id back from this
                    // ledger row.
                    POS_StockLedger stockLedger = new POS_StockLedger();
                    stockLedger.setId(SqlUtils.getUUID());
                    stockLedger.setPOS_SalesDetail(p);//销售明细
                    stockLedger.setTransType(pos_salesH.getSalesType());
                    stockLedger.setTransTime(pos_salesH.getSalesTime());//交易时间
                    stockLedger.setTransDate(pos_salesH.getSalesDate());//交易日期
                    stockLedger.setCreatedBy(C.posStaff.getStaffCode());//员工Code
                    stockLedger.setRemark(pos_salesH.getRemark());//备注
                    stockLedger.setIsUpload(0);
                    stockLedgerWrite.insert(stockLedger);

                    POS_Stock stockSite = new POS_Stock();
                    stockSite.setId(SqlUtils.getUUID());
                    stockSite.setItemCode(stockLedger.getItemCode());
                    stockSite.setItemId(stockLedger.getItemId());
                    // Stock changes by the negated sold quantity: selling 3 units calls
                    // updateQty(-3, itemId).
                    double ttlQty = -p.getSalesQty();
                    stockWrite.updateQty(ttlQty, stockSite.getItemId());
                }
            } else if (p.getItemType().compareTo(ItemType.G) == 0) {

                // A combo line is expanded into its components, starting from the line's own item
                // id. Item types other than N and G change no stock.
                stockG(pos_salesH, stockLedgerWrite, stockWrite, itemCommealRead, itemRead, p, p.getItemId());
            }
        }

    }

    /**
     * For each component of itemId that has stock tracking, writes a ledger row and reduces stock.
     * All of these rows are tied to the same sales line p.
     */
    private void stockG(POS_SalesH pos_salesH, POS_StockLedgerWrite stockLedgerWrite, POS_StockWrite stockWrite, POS_ItemCommealRead itemCommealRead, POS_ItemRead itemRead, POS_SalesDetail p, String itemId) {
        List<POS_ItemCommeal> pItemId = itemCommealRead.PItemId(itemId);//找到 组合在里面的商品(商品组合明细表)
        if (pItemId.size() > 0) {
            for (POS_ItemCommeal p2 : pItemId) {
                POS_Item item = itemRead.getId(p2.getItemId());//通过 商品组合表中的 itemId  找到商品详情
                //如果是组合
                if (item != null && p.getItemType().compareTo(ItemType.G) == 0) {
                    // This recurses into the component's own components with the same sales line
                    // p. The component itself is then still processed by the block below.
                    stockG(pos_salesH, stockLedgerWrite, stockWrite, itemCommealRead, itemRead, p, item.getId());//递归
                }
                if (item != null) {
                    if (item.isStock()) {
                        // The component's quantity per combo times the sold quantity gives the
                        // amount to deduct. For example, 2 per combo times 3 combos sold gives a
                        // ledger quantity of -6. In nested calls, the multiplier stays the sales
                        // line's quantity.
                        double ttlQty = p2.getItemQty() * p.getSalesQty();
                        POS_StockLedger stockLedger = new POS_StockLedger();
                        stockLedger.setRemark(pos_salesH.getRemark());
                        stockLedger.setPOS_SalesDetail(p);
                        stockLedger.setQty(-ttlQty);
                        stockLedger.setItemCode(p2.getItemCode());
                        stockLedger.setItemId(p2.getItemId());
                        stockLedger.setTransType(pos_salesH.getSalesType());//交易类型
                        stockLedger.setId(SqlUtils.getUUID());
                        stockLedger.setTransTime(pos_salesH.getSalesTime());//交易时间
                        stockLedger.setTransDate(pos_salesH.getSalesDate());//交易日期
                        stockLedger.setCreatedBy(C.posStaff.getStaffCode());//员工Code
                        stockLedger.setIsUpload(0);
                        stockLedgerWrite.insert(stockLedger);

                        POS_Stock stockSite = new POS_Stock();
                        stockSite.setId(SqlUtils.getUUID());
                        stockSite.setItemCode(p2.getItemCode());
                        stockSite.setItemId(p2.getItemId());
                        stockWrite.updateQty(-ttlQty, stockSite.getItemId());
                    }
                }
            }
        }
    }

    /**
     * 写入销售明细并把合计汇总到销售单头
     * @param salesDetails
     * @param pos_salesH
     */
    public void sales_salesDetails(ArrayList<POS_SalesDetail> salesDetails ,POS_SalesH pos_salesH){
        // Totals start at zero, so an empty list writes zeros into every header total this method
        // sets.
        POS_SalesDetailWrite salesDetailWrite = new POS_SalesDetailWrite();
        double TTLDiscAmt = 0.0;//共享的总额打折
        double VIPDiscAmt = 0.0;//共享的总额VIP折扣
        double FullMarkdownAmt = 0.0;//满满减金额
        double DiscountAmt = 0.0;//单品折扣金额
        double SalesQty = 0.0;//总数量
        double RetailSellAmt = 0.0;//零售额
        for (POS_SalesDetail p : salesDetails) {
            // Every line overwrites the header's return sales number and id, so the last line's
            // values remain.
            pos_salesH.setReturnSalesNo(p.getReturnSalesNo());
            pos_salesH.setReturnSalesId(p.getReturnSalesId());

            // These copies rely on sales_salesH having filled the header's id, number and date
            // fields beforehand.
            p.setStoreId(C.StoreId);//门店ID
            p.setSalesId(pos_salesH.getId());//销售单头ID
            p.setSalesNo(pos_salesH.getSalesNo());//销售单号
            p.setCreatedTime(pos_salesH.getCreatedTime());//创建时间
            p.setSalesYear(pos_salesH.getSalesYear());//销售单年
            p.setSalesMonth(pos_salesH.getSalesMonth());//销售单月
            p.setSalesDate(pos_salesH.getSalesDate());//销售单天
            p.setSalesType(pos_salesH.getSalesType());
            double TmpSalesQty = p.getSalesQty();//临时销售数量
            // On a return, every discount field on the line is zeroed before the insert. The three
            // non-return checks below then keep all header discount totals at 0.
            if (SalesType.R.compareTo(pos_salesH.getSalesType()) == 0) {
                //如果是退货的单子折扣全部为0
                p.setDiscountAmt(0); //单品折扣为0
                p.setFullMarkdownAmt(0);//满减金额为0
                p.setTTLDiscAmt(0);//共享的总额折扣为0
                p.setSingleDiscAmt(0);//单品打折为0
                p.setVIPDiscAmt(0);//VIP打折为0
            }
            if (SalesType.R.compareTo(pos_salesH.getSalesType()) != 0) {
                //共享的总额折扣 + 单品打折
                TTLDiscAmt +=(p.getSingleDiscAmt()+p.getTTLDiscAmt());
            }
            if (SalesType.R.compareTo(pos_salesH.getSalesType()) != 0){
                VIPDiscAmt += p.getVIPDiscAmt();
            }
            if (SalesType.R.compareTo(pos_salesH.getSalesType()) != 0){
                FullMarkdownAmt+=p.getFullMarkdownAmt();
                DiscountAmt += p.getDiscountAmt() ;
            }
            // Quantity and retail value are summed for every sales type, including returns.
            SalesQty += TmpSalesQty;
            RetailSellAmt += p.getRetailPrice() * TmpSalesQty;
            p.setIsUpload(0);
            // A failed insert throws mid-loop. In that case the header totals below are not
            // written.
            if ( salesDetailWrite.insert(p) == -1) {//插入销售详情
                throw new RuntimeException("插入销售明细表失败");
            }
        }
        // Only the retail amount is made positive. A return of -2 units at 10 sums to -20 and is
        // stored as 20, while the quantity keeps its -2.
        pos_salesH.setRetailAmt(Math.abs(RetailSellAmt));//零售额
        pos_salesH.setSalesQty(SalesQty);//总数量
        pos_salesH.setVIPDiscAmt(VIPDiscAmt);//vip折扣
        // Only the shared total discount is clamped at zero. The VIP, single-item and markdown
        // totals are stored as summed.
        if (TTLDiscAmt<0){
            TTLDiscAmt=0;
        }
        pos_salesH.setTTLDiscAmt(TTLDiscAmt);//共享的总额折扣
        pos_salesH.setDiscountAmt(DiscountAmt);//单品折扣
        pos_salesH.setFullMarkdownAmt(FullMarkdownAmt);//满满减的折扣金额
    }

    /**
     *  插入付款方式到数据库  返回到参数中
     * @param posSalesPayHashMap
     * @param pos_salesH
     * @return
     */
    public ArrayList<POS_SalesPay> sales_salesPay(HashMap<String, POS_SalesPay> posSalesPayHashMap, POS_SalesH pos_salesH) {
        double ChangeAmt = 0.0;//找零金额
        // With no payments given, one default payment from POS_PaymentRead.rb() covers the full
        // sales amount with change flag 0.
        if (posSalesPayHashMap == null) {
            posSalesPayHashMap = new HashMap<>();
            POS_PaymentRead posPaymentRead = new POS_PaymentRead();
            POS_Payment posPayment = posPaymentRead.rb();
            new POS_SalesPay();
            POS_SalesPay posSalesPay2 = new POS_SalesPay();
            posSalesPay2.setPOS_Payment(posPayment);//支付方式
            posSalesPay2.setPayAmt(pos_salesH.getSalesAmt());//金额 = 完成消费总额
            posSalesPay2.setChangeFlag(0);
            // The map is keyed by payment id, so there is at most one row per payment method.
            posSalesPayHashMap.put(posPayment.getId(), posSalesPay2);
        }
        POS_SalesPayWrite POS_SalesPayWrite = new POS_SalesPayWrite();//销售付款插入数据库
        ArrayList<POS_SalesPay> posSalesPays = new ArrayList<>();//返回到参数中
        // The returned list follows the HashMap's iteration order, which Java does not define.
        Iterator<Map.Entry<String, POS_SalesPay>> it = posSalesPayHashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, POS_SalesPay> item = it.next();
            POS_SalesPay saPay = item.getValue();
            // Each payment row gets a new UUID on every call, and its other fields are copied from
            // the header.
            saPay.setId(SqlUtils.getUUID());
            saPay.setSalesId(pos_salesH.getId());
            saPay.setSalesNo(pos_salesH.getSalesNo());
            saPay.setStoreId(pos_salesH.getStoreId());
            saPay.setCreatedTime(pos_salesH.getCreatedTime());
            saPay.setPayYear(pos_salesH.getSalesYear());//销售单年
            saPay.setPayMonth(pos_salesH.getSalesMonth());//销售单月
            saPay.setPayDate(pos_salesH.getSalesDate());//销售单天
            // Change is counted only on sales (type S), from payments with change flag 1. For
            // example, flagged amounts of 5 and 3 give ChangeAmt 8.
            if (pos_salesH.getSalesType().compareTo(SalesType.S) == 0) {//如果 单据类型是销售
                if (saPay.getChangeFlag() == 1) {//如果支付类型使用了找零
                    ChangeAmt += saPay.getPayAmt();//累计找零金额
                }
            }
            saPay.setIsUpload(0);
            if (POS_SalesPayWrite.insert(saPay) == -1) {//插入销售支付
                throw new RuntimeException("插入支付类型表");
            }
            posSalesPays.add(saPay);
        }
        // The header's change amount is always overwritten. It is 0 for non-sales or when no
        // payment is flagged.
        pos_salesH.setChangeAmt(ChangeAmt);//找零金额
        return posSalesPays;
    }

    /***
     * 初始化销售单头的单号、门店、收银员和日期信息
     * @param param
     * @return
     */
    public POS_SalesH sales_salesH(SalesParam param) {
        // One Date instance drives the serial, the number and every date string, so all of them
        // describe the same moment.
        Date d = new Date();
        POS_SalesH pos_salesH = param.pos_salesH;
        // The header's sales type must be set before this call, since the sales number is built
        // from it and the date.
        String salesNo = SqlUtils.salesNo(pos_salesH.getSalesType(), d);
        // The serial number is the Date's epoch milliseconds written as a decimal string.
        pos_salesH.setSerialNum(d.getTime() + "");
        pos_salesH.setId(SqlUtils.getUUID());
        pos_salesH.setSalesNo(salesNo);
        // All cashier fields come from the global C.posStaff, which must be set before a sale is
        // started.
        pos_salesH.setCreatedBy(C.posStaff.getId());
        pos_salesH.setStoreId(C.StoreId);//门店
        pos_salesH.setCashierId(C.posStaff.getId());//员工Id
        pos_salesH.setCashierCode(C.posStaff.getStaffCode());//员工工号
        pos_salesH.setCashierName(C.posStaff.getStaffName());//员工姓名
        pos_salesH.setSalesYear(DateUtil.parseDateToStr(d, "yyyy"));//销售单年
        // The month string includes the year ("yyyy-MM"), so the same month in different years
        // gives different values.
        pos_salesH.setSalesMonth(DateUtil.parseDateToStr(d, "yyyy-MM"));//销售单月
        pos_salesH.setSalesDate(DateUtil.parseDateToStr(d, "yyyy-MM-dd"));//销售单天
        pos_salesH.setSalesTime(DateUtil.parseDateToStr(d, "yyyy-MM-dd HH:mm:ss"));//交易时间
        pos_salesH.setCreatedTime(DateUtil.parseDateToStr(d, "yyyy-MM-dd HH:mm:ss"));//交易时间
        return pos_salesH;
    }

    /**
     * Replaces the customer's point total with ttlValue rather than adding to it, and marks the
     * balance for upload.
     */
    public void updatePOS_CustPointBalance(POS_Customer pos_customer, int ttlValue) {
        POS_CustPointBalance pos_custPointBalance = pos_customer.getPos_custPointBalance();
        pos_custPointBalance.setTTLPoints(ttlValue);
        pos_custPointBalance.setIsUpload(0);
        POS_CustPointBalanceWrite balanceWrite = new POS_CustPointBalanceWrite();
        if (balanceWrite.update(pos_custPointBalance) == -1) {
            throw new RuntimeException("更新 POS_CustPointBalance 表失败： " + pos_customer.toString());
        }
    }

    /**
     * Hands the whole list to one insert call on the exchange-detail writer.
     */
    public void insertPOS_CustExItemDetails(List<POS_CustExItemDetail> list) {
        POS_CustExItemDetailWrite custExItemDetailWrite = new POS_CustExItemDetailWrite();
        custExItemDetailWrite.insert(list);
    }


    /**
     * Reduces stock for point-exchange lines. Lines without an item id, point rule id or item code
     * are skipped, as are items no longer found.
     */
    public void custex_stock(List<POS_CustExItemDetail> list) {
        POS_StockLedgerWrite stockLedgerWrite = new POS_StockLedgerWrite();
        POS_StockWrite stockWrite = new POS_StockWrite();
        POS_ItemCommealRead itemCommealRead = new POS_ItemCommealRead();
        POS_ItemRead itemRead = new POS_ItemRead();
        for (POS_CustExItemDetail p : list) {
            //如果货品Id是空
            if (TextUtils.isEmpty(p.getItemId())) continue;
            //如果积分对应的规则Id是空
            if (TextUtils.isEmpty(p.getPointRuleId())) continue;
            //如果兑换商品ItemCode是空
            if (TextUtils.isEmpty(p.getItemCode())) continue;
            // Unlike sales_stock, the item type and stock flag here come from a fresh item lookup,
            // not from the detail line.
            POS_Item posItem = itemRead.getId(p.getItemId());
            if (posItem==null)continue;
            //如果是普通货品  减去库存
            if (posItem.getItemType().compareTo(ItemType.N) == 0) {
                //货品是否管理库存
                if (posItem.isStock()) {
                    POS_StockLedger stockLedger = new POS_StockLedger();
                    stockLedger.setId(SqlUtils.getUUID());
                    stockLedger.setItemId(p.getItemId());
                    stockLedger.setTransItemId(p.getId());
                    stockLedger.setCreatedTime(p.getCreatedTime());
                    stockLedger.setItemCode(p.getItemCode());//Code
                    // Both the transaction id and the transaction number take the exchange's trans
                    // code.
                    stockLedger.setTransId(p.getTransCode());//交易 Id
                    stockLedger.setTransNo(p.getTransCode());//单号
                    // The exchanged quantity is negated: exchanging 2 units writes a ledger
                    // quantity of -2 and calls updateQty(-2).
                    stockLedger.setQty(-p.getExChangeQty());//交易流水
                    stockLedger.setTransType(SalesType.E);//交易类型
                    stockLedger.setTransTime(p.getCreatedTime());
                    stockLedger.setTransDate(p.getExchangeDate());
                    stockLedger.setCreatedBy(C.posStaff.getStaffCode());
                    stockLedger.setRemark(p.getRemark());
                    // Exchange ledger rows are written with IsUpload 1, while sales ledger rows
                    // use 0.
                    stockLedger.setIsUpload(1);

                    stockLedgerWrite.insert(stockLedger);
                    //修改库存
                    POS_Stock stockSite = new POS_Stock();
                    stockSite.setId(SqlUtils.getUUID());
                    stockSite.setItemCode(stockLedger.getItemCode());
                    stockSite.setItemId(stockLedger.getItemId());
                    double ttlQty = -p.getExChangeQty();
                    stockWrite.updateQty(ttlQty, stockSite.getItemId());
                }
            } else if (posItem.getItemType().compareTo(ItemType.G) == 0) {
                //是套餐
                stockG(p, stockLedgerWrite, stockWrite, itemCommealRead, itemRead, p.getItemId());

            }
        }
    }

    /**
     * Exchange version of the combo expansion. Here recursion happens only when the component's
     * own type is G, and each deduction is multiplied by the exchanged quantity.
     */
    private void stockG(POS_CustExItemDetail p, POS_StockLedgerWrite stockLedgerWrite, POS_StockWrite stockWrite, POS_ItemCommealRead itemCommealRead, POS_ItemRead itemRead, String itemId) {
        List<POS_ItemCommeal> pItemId = itemCommealRead.PItemId(itemId);//找到 组合在里面的商品(商品组合明细表)
        //如果查找到了
        if (pItemId.size() > 0) {
            for (POS_ItemCommeal p2 : pItemId) {//遍历组合内的商品
                POS_Item item = itemRead.getId(p2.getItemId());//通过 商品组合表中的 itemId  找到商品详情
                //如果是组合
                if (item != null && item.getItemType().compareTo(ItemType.G) == 0) {
                    stockG(p, stockLedgerWrite, stockWrite, itemCommealRead, itemRead, item.getId());//递归
                }
                //商品本身不是空
                if (item != null) {
                    //查看商品是否处理库存
                    if (item.isStock()) {
                        // Component quantity per combo times the exchanged quantity gives the
                        // deduction. For example, 2 per combo times 1 exchanged gives -2.
                        double ttlQty = p2.getItemQty() * p.getExChangeQty();
                        POS_StockLedger stockLedger = new POS_StockLedger();
                        stockLedger.setId(SqlUtils.getUUID());
                        stockLedger.setItemId(p2.getItemId());
                        stockLedger.setTransItemId(p.getId());
                        stockLedger.setCreatedTime(p.getCreatedTime());
                        stockLedger.setItemCode(p2.getItemCode());//Code
                        stockLedger.setTransId(p.getTransCode());//交易 Id
                        stockLedger.setTransNo(p.getTransCode());//单号
                        stockLedger.setQty(-ttlQty);//交易流水
                        stockLedger.setTransType(SalesType.E);//交易类型
                        stockLedger.setTransTime(p.getCreatedTime());
                        stockLedger.setTransDate(p.getExchangeDate());
                        stockLedger.setCreatedBy(C.posStaff.getStaffCode());
                        stockLedger.setRemark(p.getRemark());
                        stockLedger.setIsUpload(1);
                        stockLedgerWrite.insert(stockLedger);
                        //修改库存
                        POS_Stock stockSite = new POS_Stock();
                        stockSite.setId(SqlUtils.getUUID());
                        stockSite.setItemCode(p2.getItemCode());
                        stockSite.setItemId(p2.getItemId());
                        // The stock is updated for the component item id, the same id the ledger
                        // row above records.
                        stockWrite.updateQty(-ttlQty, stockSite.getItemId());
                    }
                }
            }
        }
    }
}
