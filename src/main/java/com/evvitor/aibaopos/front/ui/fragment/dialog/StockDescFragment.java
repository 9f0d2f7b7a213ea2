/*
 * A dialog for one item's stock movement: in (IN), out (OUT) or stocktake (PD). When no type
 * argument is given, the type radios are enabled and start on IN. Saving then builds a full
 * POS_StockLedger, writes it through FrontProxy with mHandler, and closes on message 200. When a
 * type is given, the radios are locked and saving hands the ledger and stock back to the parent
 * fragment instead. Stock comes either from the arguments or from a delayed background lookup, and
 * if none exists the dialog shows a message and closes.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.KeyBoardUtils;

import java.util.Date;

/**
 * 库存描述
 */
public class StockDescFragment extends MyDialogFragment {

    /**
     * Passes no type, stock or ledger, so the dialog opens in editable mode and loads the stock
     * from the database.
     */
    public static StockDescFragment newInstance(POS_Item item){
        return newInstance(item,null,null,null);
    }

    /**
     * Every extra may be null. A non-null transType switches the dialog to return-to-parent mode,
     * and ledger prefills the quantity and remark in setStock.
     */
    public static StockDescFragment newInstance(POS_Item item, SalesType transType, POS_Stock stock,POS_StockLedger ledger){
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",item);
        bundle.putSerializable("data2",transType);
        bundle.putSerializable("data3",stock);
        bundle.putSerializable("data4",ledger);
        StockDescFragment fragment = new StockDescFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Item whose stock is shown and adjusted. It comes from argument "data" and its id drives the
     * stock lookup.
     */
    private POS_Item mItem;
    private POS_Stock mStock;
    private RadioGroup mRG_TransType;
    private RadioButton mTransType_in;
    private RadioButton mTransType_out;
    private RadioButton mTransType_PD;
    private TextView mItemName;
    private TextView mItemQty;
    private EditText mRemark;
    private EditText mQty;
    private TextView tvDetail;

    /**
     * True only when no type was passed. It decides both whether the radios can change and whether
     * submit saves or returns the result.
     */
    private boolean isEnable;//是否修改

    /**
     * The movement type in use. It starts from argument "data2" or IN, and the radio listener
     * updates it.
     */
    private SalesType mTransType;

    /**
     * 是否销毁
     */
    public boolean isDismiss;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read here, before the views exist, so initView can already switch on
        // mTransType.
        mItem = (POS_Item)getArguments().getSerializable("data");
        mTransType = (SalesType)getArguments().getSerializable("data2");
        mStock = (POS_Stock)getArguments().getSerializable("data3");
        isEnable = mTransType==null;
        if(isEnable)
            mTransType = SalesType.IN;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mItemName = findViewById(R.id.itemName);
        mItemQty = findViewById(R.id.itemQty);
        mQty = findViewById(R.id.qty);
        mRemark = findViewById(R.id.remark);
        mRG_TransType = findViewById(R.id.TransType);
        mTransType_in = findViewById(R.id.TransType_in);
        mTransType_out = findViewById(R.id.TransType_out);
        mTransType_PD = findViewById(R.id.TransType_PD);
        tvDetail = findViewById(R.id.tv_detail);
        setViewClick(tvDetail);

    }

    @Override
    protected void initView() {
        // Keeps mTransType in step with the checked radio. It is set before the setChecked calls
        // below, which pass through it with the same value.
        mRG_TransType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==mTransType_in.getId()){
                    mTransType = SalesType.IN;
                }else if(checkedId==mTransType_out.getId()){
                    mTransType = SalesType.OUT;
                }else if(checkedId==mTransType_PD.getId()){
                    mTransType = SalesType.PD;
                }
            }
        });

        /**
         * 是否可用
         */
        mRG_TransType.setEnabled(isEnable);
        // The caller fixed the type, so the buttons are disabled as well as the group.
        mTransType_in.setEnabled(isEnable);
        mTransType_out.setEnabled(isEnable);
        mTransType_PD.setEnabled(isEnable);

        switch (mTransType){
            case IN:
                mTransType_in.setChecked(true);
                break;
            case OUT:
                mTransType_out.setChecked(true);
                break;
            case PD:
                // PD starts the input at the label's current text. setStock later replaces it with
                // the numeric stock once that is known.
                mQty.setText(mItemQty.getText());
                mTransType_PD.setChecked(true);
                break;
        }

        mItemName.setText(mItem.getItemName());

        // With no stock argument the record is looked up after a 300 ms delay.
        if(mStock==null){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Queries by item id off the main thread. onPostExecute stores the result and
                    // calls setStock on the main thread, and a null result closes the dialog.
                    new AsyncTask<Void,Void,POS_Stock>(){
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected POS_Stock doInBackground(Void... voids) {
                            return new POS_StockRead().getItemId(mItem.getId());
                        }

                        @Override
                        protected void onPostExecute(POS_Stock stock) {
                            mStock = stock;
                            setStock();
                        }
                    }.execute();

                    // In fixed-type mode the keyboard opens on the quantity field right away,
                    // without waiting for the query.
                    if(!isEnable)
                        KeyBoardUtils.openKeybord(mQty);//获取焦点
                }
            },300);
        }else setStock();

    }

    /**
     * Fills the stock label as the formatted quantity followed directly by the unit name. It then
     * prefills the input from the ledger, or from the stock in PD mode.
     */
    private void setStock(){
        if(mStock!=null){
            String qty = MyDecimal.getQty(mStock.getQty());
            mItemQty.setText(qty.concat(mItem.getPOS_Unit().getUnitName()));

            /**
             * 库存流水显示 info
             */
            POS_StockLedger stockLedger = (POS_StockLedger)getArguments().getSerializable("data4");
            // An existing movement shows its quantity to two decimals and its remark. It returns
            // early so that the PD prefill below does not overwrite them.
            if(stockLedger!=null){
                mQty.setText(Decimal.getTwoDecimals(stockLedger.getQty()));
                mRemark.setText(stockLedger.getRemark());
                return;
            }

            // Selecting all means that typing a counted value replaces the current quantity.
            if(mTransType.compareTo(SalesType.PD)==0){//盘点时mQty显示为currentQty
                mQty.setText(qty);
                mQty.selectAll();
            }
        }else{
            // With no stock record for the item there is nothing to adjust, so the dialog closes.
            com.evvitor.baselibrary.util.T.showShort("该商品没有库存记录");
            dismiss();
        }
    }

    /**
     * Validates the input, turns it into a signed change, then either saves a ledger or returns
     * it, depending on isEnable.
     */
    private void submit(){
        double qty = 0;
        try{
            qty = Double.parseDouble(mQty.getText().toString());
            // Zero is rejected for IN and OUT because it would move nothing. In PD zero is a valid
            // count meaning stock becomes 0.
            if(mTransType.compareTo(SalesType.PD)!=0&&qty==0){
                com.evvitor.baselibrary.util.T.showShort("请输入调整数量");
                mQty.setSelectAllOnFocus(true);
                return;
            }
        }catch (NumberFormatException e){
            com.evvitor.baselibrary.util.T.showShort("请输入数量有误，请重新输入");
            mQty.setSelectAllOnFocus(true);
            return;
        }

        // The ledger quantity is always the signed change. For example, OUT 5 gives -5, PD
        // counting 8 against stock 10 gives -2, and IN 5 stays 5.
        if(mTransType.compareTo(SalesType.OUT)==0){//出库
            qty = -qty;//转负数
        }else if(mTransType.compareTo(SalesType.PD)==0){//盘点
            // PD needs the current stock to work out the difference, so it stops silently without
            // one.
            if(mStock==null) return;
            qty = qty-mStock.getQty();//算出 current 差异
        }

        // One Date feeds every timestamp, so the date, time and created time agree.
        Date date = new Date();
        POS_StockLedger stockLedger = new POS_StockLedger();
        stockLedger.setId(SqlUtils.getUUID());
        stockLedger.setBaseItem(mItem);
        stockLedger.setQty(qty);
        stockLedger.setRemark(mRemark.getText().toString().trim());
        if(isEnable){
            stockLedger.setTransType(mTransType);
            stockLedger.setCreatedBy(C.posStaff.getStaffCode());
            stockLedger.setTransTime(DateUtil.parseDateToStr(date,"yyyy-MM-dd HH:mm:ss"));
            stockLedger.setTransDate(DateUtil.parseDateToStr(date,"yyyy-MM-dd"));
            stockLedger.setCreatedTime(DateUtil.parseDateToStr(date,"yyyy-MM-dd HH:mm:ss"));
            // salesNo reads getTransType, so setTransType has to run first.
            stockLedger.setTransNo(SqlUtils.salesNo(stockLedger.getTransType(),date));
            // Writes asynchronously. handleMessage gets code 200 on success and closes the dialog.
            FrontProxy.instance().stockLedger(mHandler,stockLedger);
        }else{
            /**
             * 返回增减库存
             */
            Intent intent = new Intent();
            // Only id, item, quantity and remark are filled here. The parent receives them with
            // result RESULT_OK, together with the stock under "data2".
            intent.putExtra("data",stockLedger);
            intent.putExtra("data2",mStock);
            getParentFragment().onActivityResult(0,Activity.RESULT_OK,intent);

            dismiss();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what){
            // Only code 200 is handled here, and every other code goes to the base class.
            case 200:
                com.evvitor.baselibrary.util.T.showShort("保存成功");
                dismiss();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    @Override
    public void dismiss() {
        // Both dismiss and onCancel set the flag, so the owner can check either way the dialog
        // closed.
        isDismiss = true;
        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        isDismiss = true;
        super.onCancel(dialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_stock_desc;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Save item id 33, matched in onOptionsItemSelected.
        menu.add(33,33,33, "保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==33){
            submit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMultiClick(View v) {
        switch (v.getId()){
            case R.id.tv_detail:
                // Opens the item's stock ledger list, keyed by item code, as a child dialog.
                StockLedgerFragment.newInstance(mItem.getItemCode()).show(getChildFragmentManager(),null);
                break;
            default:
                super.onMultiClick(v);
                break;
        }
    }
}
