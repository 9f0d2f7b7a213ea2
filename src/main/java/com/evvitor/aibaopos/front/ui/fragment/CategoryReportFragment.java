/*
 * Shows a sales-by-category report for a chosen date range and category in a fixed-header table
 * that ends with a totals row, and can export the loaded rows to a spreadsheet. bindViews fills
 * the two drop-downs, and initView seeds both date fields and attaches the table adapter. Shortly
 * after the activity is created, the code clicks the query button itself. Each query empties the
 * shared mData list, reads rows off the main thread and appends them. Export reuses the same
 * mData, so it writes whatever the last query loaded.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.bean.CategoryReport;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.Read;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.excel.CategoryExcel;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.callback.OnUpTouchListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 类别销售
 */

public class CategoryReportFragment  extends MyFragment implements XCDropDownListView.OnItemClickListener {

    private EditText mStart, mEnd;
    private Button mBt_query,mBt_export;
    /**
     * Backing list shared by the table adapter, the query task and the export. It is created once
     * in adapter() and afterwards only cleared or appended to, so the adapter always sees the same
     * instance.
     */
    private ArrayList<CategoryReport> mData;
    private TableFixHeaders mTable;
    private TextSampleTableAdapter<CategoryReport> mAdapter;
    /**
     * Database reader used by the background query; it is created in onCreate.
     */
    private Read read;
    private XCDropDownListView dropDownListView;

    private XCDropDownListView dropDownCategory;
    /**
     * Labels for the quick date-range drop-down; positions 0 to 3 match the cases in onItemClick.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Category filter passed to the query and written into the export description. The empty
     * string stands for all categories and is also the starting value.
     */
    private String categoryName = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        read = new Read();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mStart= (EditText) findViewById(R.id.start);
        mEnd = (EditText) findViewById(R.id.end);
        mBt_query= (Button) findViewById(R.id.bt_query);
        mBt_export= (Button) findViewById(R.id.bt_export);

        mTable = (TableFixHeaders) findViewById(R.id.table);
        dropDownListView = (XCDropDownListView) findViewById(R.id.drop_down_list_view);
        dropDownCategory = (XCDropDownListView) findViewById(R.id.drop_down_category);
        // The options are today, the last day, the last month and the last three months, in the
        // order onItemClick expects.
        list.add("当天");
        list.add("最近1天");
        list.add("最近1月");
        list.add("最近3月");
        dropDownListView.setItemsData(this.list);
        dropDownListView.setOnItemClickListener(this);
        // Index 0 is the all-categories entry, so the category at position i of getAll() appears
        // at index i + 1.
        final ArrayList<String> categories =new ArrayList<>();
        categories.add("全部分类");
        List<POS_Category> all = new POS_CategoryRead().getAll();
        for (POS_Category item:all) {
            categories.add(item.getCateName());
        }
        dropDownCategory.setItemsData(categories);
        dropDownCategory.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Index 0 clears the filter; any other index uses the displayed name itself as the
                // filter value.
                if(index == 0) categoryName="";
                else categoryName = categories.get(index);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setViewClick(mBt_query,mBt_export);
        // time() seeds both date fields, and submit later parses them.
        time();
        adapter();
    }


    @Override
    public void onMultiClick(View v) {
        if (v == mBt_query) {
            // The list is emptied and the table refreshed before submit validates the dates, so a
            // rejected range leaves only the totals row on screen.
            mData.clear();
            mAdapter.notifyDataSetChanged();
            submit();
        } else if (v == mBt_export) {
            // Export runs only when the last query returned rows. Its description uses the current
            // field texts and filter, which may have been edited since that query.
            if (mData != null && mData.size()> 0) {
                CategoryExcel excel = new CategoryExcel();
                excel.setData(mData);
                excel.setDesc(mStart.getText().toString(),mEnd.getText().toString(), categoryName);
                excel.exportExecute(mActivity);
            } else T.showShort( "没有需要导出到数据");
        } else {
            super.onMultiClick(v);
        }
    }

    private void time() {
        final Calendar c= Calendar.getInstance();
        mEnd.setText(DateUtil.parseDateToStr(c, "yyyy-MM-dd"));
        // The picker opens when the touch is released, through the up-touch callback.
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
        Calendar c= Calendar.getInstance();
        // The picker is seeded with the date already in the field, so the field text has to stay
        // in yyyy-MM-dd form.
        Date date = DateUtil.parseStrToDate(et.getText().toString(), "yyyy-MM-dd");
        c.setTime(date);
        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker reports a zero-based month, which is passed through unchanged to the
                // formatter.
                et.setText(DateUtil.parseDateToStr(year,month,dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void adapter() {
        mData = new ArrayList<>();
        // Ten columns, in the order getCellString's switch uses: amounts in columns 2, 4, 6 and 8,
        // and quantities in columns 3, 5, 7 and 9.
        mAdapter = new TextSampleTableAdapter<CategoryReport>(getContext(), mData) {
            {
                addColumnPanel("商品类别",200);
                addColumnPanel("类别编号");
                addColumnPanel("销售金额");
                addColumnPanel("销售数量");
                addColumnPanel("退货金额");
                addColumnPanel("退货数量");
                addColumnPanel("取消金额");
                addColumnPanel("取消数量");
                addColumnPanel("合计金额",90);
                addColumnPanel("合计数量");
            }


            //add一行合计
            @Override
            public int getRowCount() {
                // One row more than the data list holds, so the table always ends with a totals
                // row, even when no data is loaded.
                return super.getRowCount()+1;
            }

            //重写设置表格
            @Override
            public String getCellString(int row, int column, CategoryReport item) {
                // Empty by default, so a column not listed in the totals switch shows blank.
                String res="";
                //合计一行
                if(row == getRowCount()-1){
                // Each total is recomputed on every cell request by parsing the stored strings,
                // and a null or non-numeric value makes Double.parseDouble throw. For example,
                // SalesAmt values "1.5" and "2.25" add up to 3.75, which is then formatted to two
                // decimals.
                double sum=0;
                switch (column){
                    case 0:
                        break;
                    case 1:
                        res="总计：";
                        break;
                    // With an empty data list every loop is skipped, and the totals are formatted
                    // zeros.
                    case 2:
                        for (CategoryReport cr :getData()) {
                            sum+=Double.parseDouble(cr.SalesAmt);
                        }
                        res = Decimal.getTwoDecimals(sum);
                        break;
                    case 3:
                        for (CategoryReport cr :getData()) {
                            sum+=Double.parseDouble(cr.SalesQty);
                        }
                        res= MyDecimal.getQty(sum);
                        break;
                    case 4:
                        for (CategoryReport cr :getData()) {
                            sum+=Double.parseDouble(cr.ReturnAmt);
                        }
                        res =  Decimal.getTwoDecimals(sum);
                        break;
                    case 5:
                        for (CategoryReport cr :getData()) {
                            sum+=Double.parseDouble(cr.ReturnQty);
                        }
                        res = MyDecimal.getQty(sum);
                        break;
                    case 6:
                        for (CategoryReport cr :getData()) {
                            sum+=Double.parseDouble(cr.VoidAmt);
                        }
                        res = Decimal.getTwoDecimals(sum);
                        break;
                    case 7:
                        for (CategoryReport cr :getData()) {
                            sum+=Double.parseDouble(cr.VoidQty);
                        }
                        res = MyDecimal.getQty(sum);
                        break;
                    case 8:
                        for (CategoryReport cr :getData()) {
                            sum+=Double.parseDouble(cr.totalAmt);
                        }
                        res = Decimal.getTwoDecimals(sum);
                        break;
                    case 9:
                        for (CategoryReport cr :getData()) {
                            sum+=Double.parseDouble(cr.QtyCount);
                        }
                        res= MyDecimal.getQty(sum);
                        break;
                }
                    return res;
                }else {
                    // Data rows format the item's string fields: amounts to two decimals and
                    // quantities through MyDecimal.getQty.
                    switch (column){
                        case 0:
                            res= item.CateName;
                            break;
                        case 1:
                            res= item.CateCode;
                            break;
                        case 2:
                            res= Decimal.getTwoDecimals(item.SalesAmt);
                            break;
                        case 3:
                            res= MyDecimal.getQty(item.SalesQty);
                            break;
                        case 4:
                            res= Decimal.getTwoDecimals(item.ReturnAmt);
                            break;
                        case 5:
                            res= MyDecimal.getQty(item.ReturnQty);
                            break;
                        case 6:
                            res= Decimal.getTwoDecimals(item.VoidAmt);
                            break;
                        case 7:
                            res= MyDecimal.getQty(item.VoidQty);
                            break;
                        case 8:
                            res=Decimal.getTwoDecimals(item.totalAmt);
                            break;
                        case 9:
                            res=MyDecimal.getQty(item.QtyCount);
                            break;
                        default:
                            // Only columns 0 to 9 exist. Any other column in a data row throws
                            // instead of returning an empty cell.
                            throw  new NullPointerException("item没有内容");
                    }
                    return res;
                }
            }
        };
        mTable.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After 300 ms the query runs through the button's click, so it follows the same path as a
        // manual query, including clearing the table first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBt_query.performClick();
            }
        },300);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_report_category;
    }

    /** 提交开始任务*/
    private void submit() {
        // The same text strings are passed to the query; the parsed dates are used only for the
        // order check.
        String start = mStart.getText().toString();
        String end = mEnd.getText().toString();
        Date startDate = DateUtil.parseStrToDate(start, "yyyy-MM-dd");
        Date endDate = DateUtil.parseStrToDate(end, "yyyy-MM-dd");
        // Equal dates pass, so a single-day report works; only a start after the end is rejected
        // with a toast.
        if (startDate.getTime() > endDate.getTime()) {
            T.showShort( "开始时间不能大于结束时间");
            return;
        }
        // The filter value is captured when execute is called, so changing the category while the
        // query runs does not affect it.
        new AsyncTask<String,Void, ArrayList<CategoryReport>>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mActivity.showProgressDialog();
            }

            @Override
            protected ArrayList<CategoryReport> doInBackground(String... params) {
                String startTime = params[0];
                String endTime = params[1];
                String category = params[2];
                // Runs off the main thread; the params arrive in the order start, end, category
                // given to execute.
                return read.categoryReport(startTime, endTime, category);
            }

            @Override
            protected void onPostExecute(ArrayList<CategoryReport> data) {
                Logger.d(data);
                // A null or empty result leaves only the totals row, and the progress dialog is
                // dismissed in every case.
                if (data != null && data.size() > 0){
                    mData.addAll(data);
                    mAdapter.notifyDataSetChanged();
                }
                mActivity.dismissProgressDialog();
            }
        }.execute(start, end, categoryName);
    }

    @Override
    public void onItemClick(int position) {
        Calendar c= Calendar.getInstance();
        // Each case sets the end date first and then the start date, both in yyyy-MM-dd form.
        switch (position) {
            case 0:
                mEnd.setText(DateUtil.parseDateToStr(c.getTime(),"yyyy-MM-dd"));
                mStart.setText(DateUtil.parseDateToStr(c.getTime(), "yyyy-MM-dd"));
                break;
            case 1:
                // Calendar is lenient by default, so a day of 0 rolls back to the last day of the
                // previous month, and yesterday still works on the first of a month.
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)-1);
                mEnd.setText(DateUtil.parseDateToStr(c.getTime(),"yyyy-MM-dd"));
                // The last-day choice covers yesterday only, with start and end equal.
                mStart.setText(DateUtil.parseDateToStr(c.getTime(), "yyyy-MM-dd"));
                break;
            case 2:
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)-1);
                mEnd.setText(DateUtil.parseDateToStr(c.getTime(),"yyyy-MM-dd"));
                // Restores today before stepping back a month. On the 15th, for example, the range
                // runs from the 15th of last month to the 14th of this month.
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)+1);
                // In January this lands on December of the previous year.
                c.add(Calendar.MONTH, -1);
                mStart.setText(DateUtil.parseDateToStr(c.getTime(), "yyyy-MM-dd"));
                break;
            case 3:
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)-1);
                mEnd.setText(DateUtil.parseDateToStr(c.getTime(),"yyyy-MM-dd"));
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)+1);
                // Same as the one-month choice, but steps back three months.
                c.add(Calendar.MONTH, -3);
                mStart.setText(DateUtil.parseDateToStr(c.getTime(), "yyyy-MM-dd"));
                break;
            default:
                break;
        }
    }
}
