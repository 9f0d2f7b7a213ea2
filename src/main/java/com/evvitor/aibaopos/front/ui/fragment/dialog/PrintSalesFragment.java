/*
 * Lets the user find past sales by sale number, view the selected sale's payments and line items,
 * and reprint it. query runs task1 to load a cursor of sale numbers into the list, then calls
 * refresh(0). refresh runs task2 to read that row's payments and details into data2 and data3,
 * which back the two tables, and then records mSalesNo. onPrint rereads the sale header, and the
 * customer point ledger when the sale has a customer, and passes them with copies of the shown
 * lists to PrintUtils.sales. The fragment owns the data1 cursor and closes it when it is replaced
 * or the view is destroyed.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.front.adapter.SalesNoAdapter;
import com.evvitor.aibaopos.front.ui.fragment.PrintRootFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustPointLedgerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.util.ArrayList;
import java.util.List;

public class PrintSalesFragment extends MyFragment implements PrintRootFragment.Listener {
    private POS_SalesHRead pos_salesHRead;//销售
    private POS_SalesPayRead pos_salesPayRead;//付款
    private POS_SalesDetailRead pos_salesDetailRead;//明细

    private EditText mSearchEditText;//搜索框
    private Button mSearchButton;//搜索按钮

    private RecyclerView lv1;
    private TableFixHeaders lv2;
    private TableFixHeaders lv3;

    /**
     * Both tasks are kept so that query can refuse to start while either one runs, and so that
     * onDestroyView can cancel them.
     */
    private AsyncTask<Void, Void, Void> task1;//查询销售单号
    private AsyncTask<Void, Void, Void> task2;//查询当前对应的销售

    /**
     * Cursor of sale numbers; column 0 holds the sale number, and row positions match the rows
     * shown in lv1.
     */
    private Cursor data1;
    /**
     * The same list objects are handed to adapter2 and adapter3 in setAdapter. They are only
     * cleared and refilled in place, so the adapters see new rows after notifyDataSetChanged.
     */
    List<POS_SalesPay> data2;
    List<POS_SalesDetail> data3;

    /**
     * Sale currently shown in the tables. An empty value makes onPrint do nothing; query empties
     * it and refresh sets it only after the lists are filled.
     */
    private String mSalesNo;

    private SalesNoAdapter adapter1;
    private TextSampleTableAdapter<POS_SalesPay> adapter2;
    private TextSampleTableAdapter<POS_SalesDetail> adapter3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pos_salesHRead = new POS_SalesHRead();
        pos_salesPayRead = new POS_SalesPayRead();
        pos_salesDetailRead = new POS_SalesDetailRead();
    }

    protected void bindViews(View view) {
        this.lv1 = ((RecyclerView) view.findViewById(R.id.lv1));
        this.lv2 = ((TableFixHeaders) view.findViewById(R.id.lv2));
        this.lv3 = ((TableFixHeaders) view.findViewById(R.id.lv3));

        mSearchEditText = (EditText) view.findViewById(R.id.et_search);
        mSearchButton = (Button) view.findViewById(R.id.btn_search);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_ticket, null);
        bindViews(view);
        // Searches with the current text; the Enter key handler below routes through performClick,
        // so both paths share query's guards.
        mSearchButton.setOnClickListener(v -> {
            query(mSearchEditText.getText().toString());
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdapter();
        ItemClickSupport.addTo(lv1).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                refresh(position);
            }
        });
        mSearchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one key press starts one search; returning true
                // consumes the event.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 160)) {
                    mSearchButton.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Must run before any query, because refresh uses data2, data3, adapter2 and adapter3
     * unconditionally.
     */
    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        lv1.setLayoutManager(layoutManager);

        data2 = new ArrayList<>();
        data3 = new ArrayList<>();

        adapter2 = new TextSampleTableAdapter<POS_SalesPay>(getContext(), data2) {
            @Override
            public String getCellString(int row, int column, POS_SalesPay posSalesPay) {
                String item = null;
                switch (column) {
                    case 0:
                        item = posSalesPay.getPayCode();
                        break;
                    case 1:
                        item = posSalesPay.getPayName();
                        break;
                    case 2:
                        // A change flag of 0 shows the first label; any other value shows the
                        // second.
                        if (posSalesPay.getChangeFlag() == 0)
                            item = "否";
                        else
                            item = "是";
                        break;
                    case 3:
                        item = Decimal.getTwoDecimals(posSalesPay.getPayAmt());
                        break;
                    default:
                        // Only columns 0 to 3 exist, matching the four column panels added below;
                        // any other index throws.
                        throw new NullPointerException("item没有内容");
                }

                return item;
            }
        };
        adapter2.addColumnPanel("付款编号");
        adapter2.addColumnPanel("付款名称");
        adapter2.addColumnPanel("找零");
        adapter2.addColumnPanel("付费金额");
        lv2.setAdapter(adapter2);

        adapter3 = new TextSampleTableAdapter<POS_SalesDetail>(getContext(), data3) {

            @Override
            public String getCellString(int row, int column, POS_SalesDetail posSalesDetail) {
                String item = null;
                switch (column) {
                    case 0:
                        item = posSalesDetail.getItemCode();
                        break;
                    case 1:
                        item = posSalesDetail.getItemName();
                        break;
                    case 2:
                        item = Decimal.getTwoDecimals(posSalesDetail.getSalesPrice());
                        break;
                    case 3:
                        item = MyDecimal.getQty(posSalesDetail.getSalesQty());
                        break;
                    case 4:
                        item = Decimal.getTwoDecimals(posSalesDetail.getSalesAmt());
                        break;
                    default:
                        // Only columns 0 to 4 exist, matching the five column panels added below;
                        // any other index throws.
                        throw new NullPointerException("item没有内容");
                }
                return item;
            }

        };
        adapter3.addColumnPanel("货号", 110);
        adapter3.addColumnPanel("商品名称", 150);
        adapter3.addColumnPanel("售价", 80, 5);
        adapter3.addColumnPanel("数量", 80, 5);
        adapter3.addColumnPanel("小计", 80, 5);
        lv3.setAdapter(adapter3);

        // The first load of all sale numbers runs 300 ms after the adapters are set. It goes
        // through query, so the fast-click and running-task checks can still drop it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                query(null);
                System.out.println("PrintSalesFragment.run");
            }
        },300);

    }

    /**
     * 刷新销售数据
     *
     * @param position
     */
    public void refresh(int position) {
        // moveToPosition is false for an empty cursor or an out-of-range row. For example, a
        // search with no matches gives count 0, refresh(0) fails here, and both tables are
        // emptied. mSalesNo was already emptied by query, so printing stays disabled.
        if (data1 == null || !data1.moveToPosition(position)) {
            T.showShort(getString(R.string.no_data_was_queried));
            data2.clear();
            adapter2.notifyDataSetChanged();
            data3.clear();
            adapter3.notifyDataSetChanged();
            return;
        }
        // Highlights the chosen row before its details load.
        adapter1.setSelectedAndNotifyItemChanged(position);
        task2 = new AsyncTask<Void, Void, Void>() {
            private List<POS_SalesDetail> details;
            private List<POS_SalesPay> pays;
            private String salesNo;

            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Column 0 of the sales-number cursor is the sale number. It is stored in mSalesNo
                // together with the lists in onPostExecute, which lets onPrint reprint the selected
                // sale.
                salesNo = data1.getString(0);
                pays = pos_salesPayRead.salesNo(salesNo);
                details = pos_salesDetailRead.salesNo(salesNo);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The lists are cleared and refilled only here, on the UI thread, so the adapters
                // never see a half-filled list.
                data3.clear();
                data3.addAll(details);
                adapter3.notifyDataSetChanged();

                data2.clear();
                data2.addAll(pays);
                adapter2.notifyDataSetChanged();
                // Set after the lists so that mSalesNo always names the sale whose rows are in
                // data2 and data3.
                mSalesNo = salesNo;
                mActivity.dismissProgressDialog();
            }

            @Override
            protected void onCancelled() {
                mActivity.dismissProgressDialog();
            }
        }.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(true) keeps onPostExecute from touching destroyed views; onCancelled runs
        // instead, dismisses the progress dialog, and for task1 closes the cursor it had loaded.
        if (task1 != null) {
            task1.cancel(true);
        }
        if (task2 != null) {
            task2.cancel(true);
        }
        if (data1 != null) {
            // Nulling the field makes any later refresh take the no-data branch instead of reading
            // a closed cursor.
            data1.close();
            data1 = null;
        }
    }

    @Override
    public void onQueryTextSubmit(String query) {
        query(query);
    }

    /**
     * 查询
     *
     * @param query
     */
    private void query(final String query) {
        // Requests are silently dropped when clicks come too fast or either task is still running,
        // so only one cursor load or detail load is in flight.
        if (!OnMultiClickListener.isNoFastClick()) return;
        if (task1 != null && task1.getStatus() == AsyncTask.Status.RUNNING) return;
        if (task2 != null && task2.getStatus() == AsyncTask.Status.RUNNING) return;
        task1 = new AsyncTask<Void, Void, Void>() {
            private Cursor result;

            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // The previous cursor is closed on the UI thread when it is replaced, so repeated
                // searches do not leave cursors open.
                // An empty or null query lists all sale numbers; otherwise the search text filters
                // them.
                result = TextUtils.isEmpty(query) ? pos_salesHRead.getSalesNo() : pos_salesHRead.getSalesNo(query);
                System.out.println("PrintSalesFragment data1 = " + result.getCount());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                mActivity.dismissProgressDialog();
                // The old cursor is closed before being replaced, and only on the UI thread, where
                // refresh also uses it.
                if (data1 != null) {
                    data1.close();
                }
                data1 = result;
                adapter1 = new SalesNoAdapter(data1);
                lv1.setAdapter(adapter1);

                // Cleared before refresh(0), so printing is disabled until row 0's details arrive,
                // or stays disabled when there are no rows.
                mSalesNo = "";
                refresh(0);
            }

            @Override
            protected void onCancelled() {
                if (result != null) {
                    result.close();
                }
                mActivity.dismissProgressDialog();
            }
        }.execute();
    }

    @Override
    public void onClose() {
        // Closing the search reloads the full list of sale numbers.
        query(null);
    }

    @Override
    public void onPrint() {
        if (!OnMultiClickListener.isNoFastClick()) return;
        // Nothing is printed until a sale's details have been loaded.
        if (TextUtils.isEmpty(mSalesNo)) return;
        // Snapshots are taken on the UI thread, so a later refresh that refills data2 or data3
        // cannot change what this print job uses.
        final String salesNo = mSalesNo;
        final List<POS_SalesDetail> details = new ArrayList<>(data3);
        final List<POS_SalesPay> pays = new ArrayList<>(data2);
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // The header is reread by sale number. The ledger is looked up only when the
                // header has a customer id, keyed by the header's id.
                POS_SalesH h = pos_salesHRead.salesNo(salesNo);
                POS_CustPointLedger ledger = null;
                if (!TextUtils.isEmpty(h.getCustId())) {
                    ledger = new POS_CustPointLedgerRead().transId(h.getId());
                }
                // Payments and details come from copies of the lists shown when print was pressed,
                // which belong to salesNo.
                PrintUtils.sales(getActivity(),
                        h,
                        details,
                        pays,
                        ledger,
                        true);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                mActivity.dismissProgressDialog();
            }
        }.execute();
    }
}
