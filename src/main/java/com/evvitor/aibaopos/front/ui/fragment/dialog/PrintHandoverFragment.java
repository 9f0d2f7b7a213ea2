/*
 * Lists handover records between two dates in a fixed-header table, loading them from the database
 * a page at a time, and prints the record the user selects. onCreateView binds the views, fills
 * the date fields, builds the table columns and then starts the first load after 300 ms. refresh
 * runs the query on a background thread using mPage, the two dates widened to whole days and the
 * search text. It appends the rows, advances mPage and sets isNoData once a page comes back short
 * or empty. Scrolling near the end loads the next page, while a date change, a submitted search or
 * a closed search goes through clearRefresh, which resets the list, the page and the flag. The
 * PrintRootFragment.Listener callbacks start printing and change the search text.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.app.DatePickerDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.front.ui.fragment.PrintRootFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.Read;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.RadioTextSampleTableAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PrintHandoverFragment extends MyFragment implements PrintRootFragment.Listener {

    private EditText mEt_start;
    private EditText mEt_end;
    private TableFixHeaders mTfh;
    /**
     * Count of pages already appended; it is passed to the query as the next page index and reset
     * to 0 by clearRefresh.
     */
    private int mPage;
    // 该if判断是是否下载完成，未完成为false
    private boolean isNoData;
    // 该List集合用于装载table的bean
    private List<POS_HandoverH> pos_handoverHs = new ArrayList<>();
    /**
     * Shares the pos_handoverHs list, so the table updates when that list is changed and
     * notifyDataSetChanged is called.
     */
    private RadioTextSampleTableAdapter<POS_HandoverH> mAdapter;

    /**
     * Search text from the root fragment's query box; it is empty when no search is active and is
     * sent with every page request.
     */
    private String query = "";

    protected void bindViews(View view) {
        mEt_start = (EditText) view.findViewById(R.id.et_start);
        mEt_end = (EditText) view.findViewById(R.id.et_end);
        mTfh = (TableFixHeaders) view.findViewById(R.id.tfh);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_print_handover, container, false);
        bindViews(view);
        initView();
        // setAdapter must run after bindViews because it needs mTfh, and the delayed first load
        // below needs mAdapter.
        setAdapter();
        // 延时加载数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Paging state is reset so the first query asks for page 0 and scroll loading is
                // allowed.
                mPage = 0;
                isNoData = false;
                refresh();
            }
        }, 300);
        return view;
    }

    @Override
    public void onPrint() {
        int selected = mAdapter.getSelected();
        if (selected > -1) {//因为用position，所以要判断>-1
            // The selected index is handed to the task, and the record, its start and end times
            // and the payment cursor from Read().payInfo are all fetched off the main thread; the
            // progress dialog covers the whole print.
            new AsyncTask<Integer, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    mActivity.showProgressDialog();
                }

                @Override
                protected Void doInBackground(Integer... selected) {
                    POS_HandoverH handoverH = pos_handoverHs.get(selected[0]);
                    String startTime = handoverH.getStartTime();
                    String endTime = handoverH.getEndTime();
                    Cursor cursor = new Read().payInfo(startTime, endTime);
                    PrintUtils.handover(mActivity, handoverH, cursor, true);


                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    mActivity.dismissProgressDialog();
                }
            }.execute(selected);

        } else {
            T.showShort("请选择");
        }
    }

    /**
     * 设置表格的适配器
     */
    private void setAdapter() {
        //设置adpter
        mAdapter = new RadioTextSampleTableAdapter<POS_HandoverH>(getContext(), pos_handoverHs) {

            @Override
            public String getCellString(int row, int column, POS_HandoverH item) {

                double amt;
                switch (column) {
                    case 0:
                        return item.getHandoverCode();
                    case 1:
                        return item.getStaffName();
                    case 2:
                        return item.getPostingStaffName();
                    case 3:
                        return item.getEndTime();
                    case 4:
                        amt = item.getTTLAmt();
                        break;
                    case 5:
                        amt = item.getTTLRechargeAmt();
                        break;
                    case 6:
                        amt = item.getTTLSalesAmt();
                        break;
                    case 7:
                        amt = item.getTTLFreeAmt();
                        break;
                    case 8:
                        amt = item.getTTLReturntAmt();
                        break;
                    case 9:
                        amt = item.getTTLVoidAmt();
                        break;
                    case 10:
                        amt = item.getPettyCash();
                        break;
                    default:
                        throw new NullPointerException("item没有内容");

                }
                return Decimal.getTwoDecimals(amt);
            }
        };
//添加表头
        mAdapter.addColumnPanel("交班编号", 80);
        mAdapter.addColumnPanel("当班员工");
        mAdapter.addColumnPanel("交接班员工");
        mAdapter.addColumnPanel("交班日期", 110);
        mAdapter.addColumnPanel("总金额", 70, 5);
        mAdapter.addColumnPanel("充值总额", 70, 5);
        mAdapter.addColumnPanel("销售总额", 70, 5);
        mAdapter.addColumnPanel("赠送总额", 70, 5);
        mAdapter.addColumnPanel("退货总额", 70, 5);
        mAdapter.addColumnPanel("取消总额", 70, 5);
        mAdapter.addColumnPanel("备用金额", 70, 5);
        mTfh.setAdapter(mAdapter);
        //滑至底部自动加载
        mTfh.setVisibilityListener(new TableFixHeaders.VisibilityListener() {
            @Override
            public void visibility(int firstVisibleRow, int firstVisibleColumn) {
                int listSize = pos_handoverHs.size();
                // Loads the next page only while more may exist, once at least 100 rows are held,
                // and only when the first visible row plus the first visible column reaches the
                // list size; e.g. with 100 rows, row 95 and column 5 sum to 100 and trigger a
                // load. isNoFastClick throttles repeated triggers.
                if (!isNoData && 100 <= listSize && listSize <= firstVisibleRow + firstVisibleColumn) {
                    if (OnMultiClickListener.isNoFastClick())//防暴力点击
                        refresh();
                }
            }
        });
    }

    /**
     * 设置date选择器
     */
    public void setEditView(final EditText editView) {
        // The picker opens on the date currently in the field, parsed as yyyy-MM-dd.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.parseStrToDate(editView.getText().toString(), "yyyy-MM-dd"));
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            // The date is applied on each call, and the list reloads only when the text changes,
            // so a repeated call for the same date does nothing.
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // 由于该方法回调了两次所以做以下判断
                String dateToStr = DateUtil.parseDateToStr(year, month, dayOfMonth);
                if (!dateToStr.equals(editView.getText().toString())) {
                    editView.setText(dateToStr);
                    // A new date drops all loaded rows and queries again from page 0.
                    clearRefresh();

                }

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /*调用数据库的方法 */
    private void refresh() {
        new AsyncTask<String, Void, List<POS_HandoverH>>() {
            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
            }

            @Override
            protected List<POS_HandoverH> doInBackground(String... strings) {

                // The day strings are widened to whole days, with 00:00:00 on the start and
                // 23:59:59 on the end, so records on the end date itself are included; both fields
                // are read when execute is called.
                return new POS_HandoverHRead().getPOS_HandoverHs(mPage
                        , strings[0] + " 00:00:00"
                        , strings[1] + " 23:59:59",
                        query);
            }

            @Override
            protected void onPostExecute(List<POS_HandoverH> datas) {
                // A null result and an empty result are both treated as the end of the data.
                if (datas != null && datas.size() > 0) {
                    // 更新适配器
                    pos_handoverHs.addAll(datas);
                    // E.g. a first page of 100 rows leaves mPage at 1 with more expected; a second
                    // page of 37 brings the list to 137 rows and, being under 100, marks the end.
                    mPage++;
                    // A page with fewer than 100 rows is the last one.
                    if (datas.size() < 100) {
                        isNoData = true;
                    }
                    // Row 0 is selected after the first page loads when more pages may follow.
                    if (mPage == 1 && !isNoData)
                        mAdapter.setSelected(0);
                } else {
                    // An empty result sets the end flag. It shows "no data" after earlier pages,
                    // otherwise "nothing queried".
                    if (!pos_handoverHs.isEmpty()) {
                        T.showShort(getString(R.string.no_data));
                    } else {
                        T.showShort(getString(R.string.no_data_was_queried));
                    }
                    isNoData = true;

                }
                // Runs on both branches, so the table redraws after an append or a clear and the
                // dialog opened in onPreExecute is always dismissed.
                mAdapter.notifyDataSetChanged();
                mActivity.dismissProgressDialog();
            }
        }.execute(mEt_start.getText().toString(), mEt_end.getText().toString());

    }

    /**
     * 页面初始化
     */
    @Override
    protected void initView() {
        Date date = new Date();
        // The start field gets the date offset by -7 through DateUtil.addDate and the end field
        // gets today, both as yyyy-MM-dd, the format that setEditView and refresh parse.
        mEt_start.setText(DateUtil.parseDateToStr(DateUtil.addDate(date, 0, 0, -7, 0, 0, 0, 0), "yyyy-MM-dd"));
        mEt_end.setText(DateUtil.parseDateToStr(date, "yyyy-MM-dd"));

        // Returning true on ACTION_DOWN consumes the gesture, so the EditText's own touch handling
        // does not run and the date picker is the way to change the field.
        mEt_start.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setEditView(mEt_start);
                        return true;

                }
                return false;
            }
        });
        mEt_end.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setEditView(mEt_end);
                        return true;

                }
                return false;
            }
        });

    }

    @Override
    public void onQueryTextSubmit(String query) {
        // Stores the search text and reloads from page 0 with it.
        this.query = query;
        clearRefresh();
    }

    @Override
    public void onClose() {
        // Drops the search filter and reloads the full date range from page 0.
        query = "";
        clearRefresh();
    }

    private void clearRefresh() {
        // The list is cleared and the table notified before the new query, so old rows are not
        // shown under the new filter, and resetting mPage and isNoData lets scroll paging run
        // again.
        pos_handoverHs.clear();
        mAdapter.notifyDataSetChanged();
        mPage = 0;
        isNoData = false;
        refresh();
    }
}
