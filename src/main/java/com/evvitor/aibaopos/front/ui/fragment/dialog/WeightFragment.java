/*
 * Weighs one item in a non-cancelable dialog and reports its amount and quantity. Two text
 * watchers keep the amount and weight fields in step through retailPrice. Scale readings arrive
 * through onDataReceived off the main thread and are posted to mHandler. In auto mode a reading
 * submits at once; otherwise it only fills the weight field. Submit sends an Intent with RESULT_OK
 * to the parent fragment, or to the host activity if there is none. The static LAST_WEIGHT is
 * shared by all instances: onCreate subtracts an edited line's quantity from it, and in
 * accumulation mode onDestroy adds the last reading to it.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Barcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.bean.base.BaseItem;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;
import com.evvitor.serialport.ElectronicScale;

import java.io.Serializable;

public class WeightFragment extends MyDialogFragment implements ElectronicScale.OnDataReceivedListener {

    /**
     * Passed as the resultCode of every onActivityResult call made by submit, with request code 0.
     */
    public static final int RESULT_OK = 551;
    /**
     * 上一个重量值(重量累计时使用)
     */
    public static float LAST_WEIGHT = 0;
    /**
     * 商品名称
     */
    private TextView mTv_name;
    /**
     * 商品单价
     */
    private TextView mTv_price;
    /**
     * 商品金额
     */
    private EditText mEt_money;
    /**
     * 商品重量
     */
    private EditText mEt_weight;
    /**
     * 去皮
     */
    private Button mBtn_shelling;
    /**
     * 归零
     */
    private Button mBtn_zero;
    /**
     * 是否是自动模式的开关按钮
     */
    private Switch mSwitch_auto;

    private BaseItem posItem;
    private POS_Unit pos_unit;
    /**
     * Created on a pool thread while holding the fragment's lock; null means no connection is
     * open.
     */
    private ElectronicScale electronicScale;
    /**
     * 电子秤已关闭，工作线程不再打开
     */
    private boolean scaleReleased;

    /**
     * Copied from the item in onCreate and used by both watchers and by auto-mode submit; when it
     * is 0, the amount-to-weight watcher writes "0.0".
     */
    private double retailPrice;

    /**
     * 监听器1：根据金额自动计算重量
     */
    private TextWatcher textWatcher1;
    /**
     * 监听器2：根据重量自动计算金额
     */
    private TextWatcher textWatcher2;
    /**
     * Last reading after the accumulation offset. The serial callback writes it, and the posted
     * runnable and onDestroy read it. It stays 0 if no reading arrives.
     */
    private float receiveWeight;
    /**
     * Optional; it is forwarded as "data4" only when an existing sales detail is edited.
     */
    private POS_Barcode barcode;

    public static WeightFragment newInstance(BaseItem posItem){
        return newInstance(posItem, null);
    }

    /**
     * The keys "data" and "data2" are read back in onCreate. posItem must be a POS_Item or a
     * POS_SalesDetail, or the cast there fails.
     */
    public static WeightFragment newInstance(BaseItem posItem, POS_Barcode barcode){
        Bundle args = new Bundle();
        args.putSerializable("data",posItem);
        args.putSerializable("data2",barcode);
        WeightFragment weightFragment = new WeightFragment();
        weightFragment.setArguments(args);
        return weightFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_weight;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        //初始化控件
        mTv_name = (TextView) findViewById(R.id.tv_name);
        mTv_price = (TextView) findViewById(R.id.tv_price);
        mEt_money = (EditText) findViewById(R.id.et_money);
        mEt_weight = (EditText) findViewById(R.id.et_weight);
        mBtn_zero = (Button) findViewById(R.id.btn_zero);
        mBtn_shelling = (Button) findViewById(R.id.btn_shelling);
        mSwitch_auto = (Switch) findViewById(R.id.Switch_auto);
    }

    @Override
    protected void initView() {
        super.initView();
        //设置监听
        setViewClick(mBtn_zero, mBtn_shelling);
        // Needs posItem and pos_unit, which are both set in onCreate before the view is built.
        mTv_name.setText(posItem.getItemName());

        System.out.println("pos_unit = " + pos_unit);
        mTv_price.setText(Decimal.getTwoDecimals(retailPrice).concat("/").concat(pos_unit.getUnitName()));

        //金额改变：修改重量
        textWatcher1 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The weight watcher is detached so that setting the weight does not recompute the
                // amount and loop back here. For example, an amount of "25" at a price of 12.50
                // gives a weight of "2.00". Empty or non-numeric text gives "0".
                try {
                    //去除监听器
                    mEt_weight.removeTextChangedListener(textWatcher2);

                    double money = Double.parseDouble(s.toString());
                    if (retailPrice != 0) {
                        mEt_weight.setText(
                                Decimal.getTwoDecimals(money / retailPrice));
                    } else {
                        mEt_weight.setText(retailPrice + "");
                    }
                } catch (NumberFormatException e) {
                    mEt_weight.setText("0");
                } finally {
                    //添加监听器
                    mEt_weight.addTextChangedListener(textWatcher2);
                }
            }
        };

        //重量改变：修改金额
        textWatcher2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the other watcher: a weight of 1.5 at 12.50 gives an amount of "18.75",
                // and unparsable text gives "0.0". finally reattaches the amount watcher only
                // after setText, so no cascade follows.
                try {
                    //去除监听器
                    mEt_money.removeTextChangedListener(textWatcher1);

                    double qty = Double.parseDouble(s.toString());
                    mEt_money.setText(Decimal.getTwoDecimals(qty * retailPrice) + "");
                } catch (NumberFormatException e) {
                    mEt_money.setText("0.0");
                } finally {
                    //添加监听器
                    mEt_money.addTextChangedListener(textWatcher1);
                }
            }
        };
        // Both watchers are attached before the initial weight is set, so that "1" fills the
        // amount with the price times 1.
        mEt_money.addTextChangedListener(textWatcher1);
        mEt_weight.addTextChangedListener(textWatcher2);

        //焦点
        mEt_weight.requestFocus();
        mEt_weight.setText("1");

        //电子称初始化
        setElectronicScale(C.es.isOpen());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Back and outside touches cannot close the dialog; submit's dismiss closes it.
        setCancelable(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Serializable serializable = getArguments().getSerializable("data");
        Serializable serializable2 = getArguments().getSerializable("data2");
        // A null barcode leaves the field null.
        if (serializable2!=null) {barcode = (POS_Barcode) serializable2;}
        if (serializable instanceof POS_Item) {
            posItem = (POS_Item) serializable;
        } else {
            POS_SalesDetail detail = (POS_SalesDetail) serializable;
            posItem = detail;
            // Runs whether or not accumulation is on. Later readings are offset by LAST_WEIGHT, so
            // lowering it counts this line's old weight again. For example, LAST_WEIGHT 3.0 minus
            // a quantity of 1.0 gives 2.0, and a reading of 3.0 then yields 1.0.
            LAST_WEIGHT -= detail.getSalesQty();
        }
        pos_unit = posItem.getPOS_Unit();
        retailPrice = posItem.getRetailPrice();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //电子秤未打开时手动输入重量
        if (!C.es.isOpen()) {
            // With no scale the weight is typed by hand. Selecting the text lets the first key
            // replace the initial "1".
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEt_weight.selectAll();
                    KeyBoardUtils.openKeybord(mEt_weight, getContext());
                }
            }, 200);
        }
        else {
            // In accumulation mode the fields cannot take focus, so only scale readings and the
            // buttons change them.
            if (C.es.isAccumulation()) {
                mEt_weight.setFocusable(false);
                mEt_weight.setFocusableInTouchMode(false);
                mEt_money.setFocusable(false);
                mEt_money.setFocusableInTouchMode(false);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        //添加右上角菜单
        menu.add(1, 1, 1, "确定")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 is the item added in onCreateOptionsMenu.
        if (item.getItemId() == 1) { //如果点击的是"确定"
            submit(mEt_money.getText().toString(),mEt_weight.getText().toString());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up is consumed, and only Enter submits.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {submit(mEt_money.getText().toString(),mEt_weight.getText().toString()); }
        return true;
    }

    /**
     * On a parse failure the method shows a toast and returns, and the dialog stays open.
     */
    private void submit(String moneyStr,String weightStr){
        double money=0.0,weight=0.0;
        try { money= Double.parseDouble(moneyStr); }catch (NumberFormatException e){T.showLong("请输入正确的商品金额");return;}
        try { weight= Double.parseDouble(weightStr); }catch (NumberFormatException e){T.showLong("请输入正确的商品重量");return;}

        submit(money,weight);
    }

    /**
     * Zero or negative quantities are refused with a toast.
     */
    private void submit(double money, double qty){
        if (qty<=0){T.showLong("商品重量不允许为0");return;}

        Intent intent=new Intent();
        // An existing sales detail is changed in place and sent back as "data" with
        // ACTION_ITEM_CHANGE. A new item instead carries the amount as "data2" and the quantity as
        // "data3".
        if(posItem instanceof POS_SalesDetail) {
            intent.setAction("ACTION_ITEM_CHANGE");
            ((POS_SalesDetail) posItem).setSalesAmt(money);
            ((POS_SalesDetail) posItem).setSalesQty(qty);
            if (barcode!=null)intent.putExtra("data4",barcode);
        }
        else{
            intent.setAction("ACTION_ITEM_ADD");
            intent.putExtra("data2",money);
            intent.putExtra("data3",qty);
        }
        intent.putExtra("data", posItem);
        // The result goes to the parent fragment when the dialog is nested, and otherwise to
        // mActivity.
        if (getParentFragment()==null)mActivity.onActivityResult(0, RESULT_OK, intent);
        else getParentFragment().onActivityResult(0, RESULT_OK, intent);
        this.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing the scale here also sets scaleReleased, so an open task still queued on the pool
        // returns without opening.
        setElectronicScale(false);
    }

    @Override
    public boolean onDataReceived(String data) {
        // Returns true when detached. Otherwise it returns true only for a reading above 0.005 in
        // auto mode, and false in every other case.
        if (isDetached())return true;

        receiveWeight =Float.parseFloat(data);
        //重量累计时 接收到的重量值等于当前重量值减上一次的重量值
        if(C.es.isAccumulation())receiveWeight -=LAST_WEIGHT;
        //重量值大于0.005
        if (receiveWeight >0.005){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The reading is scaled by C.es.coefficient. Auto mode submits the amount as
                    // retailPrice times qty, which dismisses the dialog. Semi-auto mode writes the
                    // weight field, and the weight watcher then fills the amount.
                    double qty= receiveWeight * C.es.coefficient;

                    if (C.es.isAuto()){ //自动模式
                        //直接添加
                        submit(retailPrice*qty,qty);
                    }else { //半自动模式
                        mEt_weight.setText(MyDecimal.getQty(qty));
                    }
                }
            });
            return C.es.isAuto();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //重量累计时 累计上次重量值和接收到的重量值
        if(C.es.isAccumulation())LAST_WEIGHT +=receiveWeight;
    }

    /**
     * 初始化电子秤
     */
    private void setElectronicScale(boolean isOpen) {
        // Opening runs on mThreadPool. The flag and the null check are tested again under the same
        // lock as closing, so a close that comes first makes the queued task return without
        // opening.
        if (isOpen) {
            if (electronicScale == null) {
                // Clears a previous release so that a new open can proceed.
                synchronized (this) { scaleReleased = false; }
                mThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (WeightFragment.this) {
                            if (scaleReleased || electronicScale != null) return;
                            electronicScale = new ElectronicScale();
                            electronicScale.open_con(Sp.getPortElectronicScale(), Sp.getBaudElectronicScale(), WeightFragment.this);
                        }
                    }
                });
            }
        } else {
            synchronized (this) {
                scaleReleased = true;
                if (electronicScale != null) {
                    // top() is called on the scale and the reference is dropped, so the next open
                    // creates a new instance.
                    electronicScale.top();
                    electronicScale = null;
                }
            }
        }
    }

    @Override
    public void onMultiClick(View v) {
        // Tare and zero both send their command only if a scale is open, and both reset the field
        // and LAST_WEIGHT. They write "0" again after 600 ms, which overwrites any value set in
        // between.
        if (mBtn_shelling == v) { //去皮
            if (electronicScale != null) electronicScale.shelling();
            mEt_weight.setText("0");
            LAST_WEIGHT =0;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEt_weight.setText("0");
                }
            }, 600);
        } else if (mBtn_zero == v) { //归零
            if (electronicScale != null) electronicScale.zero();
            mEt_weight.setText("0");
            LAST_WEIGHT =0;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEt_weight.setText("0");
                }
            }, 600);
        }
        else super.onMultiClick(v);
    }
}
