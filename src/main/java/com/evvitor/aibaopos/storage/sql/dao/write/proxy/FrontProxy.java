/*
 * Gives callers one weakly held FrontProxy whose IFront methods each forward their arguments
 * unchanged to a JDK dynamic proxy. That proxy is built over the IFront interface, and its
 * invocation handler is a ProxyHandler wrapping the instance's own FrontReal, so every call
 * reaches the handler first. A new FrontProxy, with a new FrontReal, is built whenever the weak
 * reference has been cleared.
 */
package com.evvitor.aibaopos.storage.sql.dao.write.proxy;

import android.app.Activity;
import android.os.Handler;

import com.evvitor.aibaopos.storage.sql.base.ProxyHandler;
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
import com.evvitor.aibaopos.storage.sql.dao.write.inter.IFront;
import com.evvitor.aibaopos.storage.sql.dao.write.real.FrontReal;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 弱引用单例，所有调用经动态代理（ProxyHandler）转给 FrontReal 执行
 */
public class FrontProxy implements IFront{

    /**
     * Field initializers run in textual order, so real is assigned before the proxy initializer
     * below passes it to ProxyHandler; moving this field after proxy would hand the handler null.
     */
    private final FrontReal real=new FrontReal();
    /**
     * Synchronized so that concurrent first calls build only one instance. The object stays alive
     * only while some caller holds the returned reference; after it is collected, the next call
     * builds a fresh FrontProxy and FrontReal.
     */
    public static synchronized FrontProxy instance() {
        if (wr == null || wr.get() == null) {
            FrontProxy sw=new FrontProxy();
            wr=new WeakReference<>(sw);
        }
        return wr.get();
    }
    private static WeakReference<FrontProxy> wr;

    /**
     * Proxy.newProxyInstance returns an object implementing IFront whose every method call goes to
     * ProxyHandler's invoke, along with the Method and the argument array.
     */
    private final IFront proxy= (IFront) Proxy.newProxyInstance(IFront.class.getClassLoader(),
            new Class[]{IFront.class},
            new ProxyHandler(real));

    /**
     * Each override makes exactly one call on proxy with its own arguments in the same order and
     * adds no logic, so any behaviour around the call comes from ProxyHandler and FrontReal.
     */
    @Override
    public void login(String loginID, String password, Handler handler) {
        proxy.login(loginID,password,handler);
    }

    @Override
    public void handoverExit(Activity activity, Date dateStartBr) {
        proxy.handoverExit(activity,dateStartBr);
    }

    @Override
    public void sales(SalesParam salesParam) {
        proxy.sales(salesParam);
    }

    @Override
    public void salesCancel(POS_SalesH POS_SalesH, List<POS_SalesPay> POS_SalesPays, ArrayList<POS_SalesDetail> POS_SalesDetails, Handler handler) {
        proxy.salesCancel(POS_SalesH,POS_SalesPays,POS_SalesDetails,handler);
    }

    @Override
    public void addProm(POS_PromH POS_PromH, List<POS_PromItem> POS_PromItem, Handler handler) {
        proxy.addProm(POS_PromH,POS_PromItem,handler);
    }

    @Override
    public void item(POS_Item Item, POS_Stock stock, List<POS_ItemCommeal> itemCommeal, boolean isUpdateStock, Handler handler) {
        proxy.item(Item,stock,itemCommeal,isUpdateStock,handler);
    }

    @Override
    public void importItem(List<POS_Item> POS_Item, Handler handler) {
        proxy.importItem(POS_Item,handler);
    }

    /**
     * The varargs array is passed on as the array itself, not wrapped again, so the proxy receives
     * it as a single element of its argument array.
     */
    @Override
    public void deleteItem(Handler handler, POS_Item... POS_Item) {
        proxy.deleteItem(handler,POS_Item);
    }

    @Override
    public void moveItemCategory(List<POS_Item> POS_Item, String categoryId, Handler handler) {
        proxy.moveItemCategory(POS_Item,categoryId,handler);
    }

    @Override
    public void stockLedger(Handler handler, POS_StockLedger... POS_StockLedger) {
        proxy.stockLedger(handler,POS_StockLedger);
    }

    @Override
    public void sortPOS_Item(List<POS_Item> POS_Item, Handler handler) {

        proxy.sortPOS_Item(POS_Item,handler);
    }

    @Override
    public void sortNoUnit(List<POS_Unit> POS_Unit, Handler handler) {
        proxy.sortNoUnit(POS_Unit,handler);

    }

    @Override
    public void vipCustex(POS_Customer POS_Customer, int inPutMoneyOrPoint, List<POS_CustExItemDetail> POS_CustExItemDetail) {
        proxy.vipCustex(POS_Customer,inPutMoneyOrPoint,POS_CustExItemDetail);

    }

    @Override
    public void deleteRule(Handler handler, List<POS_CustExRule> POS_CustExRule) {
        proxy.deleteRule(handler,POS_CustExRule);

    }

    /**
     * Like the other forwarders, the isUpdate flag and the rule, detail and item lists go through
     * untouched for FrontReal to interpret.
     */
    @Override
    public void pointRule(Handler handler, POS_CustExRule pointExRule, List<POS_CustExRuleDetail> ruleDetails, List<POS_Item> POS_Items, boolean isUpdate) {
        proxy.pointRule(handler,pointExRule,ruleDetails,POS_Items,isUpdate);

    }
}
