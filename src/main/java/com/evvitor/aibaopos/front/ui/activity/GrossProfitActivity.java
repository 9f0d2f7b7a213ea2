/*
 * Shows per-item gross profit in a fixed-header table, filtered by date range, optional item code
 * and optional category, and loads the rows in pages of 100 on a background AsyncTask. query()
 * resets paging and calls submit(). submit() checks the dates, runs Read.grossProfit for mPage and
 * appends the rows. Scrolling past the loaded rows calls submit() again, until a short or empty
 * page sets isNoData. mData is the one list the table reads; its totals row fills in only after
 * the last page, and export writes whatever mData holds.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.storage.sql.bean.GrossProfit;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.Read;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.excel.GrossProfitExcel;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.callback.EnterOnKeyListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.callback.OnUpTouchListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 商品毛利统计，extra "data"为商品编号时只查该商品
 */
public class GrossProfitActivity extends MyActivity implements XCDropDownListView.OnItemClickListener {

    private EditText mStart, mEnd, mEt_item;
    private Button mBt_query, mBt_export;
    private TableFixHeaders mTable;
    private XCDropDownListView dropDownListView, dropDownCategory;
    /**
     * Used only inside doInBackground, so its queries run off the main thread.
     */
    private final Read read = new Read();

    /**
     * Reset to 0 by each query and raised by one per non-empty page; the background thread reads
     * it, and only onPostExecute changes it.
     */
    private int mPage;//当前加载的页
    /**
     * The same instance is handed to the table adapter, so it must be cleared and appended to,
     * never replaced.
     */
    private ArrayList<GrossProfit> mData;//所有数据
    private TextSampleTableAdapter<GrossProfit> mAdapter;
    /**
     * Set once a page returns fewer than 100 rows or none; it stops further paging and lets the
     * totals row fill in.
     */
    private boolean isNoData;
    /**
     * 空为全部分类
     */
    private String categoryName = "";
    /**
     * At most one load runs at a time: query() and submit() both refuse while this task is
     * RUNNING.
     */
    private AsyncTask<String, Void, ArrayList<GrossProfit>> asyncTask;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_gross_profit;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        setSupportActionBar();
        mStart = findViewById(R.id.start);
        mEnd = findViewById(R.id.end);
        mEt_item = findViewById(R.id.et_item);
        mBt_query = findViewById(R.id.bt_query);
        mBt_export = findViewById(R.id.bt_export);
        mTable = findViewById(R.id.table);
        dropDownListView = findViewById(R.id.drop_down_list_view);
        dropDownCategory = findViewById(R.id.drop_down_category);

        mEt_item.setOnKeyListener(new EnterOnKeyListener(mBt_query));

        // onItemClick switches on this order: 0 today, 1 yesterday, 2 one month, 3 three months.
        ArrayList<String> list = new ArrayList<>();
        list.add("当天");
        list.add("最近1天");
        list.add("最近1月");
        list.add("最近3月");
        dropDownListView.setItemsData(list);
        dropDownListView.setOnItemClickListener(this);

        // Index 0 is the all-categories entry, so any index above 0 maps to categories.get(index).
        final ArrayList<String> categories = new ArrayList<>();
        categories.add("全部分类");
        for (POS_Category item : new POS_CategoryRead().getAll()) {
            categories.add(item.getCateName());
        }
        dropDownCategory.setItemsData(categories);
        dropDownCategory.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                categoryName = index == 0 ? "" : categories.get(index);
            }
        });
    }

    @Override
    protected void initView() {
        setViewClick(mBt_query, mBt_export);
        // getStringExtra returns null without the extra, and setText(null) leaves the field empty.
        mEt_item.setText(getIntent().getStringExtra("data"));
        // time() fills both dates and adapter() creates mData and mAdapter; both must run before
        // query(), which reads the dates and clears the list.
        time();
        adapter();
        // 自动加载默认日期内的数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                query();
            }
        }, 300);
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBt_query) {
            query();
        } else if (v == mBt_export) {
            // Exports only the pages loaded so far, not every row in the date range.
            if (mData.size() > 0) {
                GrossProfitExcel excel = new GrossProfitExcel();
                excel.setData(mData);
                excel.setDesc(mStart.getText().toString(), mEnd.getText().toString(), categoryName, mEt_item.getText().toString());
                excel.exportExecute(this);
            } else T.showShort("没有需要导出到数据");
        }
    }

    /**
     * 从第0页重新查询
     */
    private void query() {
        KeyBoardUtils.closeKeybord(mEt_item);
        // Refuses while a load runs, so a reset cannot clear mData under a task that will still
        // append to it.
        if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            T.showShort(R.string.loading_data);
            return;
        }
        // Resetting paging before submit() makes the next load fetch page 0 into an empty table.
        mPage = 0;
        isNoData = false;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        submit();
    }

    private void time() {
        Calendar c = Calendar.getInstance();
        // Both fields start at today's date and open a date picker on touch-up.
        mEnd.setText(DateUtil.parseDateToStr(c, "yyyy-MM-dd"));
        mEnd.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent event) {
                dateDialog(mEnd);
            }
        });
        mStart.setText(DateUtil.parseDateToStr(c, "yyyy-MM-dd"));
        mStart.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent event) {
                dateDialog(mStart);
            }
        });
    }

    private void dateDialog(final EditText et) {
        Calendar c = Calendar.getInstance();
        // Seeds the picker with the date already in the field; Calendar.MONTH and the listener's
        // month are both 0-based, so the value passes through unchanged.
        c.setTime(DateUtil.parseStrToDate(et.getText().toString(), "yyyy-MM-dd"));
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                et.setText(DateUtil.parseDateToStr(year, month, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void adapter() {
        mData = new ArrayList<>();
        // Columns are added in the order getCellString numbers them, 0 to 10; this anonymous
        // initializer runs when the adapter is built.
        mAdapter = new TextSampleTableAdapter<GrossProfit>(this, mData) {
            {
                addColumnPanel("商品条码", 140);
                addColumnPanel("分类名称", 100);
                addColumnPanel("商品名称", 200, 3);
                addColumnPanel("单位", 50);
                addColumnPanel("销售单价", 80, 5);
                addColumnPanel("销售总价", 100, 5);
                addColumnPanel("销售数量", 80, 5);
                addColumnPanel("成本单价", 80, 5);
                addColumnPanel("成本总价", 100, 5);
                addColumnPanel("毛利", 100, 5);
                addColumnPanel("毛利率（%）", 100, 5);
            }

            @Override
            public int getRowCount() {
                // The row after the base count is the totals row, which is why getCellString
                // treats row getRowCount() - 1 separately.
                return super.getRowCount() + 1;//最后一行显示合计
            }

            @Override
            public String getCellString(int row, int column, GrossProfit item) {
                if (row != getRowCount() - 1) {
                    switch (column) {
                        case 0:
                            return item.ItemCode;
                        case 1:
                            return item.CateName;
                        case 2:
                            return item.ItemName;
                        case 3:
                            return item.UnitName;
                        case 4:
                            return Decimal.getTwoDecimals(item.SalesPrice);
                        case 5:
                            return Decimal.getTwoDecimals(item.SalesAmt);
                        case 6:
                            return MyDecimal.getQty(item.SalesQty);
                        case 7:
                            return Decimal.getTwoDecimals(item.CostPrice);
                        case 8:
                            return Decimal.getTwoDecimals(item.costAmt);
                        case 9:
                            return Decimal.getTwoDecimals(item.profitAmt);
                        case 10:
                            return Decimal.getTwoDecimals(item.profitRate);
                        default:
                            throw new NullPointerException("item没有内容");
                    }
                }
                // 全部页加载完后才显示合计
                if (!isNoData) return "";
                // Only columns 0, 5, 6, 8 and 9 get totals; the others stay blank. Each total
                // reparses the string fields on every draw, so a non-numeric value throws
                // NumberFormatException. For example, SalesAmt values "12.5" and "7.5" total 20.
                double sum = 0;
                switch (column) {
                    case 0:
                        return "总计";
                    case 5:
                        for (GrossProfit g : getData()) sum += Double.parseDouble(g.SalesAmt);
                        return Decimal.getTwoDecimals(sum);
                    case 6:
                        for (GrossProfit g : getData()) sum += Double.parseDouble(g.SalesQty);
                        return MyDecimal.getQty(sum);
                    case 8:
                        for (GrossProfit g : getData()) sum += Double.parseDouble(g.costAmt);
                        return Decimal.getTwoDecimals(sum);
                    case 9:
                        for (GrossProfit g : getData()) sum += Double.parseDouble(g.profitAmt);
                        return Decimal.getTwoDecimals(sum);
                }
                return "";
            }
        };
        mTable.setAdapter(mAdapter);
        mTable.setVisibilityListener(new TableFixHeaders.VisibilityListener() {
            @Override
            public void visibility(int firstRow, int visibleItemCount) {
                int size = mData.size();
                // 滚动到已加载数据的末尾时加载下一页
                if (!isNoData && size >= 100 && size < firstRow + visibleItemCount) {
                    // If this gate lets a call through during a load, the running-task check in
                    // submit() still blocks the overlap.
                    if (OnMultiClickListener.isNoFastClick()) {
                        submit();
                    }
                }
            }
        });
    }

    /**
     * Reads the form fields on the main thread and passes them to the task in the order
     * doInBackground expects: start, end, item text, category name.
     */
    private synchronized void submit() {
        String startTime = mStart.getText().toString();
        String endTime = mEnd.getText().toString();
        // Equal start and end dates are allowed; only a start after the end is rejected.
        if (DateUtil.parseStrToDate(startTime, "yyyy-MM-dd").getTime() > DateUtil.parseStrToDate(endTime, "yyyy-MM-dd").getTime()) {
            T.showShort("开始时间不能大于结束时间");
            return;
        }
        if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            T.showShort(R.string.loading_data);
            return;
        }
        asyncTask = new AsyncTask<String, Void, ArrayList<GrossProfit>>() {
            @Override
            protected void onPreExecute() {
                showProgressDialog();
            }

            @Override
            protected ArrayList<GrossProfit> doInBackground(String... text) {
                return read.grossProfit(mPage, text[0], text[1], text[2], text[3]);
            }

            @Override
            protected void onPostExecute(ArrayList<GrossProfit> data) {
                // There are three outcomes. Rows that arrive are appended, and a page under 100
                // rows marks the last one. An empty page after earlier pages means there is no
                // more data, and an empty first page means nothing matched. For example, 250
                // matching rows load as 100, 100 and 50, leaving mPage at 3 and isNoData true.
                if (data != null && data.size() > 0) {
                    mData.addAll(data);
                    mPage++;
                    // 不足100行为最后一页
                    if (data.size() < 100) isNoData = true;
                } else if (!mData.isEmpty()) {
                    T.showShort(getString(R.string.no_data));
                    isNoData = true;
                } else {
                    T.showShort(getString(R.string.no_data_was_queried));
                    isNoData = true;
                }
                // Notifying after every outcome also redraws the totals row once isNoData turns
                // true.
                mAdapter.notifyDataSetChanged();
                dismissProgressDialog();
            }

            // A cancelled task skips onPostExecute, so the progress dialog is closed here instead.
            @Override
            protected void onCancelled() {
                dismissProgressDialog();
            }
        };
        asyncTask.execute(startTime, endTime, mEt_item.getText().toString(), categoryName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止请求
        if (asyncTask != null) {
            // cancel(true) may interrupt the background read; dropping the reference stops
            // anything later from seeing this task as running.
            asyncTask.cancel(true);
            asyncTask = null;
        }
    }

    @Override
    public void onItemClick(int position) {
        Calendar c = Calendar.getInstance();
        switch (position) {
            case 0:
                mEnd.setText(DateUtil.parseDateToStr(c.getTime(), "yyyy-MM-dd"));
                mStart.setText(DateUtil.parseDateToStr(c.getTime(), "yyyy-MM-dd"));
                break;
            case 1:
                // Setting DAY_OF_MONTH to the day minus 1 relies on the lenient Calendar: on day 1
                // the value 0 rolls back to the previous month's last day.
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
                mEnd.setText(DateUtil.parseDateToStr(c.getTime(), "yyyy-MM-dd"));
                mStart.setText(DateUtil.parseDateToStr(c.getTime(), "yyyy-MM-dd"));
                break;
            case 2:
            case 3:
                // 截止昨天，开始于1个月/3个月前的今天
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
                mEnd.setText(DateUtil.parseDateToStr(c.getTime(), "yyyy-MM-dd"));
                // Steps back to today before subtracting months. On day 15, case 2 gives an end of
                // day 14 this month and a start of day 15 one month earlier. On day 1, the +1
                // rolls forward again to day 1.
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
                c.add(Calendar.MONTH, -(position == 2 ? 1 : 3));
                mStart.setText(DateUtil.parseDateToStr(c.getTime(), "yyyy-MM-dd"));
                break;
        }
    }
}
