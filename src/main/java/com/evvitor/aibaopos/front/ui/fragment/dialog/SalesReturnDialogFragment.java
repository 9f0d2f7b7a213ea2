/*
 * Runs a sales-return screen. A submitted search query loads a sale through POS_SalesHRead, and
 * only sales of type S are accepted. The sale's header fills the info views and its returnable
 * lines load into a fixed-header table. MyAdapter keeps zeroed deep copies beside those lines; the
 * editable last column and the whole-order menu item write negative quantities and amounts into
 * the copies, and count() shows their absolute totals in mSalesQty and mPrice. The return menu
 * item reads those totals back, asks for confirmation, and hands a type R header plus the negative
 * lines to FrontProxy together with mHandler, whose replies reach handleMessage.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.SalesParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.U;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.dialog.EditTextKeyboardDialog;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.BaseUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货Dialog
 */

public class SalesReturnDialogFragment extends MyDialogFragment {

    private SearchView mSearch_view;
    private SearchView.SearchAutoComplete mSearchAutoComplete;
    private Toolbar toolBar;
    /**
     * mSalesQty and mPrice hold the absolute return quantity and refund written by count();
     * salesReturn parses both texts back, so their format matters to it.
     */
    private TextView mCustCode, mCustName, mPrice, mSalesQty, mSalesNo, mSerialNum, mCreateTime, mSalesAmt, mCashierName_CashierCode, mPOSId;

    /**
     * The returned fragment carries an empty argument bundle; title and content are not stored in
     * it.
     */
    public static SalesReturnDialogFragment newInstance(String title, String content) {
        SalesReturnDialogFragment frag = new SalesReturnDialogFragment();
        Bundle args = new Bundle();

        frag.setArguments(args);
        return frag;
    }

    /**
     * search() and the table setup in initView use mSearch_view and tableFixHeaders, so these
     * lookups must already have run.
     */
    @Override
    protected void bindViews() {
        super.bindViews();

        mPrice = (TextView) findViewById(R.id.Price);
        mSalesQty = (TextView) findViewById(R.id.SalesQty);
        mSalesNo = (TextView) findViewById(R.id.SalesNo);
        mSerialNum = (TextView) findViewById(R.id.SerialNum);
        mCreateTime = (TextView) findViewById(R.id.CreateTime);
        mSalesAmt = (TextView) findViewById(R.id.SalesAmt);
        mCustCode = (TextView) findViewById(R.id.CustCode);
        mCashierName_CashierCode = (TextView) findViewById(R.id.CashierName_CashierCode);
        mPOSId = (TextView) findViewById(R.id.POSId);
        mCustName = (TextView) findViewById(R.id.CustName);
        mSearch_view = (SearchView) findViewById(R.id.search_view);

        tableFixHeaders = (TableFixHeaders) findViewById(R.id.table);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sales_return_dialog;
    }

    @Override
    protected void initView() {
        // The table gets columns from an empty list before any search; query() later refills that
        // same list and swaps in a new adapter.
        super.initView();
        search();
        pos_salesDetails = new ArrayList<>();
        adapter = new MyAdapter(getContext(), pos_salesDetails);
        tableFixHeaders.setAdapter(adapter);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Ids 0 and 1 are what onOptionsItemSelected dispatches on: 0 fills every line with its
        // full returnable quantity, 1 submits the return.
        menu.add(Menu.NONE, 0, 0, "整单退货").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, 1, 1, "退货").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // A click that comes too fast is consumed by returning true without acting on it.
        if (OnMultiClickListener.isNoFastClick()) {

            if (item.getItemId() == 0) {
                adapter.qtyAll();
                // The adapter is set again after qtyAll so the table redraws every cell with the
                // new quantities.
                tableFixHeaders.setAdapter(adapter);
            } else if (item.getItemId() == 1) {
                salesReturn();
            }
            return super.onOptionsItemSelected(item);
        }
        return true;//不往下传递事件
    }

    @Override
    protected void handleMessage(Message msg) {
        // Results posted to mHandler arrive here: what -1 shows msg.obj as text when present, and
        // 200 confirms success and closes the dialog; other codes are ignored.
        switch (msg.what) {
            case -1:
                Object o = msg.obj;
                if (o != null) {
                    T.showLong(o.toString());
                }
                break;
            case 200:
                T.showShort("退货成功");
                SalesReturnDialogFragment.this.dismiss();
                break;
        }
    }

    private void salesReturn() {
        // mSalesQty holds the absolute total from count(), so zero means no line has a return
        // quantity yet.
        if (Math.abs(Double.parseDouble(mSalesQty.getText().toString())) > 0) {
            String price = mPrice.getText().toString();
            // The red refund figure is the mPrice text exactly as count() formatted it, currency
            // symbol included.
            String content = "<p>" + "您确定需要退货吗？" + "<font color=red>退款金额为：" + price + "</font>" +
                    "</p>";
            new CommonConfirmDialog(getContext(), Html.fromHtml(content), "确定", "取消").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                @Override
                public void doConfirm(DialogInterface dialog) {
                    dialog.dismiss();
                    // These are the adapter's copies, not the original lines.
                    List<POS_SalesDetail> salesDetails = adapter.get_pos_salesDetails();
                    ArrayList<POS_SalesDetail> pos_salesDetails = new ArrayList<>(salesDetails.size());
                    double costAmt = 0;
                    // Every copy gets a fresh UUID, but only lines with a negative amount are
                    // sent; e.g. 3 returned at price 10 gives -30 and is kept, while an untouched
                    // line stays at 0 and is dropped.
                    for (POS_SalesDetail pos_salesDetail : salesDetails) {
                        pos_salesDetail.setId(SqlUtils.getUUID());
                        if (pos_salesDetail.getSalesAmt() < 0) {
                            pos_salesDetail.setReturnSalesId(mPos_salesH.getId());
                            pos_salesDetail.setReturnSalesNo(mPos_salesH.getSalesNo());
                            pos_salesDetails.add(pos_salesDetail);
                            // Cost uses the negative quantity, so returning 3 at cost 6 adds -18.
                            costAmt += pos_salesDetail.getCostPrice() * pos_salesDetail.getSalesQty();
                        }
                    }
                    // 金额文本首位是货币符号
                    double salesAmt = -Double.parseDouble(price.substring(1));
                    // The return header is built from the searched sale: rounding cleared, amount
                    // set to the negative refund, type R, cost that of the returned lines. The
                    // payment map stays null.
                    POS_SalesH pos_salesH = (POS_SalesH) U.deepCopyList(mPos_salesH);
                    pos_salesH.setRoundAmt(0.0);
                    pos_salesH.setSalesAmt(salesAmt);
                    pos_salesH.setSalesType(SalesType.R);
                    pos_salesH.setCostAmt(costAmt);
                    SalesParam salesParam = new SalesParam();
                    salesParam.pos_salesH = pos_salesH;
                    salesParam.salesPayMap = null;
                    salesParam.salesDetails = pos_salesDetails;
                    // The handler travels with the request so the outcome comes back to
                    // handleMessage.
                    salesParam.handler = mHandler;
                    FrontProxy.instance().sales(salesParam);
                }
            }).show();
        } else {
            T.showShort("退货数量必须大于0");
        }

    }

    private void search() {
        mSearch_view.setSubmitButtonEnabled(true);
        mSearchAutoComplete = (SearchView.SearchAutoComplete) mSearch_view.findViewById(R.id.search_src_text);
        // Clears any leftover text so each dialog starts with an empty query.
        mSearchAutoComplete.setText("");
        mSearch_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // pos_salesHRead is created in onCreate, before any submit can reach this
                // listener.
                POS_SalesH salesH = pos_salesHRead.salesReturn(query);
                if (salesH == null) {
                    T.showShort("未找到销售单据或者已经取消单据");
                    return false;
                } else if (SalesType.S.compareTo(salesH.getSalesType()) != 0) {
                    T.showShort("退货必须是销售单据");
                    return false;
                }
                // mPos_salesH is only replaced by a valid S sale, so a failed search keeps the
                // previous sale and table; salesReturn builds its header from this field.
                mPos_salesH = salesH;
                query(mPos_salesH);
                KeyBoardUtils.closeSearch(mSearch_view);
                // Returning false leaves SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    private POS_SalesH mPos_salesH;
    private List<POS_SalesDetail> pos_salesDetails;

    private void query(POS_SalesH pos_salesH) {
        // A null header changes nothing.
        if (pos_salesH != null) {
            mCustCode.setText(pos_salesH.getCustCode());
            mCustName.setText(pos_salesH.getCustName());
            mSalesNo.setText(pos_salesH.getSalesNo());
            mCreateTime.setText(pos_salesH.getCreatedTime());
            mSalesAmt.setText(Decimal.moneyFormat(C.currency, pos_salesH.getSalesAmt()));
            // Shows the cashier as name followed by the code in full-width brackets.
            mCashierName_CashierCode.setText(pos_salesH.getCashierName().concat("（").concat(pos_salesH.getCashierCode()).concat("）"));
            mPOSId.setText(pos_salesH.getPOSId());
            mSerialNum.setText(pos_salesH.getSerialNum());

            POS_SalesDetailRead pos_salesDetailRead = new POS_SalesDetailRead();
            // The list instance is kept and refilled so that qtyAll and getItem read these
            // original lines.
            pos_salesDetails.clear();
            pos_salesDetails.addAll(pos_salesDetailRead.salesReturn(pos_salesH.getId()));
            if (pos_salesDetails.size() == 0) {
                // The empty table is still installed below, so a search with nothing returnable
                // clears the old lines.
                T.showLong("此销售单无商品可退");
            }
            // A new adapter is needed because MyAdapter copies the lines only in its constructor;
            // count() then resets both totals to zero, since the copies start zeroed.
            adapter = new MyAdapter(getContext(), pos_salesDetails);
            tableFixHeaders.setAdapter(adapter);
            adapter.count();

        }
    }

    private TableFixHeaders tableFixHeaders;
    private POS_SalesHRead pos_salesHRead;
    private MyAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pos_salesHRead = new POS_SalesHRead();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Shows the original lines (given to the superclass and read through getItem) in columns 0 to
     * 4, and the return quantity from the parallel copies in _pos_salesDetails in column 5; a copy
     * and its original share the same index.
     */
    public class MyAdapter extends TextSampleTableAdapter<POS_SalesDetail> {
        private List<POS_SalesDetail> _pos_salesDetails;

        public MyAdapter(Context context, List<POS_SalesDetail> pos_salesDetails) {
            super(context, pos_salesDetails);

            // The number after each header is its column width; getCellString's columns 0 to 5
            // follow this order.
            addColumnPanel("货号", 164);
            addColumnPanel("品名", 240);
            addColumnPanel("售价", 80);
            addColumnPanel("数量", 80);
            addColumnPanel("可退数量", 80);
            addColumnPanel("退货数量", 80);

            // Copies start with zero quantity and amount and point back to their original line
            // through ReturnSalesItemId, so an unedited copy adds nothing to count() or to the
            // return.
            _pos_salesDetails = BaseUtil.deepCopyList(pos_salesDetails);
            POS_SalesDetail pos_salesDetail;
            for (int i = 0; i < _pos_salesDetails.size(); i++) {
                pos_salesDetail = pos_salesDetails.get(i);
                pos_salesDetail = _pos_salesDetails.get(i);
                pos_salesDetail.setSalesQty(0.0);
                pos_salesDetail.setSalesAmt(0.0);
                pos_salesDetail.setReturnSalesItemId(pos_salesDetails.get(i).getId());
            }
            for (POS_SalesDetail pos_salesDetail1 : _pos_salesDetails) {

                pos_salesDetail1.setSalesQty(0.0);
                pos_salesDetail1.setSalesAmt(0.0);
            }
        }

        /**
         * Returns the live copies; salesReturn changes their ids and return references in place.
         */
        public List<POS_SalesDetail> get_pos_salesDetails() {
            return _pos_salesDetails;
        }

        public void qtyAll() {
            POS_SalesDetail pos_salesDetail;
            for (int i = 0; i < _pos_salesDetails.size(); i++) {
                pos_salesDetail = pos_salesDetails.get(i);
                pos_salesDetail = _pos_salesDetails.get(i);
                // Sets each copy to the negative returnable quantity; e.g. salesQty 5 and
                // AlreadyTTLReturnQty -2 give -3, and at price 10 the amount is -30.
                pos_salesDetail.setSalesQty(-(pos_salesDetails.get(i).getSalesQty() + pos_salesDetails.get(i).getAlreadyTTLReturnQty()));
                pos_salesDetail.setSalesAmt(pos_salesDetail.getSalesPrice() * pos_salesDetail.getSalesQty());
            }
            count();
            notifyDataSetChanged();
        }

        /**
         * Sums the copies' negative quantities and amounts and shows them as positive figures;
         * e.g. lines at -3 and -1 show 4.
         */
        private void count() {
            double qty = 0.0;
            double amt = 0.0;
            for (POS_SalesDetail pos_salesDetail : _pos_salesDetails) {
                qty += pos_salesDetail.getSalesQty();
                amt += pos_salesDetail.getSalesAmt();
            }
            mSalesQty.setText(MyDecimal.getQty(Math.abs(qty)));
            mPrice.setText(Decimal.moneyFormat(C.currency, Math.abs(amt)));
        }

        @Override
        public String getCellString(int row, int column, POS_SalesDetail item) {
            switch (column) {
                case 0:
                    return item.getItemCode();
                case 1:
                    return item.getItemName();
                case 2:
                    return Decimal.getTwoDecimals(item.getSalesPrice());
                case 3:
                    return MyDecimal.getQty(item.getSalesQty());
                case 4:
                    // The returnable quantity is sold plus AlreadyTTLReturnQty, e.g. 5 plus -2
                    // shows 3.
                    return MyDecimal.getQty(item.getSalesQty() + item.getAlreadyTTLReturnQty());
                case 5:
                    // The return quantity is stored negative, so its absolute value is shown.
                    return MyDecimal.getQty(Math.abs(_pos_salesDetails.get(row).getSalesQty()));
            }
            return "";
        }

        @Override
        public View getView(final int row, final int column, View convertView, ViewGroup parent) {
            View view = super.getView(row, column, convertView, parent);
            int type = getItemViewType(row, column);
            // Only the editable return-quantity cells get the colour and the click handler.
            if (type == 4) {
                final POS_SalesDetail _item = _pos_salesDetails.get(row);
                final EditText et = (EditText) view.findViewById(android.R.id.text1);
                // Red marks a line that currently has a return quantity.
                if (_item.getSalesQty() != 0.0) {
                    et.setTextColor(getContext().getResources().getColor(R.color.red_normal));
                } else {
                    et.setTextColor(getContext().getResources().getColor(R.color.text_color));
                }
                et.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new EditTextKeyboardDialog(getContext(), "修改退货数量", new EditTextKeyboardDialog.OnCallBack() {
                            @Override
                            public void onCallBack(DialogInterface dialog, String result) {
                                // getItem gives the original line, whose sold plus
                                // already-returned sum caps the entry; e.g. entering 4 with a cap
                                // of 3 warns, keeps 3 and stores -3.
                                POS_SalesDetail it = (POS_SalesDetail) getItem(row);
                                double ttlYQty = it.getSalesQty() + it.getAlreadyTTLReturnQty();
                                double qty = Double.parseDouble(result);
                                if (qty > ttlYQty) {
                                    T.showShort("退货数量大于可退数量");
                                    qty = ttlYQty;
                                }
                                qty = -qty;

                                et.setText(MyDecimal.getQty(qty));
                                // The colour follows the entered text, so any nonzero entry turns
                                // red.
                                if (Double.parseDouble(result) != 0) {
                                    et.setTextColor(getContext().getResources().getColor(R.color.red_normal));
                                } else {
                                    et.setTextColor(getContext().getResources().getColor(R.color.text_color));
                                }
                                // The copy is changed in place and the totals recomputed without
                                // notifyDataSetChanged, since the cell text was already set
                                // directly.
                                _item.setSalesQty(qty);
                                _item.setSalesAmt(_item.getSalesPrice() * _item.getSalesQty());
                                count();
                                dialog.dismiss();
                            }
                        }
                        ).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).show();
                    }

                });
            }
            return view;
        }

        @Override
        public int getLayoutResource(int row, int column) {
            final int layoutResource;
            switch (getItemViewType(row, column)) {
                // Type 4 cells use the layout with an EditText, which getView looks up as text1.
                case 4:
                    layoutResource = R.layout.item_table_editview;
                    break;
                default:
                    layoutResource = super.getLayoutResource(row, column);
            }
            return layoutResource;
        }

        @Override
        public int getViewTypeCount() {
            // One extra view type for the editable return-quantity cells.
            return super.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int row, int column) {
            // Column 5 cells in rows from 0 up get type 4; other cells keep the superclass types.
            if (row > -1 && column == 5) {
                return 4;
            }
            return super.getItemViewType(row, column);
        }
    }
}
