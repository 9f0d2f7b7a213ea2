package com.evvitor.aibaopos.storage.sql.dao.write.inter;

import android.app.Activity;
import android.os.Handler;

import com.evvitor.aibaopos.storage.sql.bean.POS_CustExItemDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRuleDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.bean.SalesParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Write operations that FrontProxy forwards to FrontReal. A method added here also needs a
 * forwarding method in FrontProxy, which implements this interface.
 */
public interface IFront {

    /**
     * 登入
     *
     * @param loginID  登入工号
     * @param password 登入密码
     * @param handler  主线程Handler
     */
    void login(String loginID, String password, Handler handler);

    /**
     * 交班退出
     *
     * @param activity    调用主窗体
     * @param dateStartBr 交班开始时间
     */
    void handoverExit(Activity activity, Date dateStartBr);

    /**
     * 销售
     *
     * @param salesParam 销售过程需要提交的参数集合
     */
    void sales(final SalesParam salesParam);

    /**
     * 取消断单
     */
    void salesCancel(POS_SalesH POS_SalesH, List<POS_SalesPay> POS_SalesPays, ArrayList<POS_SalesDetail> POS_SalesDetails, Handler handler);


    /**
     * 新增促销
     *
     * @param POS_PromH    促销头
     * @param POS_PromItem 促销商品集合
     * @param handler      主线程Handler
     */
    void addProm(POS_PromH POS_PromH, List<POS_PromItem> POS_PromItem, Handler handler);

    /**
     * 商品维护
     *
     * @param item          单个商品
     * @param stock         单个库存
     * @param itemCommeal   商品套餐集合
     * @param isUpdateStock 是否修改库存
     * @param handler       主线程Handler
     */
    void item(POS_Item item, POS_Stock stock, List<POS_ItemCommeal> itemCommeal, boolean isUpdateStock, Handler handler);

    /**
     * 导入商品
     *
     * @param POS_Item POS_Item集合
     * @param handler  主线程Handler
     */
    void importItem(List<POS_Item> POS_Item, Handler handler);

    /**
     * Varargs, so callers may pass single items or an array. Passing no items at all is also
     * legal.
     */
    void deleteItem(Handler handler, POS_Item... POS_Item);

    void moveItemCategory(List<POS_Item> POS_Item, String categoryId, Handler handler);

    /**
     * 库存调整
     *
     * @param handler        主线程Handler
     * @param POS_StockLedger poS_StockLedger 集合
     */
    void stockLedger(Handler handler, POS_StockLedger... POS_StockLedger);

    void sortPOS_Item(List<POS_Item> POS_Item, Handler handler);

    void sortNoUnit(List<POS_Unit> POS_Unit, Handler handler);

    /**
     * Unlike most methods here it takes no Handler, so it has no Handler to report back through.
     */
    void vipCustex(POS_Customer POS_Customer, int inPutMoneyOrPoint, List<POS_CustExItemDetail> POS_CustExItemDetail);

    void deleteRule(Handler handler, List<POS_CustExRule> POS_CustExRule);

    /**
     * isUpdate picks between updating an existing rule and adding a new one.
     */
    void pointRule(Handler handler, POS_CustExRule pointExRule, List<POS_CustExRuleDetail> ruleDetails, List<POS_Item> POS_Items,
                   boolean isUpdate);
}
