package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.activity.LoginActivity;
import com.evvitor.aibaopos.front.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G2: 交班 from the menu is refused with an open cart; after a cash sale it shows the shift's sums, closes the shift with its payment rows and exits. */
public class HandoverDialogFragmentTest extends AppHost {

    @Test
    public void handoverSumsShiftAndClosesIt() throws Exception {
        LoginActivity login = localStore();
        POS_StoreParam need = new POS_StoreParamRead().NeedHandover();
        need.setParamValue("1");
        new POS_StoreParamWrite().update(need);
        MainActivity main = login(login, "1001", "1001");
        scan(main, "6901234", 12.3);
        shadowOf(main).clickMenuItem(R.id.action_handover);
        idle();
        assertEquals("当前销售未完成，不允许交班", ShadowToast.getTextOfLatestToast());
        assertNull(find(main, HandoverDialogFragment.class));
        click(main.findViewById(R.id.btn_ok));
        GatheringDialogFragment gathering = find(main, GatheringDialogFragment.class);
        type(gathering.getDialog().findViewById(R.id.et_pay), "20");
        click(gathering.getDialog().findViewById(R.id.img_confirm));
        until("the sale", () -> !new POS_SalesHRead().getAll().isEmpty());

        shadowOf(main).clickMenuItem(R.id.action_handover);
        idle();
        HandoverDialogFragment handover = find(main, HandoverDialogFragment.class);
        until("the sums", () -> ((ListView) handover.getView().findViewById(R.id.recyclerView)).getAdapter() != null);
        assertEquals("￥12.30", text(handover, R.id.TTLSalesAmt));
        assertEquals("￥12.30", text(handover, R.id.TTLAmt));
        ListView pays = handover.getView().findViewById(R.id.recyclerView);
        assertEquals(1, pays.getAdapter().getCount());
        assertTrue(((TextView) pays.getAdapter().getView(0, null, pays)).getText().toString().endsWith("(RB)￥12.30"));
        String shift = new POS_HandoverHRead().status0().getId();

        click(handover.getView().findViewById(R.id.btn_handover));
        until("the exit", () -> main.isFinishing());
        freshDevice();
        assertNull(new POS_HandoverHRead().status0());
        POS_HandoverH closed = new POS_HandoverHRead().id(shift);
        assertEquals(1, closed.getStatus());
        assertEquals(12.3, closed.getTTLAmt(), 0.001);
        List<POS_HandoverDetail> details = new POS_HandoverDetailRead().getAll();
        assertEquals(1, details.size());
        assertEquals(shift, details.get(0).getHandoverId());
        assertEquals("RB", details.get(0).getPayCode());
        assertEquals(12.3, details.get(0).getPayAmt(), 0.001);
    }

    private static String text(HandoverDialogFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private void scan(MainActivity main, String code, double price) throws Exception {
        POS_Item item = new POS_Item();
        item.setId(SqlUtils.getUUID());
        item.setItemCode(code);
        item.setItemName("矿泉水");
        POS_Item open = new POS_ItemRead().item("999999999");
        item.setUnitId(open.getUnitId());
        item.setCategoryId(open.getCategoryId());
        item.setRetailPrice(price);
        item.setItemType(ItemType.N);
        POS_Stock stock = new POS_Stock();
        stock.setId(item.getId());
        stock.setItemId(item.getId());
        stock.setItemCode(code);
        FrontProxy.instance().item(item, stock, null, true, new Handler(Looper.getMainLooper()));
        until("the item", () -> new POS_ItemRead().item(code) != null);
        for (char c : code.toCharArray())
            main.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        main.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }
}
