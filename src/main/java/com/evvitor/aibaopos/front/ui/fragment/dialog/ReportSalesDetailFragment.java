/*
 * Shows a sales detail report in a fixed-header table, filtered by a start and end date, a sales
 * number and an item code. Arguments can prefill the sales number, the item code, and both dates
 * from the sales record, and onActivityCreated starts the first load after 300 ms. Each load runs
 * read.reportSalesDetails on an AsyncTask for page mPage and appends the rows to mData, which the
 * adapter reads in place. A batch of fewer than 100 rows, or an empty one, sets isNoData. That
 * stops scroll-triggered loading and turns the extra last table row into column totals. The query
 * button resets the page, the list and the flag before loading again.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.ReportSalesDetail;
import com.evvitor.aibaopos.storage.sql.dao.read.Read;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.callback.EnterOnKeyListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.callback.OnUpTouchListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.ColumnPanel;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
*
* 功能：报表-前台销售明细
*
*/

public class ReportSalesDetailFragment extends MyDialogFragment implements XCDropDownListView.OnItemClickListener {

    /**
     * Optional sales header from the arguments; when non-null, time() copies its sales number and
     * uses its sales date for both date fields.
     */
    private POS_SalesH posSalesH;
    /**
     * Optional item from the arguments; when non-null, initView puts its item code in the item
     * filter.
     */
    private POS_Item mPosItem;

    private EditText mEnd, mStart, mEt_SalesNo, mEt_item;
    private Button mBt_query;
    private Read read;

    /**
     * Zero-based and sent with every read; it advances only after a non-empty batch, and the query
     * button and onActivityCreated set it back to 0.
     */
    private int mPage;//当前加载的页
    /**
     * The same list instance is handed to the adapter, so it is cleared and appended in place and
     * never replaced after adapter() runs.
     */
    private ArrayList<ReportSalesDetail> mData;//所有数据
    private TableFixHeaders mTable;
    private TextSampleTableAdapter<ReportSalesDetail> mAdapter;
    /**
     * True once a batch comes back with fewer than 100 rows or none. It blocks further paging from
     * scrolling and lets the last row show totals.
     */
    private boolean isNoData;

    /**
     * Either argument may be null; they are stored under "data" and "data2", the keys onCreate
     * reads back.
     */
    public static ReportSalesDetailFragment newInstance(POS_SalesH posSalesH, POS_Item item) {
        Bundle args = new Bundle();
        args.putSerializable("data", posSalesH);
        args.putSerializable("data2", item);
        ReportSalesDetailFragment fragment = new ReportSalesDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        read = new Read();

        Bundle bundle = getArguments();
        posSalesH = (POS_SalesH) bundle.getSerializable("data");
        mPosItem = (POS_Item) bundle.getSerializable("data2");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_detail_sales_report;
    }

    protected void bindViews() {
        super.bindViews();

        mStart = (EditText) findViewById(R.id.start);
        mEnd = (EditText) findViewById(R.id.end);
        mBt_query = (Button) findViewById(R.id.bt_query);
        mEt_SalesNo = (EditText) findViewById(R.id.et_SalesNo);
        mEt_item = (EditText) findViewById(R.id.et_item);
        mTable = (TableFixHeaders) findViewById(R.id.table);
        dropDownListView = (XCDropDownListView)findViewById(R.id.drop_down_list_view);

        mEt_item.setOnKeyListener(new EnterOnKeyListener(mBt_query));
        mEt_SalesNo.setOnKeyListener(new EnterOnKeyListener(mBt_query));

        // The order must match the position cases in onItemClick: 0 today, 1 the previous day, 2
        // the last month, 3 the last three months.
        list.add("当天");
        list.add("最近1天");
        list.add("最近1月");
        list.add("最近3月");
        dropDownListView.setItemsData(list);
        dropDownListView.setOnItemClickListener(this);
    }

    protected void initView() {
        super.initView();
        fullScreen();
        setViewClick(mBt_query);

        if (mPosItem != null) {
            mEt_item.setText(mPosItem.getItemCode());
        }

        // time() fills the date fields before the delayed first submit reads and parses them;
        // adapter() creates mData, which the query button clears.
        time();
        adapter();
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBt_query) {
            KeyBoardUtils.closeKeybord(mEt_item, getContext());
            KeyBoardUtils.closeKeybord(mEt_SalesNo, getContext());
            // Without this guard a running load would append its rows to the list that is cleared
            // just below, mixing the old and new queries.
            if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                T.showShort(R.string.loading_data);
                return;
            }

            // The table is emptied and redrawn first so the new query starts from page 0 with no
            // totals row showing.
            mPage = 0;
            isNoData = false;
            mData.clear();
            mAdapter.notifyDataSetChanged();
            submit();
        } else {
            super.onMultiClick(v);
        }
    }

    private void time() {
        Calendar c = Calendar.getInstance();//获取系统时间

        // With a sales header, the calendar moves to its sales date, parsed as yyyy-MM-dd, so both
        // fields start on that day; otherwise both are today.
        if (posSalesH != null) {
            mEt_SalesNo.setText(posSalesH.getSalesNo());
            c.setTime(DateUtil.parseStrToDate(posSalesH.getSalesDate(), "yyyy-MM-dd"));
        }

        mEnd.setText(DateUtil.parseDateToStr(c, "yyyy-MM-dd"));
        //拦截点击事件，
        mEnd.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View view, MotionEvent event) {
                dateDialog(mEnd);
            }
        });

        mStart.setText(DateUtil.parseDateToStr(c, "yyyy-MM-dd"));
        mStart.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View view, MotionEvent event) {
                dateDialog(mStart);
            }
        });
    }

    /**
     * 弹框选择日期
     */
    private void dateDialog(final EditText et) {
        Calendar c = Calendar.getInstance();
        // The picker opens on the date already in the field, so the field must hold a yyyy-MM-dd
        // string that DateUtil can parse.
        c.setTime(DateUtil.parseStrToDate(et.getText().toString(), "yyyy-MM-dd"));
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String date = DateUtil.parseDateToStr(year, month, dayOfMonth);
                et.setText(date);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * The table has 16 columns, indexed 0 to 15. Any column added or moved here needs the matching
     * case in getCellString for both the data rows and the totals row.
     */
    private void adapter() {
        mData = new ArrayList<>();
        mAdapter = new TextSampleTableAdapter<ReportSalesDetail>(this.getContext(), mData) {

            {
                ColumnPanel a_column = new ColumnPanel(mContext, "销售单号");
                a_column.setWidth(180);//手动设置宽度
                addColumnPanel(a_column);
                addColumnPanel("销售日期", 100);//第二个参数设置宽度
                addColumnPanel("销售时间");
                addColumnPanel("商品条码", 140);
                addColumnPanel("商品名称", 200, 3);//第三个参数为gravity
                addColumnPanel("零售价", 80, 5);
                addColumnPanel("会员价", 80, 5);
                addColumnPanel("销售价", 80, 5);
                addColumnPanel("销售数量", 80, 5);
                addColumnPanel("销售金额", 100, 5);
                addColumnPanel("会员折扣金额", 100, 5);
                addColumnPanel("促销金额", 100, 5);
                addColumnPanel("满减金额", 100, 5);
                addColumnPanel("整单/单品折扣", 100, 5);
                addColumnPanel("单位", 50);
                addColumnPanel("管理库存");
            }

            @Override
            public int getRowCount() {
                return super.getRowCount() + 1;//最后一行显示总额
            }

            @Override
            public String getCellString(int row, int column, ReportSalesDetail category) {
                // Every row but the last is a data row, and category is that row's record; the
                // last row is the totals row.
                if (row != getRowCount() - 1) {
                    switch (column) {
                        case 0:
                            return category.SalesNo;
                        case 1:
                            return category.SalesDate;
                        case 2:
                            return category.SalesTime;
                        case 3:
                            return category.ItemCode;
                        case 4:
                            return category.ItemName;
                        case 5:
                            return Decimal.getTwoDecimals(category.RetailPrice);
                        case 6:
                            return Decimal.getTwoDecimals(category.VIPPrice);
                        case 7:
                            return Decimal.getTwoDecimals(category.SalesPrice);
                        case 8:
                            return MyDecimal.getQty(category.SalesQty);
                        case 9:
                            return Decimal.getTwoDecimals(category.SalesAmt);
                        case 10:
                            return Decimal.getTwoDecimals(category.VIPDiscAmt);
                        case 11:
                            return Decimal.getTwoDecimals(category.DiscountAmt);
                        case 12:
                            return Decimal.getTwoDecimals(category.FullMarkdownAmt);
                        case 13:
                            // The whole-order and single-item discounts are parsed from strings
                            // and added, so "1.50" and "0.30" show as 1.80. A value
                            // Double.parseDouble cannot read throws here.
                            return Decimal.getTwoDecimals(Decimal.getTwoDecimals(Double.parseDouble(category.TTLDiscAmt)
                                    + Double.parseDouble(category.SingleDiscAmt)));
                        case 14:
                            return category.UnitName;
                        case 15:
                            return category.IsStock;
                        default:
                            // Reached only for a column index above 15, that is, a column panel
                            // with no case in this switch.
                            throw new NullPointerException("item没有内容");
                    }
                } else {
                    // The totals row stays blank until isNoData is set, so sums cover only
                    // complete result sets and not a partly loaded list.
                    if (!isNoData) return "";

                    // Each total walks every loaded row in getData() each time the cell is drawn.
                    // Columns with no case, such as prices and text, fall through to an empty
                    // string.
                    double num;
                    switch (column) {
                        case 0:
                            return "总计";//第0列
                        // Quantities are summed as doubles, so SalesQty values "2" and "3.5" give
                        // 5.5, formatted by MyDecimal.getQty.
                        case 8:
                            num = 0;
                            for (ReportSalesDetail detail : getData()) {
                                num += Double.parseDouble(detail.SalesQty);
                            }
                            return MyDecimal.getQty(num);
                        case 9:
                            num = 0;
                            for (ReportSalesDetail detail : getData()) {
                                num += Double.parseDouble(detail.SalesAmt);
                            }
                            return Decimal.getTwoDecimals(num);
                        case 10:
                            num = 0;
                            for (ReportSalesDetail detail : getData()) {
                                num += Double.parseDouble(detail.VIPDiscAmt);
                            }
                            return Decimal.getTwoDecimals(num);
                        case 11:
                            num = 0;
                            for (ReportSalesDetail detail : getData()) {
                                num += Double.parseDouble(detail.DiscountAmt);
                            }
                            return Decimal.getTwoDecimals(num);
                        case 12:
                            num = 0;
                            for (ReportSalesDetail detail : getData()) {
                                num += Double.parseDouble(detail.FullMarkdownAmt);
                            }
                            return Decimal.getTwoDecimals(num);
                        case 13:
                            num = 0;
                            for (ReportSalesDetail detail : getData()) {
                                // Both discount parts are added per row, giving the same combined
                                // figure as data column 13.
                                num += Double.parseDouble(detail.TTLDiscAmt)
                                        + Double.parseDouble(detail.SingleDiscAmt);
                            }
                            return Decimal.getTwoDecimals(num);
                    }
                }
                return "";
            }
        };

        mTable.setAdapter(mAdapter);

        // The next page loads when the visible rows reach past the loaded list. For example, with
        // 100 rows loaded, firstRow 95 and 8 visible, 100 < 103 triggers submit. size >= 100
        // requires at least one full page, and isNoFastClick keeps repeated scroll callbacks from
        // firing submit together.
        mTable.setVisibilityListener(new TableFixHeaders.VisibilityListener() {
            @Override
            public void visibility(int firstRow, int visibleItemCount) {
                int size = mData.size();
                if (!isNoData && size >= 100 && size < firstRow + visibleItemCount) {
                    if (OnMultiClickListener.isNoFastClick()) {
                        submit();
                    }
                }
            }
        });
    }

    //加载窗口应该自动加载默认日期内的数据，在这里自动加载
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load uses page 0 and clears the end flag; the 300 ms delay posts it through
        // mHandler after the dialog's views are set up.
        mPage = 0;
        isNoData = false;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                submit();
            }
        }, 300);
    }

    /**
     * The current load. The query button and submit check it for RUNNING so only one load runs at
     * a time, and onDestroy cancels it.
     */
    private AsyncTask<String, Void, ArrayList<ReportSalesDetail>> asyncTask;
    /**
     * Checks the date range and any running load, then fetches page mPage. The four filter strings
     * are passed in the order start date, end date, sales number, item code, which is the order
     * doInBackground reads as text[0] to text[3].
     */
    private synchronized void submit() {
        final String startTime = mStart.getText().toString();
        final String endTime = mEnd.getText().toString();

        long s = DateUtil.parseStrToDate(startTime, "yyyy-MM-dd").getTime();
        long e = DateUtil.parseStrToDate(endTime, "yyyy-MM-dd").getTime();

        // Both dates parse to midnight-based times, so equal dates pass and a one-day range is
        // allowed.
        if (s > e) {
            T.showShort("开始时间不能大于结束时间");
            return;
        }

        // This guard also covers the scroll path, which calls submit without the query button's
        // check.
        if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            T.showShort(R.string.loading_data);
            return;
        }

        asyncTask = new AsyncTask<String, Void, ArrayList<ReportSalesDetail>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mActivity.showProgressDialog();
            }

            @Override
            protected ArrayList<ReportSalesDetail> doInBackground(String... text) {
                // mPage is read on the worker thread while the task runs; it changes only in
                // onPostExecute or on reset, and neither happens during a running load.
                return read.reportSalesDetails(mPage, text[0], text[1], text[2], text[3]);
            }

            @Override
            protected void onPostExecute(ArrayList<ReportSalesDetail> detail) {
                // A full batch of 100 leaves isNoData false, so scrolling can ask for the next
                // page; a shorter batch marks the end.
                if (detail != null && detail.size() > 0) {
                    mData.addAll(detail);
                    mPage++;
                    if (detail.size() < 100) {
                        isNoData = true;
                    }
                } else {
                    // An empty batch after earlier pages means there is nothing more to load. An
                    // empty first batch means the query matched nothing, and each case shows its
                    // own message.
                    if (!mData.isEmpty()) {
                        T.showShort(getString(R.string.no_data));
                    } else {
                        T.showShort(getString(R.string.no_data_was_queried));
                    }
                    isNoData = true;
                }
                // The table is redrawn even for an empty batch, because isNoData may have just
                // become true and the totals row must now show.
                mAdapter.notifyDataSetChanged();
                mActivity.dismissProgressDialog();
            }

            @Override
            protected void onCancelled() {
                // A cancelled task gets onCancelled instead of onPostExecute, so the progress
                // dialog is dismissed here as well.
                mActivity.dismissProgressDialog();
            }
        };
        asyncTask.execute(startTime, endTime, mEt_SalesNo.getText().toString(), mEt_item.getText().toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //停止请求
        if (asyncTask != null) {
            // Cancelling stops onPostExecute from touching the views of a destroyed fragment.
            asyncTask.cancel(true);
            asyncTask = null;
        }
    }

    XCDropDownListView dropDownListView;
    ArrayList<String> list = new ArrayList<>();

    @Override
    public void onItemClick(int position) {
        Calendar c = Calendar.getInstance();
        switch (position) {
            case 0:
                mEnd.setText(DateUtil.parseDateToStr(c.getTime(), "yyyy-MM-dd"));
                mStart.setText(DateUtil.parseDateToStr(c.getTime(), "yyyy-MM-dd"));
                break;
            case 1:
                // Setting DAY_OF_MONTH to today minus one goes back a day. On the 1st, day 0 rolls
                // over, since Calendar is lenient by default, to the last day of the previous
                // month.
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
                mEnd.setText(DateUtil.parseDateToStr(c.getTime(), "yyyy-MM-dd"));
                mStart.setText(DateUtil.parseDateToStr(c.getTime(), "yyyy-MM-dd"));
                break;
            case 2:
                // The end date is yesterday, then the calendar returns to today and goes back one
                // month for the start. If today is day 15, the end is day 14 and the start is day
                // 15 of the previous month.
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
                mEnd.setText(DateUtil.parseDateToStr(c.getTime(), "yyyy-MM-dd"));
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
                c.add(Calendar.MONTH, -1);
                mStart.setText(DateUtil.parseDateToStr(c.getTime(), "yyyy-MM-dd"));
                break;
            case 3:
                // The same steps as the one-month case, but the start goes back three months from
                // today.
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
                mEnd.setText(DateUtil.parseDateToStr(c.getTime(), "yyyy-MM-dd"));
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
                c.add(Calendar.MONTH, -3);
                mStart.setText(DateUtil.parseDateToStr(c.getTime(), "yyyy-MM-dd"));
                break;
        }
    }
}
