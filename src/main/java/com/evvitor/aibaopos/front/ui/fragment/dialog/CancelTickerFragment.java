/*
 * Lists the documents that can be cancelled and shows the selected one's header text, payments and
 * line items, then passes that document to FrontProxy.salesCancel after the user confirms. query
 * fills mTickets and the list adapter, and then show() loads the chosen ticket's pays and details
 * into the lists the two table adapters were built over. The ticket on display is kept in
 * mPos_salesH, which cancel() reads. When handleMessage receives what 200, it reports success and
 * closes the dialog.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.callback.EnterOnKeyListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 取消单据：列出可取消的销售/退货单，选中后生成取消单(V)
 */
public class CancelTickerFragment extends MyDialogFragment {

    private EditText mEt_search;
    private Button mBtn_search;
    private ListView mList;
    private TextView mTv_desc;
    /**
     * lv2 holds the payment table and lv3 holds the line-item table.
     */
    private TableFixHeaders lv2, lv3;

    private final POS_SalesHRead pos_salesHRead = new POS_SalesHRead();
    private final POS_SalesPayRead pos_salesPayRead = new POS_SalesPayRead();
    private final POS_SalesDetailRead pos_salesDetailRead = new POS_SalesDetailRead();

    /**
     * Replaced on every query. adapter1 is rebuilt from this list in the same order, so a list row
     * position is also an index into this list.
     */
    private List<POS_SalesH> mTickets = new ArrayList<>();
    /**
     * The ticket currently displayed, or null after a query that found nothing; cancel() refuses
     * to run while it is null.
     */
    private POS_SalesH mPos_salesH;
    /**
     * Kept final and refilled in place by show() instead of being replaced, after which the table
     * adapters built over it are notified.
     */
    private final List<POS_SalesPay> mPays = new ArrayList<>();
    private final List<POS_SalesDetail> mDetails = new ArrayList<>();
    private ArrayAdapter<String> adapter1;
    private TextSampleTableAdapter<POS_SalesPay> adapter2;
    private TextSampleTableAdapter<POS_SalesDetail> adapter3;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_cancel_ticker;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mEt_search = findViewById(R.id.et_search);
        mBtn_search = findViewById(R.id.btn_search);
        mList = findViewById(R.id.lv1);
        mTv_desc = findViewById(R.id.tv_desc);
        lv2 = findViewById(R.id.lv2);
        lv3 = findViewById(R.id.lv3);
    }

    @Override
    protected void initView() {
        super.initView();
        fullScreen();
        setViewClick(mBtn_search);
        mEt_search.setOnKeyListener(new EnterOnKeyListener(mBtn_search));

        // The activated row layout lets the checked row stay highlighted once query() checks it.
        adapter1 = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_activated_1, new ArrayList<String>());
        mList.setAdapter(adapter1);
        // The clicked row position indexes mTickets directly.
        mList.setOnItemClickListener((parent, view, position, id) -> show(mTickets.get(position)));

        adapter2 = new TextSampleTableAdapter<POS_SalesPay>(getContext(), mPays) {
            {
                addColumnPanel("付款名称");
                addColumnPanel("找零");
                addColumnPanel("付费金额", 100, 5);
            }

            @Override
            public String getCellString(int row, int column, POS_SalesPay pay) {
                switch (column) {
                    case 0:
                        return pay.getPayName();
                    case 1:
                        // ChangeFlag 0 shows 否, and any other value shows 是.
                        return pay.getChangeFlag() == 0 ? "否" : "是";
                    // The default branch handles column 2, the paid amount.
                    default:
                        return Decimal.getTwoDecimals(pay.getPayAmt());
                }
            }
        };
        lv2.setAdapter(adapter2);

        adapter3 = new TextSampleTableAdapter<POS_SalesDetail>(getContext(), mDetails) {
            {
                addColumnPanel("货号", 140);
                addColumnPanel("商品名称", 200, 3);
                addColumnPanel("售价", 80, 5);
                addColumnPanel("数量", 80, 5);
                addColumnPanel("小计", 80, 5);
            }

            @Override
            public String getCellString(int row, int column, POS_SalesDetail detail) {
                switch (column) {
                    case 0:
                        return detail.getItemCode();
                    case 1:
                        return detail.getItemName();
                    case 2:
                        return Decimal.getTwoDecimals(detail.getSalesPrice());
                    case 3:
                        return MyDecimal.getQty(detail.getSalesQty());
                    // The default branch handles column 4, the line subtotal.
                    default:
                        return Decimal.getTwoDecimals(detail.getSalesAmt());
                }
            }
        };
        lv3.setAdapter(adapter3);

        // Runs the first lookup with no search text once both tables have adapters.
        query(null);
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBtn_search) {
            // The search text is passed exactly as typed, without trimming.
            query(mEt_search.getText().toString());
        } else {
            super.onMultiClick(v);
        }
    }

    /**
     * 按单号前缀查询可取消的单据，选中第一张
     */
    private void query(String salesNo) {
        // mTickets is replaced before adapter1 is rebuilt so that row indexes and ticket indexes
        // stay aligned.
        mTickets = pos_salesHRead.getCancelable(salesNo);
        adapter1.clear();
        for (POS_SalesH h : mTickets) {
            // Each row reads as number, type description and formatted amount, separated by two
            // spaces.
            adapter1.add(h.getSalesNo() + "  " + h.getSalesType().getDesc() + "  " + Decimal.moneyFormat(C.currency, h.getSalesAmt()));
        }
        if (mTickets.isEmpty()) {
            T.showShort(getString(R.string.no_data_was_queried));
            // show(null) clears the header text and both tables, which leaves nothing to cancel.
            show(null);
        } else {
            // Checks row 0 so the highlighted row matches the ticket that show() displays.
            mList.setItemChecked(0, true);
            show(mTickets.get(0));
        }
    }

    private void show(POS_SalesH h) {
        // Stored first so that cancel() always acts on the ticket on screen.
        mPos_salesH = h;
        mPays.clear();
        mDetails.clear();
        if (h == null) {
            mTv_desc.setText("");
        } else {
            // The member part is added only when the ticket has a non-empty customer name.
            mTv_desc.setText("单号：" + h.getSalesNo() + "    时间：" + h.getCreatedTime()
                    + "\n金额：" + Decimal.moneyFormat(C.currency, h.getSalesAmt())
                    + "    收银员：" + h.getCashierName()
                    + (TextUtils.isEmpty(h.getCustName()) ? "" : "    会员：" + h.getCustName()));
            mPays.addAll(pos_salesPayRead.salesNo(h.getSalesNo()));
            mDetails.addAll(pos_salesDetailRead.salesNo(h.getSalesNo()));
        }
        adapter2.notifyDataSetChanged();
        adapter3.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(Menu.NONE, 0, 0, "取消单据").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            // Repeated fast taps are filtered out, but the item is still reported as handled.
            if (OnMultiClickListener.isNoFastClick()) cancel();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void cancel() {
        if (mPos_salesH == null) {
            T.showShort("请选择需要取消的单据");
            return;
        }
        // Copied into a final local so the confirm callback can use the number selected when the
        // dialog opened.
        final String salesNo = mPos_salesH.getSalesNo();
        new CommonConfirmDialog(getContext(), "确定取消单据" + salesNo + "吗？", "确定", "取消").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
            @Override
            public void doConfirm(DialogInterface dialog) {
                // Closes the confirmation before the cancel request starts.
                dialog.dismiss();
                // FrontReal改写传入的对象，所以传重新读出的单据
                FrontProxy.instance().salesCancel(pos_salesHRead.salesNo(salesNo), pos_salesPayRead.salesNo(salesNo),
                        new ArrayList<>(pos_salesDetailRead.salesNo(salesNo)), mHandler);
            }
        }).show();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what 200 is handled here; every message goes to super first.
        if (msg.what == 200) {
            T.showShort("取消成功");
            // Closes after success instead of refreshing the list in place.
            dismiss();
        }
    }
}
