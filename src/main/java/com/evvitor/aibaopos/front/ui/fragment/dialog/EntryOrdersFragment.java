/*
 * Lists held sales orders saved in Sp and lets the cashier bring one back into the sale or delete
 * it. Each saved order is a one-entry map whose key starts with a millisecond timestamp,
 * optionally followed by "_" and a customer id, and whose value is the order's detail lines. The
 * left list (adapter1) tracks a selected order, and the fixed-header table (adapter2) shows that
 * order's lines; each change to the list is written back with Sp.setEntryOrders. Fetching, by menu
 * or key 142, removes the order and hands its lines and customer to the listener set with
 * setFetchListener.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.front.adapter.EntryOrders1Adapter;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EntryOrdersFragment extends MyDialogFragment {
    private  Button mBt_finish;
    private EntryOrders1Adapter adapter1;
    private TextSampleTableAdapter<POS_SalesDetail> adapter2;
    LinkedList<Long> ids;
    private RecyclerView mRv1;
    private TableFixHeaders mSp1;

    @Override
    protected int getLayoutRes() {
        return R.layout.entry_order_fragment_dialog;
    }
    @Override
    protected void bindViews() {
        super.bindViews();
        mBt_finish = (Button) findViewById(R.id.finish);
        setViewClick(mBt_finish);
        mRv1 = (RecyclerView) findViewById(R.id.rv1);
        mSp1 = (TableFixHeaders) findViewById(R.id.sp1);
    }

    protected void bindViews(View view) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 0 fetches the selected order and id 1 deletes it; the F12 label matches the key
        // handled in onKeyUp.
        MenuItem item1 = menu.add(0, 0, 0, "取回" + " " + "F12");
        MenuItem item2 = menu.add(0, 1, 1, "删除");
        item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (0 == item.getItemId()) {
            ok();
            return true;
        } else if (1 == item.getItemId()) {
            // With no orders left, both actions do nothing.
            if (adapter1.getData().size() == 0) return true;
            final Map<String, ArrayList<POS_SalesDetail>> map = adapter1.getData().get(adapter1.getSelected());
            if (map != null) {
                Iterator<String> iterator = map.keySet().iterator();
                // Only the first key of the map is read; the part before "_" is parsed as epoch
                // milliseconds and shown in the confirm text as a date and time.
                Long timeMillis = Long.parseLong(iterator.next().split("_")[0]);
                String orderDate = DateUtil.parseDateToStr(new Date(timeMillis), "yyyy-MM-dd HH:mm:ss");

                new CommonConfirmDialog(getContext(),"你确定删除单据["+orderDate+"]吗?","确定","取消")
                        .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                            /**
                             * 弹窗确认按钮点击回调
                             * @param iDialog 弹窗本身
                             */
                            @Override
                            public void doConfirm(DialogInterface iDialog) {
                                adapter1.getData().remove(map);

                                // If the removed order had the last index, the selection moves
                                // back one, e.g. three orders with index 2 selected leave two
                                // orders and select 1; deleting the only order leaves selection
                                // -1. Otherwise the same index now points to the following order.
                                if (adapter1.getData().size() == adapter1.getSelected()) {
                                    adapter1.setSelectedAndNotifyItemChanged(adapter1.getSelected() - 1);
                                } else adapter1.notifyDataSetChanged();

                                List<POS_SalesDetail> data;
                                // The table is cleared when nothing is selected or the list is
                                // empty; otherwise it shows the newly selected order's lines.
                                if (adapter1.getSelected() < 0) data = null;
                                else if (adapter1.getData().size() > 0)
                                    data = adapter1.getData().get(adapter1.getSelected()).entrySet().iterator().next().getValue();
                                else data = null;
                                adapter2.setDates(data);

                                // The shortened list is saved at once, so the deletion persists
                                // after the dialog closes.
                                Sp.setEntryOrders(adapter1.getData());
                                iDialog.dismiss();
                            }
                        }).show();
                return true;
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void ok(){
        if (adapter1.getData().size() == 0) return;
        // The selected order is taken out of the list and the rest saved before the listener runs,
        // so a fetched order cannot be fetched again.
        Map<String, ArrayList<POS_SalesDetail>> map = adapter1.getData().remove(adapter1.getSelected());
        if (map != null) {
            Sp.setEntryOrders(adapter1.getData());
            Map.Entry<String, ArrayList<POS_SalesDetail>> next = map.entrySet().iterator().next();
            ArrayList<POS_SalesDetail> value = next.getValue();

            String[] split = next.getKey().split("_");
            POS_Customer pos_customer;
            // A two-part key carries a customer id, which is looked up; a bare timestamp key gives
            // a null customer.
            if (split.length == 2) pos_customer = new POS_CustomerRead().getId(split[1]);
            else pos_customer = null;
            // The listener receives the detail list and the customer, which may be null; it has to
            // be set before fetching.
            listener.onClick(value, pos_customer);
            dismiss();
        }
    }
    MyOnClickListener listener;
    public void setFetchListener(MyOnClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        List<Map<String, ArrayList<POS_SalesDetail>>> entryOrders;
        try {
            // Stored orders are deserialized here; if the read throws, every saved order is erased
            // and the dialog closes.
            entryOrders = Sp.getEntryOrders();
        } catch (Exception e) { //切换版本时可能抛出异常
            T.showLong("取单数据与新版本的APP不兼容，已全部删除");
            Logger.e(e,"取单数据与新版本的APP不兼容，已全部删除");
            Sp.setEntryOrders(new ArrayList<>());//全删除
            dismiss();
            return;
        }
        // With nothing to show, the dialog closes instead of presenting an empty list.
        if (entryOrders.size() == 0) {
            T.showLong("没有取单记录");
            dismiss();
            return;
        }

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Reverse layout with stack-from-end puts the last list entry at the top.
        manager.setReverseLayout(true);
        manager.setStackFromEnd(true);
        mRv1.setLayoutManager(manager);
        adapter1 = new EntryOrders1Adapter(entryOrders);
        mRv1.setAdapter(adapter1);
        ItemClickSupport.addTo(mRv1).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                adapter1.setSelectedAndNotifyItemChanged(position);
                adapter2.setDates(adapter1.getData().get(position).entrySet().iterator().next().getValue());
            }
        });
        // Starts with the last entry selected, the same order the table is first filled with
        // below.
        adapter1.setSelectedAndNotifyItemChanged(adapter1.getData().size() - 1);

        adapter2 = new TextSampleTableAdapter<POS_SalesDetail>(
                getContext(), adapter1.getData().get(adapter1.getData().size() - 1).entrySet().iterator().next().getValue()) {
            @Override
            public String getCellString(int row, int column, POS_SalesDetail item) {
                // Columns 0 to 4 are item code, name, price, quantity and amount, with the numbers
                // shown to two decimals; any other column throws.
                switch (column) {
                    case 0:
                        return item.getItemCode();
                    case 1:
                        return item.getItemName();
                    case 2:
                        return Decimal.getTwoDecimals(item.getSalesPrice());
                    case 3:
                        return Decimal.getTwoDecimals(item.getSalesQty());
                    case 4:
                        return Decimal.getTwoDecimals(item.getSalesAmt());
                }
                throw new NullPointerException("item没有内容");
            }
        };
        // The order of the panels must match the column indices in getCellString.
        adapter2.addColumnPanel("货号", 110);
        adapter2.addColumnPanel("商品名称", 150);
        adapter2.addColumnPanel("售价", 80, 5);
        adapter2.addColumnPanel("数量", 80, 5);
        adapter2.addColumnPanel("小计", 80, 5);
        mSp1.setAdapter(adapter2);
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key code 142 is Android's F12, a shortcut for the 取回 menu action.
        if (keyCode == 142) {
            ok();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
