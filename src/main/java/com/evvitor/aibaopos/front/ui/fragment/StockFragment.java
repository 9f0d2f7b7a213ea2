/*
 * Stock query screen that fills a fixed-header table with items from POS_ItemRead.stock, filtered
 * by the search text, the exclude-zero checkbox and an optional category picked in a
 * CategoryFragment dialog. Every trigger goes through setList: submit, closing the search view,
 * toggling the checkbox, choosing a category, and a first run posted 300 ms after view setup.
 * setList empties the table, runs the query in an AsyncTask behind the activity's progress dialog,
 * then refills the shared pos_stocks list. The adapter adds one last row with the totals of stock
 * quantity and stock value over the current rows. When the view is destroyed, the latest query is
 * cancelled.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.CategoryFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 库存查询
 */

public class StockFragment extends MyFragment {

    private Toolbar mToolbar;
    private CheckBox mExclude0;
    private SearchView mSearch_view;
    private SearchView.SearchAutoComplete mSearchAutoComplete;
    private TextView mTv_category;

    /**
     * List handed to the table adapter and refilled in place, so the adapter never needs a new
     * list.
     */
    private List<POS_Item> pos_stocks;
    private TableFixHeaders mSp_list;
    private TextSampleTableAdapter<POS_Item> adapter;
    /**
     * Holds the most recently started query; each setList call replaces it.
     */
    private AsyncTask<String, Void, List<POS_Item>> execute;
    private POS_Category categorySelected; //选择的类别


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_stock_dialog;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mExclude0 = (CheckBox) findViewById(R.id.exclude0);
        mSearch_view = (SearchView) findViewById(R.id.search_view);
        // The query text is taken from the SearchView's inner text field.
        mSearchAutoComplete = (SearchView.SearchAutoComplete) mSearch_view.findViewById(R.id.search_src_text);
        mSp_list = (TableFixHeaders) findViewById(R.id.sp_list);
        mTv_category = (TextView) findViewById(R.id.tv_category);
    }

    @Override
    protected void initView() {
        super.initView();
        setViewClick(mTv_category);
        init();
        // This call only registers listeners; the first query comes from the delayed post below.
        search();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setList();
            }
        }, 300);
    }


    private void search() {
        mSearch_view.setSubmitButtonEnabled(true);
        mSearch_view.setOnQueryTextListener(new android.support.v7.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                setList();
                // Returning false leaves SearchView's default submit handling in place after the
                // list is reloaded.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        mSearch_view.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search view also reloads, with whatever text the field holds at that
                // moment.
                setList();
                return false;
            }
        });
        mExclude0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Either checkbox state reloads, because the flag is read fresh in setList.
                setList();
            }
        });
    }

    private void init() {
        pos_stocks = new ArrayList<>();
        // The instance initializer declares eleven columns whose order must match the column cases
        // 0 to 10 in getCellString.
        adapter = new TextSampleTableAdapter<POS_Item>(getContext(), pos_stocks) {
            {
                addColumnPanel("货号", 100);
                addColumnPanel("商品名称", 150);
                addColumnPanel("商品类别");
                addColumnPanel("单位", 40);
                addColumnPanel("成本单价", 80, 5);
                addColumnPanel("库存数量", 80, 5);
                addColumnPanel("库存金额", 80, 5);
                addColumnPanel("最小库存", 80, 5);
                addColumnPanel("最大库存", 80, 5);
                addColumnPanel("库存预警", 80);
                addColumnPanel("规格", 200);
            }

            @Override
            public int getRowCount() {
                // One row beyond what the base adapter reports; getCellString treats this last row
                // as the totals row.
                return super.getRowCount() + 1;
            }

            @Override
            public String getCellString(int row, int column, POS_Item pos_item) {
                if (row != getRowCount() - 1) {
                    switch (column) {
                        case 0:
                            return pos_item.getItemCode();
                        case 1:
                            return pos_item.getItemName();
                        case 2:
                            return pos_item.getCategoryId();
                        case 3:
                            return pos_item.getUnitId();
                        case 4:
                            return Decimal.getTwoDecimals(pos_item.getPurchasePrice());
                        case 5:
                            return MyDecimal.getQty(pos_item.getInitStock());
                        case 6:
                            // Stock value is computed per row, e.g. purchase price 2.5 and stock 4
                            // give 10 before formatting to two decimals.
                            return Decimal.getTwoDecimals(pos_item.getPurchasePrice() * pos_item.getInitStock());
                        case 7:
                            return pos_item.getMinStock() + "";
                        case 8:
                            return pos_item.getMaxStock() + "";
                        case 9:
                            return pos_item.getRemark();
                        case 10:
                            return pos_item.getSpecification();
                        default:
                            return "";
                    }
                } else {
                    // With no data, every cell of the totals row is blank, including the label in
                    // column 0.
                    if (getData() == null || getData().size() == 0) {
                        return "";
                    }
                    // Totals are not cached: each request for a totals cell loops over all rows
                    // again.
                    double sum = 0;
                    switch (column) {
                        case 0:
                            return "总计";
                        case 5:
                            for (POS_Item bean : getData()) {
                                sum += bean.getInitStock();
                            }
                            // Quantities are summed as they are, e.g. stocks 3 and 4.5 give 7.5.
                            return MyDecimal.getQty(sum);
                        case 6:
                            for (POS_Item bean : getData()) {
                                // Summed the same way as the per-row value, e.g. rows of 2.5×4 and
                                // 1×3 give 13.
                                sum += bean.getPurchasePrice() * bean.getInitStock();
                            }
                            return Decimal.getTwoDecimals(sum);
                        default:
                            return "";
                    }
                }
            }
        };
        mSp_list.setAdapter(adapter);
    }


    private void setList() {

        // Clearing first leaves the table empty while the query runs.
        pos_stocks.clear();
        adapter.notifyDataSetChanged();
        // Read here on the calling thread and made final so the background thread gets a fixed
        // value.
        final boolean exclude0 = mExclude0.isChecked();
        execute = new AsyncTask<String, Void, List<POS_Item>>() {
            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
            }

            @Override
            protected List<POS_Item> doInBackground(String... strings) {
                // The checkbox is read when the query is started; the selected category is read
                // at run time.
                return new POS_ItemRead().stock(strings[0], exclude0, categorySelected);
            }

            @Override
            protected void onPostExecute(List<POS_Item> data) {
                // An empty result only adds a toast; the table is still cleared and refreshed
                // below.
                if (data == null || data.size() == 0) {
                    T.showShort("没有查询到数据");
                }
                // Cleared again so each finished query replaces the rows rather than appending to
                // them.
                pos_stocks.clear();
                pos_stocks.addAll(data);
                adapter.notifyDataSetChanged();
                // Scrolls back to the top-left so the new result starts at its first row.
                mSp_list.scrollTo(0, 0);
                mActivity.dismissProgressDialog();
            }
        }.execute(mSearchAutoComplete.getText().toString());
    }

    @Override
    public void onMultiClick(View v) {
        CategoryFragment fragment = CategoryFragment.newInstance(true);
        fragment.setListener(new MyOnClickListener() {
            @Override
            public void onClick(Object... o) {
                // A call with no arguments resets the category to null, so the next query runs
                // without a category filter and the label shows "全部".
                String text = "全部";
                if (o != null && o.length >= 1) {
                    categorySelected = (POS_Category) o[0];
                    text = categorySelected.getCateName();
                } else {
                    categorySelected = null;
                }
                mTv_category.setText(text);
                setList();
            }
        });
        // The picker is shown through the child fragment manager, so it is tied to this fragment.
        fragment.show(getChildFragmentManager(), null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the first query only starts after a delay, so it may not exist yet
        if (execute != null) {
            // A finished task has already dismissed the dialog in onPostExecute. A task cancelled
            // with cancel(true) does not reach onPostExecute, so the dialog is dismissed here.
            if (execute.getStatus() != AsyncTask.Status.FINISHED) {
                mActivity.dismissProgressDialog();
            }
            execute.cancel(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
