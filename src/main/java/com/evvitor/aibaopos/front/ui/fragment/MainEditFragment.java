/*
 * Keeps a list of chosen POS items and lets the user work on it in one of several modes picked
 * from a drop-down: plain editing, tag printing, stock in, stock out, stock count, barcode scale
 * or exchange rules. Items enter and leave the list through broadcasts from the activity. A
 * swipe-to-remove sends a broadcast back out. Picking a mode sets mType and rebuilds the adapter
 * around the same data. After that, a row tap opens that mode's dialog, and the submit button
 * collects the per-row results into a print activity, a rule dialog or a batch stock dialog.
 * Results from child screens are written to the row stored in mItemClickPosition.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.front.adapter.EditNameAdapter;
import com.evvitor.aibaopos.front.adapter.EditNameRadioAdapter;
import com.evvitor.aibaopos.front.adapter.EditStockAdapter;
import com.evvitor.aibaopos.front.ui.activity.BarcodeActivity;
import com.evvitor.aibaopos.front.ui.activity.PrintTagActivity;
import com.evvitor.aibaopos.front.ui.fragment.dialog.BarcodeItemFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.BatchStockFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.RuleEditFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.StockDescFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.decoration.LinearItemDecoration;
import com.evvitor.aibaopos.view.dialog.EditTextKeyboardDialog;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.T;
import com.yanzhenjie.recyclerview.swipe.touch.DefaultItemTouchHelperCallback;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each handler branches on mType, so every handler and both the adapter class and the header
 * labels follow the current mode.
 */
public class MainEditFragment extends MyFragment implements ItemClickSupport.OnItemClickListener {

    private XCDropDownListView dropDownListView;
    private RecyclerView mList;
    private EditNameAdapter mAdapter;
    /**
     * Submit and clear buttons, plus the two column headers whose text and visibility change with
     * the mode.
     */
    private TextView mTv_submit, mTv_clear, mTv_descQty, mTv_desStock;

    //操作是编辑还是入库
    public Type mType;
    /**
     * Mode descriptions in the order the drop-down shows them; a drop-down position is turned back
     * into a Type through this list and Type.get.
     */
    private ArrayList<String> dropList;
    //item点击的索引
    public int mItemClickPosition;

    /**
     * The arguments bundle is left empty; the fragment reads no arguments.
     */
    public static MainEditFragment newInstance() {
        Bundle args = new Bundle();
        MainEditFragment fragment = new MainEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each mode's description is both the drop-down label and the key that Type.get maps back to
     * the constant.
     */
    public enum Type {
        COMM("编辑模式"),
        IN("入库模式"),//入库单
        OUT("出库模式"),//出库单
        PD("盘点模式"),//盘点单
        PRINT("标签打印"),
        BARCODE("条码秤"),
        RULE("兑换规则");

        private final String desc;

        Type(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Any unknown description falls through the default label to COMM. A null description
         * throws NullPointerException, as a switch on a String does.
         */
        public static Type get(String desc) {
            switch (desc) {
                default:
                case "编辑模式":
                    return Type.COMM;
                case "入库模式":
                    return Type.IN;
                case "出库模式":
                    return Type.OUT;
                case "盘点模式":
                    return Type.PD;
                case "标签打印":
                    return Type.PRINT;
                case "条码秤":
                    return Type.BARCODE;
                case "兑换规则":
                    return Type.RULE;
            }
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // The list is looked up by the platform id android.R.id.list, not an app id.
        dropDownListView = (XCDropDownListView) findViewById(R.id.drop_down_list_view);
        mList = (RecyclerView) findViewById(android.R.id.list);
        mTv_submit = (TextView) findViewById(R.id.submit);
        mTv_clear = (TextView) findViewById(R.id.tv_clear);
        mTv_descQty = (TextView) findViewById(R.id.tv_descQty);
        mTv_desStock = (TextView) findViewById(R.id.tv_desStock);
    }

    @Override
    protected void initView() {
        super.initView();
        setViewClick(mTv_submit, mTv_clear);
        // dropView must run before setAdapter below, because it first sets mType to COMM;
        // setAdapter switches on mType and would throw on null.
        dropView();

        //列表
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setReverseLayout(true);//列表翻转
        manager.setStackFromEnd(true);//列表再底部开始展示，反转后由上面开始展示
        mList.setLayoutManager(manager);
        mList.setHasFixedSize(true);
        mList.addItemDecoration(new LinearItemDecoration(2));
        //侧滑移除，不可拖拽
        DefaultItemTouchHelperCallback helperCallback = new DefaultItemTouchHelperCallback();
        helperCallback.setItemViewSwipeEnabled(true);
        // Swiping a row removes it through remove, which also tells the item list about it;
        // onItemMove returns false so rows cannot be dragged into a new order.
        helperCallback.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                int cur = srcHolder.getAdapterPosition();
                remove(cur);
            }

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                return false;
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(helperCallback);
        itemTouchHelper.attachToRecyclerView(mList);

        //设置adapter
        setAdapter();
        //监听
        ItemClickSupport.addTo(mList).setOnItemClickListener(this);
    }

    /**
     * Keeps the current adapter's data list, if any, and gives it to the new adapter, so a mode
     * change keeps the chosen items. COMM uses the radio adapter, the four stock and print modes
     * use EditStockAdapter, and BARCODE and RULE use the plain EditNameAdapter. Later casts to
     * EditStockAdapter rely on this mapping.
     */
    private void setAdapter() {
        List<POS_Item> list = null;
        if (mAdapter != null) {
            list = mAdapter.getData();
        }
        switch (mType) {
            case COMM:
                mAdapter = new EditNameRadioAdapter(this, list);
                break;
            case IN:
            case OUT:
            case PD:
            case PRINT:
                mAdapter = new EditStockAdapter(this, list);
                break;
            default:
                mAdapter = new EditNameAdapter(list);
                break;
        }
        mList.setAdapter(mAdapter);
    }

    /**
     * Only a successful removal is broadcast. The action sent is the item fragment's own action,
     * not the "ACTION_ITEM_REMOVE" this fragment listens for, so the removal does not come back
     * here.
     */
    public void remove(int index) {
        POS_Item item = mAdapter.removeData(index);
        if (item != null) {
            Intent intent2 = new Intent("com.evvitor.aibaopos.front.ui.fragment.MainItemFragment.ACTION_ITEM_REMOVE");
            intent2.putExtra("data", item);
            mActivity.sendBroadcast(intent2);
        }
    }

    @Override
    public void onMultiClick(View v) {
        if (mTv_submit == v) {
            // IN, OUT and PD return after submitStock. PRINT and RULE return only when the list
            // has items; otherwise they break out to the "select an item" toast. BARCODE opens the
            // scale screen even with an empty list. COMM has no submit action, so it returns
            // silently.
            switch (mType) {
                case IN:
                case OUT:
                case PD:
                    submitStock();
                    return;
                case PRINT:
                    if (mAdapter.getItemCount() > 0) {
                        Intent intent = new Intent(getContext(), PrintTagActivity.class);
                        intent.putExtra("data", (ArrayList<POS_Item>) mAdapter.getData());
                        // This cast is valid because setAdapter gives PRINT an EditStockAdapter.
                        // The per-row print counts travel as the second extra alongside the item
                        // list.
                        intent.putExtra("data2", ((EditStockAdapter) mAdapter).getNumMap());
                        startActivityForResult(intent, 31);//打印标签
                        return;
                    }
                    break;
                case BARCODE:
                    startActivity(new Intent(getContext(), BarcodeActivity.class));
                    return;
                case RULE://兑换规则
                    if (mAdapter.getItemCount() > 0) {
                        RuleEditFragment.newInstance(mAdapter.getData()).show(getChildFragmentManager(), null);
                        return;
                    }
                    break;
                default:
                    return;
            }
            T.showShort("请选择商品");
            return;
        }
        if (mTv_clear == v) {
            clear();
            return;
        }
        super.onMultiClick(v);
    }

    /**
     * Empties this list and broadcasts a select-all removal so the item list can drop its
     * selection too.
     */
    private void clear() {
        mAdapter.notifyDataSetChanged(null);
        mActivity.sendBroadcast(new Intent("ACTION_SELECT_ITEM_REMOVE_ALL"));
    }

    /**
     * Builds one stock ledger per stock-tracked item and hands them to the batch dialog. Items
     * that do not track stock are skipped. The first tracked item without a ledger stops the
     * submit: its name is toasted and the list scrolls to it. Example: A (tracked, ledger), B (not
     * tracked), C (tracked, no ledger) toasts C and scrolls to index 2, and nothing is submitted.
     */
    private void submitStock() {
        List<POS_Item> posItemList = mAdapter.getData();
        HashMap<String, POS_StockLedger> stockLedgerHashMap = ((EditStockAdapter) mAdapter).getStockLedgerHashMap();
        ArrayList<POS_StockLedger> list = new ArrayList<>();

        for (POS_Item posItem : posItemList) {
            if (!posItem.isStock()) {
                continue;
            }
            POS_StockLedger stockLedger = stockLedgerHashMap.get(posItem.getId());
            if (stockLedger != null) {
                list.add(stockLedger);
            } else {
                T.showShort(posItem.getItemName().concat("未输入"));
                mList.scrollToPosition(posItemList.indexOf(posItem));
                return;
            }
        }
        // The list is empty when no item tracks stock; then nothing is shown.
        if (list.size() == 0) {
            return;
        }
        // submitStock is only called in IN, OUT or PD, so one of these three cases always sets
        // salesType.
        SalesType salesType = null;
        switch (mType) {
            case IN:
                salesType = SalesType.IN;
                break;
            case OUT:
                salesType = SalesType.OUT;
                break;
            case PD:
                salesType = SalesType.PD;
                break;
        }

        BatchStockFragment.newInstance(salesType, list).show(getChildFragmentManager(), null);
    }

    /**
     * Resets the mode to COMM and fills the drop-down. The IN, OUT and PD entries are added only
     * for staff with the stock permission. Without it the order is COMM, PRINT, RULE, BARCODE, so
     * positions do not line up with the Type order.
     */
    private void dropView() {
        //切换模式初始化
        mType = Type.COMM;//操作类型，编辑，入库等

        dropList = new ArrayList<>();
        dropList.add(Type.COMM.getDesc());
        dropList.add(Type.PRINT.getDesc());
        if (C.posStaff.isPERMISSION库存管理()) {//权限；库存管理员
            dropList.add(Type.IN.getDesc());
            dropList.add(Type.OUT.getDesc());
            dropList.add(Type.PD.getDesc());
        }
        dropList.add(Type.RULE.getDesc());
        dropList.add(Type.BARCODE.getDesc());

        dropDownListView.setItemsData(dropList);
        dropDownListView.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 2 is IN with the stock permission but RULE without it; the lookup goes
                // through dropList, so both cases resolve correctly.
                mType = Type.get(dropList.get(position));
                switch (mType) {
                    case COMM:
                    case BARCODE:
                    case RULE:
                        mTv_desStock.setVisibility(View.INVISIBLE);
                        mTv_descQty.setVisibility(View.INVISIBLE);
                        break;
                    case PRINT:
                        mTv_descQty.setText("打印张数");
                        mTv_descQty.setVisibility(View.VISIBLE);
                        mTv_desStock.setVisibility(View.INVISIBLE);
                        break;
                    case IN:
                        mTv_descQty.setText("数量");
                        mTv_desStock.setVisibility(View.VISIBLE);
                        mTv_descQty.setVisibility(View.VISIBLE);
                        break;
                    case OUT:
                        mTv_descQty.setText("数量");
                        mTv_desStock.setVisibility(View.VISIBLE);
                        mTv_descQty.setVisibility(View.VISIBLE);
                        break;
                    case PD:
                        mTv_descQty.setText("盈亏");
                        mTv_desStock.setVisibility(View.VISIBLE);
                        mTv_descQty.setVisibility(View.VISIBLE);
                        break;
                }
                // The adapter is rebuilt after mType is updated, so it matches the new mode; the
                // chosen items carry over.
                setAdapter();
                // Submit is hidden only in COMM, the one mode with no submit action.
                if (mType.compareTo(Type.COMM) == 0) {
                    mTv_submit.setVisibility(View.GONE);
                } else {
                    mTv_submit.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 切换到指定模式
     */
    public void selectItem(Type type) {
        // A null mode or the current mode is ignored. Otherwise the mode's position is looked up
        // by its description, so it depends on which entries the permission check added.
        if (type != null && !mType.equals(type)) {
            dropDownListView.selectItem(dropList.indexOf(type.getDesc()));
        }
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        // The item extra is read before the action switch; the remove-all case does not use it.
        POS_Item item = (POS_Item) intent.getSerializableExtra("data");
        switch (intent.getAction()) {
            case "ACTION_ITEM_ADD"://商品添加
                int index = mAdapter.insertData(item);
                mList.scrollToPosition(index);//加入商品后，自动滑动到底部
                // A newly added item is treated as tapped, so the current mode's dialog opens for
                // it at once. Null view arguments are fine because onItemClicked does not use
                // them, though the fast-click check can still drop this call.
                onItemClicked(null, index, null);
                break;
            case "ACTION_ITEM_REMOVE"://商品移除
                mAdapter.removeData(item);
                break;
            case "ACTION_ITEM_REMOVE_ALL"://商品全部移除
                mAdapter.clearData();
                break;
        }
    }

    /**
     * Same string as the remove-all action in the filter below.
     */
    public static final String ACTION_ITEM_REMOVE_ALL = "ACTION_ITEM_REMOVE_ALL";

    private MyReceiver receiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 means no row has been tapped yet; onItemClicked sets it before any child screen can
        // return a result for a row.
        mItemClickPosition = -1;
        registerReceiver();
    }

    /**
     * Registered on the activity, so the activity's context receives the item broadcasts for this
     * fragment.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ITEM_ADD");
        intentFilter.addAction("ACTION_ITEM_REMOVE");
        intentFilter.addAction("ACTION_ITEM_REMOVE_ALL");
        receiver = new MyReceiver();
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The receiver is dropped while the fragment is hidden, so item broadcasts sent meanwhile
        // do not reach it. It is registered again when the fragment is shown. Setting the field to
        // null stops onDestroy from unregistering a second time.
        if (hidden) {
            if (receiver != null) {
                getActivity().unregisterReceiver(receiver);
                receiver = null;
            }
        } else {
            registerReceiver();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        // The list is null if the views were never bound, so the click support is detached only
        // when it exists.
        if (mList != null) {
            ItemClickSupport.removeFrom(mList);
        }
    }

    /**
     * Result code from a child screen asking for the whole list to be cleared.
     */
    public static final int RESULT_CLEAR = 522;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result carries a ledger and a stock record, which are stored against the last
        // tapped row. The cast assumes the current adapter is an EditStockAdapter. Other result
        // codes, apart from RESULT_CLEAR, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            POS_StockLedger stockLedger = (POS_StockLedger) data.getSerializableExtra("data");
            POS_Stock stock = (POS_Stock) data.getSerializableExtra("data2");
            ((EditStockAdapter) mAdapter).setStockMap(mItemClickPosition, stockLedger, stock);

            switch (mType) {
                case COMM:
                case IN:
                    break;
            }
            return;
        }
        if (resultCode == RESULT_CLEAR) {
            clear();
            return;
        }
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, final int position, View v) {
        // Fast repeat taps are dropped, as are positions at or past the end of the data.
        if (!OnMultiClickListener.isNoFastClick() || position >= mAdapter.getData().size()) {
            return;
        }
        // Saved so onActivityResult and the dialogs can find the row that opened them.
        mItemClickPosition = position;
        final POS_Item item = mAdapter.getItem(position);

        switch (mType) {
            case COMM:
                mAdapter.setSelectedAndNotifyItemChanged(mItemClickPosition);
                break;
            case PRINT:
                // The entered text is parsed as the print count for this row, starting from "1".
                // Text that does not parse, such as an empty string, leaves the count at 0.
                // Example: "3" stores 3.
                new EditTextKeyboardDialog(getContext(), "请输入打印张数", new EditTextKeyboardDialog.OnCallBack() {
                    @Override
                    public void onCallBack(DialogInterface dialog, String text) {
                        int num = 0;
                        try {
                            num = Integer.parseInt(text.toString());
                        } catch (NumberFormatException e) {
                        }
                        ((EditStockAdapter) mAdapter).setNumMap(position, num);
                        dialog.dismiss();
                    }
                }).setText("1").setInputType(InputType.TYPE_CLASS_NUMBER).show();
                break;
            case IN:
                // Items that do not track stock open no dialog in the three stock modes.
                if (!item.isStock()) {
                    return;
                }
                // Passes this item's existing stock and ledger from the adapter maps, keyed by
                // item id. Either is null if the item has no entry yet, for example on its first
                // edit.
                StockDescFragment.newInstance(item, SalesType.IN, ((EditStockAdapter) mAdapter).getStockHashMap().get(item.getId()), ((EditStockAdapter) mAdapter).getStockLedgerHashMap().get(item.getId())
                ).show(getChildFragmentManager(), null);
                break;
            case OUT:
                if (!item.isStock()) {
                    return;
                }
                StockDescFragment.newInstance(item, SalesType.OUT, ((EditStockAdapter) mAdapter).getStockHashMap().get(item.getId()), ((EditStockAdapter) mAdapter).getStockLedgerHashMap().get(item.getId())
                ).show(getChildFragmentManager(), null);
                break;
            case PD:
                if (!item.isStock()) {
                    return;
                }
                StockDescFragment.newInstance(item, SalesType.PD, ((EditStockAdapter) mAdapter).getStockHashMap().get(item.getId()), ((EditStockAdapter) mAdapter).getStockLedgerHashMap().get(item.getId())
                ).show(getChildFragmentManager(), null);
                break;
            case BARCODE:
                BarcodeItemFragment.newInstance(item).show(getChildFragmentManager(), null);
                break;
            // RULE rows do nothing on tap; rules are edited in one go through the submit button.
            default:
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 201 carries an array of items to remove one by one; the null check covers a
            // message that arrives before any adapter is set.
            case 201:
                POS_Item[] array = (POS_Item[]) msg.obj;
                for (POS_Item item : array) {
                    if (mAdapter != null) {
                        mAdapter.removeData(item);
                    }
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main_edit;
    }
}
