/*
 * Edits store-level POS settings on one screen and keeps two kinds of storage in step. Decimal
 * places, money rounding, currency text, upload-now and the change limit go to Sp. The two
 * rounding choices and the limit are also copied into the C statics. Handover, customer display
 * and petty cash are POS_StoreParam rows: they are loaded off the UI thread and written back
 * through POS_StoreParamWrite on the fragment's thread pool. initView fills the local settings,
 * then task loads the rows, and only after that does setView attach their listeners, so filling
 * the widgets does not trigger writes.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.bean.ToFixed;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;

import java.util.Date;

public class ParamBasicFragment extends MyFragment implements TextWatcher {
    private Switch mUploadNow, mHandover, mClient_info;
    private CheckBox mPetty_cash;
    private EditText et_limit_change, et_currency;
    private RadioGroup mRg_ToFixed, mRg_ToFixed_money;
    private RadioButton mRb_ToFixed, mRb_ToFixed1, mRb_ToFixed2, mRb_ToFixed3;
    //四舍五入类型
    private RadioButton mRb_moneyRoundToFixed, mRb_moneyRoundToFixed1, mRb_moneyToFixed, mRb_moneyToFixed1, mRb_moneyToFixed2;

    /**
     * Created in onCreate, so it exists before any listener from setView can run.
     */
    private POS_StoreParamWrite POS_StoreParamWrite;
    /**
     * Rows loaded by task; they stay null until its background work finishes. The listeners in
     * setView change and persist these same instances.
     */
    private POS_StoreParam needHandover, showCustomerPanel, OpenPettyCash;
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_param_basic;
    }


    @Override
    protected void bindViews() {
        super.bindViews();
        mUploadNow = (Switch) findViewById(R.id.uploadNow);
        mHandover = (Switch) findViewById(R.id.handover);
        mClient_info = (Switch) findViewById(R.id.client_info);
        mPetty_cash = (CheckBox) findViewById(R.id.petty_cash);
        et_limit_change = (EditText) findViewById(R.id.et_limit_change);
        et_currency = (EditText) findViewById(R.id.et_currency);
        mRg_ToFixed = (RadioGroup) findViewById(R.id.rg_ToFixed);
        mRb_ToFixed = (RadioButton) findViewById(R.id.rb_ToFixed);
        mRb_ToFixed1 = (RadioButton) findViewById(R.id.rb_ToFixed1);
        mRb_ToFixed2 = (RadioButton) findViewById(R.id.rb_ToFixed2);
        mRb_ToFixed3 = (RadioButton) findViewById(R.id.rb_ToFixed3);
        mRg_ToFixed_money = (RadioGroup) findViewById(R.id.rg_ToFixed_money);
        mRb_moneyToFixed = (RadioButton) findViewById(R.id.rb_moneyToFixed);
        mRb_moneyToFixed1 = (RadioButton) findViewById(R.id.rb_moneyToFixed1);
        mRb_moneyToFixed2 = (RadioButton) findViewById(R.id.rb_moneyToFixed2);
        mRb_moneyRoundToFixed = (RadioButton) findViewById(R.id.rb_moneyRoundToFixed);
        mRb_moneyRoundToFixed1 = (RadioButton) findViewById(R.id.rb_moneyRoundToFixed1);

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        POS_StoreParamWrite = new POS_StoreParamWrite();
    }
    @Override
    protected void initView() {
        super.initView();
        // Shows the in-memory limit; an edited value is only saved in onDestroyView, not while
        // typing.
        et_limit_change.setText(String.valueOf(C.limit_change));
        // The watcher is attached before setText, so loading the stored currency also calls
        // afterTextChanged once and writes the same value back to Sp.
        et_currency.addTextChangedListener(this);
        et_currency.setText(Sp.getCurrency());
        // The upload-now switch is shown only when C.isYun is true, but its state is still loaded
        // and saved either way.
        mUploadNow.setVisibility(C.isYun ? View.VISIBLE : View.GONE);

        // 小数位数
        ToFixed toFixed = Sp.getToFixed();
        // Checks the button for the stored setting before the group listener is attached below, so
        // this initial check does not re-save it; a value outside these four cases leaves no
        // button checked.
        switch (toFixed) {
            case NON:
                mRb_ToFixed.setChecked(true);
                break;
            case ONE:
                mRb_ToFixed1.setChecked(true);
                break;
            case TWO:
                mRb_ToFixed2.setChecked(true);
                break;
            case THREE:
                mRb_ToFixed3.setChecked(true);
                break;
        }
        // Maps the checked button back to a ToFixed and updates both the runtime C.toFixed and the
        // stored Sp copy, so the choice applies at once and survives restarts.
        mRg_ToFixed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ToFixed toFixed = null;
                switch (checkedId) {
                    case R.id.rb_ToFixed:
                        toFixed = ToFixed.NON;
                        break;
                    case R.id.rb_ToFixed1:
                        toFixed = ToFixed.ONE;
                        break;
                    case R.id.rb_ToFixed2:
                        toFixed = ToFixed.TWO;
                        break;
                    case R.id.rb_ToFixed3:
                        toFixed = ToFixed.THREE;
                        break;
                }
                C.toFixed = toFixed;
                Sp.setToFixed(toFixed);
            }
        });
        // 四舍五入
        ToFixed moneyToFixed = Sp.getMoneyToFixed();
        // NON and ONE map to the two round buttons, and TWO, DOWN_NON and DOWN_ONE map to the
        // three mRb_moneyToFixed buttons; the listener below uses the same table in reverse, so
        // both must change together.
        switch (moneyToFixed) {
            case NON:
                mRb_moneyRoundToFixed.setChecked(true);
                break;
            case ONE:
                mRb_moneyRoundToFixed1.setChecked(true);
                break;
            case TWO:
                mRb_moneyToFixed.setChecked(true);
                break;
            case DOWN_NON:
                mRb_moneyToFixed1.setChecked(true);
                break;
            case DOWN_ONE:
                mRb_moneyToFixed2.setChecked(true);
                break;
        }
        mRg_ToFixed_money.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ToFixed toFixed = null;
                switch (checkedId) {
                    case R.id.rb_moneyRoundToFixed:
                        toFixed = ToFixed.NON;
                        break;
                    case R.id.rb_moneyRoundToFixed1:
                        toFixed = ToFixed.ONE;
                        break;
                    case R.id.rb_moneyToFixed:
                        toFixed = ToFixed.TWO;
                        break;
                    case R.id.rb_moneyToFixed1:
                        toFixed = ToFixed.DOWN_NON;
                        break;
                    case R.id.rb_moneyToFixed2:
                        toFixed = ToFixed.DOWN_ONE;
                        break;
                }
                // Like the decimal-places group, this updates the runtime C copy and Sp together.
                C.moneyToFixed = toFixed;
                Sp.setMoneyToFixed(toFixed);
            }
        });
        // Set before setView attaches the mUploadNow listener, so restoring the state does not
        // write it back.
        mUploadNow.setChecked(Sp.getUploadNow());

        // Runs last, so the database load starts after all Sp-backed settings are shown.
        task();
    }

    @Override
    public void onDestroyView() {
        // Empty, non-numeric or out-of-int-range text falls back to 0: "50" saves 50, while "" or
        // "abc" saves 0. Negative numbers are kept as typed.
        int i = 0;
        try {
            i = Integer.parseInt(et_limit_change.getText().toString());
        } catch (NumberFormatException e) {
        }
        // Saved only on view teardown, so C.limit_change and Sp change when leaving the screen,
        // not per keystroke.
        C.limit_change = i;
        Sp.setLimitChange(i);
        KeyBoardUtils.closeKeybord(et_limit_change);
        super.onDestroyView();
    }

    private void task(){
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                // Reads run on the AsyncTask background thread; the fields are used in
                // onPostExecute only after this returns.
                POS_StoreParamRead POS_StoreParamRead = new POS_StoreParamRead();
                needHandover = POS_StoreParamRead.NeedHandover();
                showCustomerPanel = POS_StoreParamRead.ShowCustomerPanel();
                OpenPettyCash = POS_StoreParamRead.OpenPettyCash();
                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid) {
                // Customer display is stored as "1"/"0", while petty cash uses "Y"/"N"; the
                // listeners in setView write back in the same formats.
                mClient_info.setChecked("1".equals(showCustomerPanel.getParamValue()));
                mPetty_cash.setChecked("Y".equals(OpenPettyCash.getParamValue()));
                boolean s = "1".equals(needHandover.getParamValue());
                mHandover.setChecked(s);
                // Petty cash can only be changed while handover is on.
                mPetty_cash.setEnabled(s);
                // Listeners are attached only after the widgets show the loaded rows, so the
                // setChecked calls above do not trigger writes.
                setView();
            }
        }.execute();
    }
    private void setView(){

        // 交班设置
        mHandover.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Turning handover off also unchecks petty cash, which fires the petty cash listener
            // below and stores "N" for it too. The value is set on the UI thread, while the
            // timestamp and the database update run on the thread pool.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    needHandover.setParamValue("1");
                    mPetty_cash.setEnabled(true);
                }else {
                    needHandover.setParamValue("0");
                    mPetty_cash.setChecked(false);
                    mPetty_cash.setEnabled(false);
                }
                mThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Each write stamps the row with the current local time in yyyy-MM-dd
                        // HH:mm:ss form before updating it.
                        needHandover.setLastUpdateTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        POS_StoreParamWrite.update(needHandover);
                    }
                });
                // Shown on every toggle, in either direction.
                T.showShort(R.string.setup_restart);
            }
        });
        // 现在上传设置
        mUploadNow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Upload-now lives only in Sp, not in a POS_StoreParam row.
                Sp.setUploadNow(isChecked);
            }
        });
        // 客显
        mClient_info.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showCustomerPanel.setParamValue(isChecked ? "1" : "0");
                mThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        showCustomerPanel.setLastUpdateTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        POS_StoreParamWrite.update(showCustomerPanel);
                    }
                });
                T.showShort(R.string.setup_restart);
            }
        });

        // 备用金
        mPetty_cash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike handover and customer display, this toggle shows no setup_restart
                // message.
                OpenPettyCash.setParamValue(isChecked ? "Y" : "N");
                mThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        OpenPettyCash.setLastUpdateTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        POS_StoreParamWrite.update(OpenPettyCash);
                    }
                });
            }
        });



    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, so each keystroke rewrites the stored currency; the other two
        // watcher callbacks are left empty.
        Sp.setCurrency(s.toString());
    }
}
