/*
 * Builds thermal-receipt and label layouts for a point-of-sale app and sends them to a printer
 * through the pelronex print library. All methods except labelPrint follow the same path: fill a
 * PrintBean with printer type, flag, width and name; build a tree of LinearLayoutPrint containers
 * holding TextPrint, DottedLine, DrawPrint, BmpPrint and BrandCodePrint items; wrap the root in a
 * CanvasPrint; set it as the bean's contents; then call PrintTask.print one or more times. Receipt
 * methods read store, staff and preference values from C and Sp, while label methods take sizes
 * and counts as arguments. labelPrint instead hands each unit of a sales line to PrintService.
 * Print results are returned as ints, and a negative result ends any copy loop early.
 */
package com.evvitor.aibaopos.utils.print;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Layout;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.pelronex.bean.BmpPrint;
import com.pelronex.bean.BrandCodePrint;
import com.pelronex.bean.CanvasPrint;
import com.pelronex.bean.DottedLine;
import com.pelronex.bean.DrawPrint;
import com.pelronex.bean.LinearLayoutPrint;
import com.pelronex.bean.PrintBean;
import com.pelronex.bean.TextPrint;
import com.pelronex.printer.printer.PrintTask;
import com.pelronex.printer.printer.PrinterConfig;
import com.pelronex.util.BasePrintUtils;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Barcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemCommealRead;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;

import java.util.Date;
import java.util.List;

/**
 * Holds only static methods and no fields of its own. Calls share nothing except the values read
 * from C and Sp and the printer reached through the PrintTask each method creates.
 */
public class PrintUtils extends BasePrintUtils {

    //交接班
    public static int handover(Context context, POS_HandoverH head, Cursor cursor, boolean isCopy) {
        // Prints the shift-handover statement from the handover header and a cursor of payment
        // totals. When C.isReceiptPrinter is false it returns 0 at once, and the cursor is left
        // open because the close call further down is never reached.
        if (!C.isReceiptPrinter) return 0;//未开启,不处理

        // The printer name and the dot width 384 are fixed here; recharge and barcode pass the
        // same pair, while the label methods pass the same name with their own sizes.
        String PrinterName = "1137-85";
        int PrinterWidth = 384;


        String startTime = head.getStartTime();
        String endTime = head.getEndTime();

        int PrinterFlag = 0;

        //连接打印机配置
        PrintBean printBean = new PrintBean();
        printBean.setPrinterType(PrintBean.PrinterType.小票);
        printBean.setPrinterFlag(PrinterFlag);
        printBean.setPrinterWidth(PrinterWidth);
        printBean.setPrinterName(PrinterName);

        int ret = 0;
        String title = "交接班对账单";
        // isCopy changes only the title, so a reprint reads 交接班对账单-重印单 and otherwise has the same
        // layout as the first print.
        if (isCopy) title += "-重印单";

        LinearLayoutPrint layoutPrint = new LinearLayoutPrint();
        layoutPrint.setOrientation(LinearLayout.VERTICAL);

        TextPrint textPrint = new TextPrint();
        textPrint.setText(title);
        textPrint.setSize(32);
        textPrint.setAlign(Layout.Alignment.ALIGN_CENTER);
        layoutPrint.addItem(textPrint);

        layoutPrint.addItem(new DottedLine());


        // Row with the store code in the first cell and the machine id from the header in a
        // second, right-aligned cell of weight 1.
        LinearLayoutPrint layoutPrint1 = new LinearLayoutPrint();
        TextPrint textPrint1 = new TextPrint();
        textPrint1.setWidth(-2);
        // String.concat throws NullPointerException on a null argument, so C.StoreUserCode and the
        // header's POS id must be set before printing.
        textPrint1.setText("店号:".concat(C.StoreUserCode));
        layoutPrint1.addItem(textPrint1);

        TextPrint textPrint2 = new TextPrint();
        textPrint2.setText("机器编号:".concat(head.getPOSId()));
        textPrint2.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        textPrint2.setWeight(1);
        layoutPrint1.addItem(textPrint2);
        layoutPrint.addItem(layoutPrint1);

        TextPrint textPrint3 = new TextPrint();
        // The cashier code comes from the staff currently held in C.posStaff, not from the
        // handover header, so the staff member logged in at print time is the one shown.
        textPrint3.setText("收银员:".concat(C.posStaff.getStaffCode()));
        layoutPrint.addItem(textPrint3);

        TextPrint textPrint4 = new TextPrint();
        textPrint4.setText("开始时间:".concat(startTime));
        layoutPrint.addItem(textPrint4);

        TextPrint textPrint5 = new TextPrint();
        textPrint5.setText("结束时间:".concat(endTime));
        layoutPrint.addItem(textPrint5);

        layoutPrint.addItem(new DottedLine());


        // Each amount row below pairs a right-aligned label cell with a right-aligned value cell,
        // both of weight 1. The value is the matching header total formatted by
        // Decimal.getTwoDecimals.
        LinearLayoutPrint layoutPrint2 = new LinearLayoutPrint();
        TextPrint textPrint6 = new TextPrint();
        textPrint6.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        textPrint6.setText("备用金:");
        textPrint6.setWeight(1);
        layoutPrint2.addItem(textPrint6);

        TextPrint textPrint7 = new TextPrint();
        textPrint7.setText(Decimal.getTwoDecimals(head.getPettyCash()));
        textPrint7.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        textPrint7.setWeight(1);
        layoutPrint2.addItem(textPrint7);
        layoutPrint.addItem(layoutPrint2);


        LinearLayoutPrint layoutPrint9 = new LinearLayoutPrint();
        TextPrint textPrint25 = new TextPrint();
        textPrint25.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        textPrint25.setText("销售金额:");
        textPrint25.setWeight(1);
        layoutPrint9.addItem(textPrint25);

        TextPrint textPrint26 = new TextPrint();
        textPrint26.setText(Decimal.getTwoDecimals(head.getTTLSalesAmt()));
        textPrint26.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        textPrint26.setWeight(1);
        layoutPrint9.addItem(textPrint26);
        layoutPrint.addItem(layoutPrint9);

        LinearLayoutPrint  layoutPrint10 = new LinearLayoutPrint();
        TextPrint textPrint35 = new TextPrint();
        textPrint35.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        textPrint35.setText("退货金额:");
        textPrint35.setWeight(1);
        layoutPrint10.addItem(textPrint35);

        TextPrint textPrint36 = new TextPrint();
        textPrint36.setText(Decimal.getTwoDecimals(head.getTTLReturntAmt()));
        textPrint36.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        textPrint36.setWeight(1);
        layoutPrint10.addItem(textPrint36);
        layoutPrint.addItem(layoutPrint10);

        LinearLayoutPrint layoutPrint11 = new LinearLayoutPrint();
        TextPrint textPrint45 = new TextPrint();
        textPrint45.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        textPrint45.setText("取消金额:");
        textPrint45.setWeight(1);
        layoutPrint11.addItem(textPrint45);

        TextPrint textPrint46 = new TextPrint();
        textPrint46.setText(Decimal.getTwoDecimals(head.getTTLVoidAmt()));
        textPrint46.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        textPrint46.setWeight(1);
        layoutPrint11.addItem(textPrint46);
        layoutPrint.addItem(layoutPrint11);

        LinearLayoutPrint layoutPrint8 = new LinearLayoutPrint();
        TextPrint textPrint19 = new TextPrint();
        textPrint19.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        textPrint19.setText("充值金额:");
        textPrint19.setWeight(1);
        layoutPrint8.addItem(textPrint19);

        TextPrint textPrint20 = new TextPrint();
        textPrint20.setText( Decimal.getTwoDecimals(head.getTTLRechargeAmt()));
        textPrint20.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        textPrint20.setWeight(1);
        layoutPrint8.addItem(textPrint20);
        layoutPrint.addItem(layoutPrint8);

        LinearLayoutPrint layoutPrint12 = new LinearLayoutPrint();
        TextPrint textPrint65 = new TextPrint();
        textPrint65.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        textPrint65.setText("赠送金额:");
        textPrint65.setWeight(1);
        layoutPrint12.addItem(textPrint65);

        TextPrint textPrint66 = new TextPrint();
        textPrint66.setText(Decimal.getTwoDecimals(head.getTTLFreeAmt()));
        textPrint66.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        textPrint66.setWeight(1);
        layoutPrint12.addItem(textPrint66);
        layoutPrint.addItem(layoutPrint12);


        LinearLayoutPrint layoutPrint13 = new LinearLayoutPrint();
        TextPrint textPrint75 = new TextPrint();
        textPrint75.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        textPrint75.setText("总金额:");
        textPrint75.setWeight(1);
        layoutPrint13.addItem(textPrint75);

        TextPrint textPrint76 = new TextPrint();
        textPrint76.setText(Decimal.getTwoDecimals(head.getTTLAmt()));
        textPrint76.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        textPrint76.setWeight(1);
        layoutPrint13.addItem(textPrint76);
        layoutPrint.addItem(layoutPrint13);


        // A blank DrawPrint of height 10 separates the totals block from the payment-detail
        // heading.
        DrawPrint drawPrint3 = new DrawPrint();
        drawPrint3.setHeight(10f);
        layoutPrint.addItem(drawPrint3);


        TextPrint textPrint15 = new TextPrint();
        textPrint15.setText("付款明细");
        textPrint15.setAlign(Layout.Alignment.ALIGN_CENTER);
        textPrint15.setWeight(1);
        layoutPrint.addItem(textPrint15);

        layoutPrint.addItem(new DottedLine());

        // Payment rows come from the cursor's PayName and PayAmt columns. The first row is handled
        // here and the rest by the moveToNext loop, so an empty cursor adds no rows and only the
        // heading and dotted line appear.
        if (cursor.moveToFirst()) {
            // PayAmt is read with double precision.
            double amt = cursor.getDouble(cursor.getColumnIndex("PayAmt"));
            // Zero payment amounts are skipped, so a method with PayAmt 0 leaves no line; negative
            // amounts still print, formatted to two decimals.
            if (amt != 0) {
                LinearLayoutPrint layoutPrint5 = new LinearLayoutPrint();
                TextPrint textPrint16 = new TextPrint();
                textPrint16.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
                // The payment name gets a colon appended and sits in the label cell, mirroring the
                // layout of the totals rows above.
                textPrint16.setText(cursor.getString(cursor.getColumnIndex("PayName")).concat(":"));
                textPrint16.setWeight(1);
                layoutPrint5.addItem(textPrint16);

                TextPrint textPrint17 = new TextPrint();
                textPrint17.setText(Decimal.getTwoDecimals(amt));
                textPrint17.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
                textPrint17.setWeight(1);
                layoutPrint5.addItem(textPrint17);
                layoutPrint.addItem(layoutPrint5);
            }
            // Continues from the first row; each later row follows the same skip-zero rule and the
            // same two-cell layout as the block above.
            while (cursor.moveToNext()){
                double payAmt = cursor.getDouble(cursor.getColumnIndex("PayAmt"));

                if (payAmt != 0) {
                    LinearLayoutPrint layoutPrint11n = new LinearLayoutPrint();
                    TextPrint textPrint1n = new TextPrint();
                    textPrint1n.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
                    textPrint1n.setText(cursor.getString(cursor.getColumnIndex("PayName")).concat(":"));
                    textPrint1n.setWeight(1);
                    layoutPrint11n.addItem(textPrint1n);

                    TextPrint textPrint2n = new TextPrint();
                    textPrint2n.setText(Decimal.getTwoDecimals(payAmt));
                    textPrint2n.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
                    textPrint2n.setWeight(1);
                    layoutPrint11n.addItem(textPrint2n);
                    layoutPrint.addItem(layoutPrint11n);
                }
            }
        }
        // The cursor is closed here, so the caller must not read it after this method returns.
        cursor.close();


        //走几行纸
        DrawPrint drawPrint5 = new DrawPrint();
        // A trailing blank block of height 180 gives the extra feed at the end. This receipt sets
        // no PrinterConfig, so Sp.getRollnRows is not applied to it.
        drawPrint5.setHeight(180);
        layoutPrint.addItem(drawPrint5);


        //布局转换,
        CanvasPrint print = new CanvasPrint(layoutPrint);
        printBean.setContents(print);

        //打印控制任务
        PrintTask task = new PrintTask(context);
        // The copy count is parsed from Sp.getCopiesHandover() on each pass. A non-numeric value
        // makes Integer.parseInt throw NumberFormatException, and 0 skips printing and returns 0.
        // The same PrintBean is reused for every copy, and the first negative result returns at
        // once, so later copies are not printed.
        for (int i = 0; i < Integer.parseInt(Sp.getCopiesHandover()); i++) {
            ret = task.print(null, printBean);
            if (ret < 0) return ret;
        }
        return ret;
    }

    //销售出小票
    public static int sales(Context context, POS_SalesH head, List<POS_SalesDetail> salesDetails, List<POS_SalesPay> salesPays,
                            POS_CustPointLedger pointLedger, boolean isCopy) {
        // Prints a sales receipt from the header, its detail lines, its payments and an optional
        // point-ledger entry. Like handover, it returns 0 without printing when C.isReceiptPrinter
        // is false.
        if (!C.isReceiptPrinter) return 0;//未开启,不处理

        String PrinterName = "1137-85";
        int PrinterWidth = 384;
        // Running totals are filled while the detail lines are laid out and printed after the
        // dotted line: qtyTTL sums getSalesQty and amtTTL sums getSalesAmt.
        double qtyTTL = 0;
        double amtTTL = 0;

        int PrinterFlag = 0;

        //连接打印机配置
        PrintBean printBean = new PrintBean();
        printBean.setPrinterType(PrintBean.PrinterType.小票);
        printBean.setPrinterFlag(PrinterFlag);
        printBean.setPrinterWidth(PrinterWidth);
        printBean.setPrinterName(PrinterName);

        int ret = 0;

        LinearLayoutPrint layoutPrint = new LinearLayoutPrint();
        layoutPrint.setOrientation(LinearLayout.VERTICAL);

        // 收款机 图片头
        if (Sp.isReceiptsPicHead()){
            Bitmap bitmap = BitmapFactory.decodeFile(C.PATH_ReceiptsPicHead);
            if (bitmap != null) layoutPrint.addItem(new BmpPrint(bitmap));
        }

        // 收款机 文本头
        String ReceiptHead  =Sp.getReceiptsHead();
        if(!TextUtils.isEmpty(ReceiptHead)){
            TextPrint textPrint  =new TextPrint();
            textPrint .setText(ReceiptHead );
            layoutPrint.addItem(textPrint);

            //单据文本头 与下一行间距
            TextPrint  textPrint2  =new TextPrint();
            textPrint2 .setHeight(15f);
            layoutPrint.addItem(textPrint2);
        }


        String title = "";
        // The title follows two rules. A sales type other than S contributes its getDesc text, and
        // isCopy appends 重印单, joined by "-" only if a description came first. Example: type S with
        // isCopy gives 重印单; a type whose description is D gives D-重印单; type S without isCopy gives
        // an empty title and no title line.
        if(head.getSalesType().compareTo(SalesType.S) != 0) title = head.getSalesType().getDesc();
        if (isCopy) {
            if(!TextUtils.isEmpty(title)) title += "-";
            title += "重印单";
        }

        if(!TextUtils.isEmpty(title)){
            TextPrint   textPrint  =new TextPrint();
            textPrint .setText(title);
            textPrint .setAlign(Layout.Alignment.ALIGN_CENTER);
            layoutPrint.addItem(textPrint);
        }

        //店名
        TextPrint textPrint00 = new TextPrint();
        textPrint00.setText( C.StoreName);
        textPrint00.setSize(32);
        textPrint00.setAlign(Layout.Alignment.ALIGN_CENTER);
        layoutPrint.addItem(textPrint00);

        //店号
        LinearLayoutPrint  zoom1 = new LinearLayoutPrint();
        TextPrint textPrint01 = new TextPrint();
        textPrint01.setWidth(-2);
        textPrint01.setText("店号:".concat(C.StoreUserCode));
        zoom1.addItem(textPrint01);

        //收银员
        TextPrint textPrint02 = new TextPrint();
        textPrint02.setText("收银员:".concat(head.getCashierName()));
        textPrint02.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        textPrint02.setWeight(1);
        zoom1.addItem(textPrint02);
        layoutPrint.addItem(zoom1);

        //原价 现价 数量 金额
        LinearLayoutPrint zoom2 = new LinearLayoutPrint();
        TextPrint textPrint03 = new TextPrint();
        textPrint03.setText("原价");
        textPrint03.setWeight(1);
        zoom2.addItem(textPrint03);

        TextPrint textPrint04 = new TextPrint();
        textPrint04.setText("现价");
        textPrint04.setWeight(1);
        textPrint04.setAlign(Layout.Alignment.ALIGN_CENTER);
        zoom2.addItem(textPrint04);

        TextPrint textPrint05 = new TextPrint();
        textPrint05.setText("数量");
        textPrint05.setWeight(1);
        textPrint05.setAlign(Layout.Alignment.ALIGN_CENTER);
        zoom2.addItem(textPrint05);

        TextPrint textPrint06 = new TextPrint();
        textPrint06.setText("金额");
        textPrint06.setWeight(1.2f);
        textPrint06.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        zoom2.addItem(textPrint06);
        layoutPrint.addItem(zoom2);

        //   -----
        layoutPrint.addItem(new DottedLine());

        //item 行
        POS_SalesDetail detail;
        // Each detail produces two lines: a numbered name line and a row of four values. Totals
        // accumulate in the same pass, so they cover exactly the printed lines, in list order. An
        // empty list prints only the headings and totals of 0.
        for (int i = 0; i < salesDetails.size(); i++){
            detail =  salesDetails.get(i);

            //行头 序号.商品名
            TextPrint textPrint07 = new TextPrint();
            // The concat runs first and the number is then joined by +, so for i=0 and item name X
            // the text is 1.X.
            textPrint07.setText((1+i) + ".".concat(detail.getItemName()));
            textPrint07.setWeight(1);
            layoutPrint.addItem(textPrint07);

            //合计
            qtyTTL += detail.getSalesQty();
            amtTTL += detail.getSalesAmt();

            //行 原价 现价 数量 金额
            LinearLayoutPrint zoom7 = new LinearLayoutPrint();
            TextPrint textPrint09 = new TextPrint();
            textPrint09.setText(Decimal.getTwoDecimals(detail.getRetailPrice()));
            textPrint09.setWeight(1);
            zoom7.addItem(textPrint09);

            TextPrint textPrint010 = new TextPrint();
            textPrint010.setText(Decimal.getTwoDecimals(detail.getSalesPrice()));  //现价
            textPrint010.setWeight(1);
            textPrint010.setAlign(Layout.Alignment.ALIGN_CENTER);
            zoom7.addItem(textPrint010);

            TextPrint textPrint011 = new TextPrint();
            // Line quantities use MyDecimal.getQty, the same formatter used for the total
            // quantity, so the line and total formats match.
            String qty = MyDecimal.getQty(detail.getSalesQty());
            textPrint011.setText(qty);
            textPrint011.setWeight(1);
            textPrint011.setAlign(Layout.Alignment.ALIGN_CENTER);
            zoom7.addItem(textPrint011);

            TextPrint textPrint012 = new TextPrint();
            textPrint012.setText(Decimal.getTwoDecimals(detail.getSalesAmt()));
            textPrint012.setWeight(1.2f);
            textPrint012.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            zoom7.addItem(textPrint012);
            layoutPrint.addItem(zoom7);
        }

        // -----
        layoutPrint.addItem(new DottedLine());

        //合计
        LinearLayoutPrint zoom8 = new LinearLayoutPrint();
        TextPrint textPrint013 = new TextPrint();
        // The total amount subtracts the header's rounding amount from the summed line amounts.
        // Example: lines of 10.00 and 5.55 sum to 15.55, and a rounding amount of 0.05 prints
        // 15.50 with C.currency.
        textPrint013.setText("总数量:".concat(MyDecimal.getQty(qtyTTL)));
        textPrint013.setWidth(-2);
        zoom8.addItem(textPrint013);

        TextPrint textPrint014 = new TextPrint();
        textPrint014.setText("总金额:".concat(Decimal.money￥(C.currency,amtTTL - head.getRoundAmt())));
        textPrint014.setWeight(1);
        textPrint014.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        zoom8.addItem(textPrint014);
        layoutPrint.addItem(zoom8);

        //优惠 零头
        LinearLayoutPrint zoom9 = new LinearLayoutPrint();
        // The discount line appears only on plain sales (type S). The full-markdown, VIP, line and
        // whole-ticket discounts are summed and printed when the sum is positive, so other sales
        // types never show this line.
        if(SalesType.S.compareTo(head.getSalesType()) == 0){ //销售单,可能有如下优惠
            double discount = head.getFullMarkdownAmt() + head.getVIPDiscAmt() + head.getDiscountAmt()+ head.getTTLDiscAmt();
            if(discount > 0){
                TextPrint textPrint018 = new TextPrint();
                textPrint018.setText("优惠:".concat(Decimal.money￥(C.currency,discount)));
                textPrint018.setWidth(-2);
                zoom9.addItem(textPrint018);
            }
        }
        // The rounding line tests the two-decimal string instead of the raw double, so a value
        // that formats to 0.00 prints nothing. zoom9 is added even when both of its cells are
        // absent.
        String roundAmt = Decimal.getTwoDecimals(head.getRoundAmt());
        if(Double.parseDouble(roundAmt) > 0){
            TextPrint textPrint019 = new TextPrint();
            textPrint019.setText("零头:".concat(roundAmt));
            textPrint019.setWeight(1);
            textPrint019.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            zoom9.addItem(textPrint019);
        }
        layoutPrint.addItem(zoom9);


        //会员 余额 积分 可能没有
        if (!TextUtils.isEmpty(head.getCustCode())) {

            LinearLayoutPrint zoom10 = new LinearLayoutPrint();
            TextPrint textPrint021 = new TextPrint();
            textPrint021.setText("会员:".concat(head.getCustCode()));
            textPrint021.setWidth(-2);
            zoom10.addItem(textPrint021);

            TextPrint textPrint022 = new TextPrint();
            textPrint022.setText("余额:".concat(Decimal.money￥(C.currency,head.getCustBalance())));
            textPrint022.setWeight(1);
            textPrint022.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            zoom10.addItem(textPrint022);
            layoutPrint.addItem(zoom10);


            LinearLayoutPrint zoom11 = new LinearLayoutPrint();
            TextPrint textPrint023 = new TextPrint();
            textPrint023.setText("本次积分:".concat(Integer.toString(pointLedger==null?0:pointLedger.getPointValue())));
            textPrint023.setWidth(-2);
            zoom11.addItem(textPrint023);

            TextPrint textPrint024 = new TextPrint();
            textPrint024.setText("总积分:".concat(Integer.toString(head.getTTLPointValue())));
            textPrint024.setWeight(1);
            textPrint024.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            zoom11.addItem(textPrint024);
            layoutPrint.addItem(zoom11);
        }

        //销售时间
        TextPrint textPrint025 = new TextPrint();
        // The sale time prints the header's created-time string exactly as stored.
        textPrint025.setText("销售时间:".concat(head.getCreatedTime()));
        layoutPrint.addItem(textPrint025);


        // -----
        layoutPrint.addItem(new DottedLine());

        //付款方式
        POS_SalesPay pay;
        String payName;
        // Payments are read from last to first. Rows with getChangeFlag() == 1 are labelled 找零,
        // and Math.abs drops the sign, so a change row stored as -5.00 appears as 找零:5.00.
        for (int i = salesPays.size()-1; i >=0; i--){
            pay = salesPays.get(i);

            payName = pay.getPayName();
            if(pay.getChangeFlag() == 1) payName = "找零";
            TextPrint textPrint026 = new TextPrint();
            textPrint026.setText(payName.concat(":".concat(Decimal.getTwoDecimals(Math.abs(pay.getPayAmt())))));
            layoutPrint.addItem(textPrint026);
        }

        //条码 单号
        BrandCodePrint qcode = new BrandCodePrint("单号",head.getSalesNo());
        qcode.setHeight(50);
        layoutPrint.addItem(qcode);

        // 单据文本尾
        String receiptsTail =Sp.getReceiptsTail();
        // The tail text mirrors the header, but here the 15-high spacer comes before the text.
        // Both appear only when the tail text is non-empty.
        if(!TextUtils.isEmpty(receiptsTail)){
            TextPrint  textPrint3 =new TextPrint();
            textPrint3 .setHeight(15f);
            layoutPrint.addItem(textPrint3);

            TextPrint textPrint =new TextPrint();
            textPrint .setText(receiptsTail);
            layoutPrint.addItem(textPrint);

        }

        // 收款机 图片尾
        if (Sp.isReceiptsPicTail()){
            Bitmap bitmap = BitmapFactory.decodeFile(C.PATH_ReceiptsPicTail);
            if (bitmap != null) layoutPrint.addItem(new BmpPrint(bitmap));
        }






        //布局转换,
        CanvasPrint print = new CanvasPrint(layoutPrint);
        printBean.setContents(print);


        // 小票多走几行
        PrinterConfig config = new PrinterConfig();
        // Extra feed rows come from Sp.getRollnRows() through PrinterConfig, in place of the blank
        // DrawPrint that handover uses.
        config.rollnRows = Sp.getRollnRows();
        printBean.setPrinterConfig(config);

        //打印控制任务
        PrintTask task = new PrintTask(context);
        // The copy loop works like the one in handover but reads Sp.getCopiesSales(); the first
        // negative print result is returned immediately.
        for (int i = 0; i < Integer.parseInt(Sp.getCopiesSales()); i++) {
            ret = task.print(null,
                    printBean);
            if(ret < 0) return ret;
        }
        return ret;
    }


    /**
     * 普通标签 30*20
     */
    public static int tag普通3_2(int qty,POS_Item item){
        // Prints qty identical labels of an item: a one-line centred name, the retail price with
        // C.currency, and the item code as a barcode. It uses MyApp.getContext() instead of a
        // passed context, and a qty of 0 or less prints nothing and returns 0.
        PrintBean printBean = new PrintBean();
        printBean.setPrinterName("1137-85");
        printBean.setPrinterType(PrintBean.PrinterType.标签);
        printBean.setPrinterFlag(0);
        // Width 30 and height 20 match the 30*20 size in the javadoc; the receipt methods pass a
        // dot width of 384 instead.
        printBean.setPrinterWidth(30);
        printBean.setPrinterHeight(20);

        LinearLayoutPrint layoutPrint1 = new LinearLayoutPrint();
        layoutPrint1.setOrientation(LinearLayout.VERTICAL);//垂直布局

        TextPrint textPrint2 = new TextPrint();
        textPrint2.setText("".concat(item.getItemName()));
        textPrint2.setAlign(Layout.Alignment.ALIGN_CENTER);
        textPrint2.setMaxLines(1);
        layoutPrint1.addItem(textPrint2);

        TextPrint tp3 =new TextPrint();
        // Decimal.getTD formats prices on every label method, while the receipts use
        // getTwoDecimals.
        tp3.setText("售价".concat(C.currency).concat(Decimal.getTD(item.getRetailPrice())));
        tp3.setMaxLines(1);
        layoutPrint1.addItem(tp3);

        //条码
        BrandCodePrint Price = new BrandCodePrint(item.getItemCode());
        // The barcode is the only child with a weight inside this vertical layout.
        Price.setWeight(1);
        layoutPrint1.addItem(Price);

        //布局转换,
        CanvasPrint print1 = new CanvasPrint(layoutPrint1);
        printBean.setContents(print1);

        //打印控制任务
        PrintTask task = new PrintTask(MyApp.getContext());
        int ret = 0;
        // Each label is a separate print call with the same bean; a negative result stops the loop
        // and is returned.
        for (int i = 0; i < qty; i++) {
            ret = task .print(null, printBean);
            if(ret < 0) return ret;
        }
        return ret;
    }



    /**
     * 鲜食标签,含生产日期与保质期
     * @param ProductionDate 生产日期
     */
    public static int tag鲜食4_3(int PrinterWidth,int qty,POS_Item item,String ProductionDate){
        // Builds a fresh-food label at the caller's width and a fixed height of 30. It holds the
        // name, a price row, the production date as passed, an optional shelf-life line and an
        // item-code barcode, and prints it qty times.
        PrintBean printBean = new PrintBean();
        printBean.setPrinterName("1137-85");
        printBean.setPrinterType(PrintBean.PrinterType.标签);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(PrinterWidth);
        printBean.setPrinterHeight(30);

        LinearLayoutPrint layoutPrint1 = new LinearLayoutPrint();
        layoutPrint1.setOrientation(LinearLayout.VERTICAL);//垂直布局

        TextPrint textPrint2 = new TextPrint();
        textPrint2.setText(item.getItemName());
        textPrint2.setAlign(Layout.Alignment.ALIGN_CENTER);
        textPrint2.setMaxLines(1);
        layoutPrint1.addItem(textPrint2);

        LinearLayoutPrint PriceLLP = new LinearLayoutPrint();
        TextPrint tp3 = new TextPrint();
        tp3.setText("单价" + C.currency + Decimal.getTD(item.getRetailPrice()));
        tp3.setWidth(-2);
        PriceLLP.addItem(tp3);
        // The member price appears only when it is positive and not above the retail price.
        // Example: retail 10.00 with VIP 8.00 shows both prices; a VIP price of 0 or of 12.00
        // shows only 单价.
        if(item.getVipPrice1() > 0 && item.getRetailPrice() >= item.getVipPrice1()){
            TextPrint tp4 = new TextPrint();
            tp4.setText("会员"+C.currency  + Decimal.getTD(item.getVipPrice1()));
            tp4.setWeight(1);
            tp4.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            PriceLLP.addItem(tp4);
        }
        layoutPrint1.addItem(PriceLLP);

        TextPrint TP1 = new TextPrint();
        // ProductionDate is inserted as given, with no parsing; a null value prints as the text
        // null through String.format.
        TP1.setText(String.format("生产日期 %s",ProductionDate));
        layoutPrint1.addItem(TP1);

        // The shelf-life line appears only when the validity days are positive; for example, 3
        // prints 保质期 3天.
        if (item.getValidityDays() > 0){
            TextPrint TP2 = new TextPrint();
            TP2.setText(String.format("保质期 %d天",item.getValidityDays() ));
            layoutPrint1.addItem(TP2);
        }


        //条码
        BrandCodePrint Price = new BrandCodePrint(item.getItemCode());
        Price.setWeight(1);
        layoutPrint1.addItem(Price);

        //布局转换,
        CanvasPrint print1 = new CanvasPrint(layoutPrint1);
        printBean.setContents(print1);

        //打印控制任务
        PrintTask task = new PrintTask(MyApp.getContext());
        int ret = 0;
        for (int i = 0; i < qty; i++) {
            ret = task .print(null, printBean);
            if(ret < 0) return ret;
        }
        return ret;
    }



    /**
     * 普通标签,可附加一行文本
     * @param PrinterWidth
     * @param qty
     * @param item
     * @return
     */
    public static int tag普通4_3(int PrinterWidth,int qty,POS_Item item,String SPcode){
        // Uses the same layout as the fresh-food label without the date lines. When SPcode is
        // non-empty, it adds a centred one-line SPcode under the barcode.
        PrintBean printBean = new PrintBean();
        printBean.setPrinterName("1137-85");
        printBean.setPrinterType(PrintBean.PrinterType.标签);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(PrinterWidth);
        printBean.setPrinterHeight(30);

        LinearLayoutPrint layoutPrint1 = new LinearLayoutPrint();
        layoutPrint1.setOrientation(LinearLayout.VERTICAL);//垂直布局

        TextPrint textPrint2 = new TextPrint();
        textPrint2.setText(item.getItemName());
        textPrint2.setAlign(Layout.Alignment.ALIGN_CENTER);
        textPrint2.setMaxLines(1);
        layoutPrint1.addItem(textPrint2);

        LinearLayoutPrint PriceLLP = new LinearLayoutPrint();
        TextPrint tp3 = new TextPrint();
        tp3.setText("单价"+C.currency + Decimal.getTD(item.getRetailPrice()));
        tp3.setWidth(-2);
        PriceLLP.addItem(tp3);
        // Applies the same member-price rule as tag鲜食4_3: the VIP price is shown only when it is
        // positive and not above retail.
        if(item.getVipPrice1() > 0 && item.getRetailPrice() >= item.getVipPrice1()){
            TextPrint tp4 = new TextPrint();
            tp4.setText("会员"+C.currency + Decimal.getTD(item.getVipPrice1()));
            tp4.setWeight(1);
            tp4.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            PriceLLP.addItem(tp4);
        }
        layoutPrint1.addItem(PriceLLP);


        //条码
        BrandCodePrint Price = new BrandCodePrint(item.getItemCode());
        Price.setWeight(1);
        layoutPrint1.addItem(Price);

        if(!TextUtils.isEmpty(SPcode)){
            TextPrint textPrint7 = new TextPrint();
            textPrint7.setText(SPcode);
            textPrint7.setAlign(Layout.Alignment.ALIGN_CENTER);
            textPrint7.setMaxLines(1);
            layoutPrint1.addItem(textPrint7);
        }

        //布局转换,
        CanvasPrint print1 = new CanvasPrint(layoutPrint1);
        printBean.setContents(print1);

        //打印控制任务
        int ret = 0;
        PrintTask task = new PrintTask(MyApp.getContext());
        for (int i = 0; i < qty; i++) {
            ret = task .print(null, printBean);
            if(ret < 0) return ret;
        }
        return ret;
    }



    /**
     * 称重商品标签,条码含重量与金额
     * @param detail
     * @param Barcode
     * @param SPcode
     * @return
     */
    public static int tag称重4_3(int PrinterWidth,int qty,POS_SalesDetail detail,POS_Barcode Barcode,String SPcode){
        // Builds a weighed-item label from a sales detail. It holds the name, the net weight and
        // unit price, a barcode that encodes weight and amount, the total price and an optional
        // SPcode line.
        PrintBean printBean = new PrintBean();
        printBean.setPrinterName("1137-85");
        printBean.setPrinterType(PrintBean.PrinterType.标签);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(PrinterWidth);
        printBean.setPrinterHeight(30);
        // qtyStr is formatted once and used both for the printed net weight and for the barcode
        // digits, so both show the same weight.
        String qtyStr = MyDecimal.getQty(detail.getSalesQty());

        LinearLayoutPrint layoutPrint1 = new LinearLayoutPrint();
        layoutPrint1.setOrientation(LinearLayout.VERTICAL);//垂直布局

        TextPrint textPrint2 = new TextPrint();
        textPrint2.setText(detail.getItemName());
        textPrint2.setAlign(Layout.Alignment.ALIGN_CENTER);
        textPrint2.setMaxLines(1);
        layoutPrint1.addItem(textPrint2);

        LinearLayoutPrint QtyLLP = new LinearLayoutPrint();
        TextPrint tp3 = new TextPrint();
        tp3.setText("净重".concat(qtyStr));
        tp3.setWidth(-2);
        QtyLLP.addItem(tp3);

        String price = Decimal.getTD(detail.getRetailPrice());
        TextPrint tp4 = new TextPrint();
        tp4.setText("单价" + C.currency  + price);
        tp4.setWidth(-2);
        tp4.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        tp4.setWeight(1);
        QtyLLP.addItem(tp4);
        layoutPrint1.addItem(QtyLLP);

        // The weight is encoded in thousandths and padded to at least five digits. Example: 1.234
        // becomes 1234 and pads to 01234. %05d only pads, so a weight of 100.000 or more gives six
        // digits and a longer barcode.
        double qty1 = Double.parseDouble(qtyStr);
        int qty2 = (int)Math.round(qty1 * 1000);
        String qty4 = String.format("%05d",qty2);

        double amt2 = detail.getSalesAmt();
        // The amount is in hundredths, rounded to the nearest cent. Example: 12.5
        // becomes 1250, which pads to "01250".
        int amt3 = (int)Math.round(amt2 * 100);
        String amt4 = String.format("%05d",amt3);

        // The barcode text is a fixed 22 prefix, the barcode's own code, the five weight digits,
        // the five amount digits and a trailing 0, in that order. With code X, weight 1.234 and
        // amount 12.5 it reads 22X01234012500.
        String code = "22".concat(Barcode.getCode()).concat(qty4).concat(amt4).concat("0");

        //条码
        BrandCodePrint Price = new BrandCodePrint(code);
        Price.setWeight(1);
        layoutPrint1.addItem(Price);

        TextPrint tp6 = new TextPrint();
        // The total price is printed from the unrounded sales amount through getTD, while the
        // barcode holds the value rounded to cents.
        tp6.setText("总价".concat(Decimal.getTD(detail.getSalesAmt())));
        tp6.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        layoutPrint1.addItem(tp6);

        if(!TextUtils.isEmpty(SPcode)){
            TextPrint textPrint7 = new TextPrint();
            textPrint7.setText(SPcode);
            textPrint7.setAlign(Layout.Alignment.ALIGN_CENTER);
            textPrint7.setMaxLines(1);
            layoutPrint1.addItem(textPrint7);
        }

        //布局转换,
        CanvasPrint print1 = new CanvasPrint(layoutPrint1);
        printBean.setContents(print1);

        //打印控制任务
        PrintTask task = new PrintTask(MyApp.getContext());
        int ret = 0;
        for (int i = 0; i < qty; i++) {
            ret = task .print(null, printBean);
            if(ret < 0) return ret;
        }
        return ret;
    }


    /**
     * 打印价签 标签75*40
     *
     * @param printNum
     * @param item
     * @return
     */
    public static int tag标价签75_40(int printNum,POS_Item item){
            // Prints a 75-by-40 shelf price tag printNum times. The root stacks the store name
            // above a row whose left column (weight 1.5) holds the name, specification, origin,
            // unit and an item-code barcode, and whose right column (weight 1) holds the retail
            // and member prices.
            PrintBean printBean = new PrintBean();
            printBean.setPrinterName("1137-85");
            printBean.setPrinterType(PrintBean.PrinterType.标签);
            printBean.setPrinterFlag(0);
            printBean.setPrinterWidth(75);
            printBean.setPrinterHeight(40);

            LinearLayoutPrint layoutPrint1 = new LinearLayoutPrint();
            layoutPrint1.setOrientation(LinearLayout.VERTICAL);//垂直布局

            //店名
            TextPrint textPrint2 = new TextPrint();
            textPrint2.setText(C.StoreName);
            // The store name is set at size 44, right-aligned, in a band 60 high at the top of the
            // tag.
            textPrint2.setSize(44);
            textPrint2.setHeight(60.f);
            textPrint2.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            layoutPrint1.addItem(textPrint2);

            //商品细节
            LinearLayoutPrint layoutPrint2 = new LinearLayoutPrint();
            layoutPrint2.setWeight(1);

            // The left column is built from rows with fixed heights of 70, 60 and 50, followed by
            // a final weighted row for the code barcode.
            LinearLayoutPrint LinearPrint1 = new LinearLayoutPrint();
            LinearPrint1.setOrientation(LinearLayout.VERTICAL);
            LinearPrint1.setHeight(-1);
            LinearPrint1.setWeight(1.5f);


            //名称
            LinearLayoutPrint lPrint1 = new LinearLayoutPrint();
            lPrint1.setHeight(70); //固定高度

            // Fixed-width empty cells (60 here, 70 before the barcode, 60 after the price) act as
            // margins; changing them shifts where the nearby text lands.
            TextPrint tp0 = new TextPrint();
            tp0.setWidth(60); //空
            lPrint1.addItem(tp0);

            TextPrint textPrint3 = new TextPrint();
            textPrint3.setText(item.getItemName());
            textPrint3.setSize(44);
            textPrint3.setWeight(1);
            textPrint3.setHeight(-1);
            textPrint3.setAlign(Layout.Alignment.ALIGN_CENTER);
            lPrint1.addItem(textPrint3);
            LinearPrint1.addItem(lPrint1);



            //规格 1行 高度60
            LinearLayoutPrint lPrint2 = new LinearLayoutPrint();
            lPrint2.setHeight(60);

            TextPrint textPrint4 = new TextPrint();
             textPrint4.setHeight(-1);
             textPrint4.setText(item.getSpecification());
             textPrint4.setSize(50);
             textPrint4.setWeight(1);
             textPrint4.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            lPrint2.addItem(textPrint4);

             //填充区
             TextPrint tp2 = new TextPrint();
             tp2.setHeight(-1);
             tp2.setWeight(1);
             tp2.setText("");
             tp2.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
             lPrint2.addItem(tp2); //空区
             LinearPrint1.addItem(lPrint2);



            //产地 1行 高度50
            LinearLayoutPrint lPrint3 = new LinearLayoutPrint();
            lPrint3.setHeight(50);

            TextPrint textPrint5 = new TextPrint();
            textPrint5.setHeight(-1);
            textPrint5.setText(item.getPlaceOrigin());
            textPrint5.setWeight(1);
            textPrint5.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            lPrint3.addItem(textPrint5);

            //单位
            TextPrint textPrint6 = new TextPrint();
            textPrint6.setHeight(-1);
            textPrint6.setWeight(1);
            textPrint6.setSize(40);
            // The unit name is read through item.getPOS_Unit(), so the item must have its unit
            // attached before this call.
            textPrint6.setText(item.getPOS_Unit().getUnitName());
            textPrint6.setAlign(Layout.Alignment.ALIGN_CENTER);
            lPrint3.addItem(textPrint6);
            LinearPrint1.addItem(lPrint3);

            //编号 最后一行
            LinearLayoutPrint lPrint4 = new LinearLayoutPrint();
            lPrint4.setWeight(1);

            //左侧留空
            TextPrint tp3 = new TextPrint();
            tp3.setWidth(70); //空
            lPrint4.addItem(tp3);

            //编号
            BrandCodePrint textPrint7 = new BrandCodePrint("编号",item.getItemCode());
            textPrint7.setHeight(-1);
            textPrint7.setWeight(1);
            lPrint4.addItem(textPrint7);
            LinearPrint1.addItem(lPrint4);

            layoutPrint2.addItem(LinearPrint1);


            //标价区
            LinearLayoutPrint layoutPrint3 = new LinearLayoutPrint();
            layoutPrint3.setOrientation(LinearLayout.VERTICAL);
            layoutPrint3.setWeight(1);
            layoutPrint3.setHeight(-1);

            //空框
            DrawPrint drawPrint = new DrawPrint();
            drawPrint.setHeight(78);
            layoutPrint3.addItem(drawPrint);
            //标价 1行
            LinearLayoutPrint linearLayoutPrint01 = new LinearLayoutPrint();
            linearLayoutPrint01.setHeight(80);
            TextPrint textPrint8 = new TextPrint();
            // The retail price uses size 58, the largest text on the tag, and is followed by a
            // 60-wide empty cell on its right.
            textPrint8.setText(Decimal.getTD(item.getRetailPrice()));
            textPrint8.setSize(58);
            textPrint8.setWeight(1);
            textPrint8.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            textPrint8.setHeight(-1);
            linearLayoutPrint01.addItem(textPrint8);

            TextPrint tp4= new TextPrint();
            tp4.setWidth(60);
            linearLayoutPrint01.addItem(tp4);

            layoutPrint3.addItem(linearLayoutPrint01);

            //会员价 1行
            TextPrint textPrint9 = new TextPrint();
            // The member price always prints here, even when it is 0, unlike the VIP rule in the
            // 4_3 labels.
            textPrint9.setText(Decimal.getTD(item.getVipPrice1()));
            textPrint9.setSize(40);
            textPrint9.setAlign(Layout.Alignment.ALIGN_CENTER);
            layoutPrint3.addItem(textPrint9);

            layoutPrint2.addItem(layoutPrint3);


            layoutPrint1.addItem(layoutPrint2);
            //布局转换,
            CanvasPrint print1 = new CanvasPrint(layoutPrint1);
            printBean.setContents(print1);

            //打印控制任务
            PrintTask task = new PrintTask(MyApp.getContext());
            int ret = 0;
            for (int i = 0; i < printNum; i++) {
                ret = task .print(null, printBean);
                if(ret < 0) return ret;
            }
        return ret;
    }





    /**
     * 打印标签
     */
    public static int labelPrint(POS_SalesDetail item){
        // Prints labels for one sales line through PrintService, one call per unit of quantity.
        // The loop compares i with the double getSalesQty, so a quantity of 2 gives two passes and
        // 2.5 gives three. Only the last call's result is returned, and res stays -2 when the
        // quantity is 0 or less.
        PrintService print = new PrintService();
        POS_ItemCommealRead readComm = new POS_ItemCommealRead();
        PrintTask task = new PrintTask(MyApp.getContext());
        PrintBean printBean = new PrintBean();
        printBean.setPrinterName("1137-85");
        printBean.setPrinterType(PrintBean.PrinterType.标签);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(40);
        // The label bean and the task are built once here and passed to every PrintService call in
        // the loop.
        printBean.setPrinterHeight(30);

        String SalesNo = item.getSalesNo();
        String CreatedTime = item.getCreatedTime();
        int res = -2;
        for (int i = 0; i < item.getSalesQty(); i++) {
            // Combination items (ItemType.G) go to labelCommeal with the item id and a factor of
            // 1.0. Other items go to labelPrint with the sale price formatted to two decimals.
            if (ItemType.G.compareTo(item.getItemType()) == 0) {//是组合商品
                res =  print.labelCommeal(
                        item,
                        item.getItemId(),
                        task,
                        printBean,
                        SalesNo,
                        CreatedTime,
                        1.0
                );
            } else {//单品商品
                double price = item.getSalesPrice();
                res = print.labelPrint(
                        item,
                        task,
                        printBean,
                        Decimal.getTwoDecimals(price),
                        SalesNo,
                        CreatedTime);
            }
        }
        return  res;
    }


    //会员充值收据
    public static int recharge(Context context, POS_Customer head, String recNo, double amtCD,double amountPaid,
                            double giftCD, String title) {
         // Prints one customer copy of a stored-value recharge receipt. There is no
         // C.isReceiptPrinter check and no copy count, so task.print runs exactly once.
         PrintBean printBean = new PrintBean();
         printBean.setPrinterType(PrintBean.PrinterType.小票);
         printBean.setPrinterFlag(0);
         printBean.setPrinterWidth(384);
         printBean.setPrinterName("1137-85");

        int ret = 0;

        LinearLayoutPrint layoutPrint = new LinearLayoutPrint();
        layoutPrint.setOrientation(LinearLayout.VERTICAL);

        TextPrint orderNo = new TextPrint();
        orderNo.setText("储值卡充值-客户单");
        orderNo.setAlign(Layout.Alignment.ALIGN_CENTER);
        layoutPrint.addItem(orderNo);

        TextPrint storeName = new TextPrint();
        storeName.setText( C.StoreName);
        storeName.setAlign(Layout.Alignment.ALIGN_CENTER);
        layoutPrint.addItem(storeName);

        TextPrint recNoT = new TextPrint();
        recNoT.setText("单号：".concat(recNo));
        layoutPrint.addItem(recNoT);

        LinearLayoutPrint  zoom1 = new LinearLayoutPrint();
        TextPrint tp3 = new TextPrint();
        tp3.setWidth(-2);
        tp3.setText("收银机：".concat("01"));
        zoom1.addItem(tp3);

        TextPrint tp4 = new TextPrint();
        tp4.setText("收银员：".concat(C.posStaff.getStaffCode()));
        tp4.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        tp4.setWeight(1);
        zoom1.addItem(tp4);
        layoutPrint.addItem(zoom1);

        TextPrint tp5 = new TextPrint();
        // The print time is the device's current time when this line runs, formatted as yyyy-MM-dd
        // HH:mm:ss, not a time stored with the recharge.
        tp5.setText("打印时间：".concat(DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm:ss")));
        layoutPrint.addItem(tp5);


        layoutPrint.addItem(new DottedLine());

        TextPrint tp7 = new TextPrint();
        // The member line joins the name and code as name(code).
        tp7.setText("会员：".concat(head.getCustName()).concat("(").concat(head.getCustCode()).concat(")"));
        layoutPrint.addItem(tp7);

        TextPrint tp8 = new TextPrint();
        tp8.setText("上次余额：".concat(Decimal.getTwoDecimals(amtCD)));
        layoutPrint.addItem(tp8);

        TextPrint tp9 = new TextPrint();
        // title is shown in parentheses after the paid amount.
        tp9.setText("充值金额：".concat(Decimal.getTwoDecimals(amountPaid)).concat("(").concat(title).concat(")"));
        layoutPrint.addItem(tp9);

        TextPrint tp10 = new TextPrint();
        tp10.setText("赠送金额：".concat(Decimal.getTwoDecimals(giftCD)));
        layoutPrint.addItem(tp10);

        TextPrint tp11 = new TextPrint();
        // The new balance is computed here, not read back: previous balance plus amount paid plus
        // gift. Example: 100.00 + 200.00 + 20.00 prints 320.00.
        tp11.setText("当前余额：".concat(Decimal.getTwoDecimals(amtCD+amountPaid+giftCD)));
        layoutPrint.addItem(tp11);

        //布局转换,
        CanvasPrint print = new CanvasPrint(layoutPrint);
        printBean.setContents(print);

        // 小票多走几行
        PrinterConfig config = new PrinterConfig();
        config.rollnRows = Sp.getRollnRows();
        printBean.setPrinterConfig(config);

        //打印控制任务
        PrintTask task = new PrintTask(context);
        ret = task .print(null, printBean);

        return ret;
    }


    //打印条码列表
    public static int barcode(Context context,List<POS_Barcode> barcodes) {
        // Prints a list of barcode items with name, PLU and hot-key columns. The header row and
        // every data row use the same fixed widths of 80 and 60, so the columns line up. No enable
        // check or copy loop is applied.
        PrintBean printBean = new PrintBean();
        printBean.setPrinterType(PrintBean.PrinterType.小票);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(384);
        printBean.setPrinterName("1137-85");

        LinearLayoutPrint layoutPrint8 = new LinearLayoutPrint();
        layoutPrint8.setOrientation(LinearLayout.VERTICAL);

        TextPrint textPrint4 = new TextPrint();
        textPrint4.setText("条码商品列表");
        textPrint4.setAlign(Layout.Alignment.ALIGN_CENTER);
        textPrint4.setSize(32);
        layoutPrint8.addItem(textPrint4);

        LinearLayoutPrint layoutPrint = new LinearLayoutPrint();
        TextPrint textPrint05 = new TextPrint();
        textPrint05.setText("商品名称");
        textPrint05.setWeight(1);
        layoutPrint.addItem(textPrint05);

        TextPrint textPrint06 = new TextPrint();
        textPrint06.setWidth(80);
        textPrint06.setText("PLU");
        textPrint06.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        layoutPrint.addItem(textPrint06);

        TextPrint textPrint07 = new TextPrint();
        textPrint07.setWidth(60);
        textPrint07.setText("热键");
        textPrint07.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        layoutPrint.addItem(textPrint07);
        layoutPrint8.addItem(layoutPrint);

        layoutPrint8.addItem(new DottedLine());

        // Each entry reads its item name through b.getPosItem(), so the item must be attached. An
        // empty list prints only the title and headings.
        for (POS_Barcode b : barcodes){
            LinearLayoutPrint layoutPrint1 = new LinearLayoutPrint();
            TextPrint textPrint08 = new TextPrint();
            textPrint08.setText(b.getPosItem().getItemName());
            textPrint08.setWeight(1);
            layoutPrint1.addItem(textPrint08);

            TextPrint textPrint1 = new TextPrint();
            textPrint1.setWidth(80);
            // String.valueOf turns the PLU and the hot key into text whatever their type.
            textPrint1.setText(String.valueOf(b.getPLU()));
            textPrint1.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            layoutPrint1.addItem(textPrint1);

            TextPrint textPrint2 = new TextPrint();
            textPrint2.setWidth(60);
            textPrint2.setText(String.valueOf(b.getHotKey()));
            textPrint2.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
            layoutPrint1.addItem(textPrint2);

            layoutPrint8.addItem(layoutPrint1);
        }

        //布局转换,
        CanvasPrint print = new CanvasPrint(layoutPrint8);
        printBean.setContents(print);


        // 小票多走几行
        PrinterConfig config = new PrinterConfig();
        config.rollnRows = Sp.getRollnRows();
        printBean.setPrinterConfig(config);


        //打印控制任务
        PrintTask task = new PrintTask(context);
        // A single print call is made, and its result is returned unchanged.
        int ret = task .print(null, printBean);
        return ret;
    }


}
