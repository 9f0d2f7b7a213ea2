/*
 * Shows a sales report dialog, daily or monthly depending on the flag given to newInstance, as a
 * fixed-header table with a totals row, and exports the rows to a spreadsheet. A query reads the
 * start and end fields, checks their order in submit, and then loads rows page by page through
 * execute. execute runs POS_SalesHRead.reportSales off the UI thread and appends each page to
 * mData. mPage, isNoData and mData are shared by the query button, the scroll listener, the export
 * button and the totals row, and a query resets all three. Export keeps loading pages until
 * isNoData is set, then writes what was gathered.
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
import com.evvitor.aibaopos.storage.sql.bean.ReportSales;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.excel.DayReportExcel;
import com.evvitor.aibaopos.utils.excel.MonthReportExcel;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.callback.OnUpTouchListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日报表和月报表
 */

public class ReportFragment extends MyDialogFragment
        implements XCDropDownListView.OnItemClickListener {

    /**
     * Preset range labels for the drop-down. Their order must match the case numbers in
     * onItemClick, since only the clicked position is passed back.
     */
    private ArrayList<String> list = new ArrayList<>();

    private EditText mStart, mEnd;
    private Button mBt_query, mBt_export;
    private TableFixHeaders mTable;
    private XCDropDownListView dropDownListView;

    /**
     * Copied from the date fields by submit only. Every later page load, including the chained
     * loads during export, reuses these values rather than re-reading the fields.
     */
    private String start, end;
    /**
     * Zero-based page index passed to reportSales. It advances only when a page returns rows.
     */
    private int mPage;// 当前页
    private TextSampleTableAdapter<ReportSales> mAdapter;
    private boolean isDay;// 是否是日报表
    /**
     * Set once a page returns fewer than 100 rows or none at all. It stops further paging,
     * unblanks the totals row and lets export run directly.
     */
    private boolean isNoData;// 是否查询完所有数据
    private ArrayList<ReportSales> mData;
    private POS_SalesHRead pos_salesHRead;

    /**
     * The report kind travels in the arguments under the key "data", so onCreate can read it back.
     * Creating the fragment without this factory leaves getArguments null there.
     */
    public static ReportFragment newInstance(boolean isDay) {
        Bundle args = new Bundle();
        args.putBoolean("data", isDay);
        ReportFragment fragment = new ReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDay = getArguments().getBoolean("data");
        pos_salesHRead = new POS_SalesHRead();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mToolbar.setTitle(isDay ? "销售日报表" : "销售月报表");
        mStart = findViewById(R.id.start);
        mEnd = findViewById(R.id.end);
        mBt_query = findViewById(R.id.bt_query);
        mBt_export = findViewById(R.id.bt_export);
        mTable = findViewById(R.id.table);
        dropDownListView = findViewById(R.id.drop_down_list_view);
        // Day mode gets four presets and month mode three, because "最近3月" is appended after both
        // branches. That gives positions 0–3 and 0–2, matching the switches in onItemClick.
        if (isDay) {// 日报表
            list.add("当天");
            list.add("最近1天");
            list.add("最近1月");
        } else { // 月报表
            list.add("当月");
            list.add("最近1月");
        }
        list.add("最近3月");
        dropDownListView.setItemsData(list);
        dropDownListView.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        fullScreen();
        setViewClick(mBt_query, mBt_export);
        time();
        adapter();
    }

    @Override
    public void onMultiClick(View v) {
        // Clearing mData and resetting mPage and isNoData before submit keeps rows from an earlier
        // range out of the new result and restarts paging at page 0.
        if (v == mBt_query) {// 查找
            mPage = 0;
            isNoData = false;
            mData.clear();
            mAdapter.notifyDataSetChanged();
            submit();
        } else if (v == mBt_export) {// 导出
            // When paging is unfinished, the export is deferred: execute(true) loads the next page
            // and then either chains again or calls export once isNoData is set.
            if (!isNoData) {
                T.showShort("正在导出，请耐心等待...");
                execute(true);
            } else {
                export();
            }
        } else {
            super.onMultiClick(v);
        }
    }

    private void export() {
        // Runs after all pages are loaded, and returns with a toast when nothing was fetched. The
        // spreadsheet type follows isDay, and the two date fields are passed along as its
        // description.
        if (mData == null || mData.size() <= 0) {
            T.showShort("没有需要导出到数据");
            return;
        }
        if (isDay) {
            DayReportExcel excel = new DayReportExcel();
            excel.setData(mData);
            excel.setDesc(mStart.getText().toString(), mEnd.getText().toString());

            excel.exportExecute(mActivity);
        } else {
            MonthReportExcel excel = new MonthReportExcel();
            excel.setData(mData);
            excel.setDesc(mStart.getText().toString(), mEnd.getText().toString());
            excel.exportExecute(mActivity);
        }
    }

    private void time() {
        // Both fields start at the current date, formatted to day or month precision, so the first
        // automatic query covers only today or this month.
        String mode = isDay ? "yyyy-MM-dd" : "yyyy-MM";
        Calendar nowTime = Calendar.getInstance();
        mEnd.setText(DateUtil.parseDateToStr(nowTime, mode));
        mEnd.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent event) {
                dateDialog(mEnd);
            }
        });
        mStart.setText(DateUtil.parseDateToStr(nowTime, mode));
        mStart.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent event) {
                dateDialog(mStart);
            }
        });
    }


    private void dateDialog(final EditText editText) {
        String mode = isDay ? "yyyy-MM-dd" : "yyyy-MM";
        Calendar nowTime = Calendar.getInstance();
        // The picker opens on the date currently in the field, so this relies on the field text
        // parsing with the same pattern that wrote it.
        nowTime.setTime(DateUtil.parseStrToDate(editText.getText().toString(), mode));
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // In month mode only year and month are written back, so the day chosen in the
                // picker is discarded.
                editText.setText(isDay ? DateUtil.parseDateToStr(year, monthOfYear, dayOfMonth)
                        : DateUtil.parseDateToStr(year, monthOfYear));
            }
        }, nowTime.get(Calendar.YEAR), nowTime.get(Calendar.MONTH), nowTime.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void adapter() {
        mData = new ArrayList<>();
        // Thirteen column panels are added, indexed 0–12 in getCellString, and any other index
        // throws.
        mAdapter = new TextSampleTableAdapter<ReportSales>(getContext(), mData) {

            {
                addColumnPanel("销售日期");
                addColumnPanel("销售总额", 80, 5);
                addColumnPanel("销售单数", 80, 5);
                addColumnPanel("销售数量", 80, 5);

                addColumnPanel("退货总额", 80, 5);
                addColumnPanel("退货单数", 80, 5);
                addColumnPanel("退货数量", 80, 5);

                addColumnPanel("取消总额", 80, 5);
                addColumnPanel("取消单数", 80, 5);
                addColumnPanel("取消数量", 80, 5);

                addColumnPanel("合计金额", 80, 5);
                addColumnPanel("合计单数", 80, 5);
                addColumnPanel("合计数量", 80, 5);
            }

            @Override
            public int getRowCount() {
                // One extra row beyond the data rows holds the totals, so the data size plus one
                // is reported.
                return super.getRowCount() + 1;
            }

            @Override
            public String getCellString(int row, int column, ReportSales entity) {
                // The last row is the totals row. It stays blank until every page is loaded,
                // because partial sums would be misleading.
                if (row == getRowCount() - 1) {
                    if (!isNoData) {
                        return "";
                    }
                    // Each total is recomputed by parsing the string fields of every loaded row.
                    // Amounts and quantities are summed as doubles, while order counts are summed
                    // as ints. For example, SalesNum values "3" and "4" give "7".
                    double sum = 0;
                    int tal = 0;
                    switch (column) {
                        case 0:
                            return "总计";
                        case 1:
                            for (ReportSales item : getData()) sum += Double.parseDouble(item.SalesAmt);
                            return Decimal.getTwoDecimals(sum);
                        case 2:
                            for (ReportSales item : getData()) tal += Integer.parseInt(item.SalesNum);
                            return String.valueOf(tal);
                        case 3:
                            for (ReportSales item : getData()) sum += Double.parseDouble(item.SalesQty);
                            return MyDecimal.getQty(sum);
                        case 4:
                            for (ReportSales item : getData()) sum += Double.parseDouble(item.ReturnAmt);
                            return Decimal.getTwoDecimals(sum);
                        case 5:
                            for (ReportSales item : getData()) tal += Integer.parseInt(item.ReturnNum);
                            return String.valueOf(tal);
                        case 6:
                            for (ReportSales item : getData()) sum += Double.parseDouble(item.ReturnQty);
                            return MyDecimal.getQty(sum);
                        case 7:
                            for (ReportSales item : getData()) sum += Double.parseDouble(item.VoidAmt);
                            return Decimal.getTwoDecimals(sum);
                        case 8:
                            for (ReportSales item : getData()) tal += Integer.parseInt(item.VoidNum);
                            return String.valueOf(tal);
                        case 9:
                            for (ReportSales item : getData()) sum += Double.parseDouble(item.VoidQty);
                            return MyDecimal.getQty(sum);
                        case 10:
                            for (ReportSales item : getData()) sum += Double.parseDouble(item.TotalAmt);
                            return Decimal.getTwoDecimals(sum);
                        case 11:
                            for (ReportSales item : getData()) tal += Integer.parseInt(item.DataCount);
                            return String.valueOf(tal);
                        case 12:
                            for (ReportSales item : getData()) sum += Double.parseDouble(item.TotalQty);
                            return MyDecimal.getQty(sum);
                        default:
                            throw new NullPointerException("item没有内容");
                    }
                } else {
                    // Data rows format amounts with Decimal.getTwoDecimals and quantities with
                    // MyDecimal.getQty, matching how the totals row formats its sums. Counts and
                    // the date are shown as stored.
                    switch (column) {
                        case 0:
                            return entity.SalesDate;
                        case 1:
                            return Decimal.getTwoDecimals(entity.SalesAmt);
                        case 2:
                            return entity.SalesNum;
                        case 3:
                            return MyDecimal.getQty(entity.SalesQty);

                        case 4:
                            return Decimal.getTwoDecimals(entity.ReturnAmt);
                        case 5:
                            return entity.ReturnNum;
                        case 6:
                            return MyDecimal.getQty(entity.ReturnQty);

                        case 7:
                            return Decimal.getTwoDecimals(entity.VoidAmt);
                        case 8:
                            return entity.VoidNum;
                        case 9:
                            return MyDecimal.getQty(entity.VoidQty);

                        case 10:
                            return Decimal.getTwoDecimals(entity.TotalAmt);
                        case 11:
                            return entity.DataCount;
                        case 12:
                            return MyDecimal.getQty(entity.TotalQty);
                        default:
                            throw new NullPointerException("item没有内容");
                    }
                }
            }
        };
        mTable.setAdapter(mAdapter);
        // 查询更多
        mTable.setVisibilityListener(new TableFixHeaders.VisibilityListener() {
            @Override
            public void visibility(int first, int last) {
                // The next page loads only when paging is unfinished, at least one full page of
                // 100 rows is present, and first + last exceeds the row count. For example, with
                // 100 rows and a visible range of 5 to 96, 101 > 100 triggers submit.
                // isNoFastClick also has to pass.
                int longs = mData.size();
                if (!isNoData && 100 <= longs && longs < first + last && OnMultiClickListener.isNoFastClick()) {
                    submit();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clicks the query button 300 ms after the activity is created, so the default range loads
        // without user action through the same reset-and-submit path.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBt_query.performClick();
            }
        }, 300);
    }


    // 校验开始时间不大于结束时间后查询
    private void submit() {
        start = mStart.getText().toString();
        end = mEnd.getText().toString();

        // Both modes use the same message. Only the parse pattern differs.
        String mode, errorText;
        if (isDay) {
            mode = "yyyy-MM-dd";
            errorText = "开始时间不能大于结束时间";
        } else {
            mode = "yyyy-MM";
            errorText = "开始时间不能大于结束时间";
        }
        // A start after the end only shows the toast, and no load is started. Equal dates pass.
        if (DateUtil.parseStrToDate(start, mode).getTime() > DateUtil.parseStrToDate(end, mode).getTime()) {
            T.showShort(errorText);
        } else {
            execute(false);
        }
    }

    /**
     * isExport decides what happens after the page arrives. false just shows it. true keeps
     * fetching pages until the end and then exports.
     */
    private void execute(final boolean isExport) {
        new AsyncTask<String, Void, ArrayList<ReportSales>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress dialog is shown before the background read and dismissed in
                // onPostExecute, after the adapter refresh.
                mActivity.showProgressDialog("正在加载数据...");
            }

            @Override
            protected ArrayList<ReportSales> doInBackground(String... params) {
                // params carry start and end as captured in submit. mPage is read when the task
                // runs in the background.
                return pos_salesHRead.reportSales(mPage, params[0], params[1], isDay);
            }

            @Override
            protected void onPostExecute(ArrayList<ReportSales> list) {
                if (list != null && list.size() > 0) {
                    // Appending rather than replacing lets scrolled pages accumulate in mData.
                    // mPage only advances here, so an empty result leaves it unchanged.
                    mData.addAll(list);
                    mPage++;
                    // 如果返回的数据量小于默认值，说明这是最后的数据
                    if (list.size() < 100) isNoData = true;
                } else {
                    // An empty page also ends paging, and the message depends on whether earlier
                    // pages were loaded.
                    if (!mData.isEmpty()) {
                        // Rows already shown mean the range is exhausted. No rows at all means the
                        // range is empty.
                        T.showShort(getString(R.string.no_data));
                    } else {
                        T.showShort(getString(R.string.no_data_was_queried));
                    }
                    isNoData = true;
                }
                // The refresh happens in both branches, so the totals row fills in as soon as
                // isNoData becomes true.
                mAdapter.notifyDataSetChanged();
                mActivity.dismissProgressDialog();
                // For export, each finished page either starts another execute(true) or, once the
                // last page is in, calls export. Pages are therefore fetched one after another
                // rather than in parallel.
                if (isExport) {
                    if (!isNoData)
                        ReportFragment.this.execute(true);
                    else
                        export();
                }
            }
        }.execute(start, end);
    }

    @Override
    public void onItemClick(int position) {
        // The presets only rewrite the two date fields. No query runs until the query button is
        // pressed.
        Calendar nowTime = Calendar.getInstance();
        String format;
        if (isDay) {
            format = "yyyy-MM-dd";
            switch (position) {
                case 0:// 当天
                    mEnd.setText(DateUtil.parseDateToStr(nowTime.getTime(), format));
                    mStart.setText(DateUtil.parseDateToStr(nowTime.getTime(), format));
                    break;
                case 1:// 最近一天
                    // Setting DAY_OF_MONTH to the current day minus one relies on Calendar being
                    // lenient by default. On the 1st this gives day 0, which rolls back to the
                    // last day of the previous month.
                    nowTime.set(Calendar.DAY_OF_MONTH, nowTime.get(Calendar.DAY_OF_MONTH) - 1); // 前一天
                    mEnd.setText(DateUtil.parseDateToStr(nowTime.getTime(), format));

                    mStart.setText(DateUtil.parseDateToStr(nowTime.getTime(), format));
                    break;
                case 2:// 最近一个月
                    nowTime.set(Calendar.DAY_OF_MONTH, nowTime.get(Calendar.DAY_OF_MONTH) - 1); // 前一天
                    mEnd.setText(DateUtil.parseDateToStr(nowTime.getTime(), format));
                    // Adding one day back restores today, also across a month boundary, before the
                    // month offset is applied. The range therefore ends yesterday and starts one
                    // month before today.
                    nowTime.set(Calendar.DAY_OF_MONTH, nowTime.get(Calendar.DAY_OF_MONTH) + 1); // 回到当天

                    nowTime.add(Calendar.MONTH, -1);// 获取上个月
                    mStart.setText(DateUtil.parseDateToStr(nowTime.getTime(), format));
                    break;
                case 3:// 最近三个月
                    nowTime.set(Calendar.DAY_OF_MONTH, nowTime.get(Calendar.DAY_OF_MONTH) - 1); // 前一天
                    mEnd.setText(DateUtil.parseDateToStr(nowTime.getTime(), format));
                    nowTime.set(Calendar.DAY_OF_MONTH, nowTime.get(Calendar.DAY_OF_MONTH) + 1); // 回到当天

                    // Same steps as the one-month preset, but the start is three months before
                    // today while the end stays at yesterday.
                    nowTime.add(Calendar.MONTH, -3);// -3个月
                    mStart.setText(DateUtil.parseDateToStr(nowTime.getTime(), format));
                    break;
            }
        } else {
            format = "yyyy-MM";
            switch (position) {
                case 0:// 本月
                    mEnd.setText(DateUtil.parseDateToStr(nowTime.getTime(), format));
                    mStart.setText(DateUtil.parseDateToStr(nowTime.getTime(), format));
                    break;
                case 1:// 最近一个月
                    // Month mode never includes the current month in the "最近" presets. Both fields
                    // become the previous month.
                    nowTime.add(Calendar.MONTH, -1); // 先获取上个月
                    mEnd.setText(DateUtil.parseDateToStr(nowTime.getTime(), format));

                    mStart.setText(DateUtil.parseDateToStr(nowTime.getTime(), format));
                    break;
                case 2:// 最近三个月
                    nowTime.add(Calendar.MONTH, -1); // 先获取上个月
                    mEnd.setText(DateUtil.parseDateToStr(nowTime.getTime(), format));

                    // Returning to this month and then subtracting three puts the start three
                    // months back, with the end one month back. The range covers the three months
                    // before the current one.
                    nowTime.add(Calendar.MONTH, 1); // 回到本月
                    nowTime.add(Calendar.MONTH, -3);// -3个月
                    mStart.setText(DateUtil.parseDateToStr(nowTime.getTime(), format));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        // Supplies the layout that bindViews looks up by id.
        return R.layout.fragment_report;
    }
}
