/*
 * Adapter for the item list of the edit screen, with two kinds of rows depending on the fragment's
 * mode. In 编辑模式, a row shows the item name, and the row whose view type is -111 also gets a button
 * bar for edit, print, profit, stock, report and remove. In any other mode, rows show the live
 * stock figure and the pending stock change for each item. Those figures come from two maps keyed
 * by item id: setMap fills them, and they are cleared on removal or when a null list is applied.
 * Button clicks go through this adapter's onClick, which reads the row position from the view tag.
 */
package com.evvitor.aibaopos.front.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.front.ui.fragment.MainEditFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.GrossProfitFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.ItemDescFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.ReportSalesDetailFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.StockDescFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.PrintUtils;
import com.evvitor.aibaopos.view.dialog.EditTextKeyboardDialog;
import com.evvitor.baselibrary.base.adapter.BaseRadioAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;

import java.util.HashMap;
import java.util.List;

/**
 * The adapter is its own click listener for every button in the edit bar, so one onClick serves
 * all rows.
 */
public class EditAdapter extends BaseRadioAdapter<EditAdapter.H, POS_Item> implements View.OnClickListener {
    private final MainEditFragment mFragment;
    /**
     * Both maps use POS_Item ids as keys, not row positions, so entries stay attached to their
     * items when rows shift after a removal.
     */
    public final HashMap<String, POS_StockLedger> stockLedgerHashMap;//库存异动
    public final HashMap<String, POS_Stock> stockHashMap;//实时库存

    public EditAdapter(MainEditFragment mFragment, List<POS_Item> mDatas) {
        super(mDatas);
        this.mFragment = mFragment;
        stockLedgerHashMap = new HashMap<>();
        stockHashMap = new HashMap<>();
    }

    /**
     * Stores both records under the id of the item now at this position, then rebinds only that
     * row so its stock columns show the new values.
     */
    public void setMap(int position, POS_StockLedger stockLedger, POS_Stock stock) {
        POS_Item item = getItem(position);
        stockLedgerHashMap.put(item.getId(), stockLedger);
        stockHashMap.put(item.getId(), stock);
        notifyItemChanged(position);
    }

    @Override
    public POS_Item removeData(int index) {
        // After removal, if the removed index is now at or past the end, the selection is moved to
        // that index. For example, with 3 rows, removing index 2 leaves a count of 2, and 2 <= 2
        // triggers the call.
        POS_Item item = super.removeData(index);
        if (getItemCount() <= index) setSelectedAndNotifyItemChanged(index);//更新最后一个
        // The item's map entries are dropped only when the base class actually returned an item.
        if (item != null) {
            stockLedgerHashMap.remove(item.getId());
            stockHashMap.remove(item.getId());
        }
        return item;
    }

    @Override
    public int removeData(POS_Item data) {
        // Unlike the index overload, this path does not move the selection; it only drops the
        // item's map entries.
        int index = super.removeData(data);
        POS_Item item = data;
        if (item != null) {
            stockLedgerHashMap.remove(item.getId());
            stockHashMap.remove(item.getId());
        }
        return index;
    }

    @Override
    public void notifyDataSetChanged(List<POS_Item> mDatas) {
        super.notifyDataSetChanged(mDatas);
        // Only a null list wipes the stock maps; a non-null list keeps any entries whose ids still
        // match.
        if (mDatas == null) {
            stockHashMap.clear();
            stockLedgerHashMap.clear();
        }
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        // The mode is compared by reference here, while getItemViewType uses equals.
        if (mFragment.mType == mFragment.编辑模式) {
            // Outside 编辑模式 the view type is ignored, and every row gets the stock layout.
            if (viewType == -111) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_item_radio_adapter, parent, false);
                return new SelectH(view);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_item_adapter, parent, false);
            return new H(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_item_stock, parent, false);
        return new OutInH(view);
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        POS_Item item = getItem(position);
        holder.name.setText(item.getItemName());
        // Stock rows return early, so the button wiring below runs only for SelectH rows.
        if (holder instanceof OutInH) {
            OutInH holder1 = (OutInH) holder;
            POS_Stock stock = stockHashMap.get(item.getId());//查看实时库存是否有记录
            if (stock != null) {//如果有数据表明设置过库存
                holder1.tv_total.setText(Decimal.getTwoDecimals(stock.getQty()));
            } else {
                // With no live stock record, stock-tracked items show a blank total, and other
                // items show their type description followed by "商品".
                holder1.tv_total.setText(item.isStock() ? "" : item.getItemType().getDesc().concat("商品"));
            }
            POS_StockLedger stockLedger = stockLedgerHashMap.get(item.getId());//查看库存是否有异动
            Resources resources = holder1.itemView.getContext().getResources();
            if (stockLedger != null) {//如果发生库存变动
                final double num = stockLedger.getQty();
                holder1.tv_num.setText(Decimal.getTwoDecimals(num));
                // Zero or negative changes are shown in green and positive ones in red. For
                // example, a change of -3 is green and 5 is red.
                if (!(num > 0)) {
                    holder1.tv_num.setTextColor(resources.getColor(R.color.text_green));
                } else {
                    holder1.tv_num.setTextColor(resources.getColor(R.color.text_red));
                }
            } else {
                // With no pending change, a stock-tracked item also has its total cleared, even if
                // a live stock record was shown above, and is prompted for input.
                if (item.isStock()) {
                    holder1.tv_total.setText("");
                    holder1.tv_num.setText("请输入");
                } else {
                    holder1.tv_num.setText("无库存");
                }
                holder1.tv_num.setTextColor(resources.getColor(R.color.text_red));
            }
            return;
        }
        if (holder instanceof SelectH) {//编辑模式
            SelectH holder2 = (SelectH) holder;
            // Every button carries the row position as its tag; onClick casts the tag back to int
            // to find the item.
            holder2.btn_edit.setTag(position);
            holder2.btn_print.setTag(position);
            holder2.btn_profit.setTag(position);
            holder2.btn_stock.setTag(position);
            holder2.btn_report.setTag(position);
            holder2.btn_remove.setTag(position);

            holder2.btn_edit.setOnClickListener(this);
            holder2.btn_print.setOnClickListener(this);
            holder2.btn_profit.setOnClickListener(this);
            holder2.btn_stock.setOnClickListener(this);
            holder2.btn_report.setOnClickListener(this);
            holder2.btn_remove.setOnClickListener(this);
            //权限判断
            if (!C.posStaff.isPERMISSION商品管理()) holder2.btn_edit.setEnabled(false);
            // Buttons are disabled by the logged-in staff's permission flags; the report
            // permission controls both the report and the profit buttons.
            if (!C.posStaff.isPERMISSION库存管理()) holder2.btn_stock.setEnabled(false);
            if (!C.posStaff.isPERMISSION报表()) {
                holder2.btn_report.setEnabled(false);
                holder2.btn_profit.setEnabled(false);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        boolean equals = mFragment.编辑模式.equals(mFragment.mType);
        return equals ? super.getItemViewType(position) : 0;
    }

    /**
     * Base holder that binds just the name view, which all three layouts are expected to contain.
     */
    class H extends BaseViewHolder {
        TextView name;

        public H(View view) {
            super(view);
        }

        @Override
        protected void bindViews() {
            name = (TextView) findViewById(R.id.tv_name);
        }
    }

    /**
     * Holder for the edit-mode row that shows the action buttons.
     */
    class SelectH extends H {
        private LinearLayout ll_button;
        private Button btn_print, btn_profit, btn_report, btn_stock, btn_edit, btn_remove;

        public SelectH(View view) {
            super(view);
        }

        @Override
        protected void bindViews() {
            super.bindViews();
            ll_button = (LinearLayout) findViewById(R.id.ll_button);
            btn_print = (Button) findViewById(R.id.btn_print);
            btn_profit = (Button) findViewById(R.id.btn_profit);
            btn_report = (Button) findViewById(R.id.btn_report);
            btn_stock = (Button) findViewById(R.id.btn_stock);
            btn_edit = (Button) findViewById(R.id.btn_edit);
            btn_remove = (Button) findViewById(R.id.btn_remove);
        }
    }

    /**
     * ===============点击事件===============
     **/

    @Override
    public void onClick(final View v) {
        // The tag is read before the switch, so every button handled here must carry its position
        // as an Integer tag.
        int position = (int) v.getTag();
        final POS_Item item = getItem(position);
        switch (v.getId()) {
            case R.id.btn_edit:
                showDesc(item);
                break;
            case R.id.btn_remove:
                mFragment.remove(position);
                break;
            case R.id.btn_stock:
                // The stock detail dialog opens only for stock-tracked items; any other item just
                // gets a short toast.
                if (item.isStock()) StockDescFragment.newInstance(item).show(mFragment.getChildFragmentManager(), null);
                else T.showShort("该商品没有库存记录");
                break;
            case R.id.btn_profit:
                GrossProfitFragment.newInstance(item.getItemCode()).show(mFragment.getChildFragmentManager(), null);
                break;
            case R.id.btn_print:
                // A numeric keyboard dialog asks for the number of copies, starting at "1".
                // Printing runs on C.threadPool so the label printer calls do not block the UI
                // thread.
                new EditTextKeyboardDialog(v.getContext(), "请输入打印张数", new EditTextKeyboardDialog.OnCallBack() {
                    @Override
                    public void onCallBack(DialogInterface dialog, final String content) {
                        C.threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Input that cannot be parsed is caught and ignored, so
                                    // nothing prints and no message appears.
                                    int i = Integer.parseInt(content.toString());
                                    for (int j = 0; j < i; j++) {
                                        // A negative result ends the loop at the first failure,
                                        // and the toast is posted back to the UI thread through
                                        // the view. For example, with 3 copies, a failure on the
                                        // second stops before the third.
                                        if (PrintUtils.item(item) < 0) {
                                            v.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    T.showLong("打印失败，请检查有没有插好标签打印机");
                                                }
                                            });
                                            break;
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                }
                            }
                        });
                        // The dialog closes right away, without waiting for the print job to
                        // finish.
                        dialog.dismiss();
                    }
                }).setText("1").setInputType(InputType.TYPE_CLASS_NUMBER).show();
                break;
            case R.id.btn_report:
                ReportSalesDetailFragment.newInstance(null, item).show(mFragment.getChildFragmentManager(), null);
                break;
        }
    }

    /**
     * Looks up the item's category, opens the item detail dialog, and applies any saved changes to
     * this list and to the item list screen.
     */
    private void showDesc(POS_Item item) {
        POS_Category category = null;
        //遍历查找对应类别
        for (POS_Category c : POS_CategoryRead.CATEGORIES) {
            // Linear search by category id; if no id matches, category stays null and is passed as
            // null.
            if (c.getId().equals(item.getCategoryId())) {
                category = c;
                break;
            }
        }
        // The third argument is false whenever this line is reached, because item was already
        // dereferenced in the loop.
        ItemDescFragment descFragment = ItemDescFragment.newInstance(category, item, item == null);//创建
        descFragment.show(mFragment.getFragmentManager(), null);//显示
        descFragment.setListener(new MySuccessListener() {
            @Override
            public void success(Object... params) {
                POS_Item item = (POS_Item) params[0];
                POS_Category category = (POS_Category) params[1];
                // The edited item replaces its entry in this adapter, then a broadcast carrying it
                // under "data" tells the item list screen to refresh.
                changeData(item);
                Intent intent = new Intent("com.evvitor.aibaopos.front.ui.fragment.MainItemFragment.ACTION_ITEM_UPDATE");//刷新商品列表
                intent.putExtra("data", item);
                mFragment.getContext().sendBroadcast(intent);
            }

            @Override
            public void fail(Object... params) {
            }
        });
    }

    /**
     * 出入库记录
     */
    class OutInH extends H {
        /**
         * Total shows the live stock quantity or a status text; num shows the pending change or a
         * prompt.
         */
        private TextView tv_total, tv_num;

        public OutInH(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews() {
            super.bindViews();
            tv_total = (TextView) findViewById(R.id.tv_total);
            tv_num = (TextView) findViewById(R.id.tv_num);
        }
    }

}
