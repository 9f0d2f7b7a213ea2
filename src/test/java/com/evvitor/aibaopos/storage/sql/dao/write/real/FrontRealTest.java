package com.evvitor.aibaopos.storage.sql.dao.write.real;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.SalesParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StaffWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.Disabled;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.PromType;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.MD5Utils;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Sales, promotions and staff on a new local store (the data LocalCloudSelecterActivity seeds),
 * written through FrontProxy as the screens do.
 */
public class FrontRealTest extends AppHost {
    private final LinkedBlockingQueue<Message> messages = new LinkedBlockingQueue<>();
    // FrontProxy answers from its worker thread; the messages are kept here instead of a looper.
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return messages.add(msg);
        }
    };

    @Before
    public void newStore() throws Exception {
        localStore();
        FrontProxy.instance().login("1001", "1001", handler);
        assertEquals(-1, next().what);
    }

    private Message next() throws InterruptedException {
        Message message = messages.poll(20, TimeUnit.SECONDS);
        assertNotNull("no answer from FrontProxy", message);
        return message;
    }

    /**
     * A plain item with its initial stock, or a combo of the given parts, saved as ItemDescFragment does.
     */
    private POS_Item newItem(double initStock, List<POS_ItemCommeal> parts) throws InterruptedException {
        POS_Item sys = new POS_ItemRead().item("999999999"), item = new POS_Item();
        item.setId(SqlUtils.getUUID());
        item.setItemCode(SqlUtils.itemCode());
        item.setItemName(parts == null ? "矿泉水" : "双瓶装");
        item.setUnitId(sys.getUnitId());
        item.setCategoryId(sys.getCategoryId());
        item.setPurchasePrice(1.2);
        item.setRetailPrice(2);
        item.setItemType(parts == null ? ItemType.N : ItemType.G);
        item.setIsStock(parts == null);
        item.setInitStock(initStock);
        POS_Stock stock = null;
        if (parts == null) {
            stock = new POS_Stock();
            stock.setId(item.getId());
            stock.setItemId(item.getId());
            stock.setItemCode(item.getItemCode());
            stock.setQty(initStock);
        }
        FrontProxy.instance().item(item, stock, parts, true, handler);
        assertEquals(200, next().what);
        return new POS_ItemRead().getId(item.getId());
    }

    private POS_SalesDetail line(POS_Item item, double qty) {
        POS_SalesDetail detail = new POS_SalesDetail();
        detail.setPOS_Item(item);
        detail.setSalesQty(qty);
        detail.setSalesAmt(qty * item.getRetailPrice());
        return detail;
    }

    @Test
    public void saleIsStoredWithStockMovedAndCancelRestoresIt() throws Exception {
        POS_Item item = newItem(10, null);
        POS_Item combo = newItem(0, Collections.singletonList(part(item, 2)));
        POS_SalesH h = new POS_SalesH();
        h.setSalesType(SalesType.S);
        h.setSalesAmt(6);
        SalesParam param = new SalesParam();
        param.pos_salesH = h;
        param.salesDetails = new ArrayList<>(Arrays.asList(line(item, 2), line(combo, 1)));
        param.handler = handler;
        FrontProxy.instance().sales(param);
        Message message = next();
        assertEquals(200, message.what);
        String salesNo = (String) message.obj;
        // The number starts with the type's ordinal, which salesCancel swaps for V's.
        assertTrue(salesNo.startsWith(String.valueOf(SalesType.S.ordinal())));

        POS_SalesH saved = new POS_SalesHRead().salesNo(salesNo);
        assertEquals(SalesType.S, saved.getSalesType());
        assertEquals(6, saved.getSalesAmt(), 0.001);
        assertEquals(3, saved.getSalesQty(), 0.001);
        List<POS_SalesDetail> details = new POS_SalesDetailRead().salesNo(salesNo);
        assertEquals(2, details.size());
        assertEquals(saved.getId(), details.get(0).getSalesId());
        List<POS_SalesPay> pays = new POS_SalesPayRead().salesNo(salesNo);
        assertEquals(1, pays.size());
        assertEquals("RB", pays.get(0).getPayCode());
        assertEquals(6, pays.get(0).getPayAmt(), 0.001);
        // 2 sold singly and 2 inside the combo
        assertEquals(6, new POS_StockRead().getItemId(item.getId()).getQty(), 0.001);

        FrontProxy.instance().salesCancel(saved, pays, new ArrayList<>(details), handler);
        message = next();
        assertEquals(200, message.what);
        assertEquals(SalesType.V.ordinal() + salesNo.substring(1), message.obj);
        assertEquals(salesNo, new POS_SalesHRead().salesNo((String) message.obj).getVoidSalesNo());
        assertEquals(10, new POS_StockRead().getItemId(item.getId()).getQty(), 0.001);
    }

    @Test
    public void savedPromotionIsValidToday() throws Exception {
        POS_Item item = newItem(0, null);
        POS_PromH h = promotion(PromType.S);
        POS_PromItem promItem = new POS_PromItem();
        promItem.setItemId(item.getId());
        promItem.setItemCode(item.getItemCode());
        promItem.setItemValue(1.5);
        FrontProxy.instance().addProm(h, Collections.singletonList(promItem), handler);
        assertEquals(200, next().what);

        assertNotNull(new POS_PromHRead().getId(h.getId()));
        POS_PromItem valid = new POS_PromItemRead().getValid(item.getId());
        assertEquals(h.getId(), valid.getPromId());
        assertEquals(1.5, valid.getItemValue(), 0.001);
    }

    @Test
    public void staffIsAddedOnceAndLogsInWithItsPermissions() {
        assertTrue(C.posStaff.getIsSys());
        assertTrue(C.posStaff.isPERMISSION员工管理());

        POS_StaffWrite write = new POS_StaffWrite();
        POS_Staff staff = new POS_Staff();
        staff.setId(SqlUtils.getUUID());
        staff.setStaffCode("2001");
        staff.setStaffName("收银员");
        staff.setDisabled(Disabled.启用);
        staff.setCashierCommission(POS_Staff.TYPE单品改价 + "," + POS_Staff.TYPE库存查询);
        staff.setPassword(MD5Utils.encode("2001"));
        assertNotEquals(-1, write.insert(staff));
        staff.setId(SqlUtils.getUUID());
        assertEquals(-1, write.insert(staff));

        POS_Staff login = new POS_StaffRead().login("2001");
        assertEquals(MD5Utils.encode("2001"), login.getPassword());
        assertTrue(login.isPERMISSION单品改价());
        assertTrue(login.isPERMISSION库存查询());
        assertFalse(login.isPERMISSION员工管理());

        login.setDisabled(Disabled.禁用);
        assertEquals(1, write.update(login));
        assertNull(new POS_StaffRead().login("2001"));
    }
}
