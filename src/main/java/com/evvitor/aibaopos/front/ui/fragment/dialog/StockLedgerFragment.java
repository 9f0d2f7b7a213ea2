/*
 * Shows the stock ledger as a scrollable table, filtered by an optional barcode and a start and
 * end date, and loads the records from POS_StockLedgerRead in pages on a background AsyncTask. A
 * query can come from the search button, the keyboard search action, or the delayed call after the
 * activity is created. It resets the page counter and the shared mData list, then data() fetches
 * page mPage and appends it. Scrolling past the loaded rows fetches the next page, until a short
 * or empty page sets isNoData. The adapter reads the same mData list and adds a trailing total
 * row, whose quantity sum appears only once isNoData is set. The drop-down list fills both date
 * fields with preset ranges, and tapping a date field opens a date picker.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockLedgerRead;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.view.Vu;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements the drop-down callback so onItemClick can fill the date fields from the presets
 * listed in bindViews.
 */
public class StockLedgerFragment extends MyDialogFragment implements  XCDropDownListView.OnItemClickListener {

    /**
     * Created in onCreate and used only inside doInBackground, so its fuzzy and transDate queries
     * run off the main thread.
     */
    private POS_StockLedgerRead read;
    @Override
    protected int getLayoutRes() {
        return  R.layout.fragment_stock_ledger;
    }
    /////////////////////////////////组件/////////////////////////////////////////

    /**条码*/
    private EditText mEt_item;
    /**
     * Preset labels whose order must match the indexes 0 to 3 handled in onItemClick.
     */
    ArrayList<String> list=new ArrayList<>();

    private Button bt_scroll0;
    private Button mBt_query;

    private EditText mStart,mEnd;

    /**
     * Stores the barcode to prefill under "data"; null becomes an empty string, which initView
     * treats as no prefill.
     */
    public static StockLedgerFragment newInstance(@Nullable String code) {
        Bundle args = new Bundle();
        args.putString("data",code==null?"":code);
        StockLedgerFragment fragment = new StockLedgerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        read=new POS_StockLedgerRead();
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        mStart =  findViewById(R.id.start);
        mEt_item =  findViewById(R.id.et_item);
        mEnd =  findViewById(R.id.end);
        mBt_query = findViewById(R.id.bt_query);
        bt_scroll0 = (Button) findViewById(R.id.bt_scroll0);
        mTable =  findViewById(R.id.table);
        dropDownListView =  findViewById(R.id.drop_down_list_view);

        list.add("当天"); list.add("最近1天"); list.add("最近1月"); list.add("最近3月");
        dropDownListView.setItemsData(list);
        dropDownListView.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        fullScreen();
        setViewClick(mBt_query,bt_scroll0);

        // The keyboard search action runs the same query as the button and then selects the
        // barcode text, so the next typed or scanned code replaces it.
        mEt_item.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId== EditorInfo.IME_ACTION_SEARCH) {
                    queryClick();
                    mEt_item.selectAll();
                    return true;
                }
                return false;
            }
        });
        // These must run before any query: queryClick clears mData and notifies mAdapter, and both
        // are created in adapter().
        time();
        adapter();
        //显示查询条件
        final Bundle args = getArguments();
        String data = args.getString("data");
        if (!TextUtils.isEmpty(data)){
            mEt_item.setText(data);
        }
    }

    /**
     * Index of the next page to request; queryClick resets it to 0, and it advances only when a
     * page returns rows.
     */
    private int mPage;
    /**
     * Rows loaded so far across all pages; this same list is given to the table adapter, so
     * appending to it and calling notifyDataSetChanged updates the table.
     */
    private ArrayList<POS_StockLedger> mData;
    private TableFixHeaders mTable;
    private TextSampleTableAdapter<POS_StockLedger> mAdapter;
    /**
     * Set once a page returns fewer than 100 rows or none; it stops scroll paging and enables the
     * total row, and queryClick clears it.
     */
    private boolean isNoData;
    XCDropDownListView dropDownListView;

    /**
     * 点击事件
     */
    @Override
    public void onMultiClick(View v) {
        if (v == mBt_query) {
            queryClick();
        } else if (v == bt_scroll0) {
            mTable.scrollTo(0, 0);
        } else {
            super.onMultiClick(v);
        }
    }

    /**
     * Starts a fresh query from page 0. It refuses while a fetch runs, because that fetch would
     * otherwise append its old page to the newly cleared list.
     */
    private void queryClick() {
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            T.showShort(R.string.loading_data);
            return;
        }
        mPage=0;
        isNoData=false;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        data();
    }

    /**
     * Both fields start at the current date. Each picker opens on the date captured when time()
     * ran, not on the date the field currently shows.
     */
    private void time() {
        final Calendar calendar = Calendar.getInstance();
        mEnd.setText(DateUtil.parseDateToStr(calendar,"yyyy-MM-dd"));
        mEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mEnd.setText(DateUtil.parseDateToStr(year, monthOfYear, dayOfMonth));
                    }
                }
                        ,calendar.get(Calendar.YEAR)
                        ,calendar.get(Calendar.MONTH)
                        ,calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
        mStart.setText(DateUtil.parseDateToStr(calendar,"yyyy-MM-dd"));
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mStart.setText(DateUtil.parseDateToStr(year, monthOfYear, dayOfMonth));
                    }
                }
                        ,calendar.get(Calendar.YEAR)
                        ,calendar.get(Calendar.MONTH)
                        ,calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
    }

    /**
     * The eight columns added below map to cases 0 to 7 in getCellString. A new column needs a
     * matching case, since any other column index throws.
     */
    private void adapter() {
        mData = new ArrayList<>();
        mAdapter = new TextSampleTableAdapter<POS_StockLedger>(getContext(),mData) {
            {//方法块来执行构造方法
                //设置列宽
                addColumnPanel("交易单号",120);
                addColumnPanel("交易时间",120);
                addColumnPanel("员工编号",60);
                addColumnPanel("交易类型",60);
                addColumnPanel("商品条码",90);
                addColumnPanel("商品名称",150);
                addColumnPanel("数量",100);
                addColumnPanel("备注",200);
            }
            @Override
            public int getRowCount() {
                return super.getRowCount()+1;//额外添加一个“总计”字样
            }

            @Override
            public String getCellString(int row, int column, POS_StockLedger item) {
                // The last row index is the total row: with three loaded records getRowCount()
                // returns 4, so rows 0 to 2 show records and row 3 shows the total.
                if (row != (getRowCount()-1)) {
                    switch (column) {//要显示的值在这里输入
                        case 0:
                            return item.getTransNo();
                        case 1:
                            return item.getTransTime();
                        case 2:
                            return item.getCreatedBy();
                        case 3:
                            return item.getTransType().getDesc();
                        case 4:
                            return item.getItemCode();
                        case 5:
                            return item.getItemName();
                        case 6:
                            return MyDecimal.getQty(item.getQty());
                        case 7:
                            return item.getRemark();
                        default:
                            throw new NullPointerException("item没有内容");
                    }
                } else {
                    // The total row stays blank until isNoData is set, so the quantity sum over
                    // every loaded row is shown only after all pages are in.
                    if (isNoData){
                        switch (column) {
                            case 0:
                                return "总计";
                            case 6:
                                double sumQty = 0;
                                for (POS_StockLedger nd : getData()) {
                                    sumQty += nd.getQty();
                                }
                                return MyDecimal.getQty(sumQty);
                            default:
                                return "";
                        }
                    }
                    return "";
                }
            }
        };
        mTable.setAdapter(mAdapter);
        mTable.setVisibilityListener(new TableFixHeaders.VisibilityListener() {
            @Override
            public void visibility(int startRow, int visibleRowCount) {
                //滚动超出已加载的数据时加载下一页
                int size = mData.size();
                // Fetches the next page only when paging has not ended, a full page of 100 or more
                // rows is loaded, the visible window reaches past the loaded rows, and
                // isNoFastClick also passes. For example, 100 loaded rows with startRow 90 and 15
                // visible rows give 105, which exceeds 100 and triggers data().
                if (!isNoData && 100 <= size && size < (startRow + visibleRowCount) && OnMultiClickListener.isNoFastClick()){
                    data();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //查询，情况无数据的情况
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("StockLedgerFragment.data -1");
                Vu.setFocusable(true, mEt_item);
                queryClick();
            }
        }, 300);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling means onPostExecute is not called on the destroyed views; onCancelled runs
        // instead and dismisses the progress dialog.
        if (task!=null){
            task.cancel(true);
        }
    }
    private AsyncTask<String, Void, ArrayList<POS_StockLedger>> task;

    /**
     * Fetches page mPage for the current field values and appends it to mData. The barcode, start
     * date and end date are read here on the main thread and arrive in doInBackground as
     * strings[0], strings[1] and strings[2].
     */
    private synchronized void data() {
        //若是查询状态，不可操作
        if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
            // A new AsyncTask is built for each page because an AsyncTask instance can be executed
            // only once.
            task = new AsyncTask<String, Void, ArrayList<POS_StockLedger>>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    mActivity.showProgressDialog();
                    //显示等待
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    mActivity.dismissProgressDialog();
                }

                @Override
                protected ArrayList<POS_StockLedger> doInBackground(String... strings) {
                    ArrayList<POS_StockLedger> data = null;
                    String trim = strings[0];
                    if (!TextUtils.isEmpty(trim)) {
                        data = (ArrayList<POS_StockLedger>) read.fuzzy(mPage, trim, strings[1], strings[2]);
                        if (data!=null){//在后台线程中先取一次商品名称
                            for (POS_StockLedger ledger : data) {
                                ledger.getItemName();
                            }
                        }
                    } else {
                        data = (ArrayList<POS_StockLedger>) read.transDate(mPage, strings[1], strings[2]);
                    }
                    return data;
                }
                @Override
                protected void onPostExecute(ArrayList<POS_StockLedger> data) {
                    // A full page of 100 rows keeps paging open, and anything shorter ends it. For
                    // example, 250 matching rows load as pages of 100, 100 and 50, and the 50-row
                    // page sets isNoData.
                    if (data != null && data.size() > 0) {
                        mData.addAll(data);
                        mPage++;
                        if (data.size() < 100){//如果不足100个数据，则无数据了
                            isNoData = true;
                        }
                    } else {
                        // An empty first page shows no_data_was_queried and ends paging. With
                        // exactly 200 rows, the third fetch comes back empty, shows no_data and
                        // ends paging.
                        if (!mData.isEmpty()) {
                            T.showShort(getString(R.string.no_data));
                        } else {
                            T.showShort(getString(R.string.no_data_was_queried));
                        }
                        isNoData = true;
                    }
                    mAdapter.notifyDataSetChanged();
                    //关闭等待
                    mActivity.dismissProgressDialog();
                }
            };
            task.execute(mEt_item.getText().toString().trim(), mStart.getText().toString(), mEnd.getText().toString());

            KeyBoardUtils.closeKeybord(mEt_item, getContext());
        } else {
            //正在查询。。。
            T.showShort(R.string.loading_data);
        }
    }

    /**
     * Fills both date fields from the preset at index, and any index outside 0 to 3 changes
     * nothing. Setting DAY_OF_MONTH to the current day minus 1 relies on the lenient Calendar
     * rolling over, so on the 1st it gives the last day of the previous month.
     */
    @Override
    public void onItemClick(int index) {
        final Calendar calendar = Calendar.getInstance();
        Date time = null;
        switch (index) {
            case 0:
                time = calendar.getTime();
                mEnd.setText(DateUtil.parseDateToStr(time,"yyyy-MM-dd"));
                mStart.setText(DateUtil.parseDateToStr(time,"yyyy-MM-dd"));
                break;
            case 1:
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                time = calendar.getTime();
                mEnd.setText(DateUtil.parseDateToStr(time,"yyyy-MM-dd"));
                mStart.setText(DateUtil.parseDateToStr(time,"yyyy-MM-dd"));
                break;
            case 2:
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                time = calendar.getTime();
                mEnd.setText(DateUtil.parseDateToStr(time,"yyyy-MM-dd"));

                // The end date is the previous day. Adding the day back and subtracting a month
                // gives the start: on the 15th, end is the 14th and start is the 15th of the
                // previous month. Calendar.add clamps the day, so from the 31st into a 30-day
                // month the start falls on the 30th.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
                calendar.add(Calendar.MONTH,-1);
                time = calendar.getTime();
                mStart.setText(DateUtil.parseDateToStr(time,"yyyy-MM-dd"));
                break;
            case 3:
                calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH)-1);
                time = calendar.getTime();
                mEnd.setText(DateUtil.parseDateToStr(time,"yyyy-MM-dd"));

                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
                // Same steps as the one-month preset, but three months back: on the 15th, start is
                // the 15th three months earlier and end is the 14th.
                calendar.add(Calendar.MONTH,-3);
                time = calendar.getTime();
                mStart.setText(DateUtil.parseDateToStr(time,"yyyy-MM-dd"));
                break;
            default:
                return;
        }
    }
}
