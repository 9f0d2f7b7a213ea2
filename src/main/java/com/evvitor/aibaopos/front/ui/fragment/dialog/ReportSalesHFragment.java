/*
 * A dialog that lists sales headers for a date range, sales number, cashier, sales type and
 * payment code in a fixed-header table, with a totals row at the bottom. bindViews fills three
 * drop-downs whose clicks set the shared filter state: the date texts, PayCode and type. initView
 * wires the date pickers, the cashier picker and the table adapter, and onActivityCreated taps the
 * query button after 300 ms. Each query resets paging and calls submit, whose AsyncTask reads one
 * page of up to 100 rows, appends it to mData and advances mPage. Scrolling past the loaded rows
 * calls submit again until isNoData is set.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.callback.EnterOnKeyListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.callback.OnUpTouchListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.RadioTextSampleTableAdapter;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReportSalesHFragment extends MyDialogFragment
        implements XCDropDownListView.OnItemClickListener {

    /**
     * Start and end dates kept as "yyyy-MM-dd" text; submit and dateDialog parse them back with
     * that same pattern.
     */
    private EditText mStart, mEnd;
    private Button mBt_query;

    /**
     * Created in onCreate, so it exists before the delayed first query posted in
     * onActivityCreated.
     */
    private POS_SalesHRead pos_salesHRead;
    /**
     * Rows loaded so far across all pages; the adapter is built on this same list, so adding or
     * clearing here and then calling notifyDataSetChanged refreshes the table.
     */
    private ArrayList<POS_SalesH> mData;
    private TextSampleTableAdapter<POS_SalesH> mAdapter;


    /**
     * Page index passed to report; reset to 0 by a new query and incremented only after a
     * non-empty page arrives.
     */
    private int mPage;
    /**
     * Set once a page returns fewer than 100 rows or none at all; it stops scroll paging and makes
     * the totals row show values.
     */
    private boolean isNoData;
    /**
     * The background query in flight, if any; submit will not start a second one while this is
     * RUNNING.
     */
    private AsyncTask<String, Void, ArrayList<POS_SalesH>> asyncTask;

    private EditText mEt_SalesNo, mCashier;
    private Spinner mSp_type;
    private TableFixHeaders mTable;
    private XCDropDownListView dropDownListView, dropDownPay, dropDownType;
    /**
     * Label of the first type entry; when chosen it is stored in type like any other entry and
     * handed to SalesType.getInstance.
     */
    private final String AllType = "全部类型";
    /**
     * Cashier filter passed unchanged to report; cleared when the cashier field is touched and
     * replaced by the picker result in onActivityResult.
     */
    private POS_Staff staff;
    /**
     * Description text of the chosen type entry, null until the type drop-down is first used; it
     * is converted with SalesType.getInstance at query time.
     */
    private String type;
    private ArrayList<String> list = new ArrayList<>();
    private ArrayList<String> types = new ArrayList<>();
    /**
     * Payment code filter; the empty string belongs to the first "all payments" entry.
     */
    private String PayCode = "";

    public static ReportSalesHFragment newInstance() {
        return new ReportSalesHFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sales_report;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pos_salesHRead = new POS_SalesHRead();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mStart = (EditText) findViewById(R.id.start);
        mEnd = (EditText) findViewById(R.id.end);
        mBt_query = (Button) findViewById(R.id.bt_query);

        mEt_SalesNo = (EditText) findViewById(R.id.et_SalesNo);
        mCashier = (EditText) findViewById(R.id.Cashier);
        mSp_type = (Spinner) findViewById(R.id.sp_type);
        mTable = (TableFixHeaders) findViewById(R.id.table);
        dropDownListView = (XCDropDownListView) findViewById(R.id.drop_down_list_view);
        // The order of these four entries is the position order handled by this class's
        // onItemClick cases 0 to 3.
        list.add("当天");
        list.add("最近1天");
        list.add("最近1月");
        list.add("最近3月");
        dropDownListView.setItemsData(list);
        dropDownListView.setOnItemClickListener(this);
        dropDownPay = (XCDropDownListView) findViewById(R.id.drop_down_pay);
        // Entry order must match the switch below, which turns the position into the same codes
        // that table columns 18 to 24 match on.
        ArrayList<String> listPay = new ArrayList<>();
        listPay.add("所有支付");
        listPay.add("现金");
        listPay.add("微信");
        listPay.add("支付宝");
        listPay.add("微信离线");
        listPay.add("支付宝离线");
        listPay.add("银行卡");
        listPay.add("储值卡");
        dropDownPay.setItemsData(listPay);
        dropDownPay.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The choice only sets PayCode; the next query reads it, and nothing here reloads
                // the table.
                switch (position) {
                    case 0:
                        PayCode = "";
                        break;
                    case 1:
                        PayCode = "RB";
                        break;
                    case 2:
                        PayCode = "WX";
                        break;
                    case 3:
                        PayCode = "ZFB";
                        break;
                    case 4:
                        PayCode = "WXO";
                        break;
                    case 5:
                        PayCode = "ZFBO";
                        break;
                    case 6:
                        PayCode = "CU";
                        break;
                    case 7:
                        PayCode = "AD";
                        break;
                    default:
                        break;
                }
            }
        });
        dropDownType = (XCDropDownListView) findViewById(R.id.drop_down_type_view);
        // Positions index this list, so the stored type is the entry's text, not its position.
        types.add(AllType);
        types.add(SalesType.S.getDesc());
        types.add(SalesType.V.getDesc());
        types.add(SalesType.R.getDesc());
        dropDownType.setItemsData(types);
        dropDownType.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                type = types.get(position);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        fullScreen();
        setViewClick(mBt_query);
        // Both date fields start at today, and touching either one opens a date picker.
        time();
        // Pressing Enter in the sales number field acts like tapping the query button.
        mEt_SalesNo.setOnKeyListener(new EnterOnKeyListener(mBt_query));
        mSp_type.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, new String[]{AllType, SalesType.S.getDesc(), SalesType.V.getDesc(), SalesType.R.getDesc()}));
        // The touch first clears staff and shows the all-cashier text; if the picker returns a
        // staff, onActivityResult then overwrites both.
        mCashier.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent event) {
                staff = null;
                StaffsFragment.newInstance(true).show(getChildFragmentManager(), null);
                mCashier.setText(R.string.all_cashier);
            }
        });
        adapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the POS_Staff stored under the "data" extra and shows its name; the new value
        // filters the next query.
        staff = (POS_Staff) data.getSerializableExtra("data");
        mCashier.setText(staff.getStaffName());
    }

    @Override
    public void onMultiClick(View v) {
        // Cancelling with false lets a running doInBackground finish, but AsyncTask then skips
        // onPostExecute, so a stale page is never appended to the list cleared below. For the same
        // reason the progress dialog is dismissed here.
        if (v == mBt_query) {
            KeyBoardUtils.closeKeybord(mEt_SalesNo, getContext());
            if (asyncTask != null) {
                asyncTask.cancel(false);
                asyncTask = null;
                mActivity.dismissProgressDialog();
            }
            // Paging state and loaded rows are reset before submit, so page 0 of the new filters
            // starts from an empty table.
            mPage = 0;
            isNoData = false;
            mData.clear();
            mAdapter.notifyDataSetChanged();
            submit();
        } else {
            super.onMultiClick(v);
        }
    }

    /**
     * describe 时间设置
     */
    private void time() {
        // A single Calendar instance is used, so both fields begin as the same day.
        Calendar calendar = Calendar.getInstance();

        mEnd.setText(DateUtil.parseDateToStr(calendar, "yyyy-MM-dd"));
        mEnd.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent e) {
                dateDialog(mEnd);
            }
        });

        mStart.setText(DateUtil.parseDateToStr(calendar, "yyyy-MM-dd"));
        mStart.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent e) {
                dateDialog(mStart);
            }
        });
    }


    private void dateDialog(EditText et) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the day already in the field, so the field must hold text that
        // parses with "yyyy-MM-dd".
        calendar.setTime(DateUtil.parseStrToDate(et.getText().toString(), "yyyy-MM-dd"));
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The zero-based month from DatePicker is passed as-is to the DateUtil overload
                // that builds the text.
                et.setText(DateUtil.parseDateToStr(year, month, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void adapter() {

        // This list is created once and shared by the adapter, the visibility listener and the
        // query task.
        mData = new ArrayList<>();

        mAdapter = new RadioTextSampleTableAdapter<POS_SalesH>(getContext(), mData) {
            {
                // 25 columns are added in order, numbered 0 to 24; both switches in getCellString
                // use these indices, so adding or moving a column means changing them too.
                addColumnPanel("销售单号", 180);
                addColumnPanel("收银机编号", 100);
                addColumnPanel("收银员姓名");
                addColumnPanel("收银员编号");
                addColumnPanel("销售时间", 180);
                addColumnPanel("零售总价", 80, 5);
                addColumnPanel("销售总价", 80, 5);
                addColumnPanel("促销金额", 80, 5);
                addColumnPanel("会员折扣金额", 100, 5);
                addColumnPanel("满减金额", 100, 5);
                addColumnPanel("整单/单品折扣", 100, 5);
                addColumnPanel("抹零金额", 100, 5);
                addColumnPanel("实付金额", 100, 5);
                addColumnPanel("找零金额", 100, 5);
                addColumnPanel("会员卡号", 100);
                addColumnPanel("退货单号", 170);
                addColumnPanel("取消单单号", 170);
                addColumnPanel("备注", 400);
                addColumnPanel("现金", 100);
                addColumnPanel("微信", 100);
                addColumnPanel("支付宝", 100);
                addColumnPanel("微信离线", 100);
                addColumnPanel("支付宝离线", 100);
                addColumnPanel("银行卡", 100);
                addColumnPanel("储值卡", 100);

            }

            @Override
            public int getRowCount() {
                // One extra row is added after the data rows to hold the totals; its index is
                // getRowCount() - 1.
                return super.getRowCount() + 1;//总行数 + 1
            }

            @Override
            public String getCellString(int row, int column, POS_SalesH canvas) {
                // The totals row stays blank until isNoData is true, so sums are shown only once
                // every page has been loaded.
                if (row == getRowCount() - 1) {
                    if (!isNoData) {
                        return "";
                    }
                    // Each totals case loops over every loaded row via getData(); the amount
                    // columns 5 to 13 show 0.00 even when the sum is zero.
                    double sum;
                    switch (column) {
                        case 0:
                            return "总计";
                        case 5:
                            sum = 0;
                            for (POS_SalesH pos_salesH : getData()) {
                                sum += pos_salesH.getRetailAmt();
                            }
                            return Decimal.getTwoDecimals(sum);
                        case 6:
                            sum = 0;
                            for (POS_SalesH pos_salesH : getData()) {
                                sum += pos_salesH.getSalesAmt();
                            }
                            return Decimal.getTwoDecimals(sum);
                        case 7:
                            sum = 0;
                            for (POS_SalesH pos_salesH : getData()) {
                                sum += pos_salesH.getDiscountAmt();
                            }
                            return Decimal.getTwoDecimals(sum);
                        case 8:
                            sum = 0;
                            for (POS_SalesH pos_salesH : getData()) {
                                sum += pos_salesH.getVIPDiscAmt();
                            }
                            return Decimal.getTwoDecimals(sum);
                        case 9:
                            sum = 0;
                            for (POS_SalesH pos_salesH : getData()) {
                                sum += pos_salesH.getFullMarkdownAmt();
                            }
                            return Decimal.getTwoDecimals(sum);
                        case 10:
                            sum = 0;
                            for (POS_SalesH pos_salesH : getData()) {
                                sum += pos_salesH.getTTLDiscAmt();
                            }
                            return Decimal.getTwoDecimals(sum);
                        case 11:
                            sum = 0;
                            for (POS_SalesH pos_salesH : getData()) {
                                sum += pos_salesH.getRoundAmt();
                            }
                            return Decimal.getTwoDecimals(sum);
                        case 12:
                            sum = 0;
                            for (POS_SalesH pos_salesH : getData()) {
                                // Paid and change totals split payment lines by ChangeFlag.
                                // Example: a row with lines of 100 (flag 0) and 20 (flag 1) adds
                                // 100 to column 12 and 20 to column 13.
                                List<POS_SalesPay> sp = pos_salesH.getPOS_SalesPay();
                                for (POS_SalesPay salesPay : sp) {
                                    if (salesPay.getChangeFlag() == 0) {
                                        sum += salesPay.getPayAmt();
                                    }
                                }
                            }
                            return Decimal.getTwoDecimals(sum);
                        case 13:
                            sum = 0;
                            for (POS_SalesH pos_salesH : getData()) {
                                List<POS_SalesPay> sp = pos_salesH.getPOS_SalesPay();
                                for (POS_SalesPay salesPay : sp) {
                                    if (salesPay.getChangeFlag() == 1) {
                                        sum += salesPay.getPayAmt();
                                    }
                                }
                            }
                            return Decimal.getTwoDecimals(sum);
                        // Payment-method totals add every matching line, and a sum of exactly zero
                        // is shown as an empty cell instead of 0.00.
                        case 18:
                            sum = 0;
                            for (POS_SalesH pos_salesH : getData()) {
                                List<POS_SalesPay> sp = pos_salesH.getPOS_SalesPay();
                                for (POS_SalesPay salesPay : sp) {
                                    if ("RB".equals(salesPay.getPayCode()))
                                        sum += salesPay.getPayAmt();
                                }
                            }
                            if (sum == 0)
                                return "";
                            return Decimal.getTwoDecimals(sum);
                        case 19:
                            sum = 0;
                            for (POS_SalesH pos_salesH : getData()) {
                                List<POS_SalesPay> sp = pos_salesH.getPOS_SalesPay();
                                for (POS_SalesPay salesPay : sp) {
                                    if ("WX".equals(salesPay.getPayCode()))
                                        sum += salesPay.getPayAmt();
                                }
                            }
                            if (sum == 0)
                                return "";
                            return Decimal.getTwoDecimals(sum);
                        case 20:
                            sum = 0;
                            for (POS_SalesH pos_salesH : getData()) {
                                List<POS_SalesPay> sp = pos_salesH.getPOS_SalesPay();
                                for (POS_SalesPay salesPay : sp) {
                                    if ("ZFB".equals(salesPay.getPayCode()))
                                        sum += salesPay.getPayAmt();
                                }
                            }
                            if (sum == 0)
                                return "";
                            return Decimal.getTwoDecimals(sum);
                        case 21:
                            sum = 0;
                            for (POS_SalesH pos_salesH : getData()) {
                                List<POS_SalesPay> sp = pos_salesH.getPOS_SalesPay();
                                for (POS_SalesPay salesPay : sp) {
                                    if ("WXO".equals(salesPay.getPayCode()))
                                        sum += salesPay.getPayAmt();
                                }
                            }
                            if (sum == 0)
                                return "";
                            return Decimal.getTwoDecimals(sum);
                        case 22:
                            sum = 0;
                            for (POS_SalesH pos_salesH : getData()) {
                                List<POS_SalesPay> sp = pos_salesH.getPOS_SalesPay();
                                for (POS_SalesPay salesPay : sp) {
                                    if ("ZFBO".equals(salesPay.getPayCode()))
                                        sum += salesPay.getPayAmt();
                                }
                            }
                            if (sum == 0)
                                return "";
                            return Decimal.getTwoDecimals(sum);
                        case 23:
                            sum = 0;
                            for (POS_SalesH pos_salesH : getData()) {
                                List<POS_SalesPay> sp = pos_salesH.getPOS_SalesPay();
                                for (POS_SalesPay salesPay : sp) {
                                    if ("CU".equals(salesPay.getPayCode()))
                                        sum += salesPay.getPayAmt();
                                }
                            }
                            if (sum == 0)
                                return "";
                            return Decimal.getTwoDecimals(sum);
                        case 24:
                            sum = 0;
                            for (POS_SalesH pos_salesH : getData()) {
                                List<POS_SalesPay> sp = pos_salesH.getPOS_SalesPay();
                                for (POS_SalesPay salesPay : sp) {
                                    if ("AD".equals(salesPay.getPayCode()))
                                        sum += salesPay.getPayAmt();
                                }
                            }
                            if (sum == 0)
                                return "";
                            return Decimal.getTwoDecimals(sum);

                        default:
                            return "";
                    }
                }

                // Data rows map each column index to one field of the header; money fields are
                // formatted with two decimals.
                switch (column) {
                    case 0:
                        return canvas.getSalesNo();
                    case 1:
                        return canvas.getPOSId();
                    case 2:
                        return canvas.getCashierName();
                    case 3:
                        return canvas.getCashierCode();
                    case 4:
                        return canvas.getSalesTime();
                    case 5:
                        return Decimal.getTwoDecimals(canvas.getRetailAmt());
                    case 6:
                        return Decimal.getTwoDecimals(canvas.getSalesAmt());
                    case 7:
                        return Decimal.getTwoDecimals(canvas.getDiscountAmt());
                    case 8:
                        return Decimal.getTwoDecimals(canvas.getVIPDiscAmt());
                    case 9:
                        return Decimal.getTwoDecimals(canvas.getFullMarkdownAmt());
                    case 10:
                        return Decimal.getTwoDecimals(canvas.getTTLDiscAmt());
                    case 11:
                        return Decimal.getTwoDecimals(canvas.getRoundAmt());
                    case 12:
                        // Per-row paid amount, summing lines with ChangeFlag 0, the same rule the
                        // totals row uses for column 12.
                        double sum = 0;
                        for (POS_SalesPay salesPay : canvas.getPOS_SalesPay()) {
                            if (salesPay.getChangeFlag() == 0)
                                sum += salesPay.getPayAmt();
                        }
                        return Decimal.getTwoDecimals(sum);

                    case 13:
                        // Per-row change amount, summing lines with ChangeFlag 1.
                        double ssm = 0;
                        for (POS_SalesPay salesPay : canvas.getPOS_SalesPay()) {
                            if (salesPay.getChangeFlag() == 1)
                                ssm += salesPay.getPayAmt();
                        }
                        return Decimal.getTwoDecimals(ssm);
                    case 14:
                        return canvas.getCustCode();
                    case 15:
                        return canvas.getReturnSalesNo();
                    case 16:
                        return canvas.getVoidSalesNo();
                    case 17:
                        return canvas.getRemark();
                    case 18:
                        // getAmt returns only the first line with the code, while the totals add
                        // all of them. Example: WX lines of 10 and 5 show 10.00 in the row but add
                        // 15 to the total.
                        return getAmt(canvas.getPOS_SalesPay(), "RB");
                    case 19:
                        return getAmt(canvas.getPOS_SalesPay(), "WX");
                    case 20:
                        return getAmt(canvas.getPOS_SalesPay(), "ZFB");
                    case 21:
                        return getAmt(canvas.getPOS_SalesPay(), "WXO");
                    case 22:
                        return getAmt(canvas.getPOS_SalesPay(), "ZFBO");
                    case 23:
                        return getAmt(canvas.getPOS_SalesPay(), "CU");
                    case 24:
                        return getAmt(canvas.getPOS_SalesPay(), "AD");
                    default:
                        // Any column index past 24 throws.
                        throw new NullPointerException("item没有内容");
                }


            }

            @Override
            public boolean onClick(POS_SalesH posSalesH, int row, int column) {
                // Only a click on the sales number column opens the detail dialog for that row;
                // every click reports itself handled.
                if (column == 0) {
                    ReportSalesDetailFragment.newInstance(posSalesH, null).show(getChildFragmentManager(), null);
                }
                return true;
            }

            @Override
            public View getView(int row, int column, View convertView, ViewGroup parent) {
                // Row -1 is the header row. Because cell views may be recycled through
                // convertView, every other cell clears its drawable, so a reused header view does
                // not keep the icon.
                View view = super.getView(row, column, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                if (row == -1 && column == 0) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, view.getContext().getResources().getDrawable(R.mipmap.ic_open), null);
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                return view;
            }
        };
        mTable.setAdapter(mAdapter);

        mTable.setVisibilityListener(new TableFixHeaders.VisibilityListener() {
            @Override
            public void visibility(int tableFixHeaders, int firstVisibleRow) {
                // Loads the next page only when the first page came back full, paging is not
                // finished, the loaded rows end inside the visible range, and the fast-click guard
                // allows it. Example: 100 rows, a count of 30 and first visible row 75 gives 100 <
                // 105, so submit runs.
                int pageSize = 100;
                int dataSize = mData.size();
                if (!isNoData && pageSize <= dataSize && dataSize < tableFixHeaders + firstVisibleRow && OnMultiClickListener.isNoFastClick()) {
                    submit();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The delay gives the views and adapter time to be ready; performClick runs the same query
        // path as a user tap, so the dialog opens already showing today's sales.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBt_query.performClick();
            }
        }, 300);
    }

    /**
     * {@link #onMultiClick(View)}
     */
    private synchronized void submit() {
        String start = mStart.getText().toString();
        String end = mEnd.getText().toString();
        // A start after the end shows a toast and sends no query; equal dates are allowed and
        // cover a single day.
        if (DateUtil.parseStrToDate(start, "yyyy-MM-dd").getTime() > DateUtil.parseStrToDate(end, "yyyy-MM-dd").getTime()) {
            com.evvitor.baselibrary.util.T.showShort("开始时间不能大于结束时间");
            return;
        }

        // Only one query runs at a time; a request made during a running query shows the loading
        // toast and is dropped.
        if (asyncTask == null || asyncTask.getStatus() != AsyncTask.Status.RUNNING) {
            asyncTask = new AsyncTask<String, Void, ArrayList<POS_SalesH>>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    mActivity.showProgressDialog();
                }

                @Override
                protected ArrayList<POS_SalesH> doInBackground(String... strings) {
                    // The strings are start, end and sales number, in the order given to execute.
                    // mPage, staff, type and PayCode are read from the fragment's fields at the
                    // moment the task runs.
                    List<POS_SalesH> salesHS = pos_salesHRead.report(mPage, strings[0], strings[1], strings[2], staff, SalesType.getInstance(type), PayCode);
                    // Each header's payment list is read on the background thread, so any work
                    // behind getPOS_SalesPay is done before the cells ask for it on the UI thread.
                    for (POS_SalesH salesH : salesHS) {
                        salesH.getPOS_SalesPay();
                    }
                    // The cast requires report to return an ArrayList.
                    return (ArrayList<POS_SalesH>) salesHS;
                }

                @Override
                protected void onPostExecute(ArrayList<POS_SalesH> data) {
                    // A full page of 100 means more may follow. Example: 250 matching rows load as
                    // 100, 100 and 50; the third page sets isNoData and leaves mPage at 3.
                    if (data != null && data.size() > 0) {
                        mData.addAll(data);
                        mPage++;
                        if (data.size() < 100)
                            isNoData = true;
                    } else {
                        // An empty page ends paging either way; the toast tells apart "no more
                        // rows" after earlier pages from "nothing matched at all".
                        if (!mData.isEmpty()) {
                            com.evvitor.baselibrary.util.T.showShort(getString(R.string.no_data));
                            isNoData = true;
                        } else {
                            com.evvitor.baselibrary.util.T.showShort(getString(R.string.no_data_was_queried));
                            isNoData = true;
                        }
                    }
                    // The table is refreshed and the dialog dismissed on both branches, so the
                    // spinner shown in onPreExecute always ends here.
                    mAdapter.notifyDataSetChanged();
                    mActivity.dismissProgressDialog();
                }
            }.execute(start, end, mEt_SalesNo.getText().toString());
        } else {
            com.evvitor.baselibrary.util.T.showShort(R.string.loading_data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (asyncTask != null) {
            // A finished task has already dismissed the dialog in onPostExecute, so it is
            // dismissed here only for a task that is still pending or running.
            if (asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                mActivity.dismissProgressDialog();
            }
            // cancel(true) may interrupt the background thread, and it stops onPostExecute from
            // touching views that no longer exist.
            asyncTask.cancel(true);
            asyncTask = null;
        }
    }

    /**
     * 选中
     *
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        // Choosing a preset only rewrites the two date fields; the user still has to query.
        // Example: on day 15, case 1 sets both fields to day 14, case 2 sets end to day 14 and
        // start to day 15 of the previous month, and case 3 sets start to day 15 three months
        // back.
        Calendar calendar = Calendar.getInstance();
        switch (position) {
            case 0:
                mEnd.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                mStart.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                break;
            case 1:
                // Calendar is lenient by default, so subtracting one day on the 1st rolls back to
                // the last day of the previous month.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                mEnd.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                mStart.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                break;
            case 2:
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                mEnd.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));

                // Moving the day forward again puts the start on today's day-of-month before the
                // months are subtracted, so the range ends yesterday and starts a whole month or
                // three months before today.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
                calendar.add(Calendar.MONTH, -1);
                mStart.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                break;
            case 3:
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                mEnd.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));

                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
                calendar.add(Calendar.MONTH, -3);
                mStart.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                break;
        }
    }

    /**
     * Returns the first payment line whose code matches, formatted with two decimals, or an empty
     * string when no line matches; callers always pass a non-null code.
     */
    private String getAmt(List<POS_SalesPay> posSalesPayList, String payCode) {
        for (POS_SalesPay sp : posSalesPayList) {
            if (payCode.equals(sp.getPayCode())) {
                return Decimal.getTwoDecimals(sp.getPayAmt());
            }
        }
        return "";
    }


}
