/*
 * Confirmation dialog for a batch stock movement of one SalesType (in, out or stocktake) over a
 * list of ledger rows. initView captures one timestamp and shows the current staff member, that
 * time, a transaction number built from the type and time, the row count and the summed absolute
 * quantity. On save, every row is stamped with the same type, staff code, times and transaction
 * number, plus the typed remark where it has none. The rows are then handed to FrontProxy with
 * mHandler. A 200 message shows success, closes the dialog and asks the parent fragment to clear
 * through MainEditFragment.RESULT_CLEAR.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.MainEditFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.Date;

public class BatchStockFragment extends MyDialogFragment {

    private TextView mTv_Staff, mTv_time, mTv_transNo, mTv_itemTotal, mTv_qty;
    private EditText mRemark;

    /**
     * Set from newInstance; it drives the title, the transaction number and each row's trans type.
     */
    private SalesType salesType;
    private ArrayList<POS_StockLedger> stockLedgers;
    /**
     * Set once in initView and reused by submit, so the shown time and number match what is
     * written to every row.
     */
    private Date date;

    public BatchStockFragment() {
    }

    public static BatchStockFragment newInstance(SalesType type, ArrayList<POS_StockLedger> ledgers) {
        Bundle args = new Bundle();
        args.putSerializable("data", type);
        args.putSerializable("data2", ledgers);
        BatchStockFragment fragment = new BatchStockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        salesType = (SalesType) getArguments().getSerializable("data");
        stockLedgers = (ArrayList<POS_StockLedger>) getArguments().getSerializable("data2");
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // A type other than IN, OUT or PD leaves the toolbar title unchanged.
        switch (salesType) {
            case IN:
                mToolbar.setTitle("批量入库");
                break;
            case OUT:
                mToolbar.setTitle("批量出库");
                break;
            case PD:
                mToolbar.setTitle("批量盘点");
                break;
        }
        mTv_Staff = (TextView) findViewById(R.id.tv_Staff);
        mTv_time = (TextView) findViewById(R.id.tv_time);
        mTv_transNo = (TextView) findViewById(R.id.tv_num);
        mTv_itemTotal = (TextView) findViewById(R.id.tv_itemTotal);
        mTv_qty = (TextView) findViewById(R.id.tv_qty);
        mRemark = (EditText) findViewById(R.id.remark);
    }

    @Override
    protected void initView() {
        super.initView();

        mTv_Staff.setText(C.posStaff.getStaffName().concat("(").concat(C.posStaff.getStaffCode()).concat(")"));
        date = new Date();
        mTv_time.setText(DateUtil.parseDateToStr(date, "yyyy-MM-dd HH:mm:ss"));
        // submit reads this number back from the TextView, so the displayed and the saved
        // transaction numbers are the same string.
        mTv_transNo.setText(SqlUtils.salesNo(salesType, date));

        mTv_itemTotal.setText(String.valueOf(stockLedgers.size()));

        double qty = 0d;
        // Absolute values are summed so that outgoing rows with negative quantities still add up:
        // rows of -3 and 2 show 5.
        for (POS_StockLedger ledger : stockLedgers) qty += Math.abs(ledger.getQty());
        mTv_qty.setText(Decimal.getTwoDecimals(qty));

        // The keyboard for the remark field is opened through mHandler 300 ms later rather than at
        // once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.openKeybord(mRemark);
            }
        }, 300);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Menu id 33 is the id onOptionsItemSelected maps to submit.
        menu.add(33, 33, 33, "保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case 33:
                submit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submit() {
        String remark = mRemark.getText().toString().trim();
        String transNo = mTv_transNo.getText().toString();
        POS_StockLedger[] ledgers = new POS_StockLedger[stockLedgers.size()];

        // Rows are changed in place and copied into an array in list order. Trans time and created
        // time share one formatted value; trans date takes only the day part.
        for (int x = 0; x < stockLedgers.size(); x++) {
            POS_StockLedger ledger = stockLedgers.get(x);
            ledger.setTransType(salesType);
            ledger.setCreatedBy(C.posStaff.getStaffCode());
            ledger.setTransTime(DateUtil.parseDateToStr(date, "yyyy-MM-dd HH:mm:ss"));
            ledger.setTransDate(DateUtil.parseDateToStr(date, "yyyy-MM-dd"));
            ledger.setCreatedTime(DateUtil.parseDateToStr(date, "yyyy-MM-dd HH:mm:ss"));
            ledger.setTransNo(transNo);
            // A row keeps its own remark; only rows with an empty remark get the one typed in the
            // dialog.
            if (TextUtils.isEmpty(ledger.getRemark())) ledger.setRemark(remark);
            ledgers[x] = ledger;
        }

        // The outcome of the write comes back as a message to handleMessage through mHandler.
        FrontProxy.instance().stockLedger(mHandler, ledgers);
    }

    @Override
    protected void handleMessage(Message msg) {
        // Only code 200 counts as success; other messages go to the base class. The dialog is
        // dismissed before the parent is notified, and a parent fragment must exist at this point.
        if (msg.what == 200) {
            T.showShort("保存成功");
            dismiss();
            getParentFragment().onActivityResult(0, MainEditFragment.RESULT_CLEAR, null);
        } else super.handleMessage(msg);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_batch_stock;
    }
}
