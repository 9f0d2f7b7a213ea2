/*
 * Prints item labels through a PrintTask. labelPrint lays out one label as nested text rows, wraps
 * the layout in a CanvasPrint, stores it on the PrintBean and sends it. labelCommeal reads a
 * set-meal item's detail rows from the database, recursing into ItemType.G entries and printing
 * one label per unit for details marked for label printing. One PrintBean is reused, and its
 * contents are replaced before each print.
 */
package com.evvitor.aibaopos.utils.print;

import android.text.Layout;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelronex.bean.CanvasPrint;
import com.pelronex.bean.LinearLayoutPrint;
import com.pelronex.bean.PrintBean;
import com.pelronex.bean.TextPrint;
import com.pelronex.printer.printer.PrintTask;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;
import com.evvitor.aibaopos.storage.sql.bean.base.BaseItem;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemCommealRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.Decimal;

import java.util.List;

public class PrintService {

    /**
     * 打印套餐内商品标签
     * @param pItemId 套餐商品ID
     * @param task 打印新建任务
     * @param bean 打印机Model
     * @param orderNo 订单号
     * @param createTime 订单时间
     * @param parentItemQty 父商品数量
     *
     * @return 最后一次打印的结果，打印出错时返回 -1，无套餐明细时返回 0
     */
    public int labelCommeal(BaseItem parentItem, String pItemId, PrintTask task, PrintBean bean, String orderNo, String createTime, double parentItemQty){
        POS_ItemCommealRead read = new POS_ItemCommealRead();
        List<POS_ItemCommeal> list = read.PItemId(pItemId);
        // r keeps the last print result, so an empty detail list, or details with no label
        // printing, return 0.
        int r=0;
        if (list.size() > 0){
            POS_ItemRead read1 = new POS_ItemRead();
            for (POS_ItemCommeal pos_itemCommeal : list) {
                POS_Item i = read1.getId(pos_itemCommeal.getItemId());
                // Details of type ItemType.G are expanded through their own detail rows instead of
                // being printed directly.
                if (ItemType.G.compareTo(i.getItemType()) == 0){
                    // The nested call uses this detail's quantity times the parent quantity as the
                    // parent quantity. A negative result aborts all remaining labels.
                    r = labelCommeal(i, i.getId(),  task,bean,orderNo,createTime,pos_itemCommeal.getItemQty() * parentItemQty);
                    if (r < 0) return -1;
                }else {
                    if (i.isLabelPrint()){
                        // The bound is a double product, so a fractional total rounds up: a detail
                        // quantity of 2 under a parent quantity of 1.25 gives 2.5, and labels
                        // print for qty 0, 1 and 2, which is three labels.
                        for (int qty = 0; qty < pos_itemCommeal.getItemQty()* parentItemQty; qty++) {
                            // Each label shows the detail item's own retail price formatted to two
                            // decimals, not the set meal's price.
                            r = labelPrint(i, task,bean,Decimal.getTwoDecimals(i.getRetailPrice()),orderNo,createTime);
                            // The first failing print stops all remaining labels, including those
                            // of any enclosing call.
                            if (r < 0) return -1;
                        }
                    }
                }
            }
        }
        return r;
    }


    /**
     * 打印商品标签
     * @param baseItem 商品实体Bean
     * @param task 打印新建任务
     * @param bean 打印机Model
     * @param storePrice 商品价格
     * @param orderNo 订单号
     * @param createdTime 创建时间
     *
     * @return 打印任务的结果
     */
    public int labelPrint(BaseItem baseItem, PrintTask task,PrintBean bean,String storePrice,String orderNo,String createdTime){
        // Vertical root layout; items are added top to bottom, so the order of the addItem calls
        // is the printed line order.
        LinearLayoutPrint mLinearLayoutPrint = new LinearLayoutPrint();
        mLinearLayoutPrint.setOrientation(LinearLayout.VERTICAL);
        TextPrint textGoodsTitlePrint = new TextPrint();
        textGoodsTitlePrint.setText(C.StoreName);
        textGoodsTitlePrint.setAlign(Layout.Alignment.ALIGN_CENTER);
        mLinearLayoutPrint.addItem(textGoodsTitlePrint);

        LinearLayoutPrint mLinearLayoutPrintLine1 = new LinearLayoutPrint();
        TextPrint textGoodsTitlePrint1 = new TextPrint(); TextPrint textGoodsTitlePrint2 = new TextPrint();
        // Only the last four characters of orderNo are shown; an orderNo shorter than four
        // characters makes substring throw StringIndexOutOfBoundsException.
        textGoodsTitlePrint1.setText("单号:".concat(orderNo.substring(orderNo.length()-4)));
        textGoodsTitlePrint1.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinearLayoutPrintLine1.addItem(textGoodsTitlePrint1);
        textGoodsTitlePrint2.setText("价格:".concat(C.currency).concat(storePrice));
        textGoodsTitlePrint2.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        // With weight 1 and opposite alignment, the price takes the rest of the row's width and
        // sits at its far end, while the order number keeps its wrapped width.
        textGoodsTitlePrint2.setWeight(1);
        mLinearLayoutPrintLine1.addItem(textGoodsTitlePrint2);
        mLinearLayoutPrint.addItem(mLinearLayoutPrintLine1);

        TextPrint textPrint = new TextPrint();
        textPrint.setText("品名:".concat(baseItem.getItemName()));
        // Long item names are cut to two lines.
        textPrint.setMaxLines(2);
        mLinearLayoutPrint.addItem(textPrint);
        textPrint = new TextPrint();
        // A null specification prints as an empty value after the label.
        textPrint.setText("规格:".concat(baseItem.getSpecification() == null ? "" : baseItem.getSpecification()));
        mLinearLayoutPrint.addItem(textPrint);
        textPrint = new TextPrint();
        textPrint.setText("销售时间:".concat(createdTime));
        // Text size 20 is set on the sale-time line only.
        textPrint.setSize(20);
        mLinearLayoutPrint.addItem(textPrint);
        CanvasPrint c = new CanvasPrint(mLinearLayoutPrint);
        // Overwrites the bean's contents, so a reused bean carries only the latest label.
        bean.setContents(c);
        // Returns the task's result unchanged; labelCommeal treats a negative value as failure.
        return task.print(null, bean);
    }


}
