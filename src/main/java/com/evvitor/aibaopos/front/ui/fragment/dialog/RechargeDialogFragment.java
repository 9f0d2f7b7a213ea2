/*
 * Runs a dialog that tops up a member's stored-value balance: the staff member types a recharge
 * amount and a gift amount on an on-screen keypad, picks a payment method, and may pick a recharge
 * promotion fetched from the server for the member's grade. Pressing confirm sends WX and ZFB
 * payments through a scan-pay dialog first; other methods go straight to submit(). submit() posts
 * the recharge, raises the local balance row, then writes a ledger row before it dismisses,
 * notifies the listener and optionally prints. The promotion id and name, the selected payment and
 * the last submitted amount are fields shared by the click handlers, the two text watchers and the
 * network callbacks.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.front.adapter.CustreactAdapter;
import com.evvitor.aibaopos.front.adapter.RechargePaymentAdapter;
import com.evvitor.aibaopos.front.ui.activity.ParamActivity;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.PosCustfeeRechargeBean;
import com.evvitor.aibaopos.http.bean.PosCustreactBean;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustRechargeLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustRechargeLedgerWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.widget.GridLayoutSpacesItemDecoration;
import com.evvitor.aibaopos.view.widget.KeyboardLayout;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.callback.TwoDecimalTextWatcher;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fragment is itself the text watcher for the recharge field, so promotion matching runs in
 * afterTextChanged whenever that amount changes.
 */
public class RechargeDialogFragment extends MyDialogFragment implements View.OnClickListener, TextWatcher {

    private EditText rechargeEditText, giveEditText;
    private ImageButton mCloseButton;

    private List<POS_Payment> mPayTypes;
    private RecyclerView mRv_Payment, mCustreactListView;
    private TextView mConfirmButton, tv_CustName, tv_TTLRecharge;
    private RechargePaymentAdapter mPaymentAdapter;
    /**
     * selectedPayType is what submit() charges and records; payTypeRB is the default RB entry and
     * stays null when no payment has code RB.
     */
    private POS_Payment selectedPayType, payTypeRB;
    private KeyboardLayout keyboardLayout;
    private POS_Customer pos_customer;
    private CustreactAdapter mCustreactAdapter;
    /**
     * Shared with mCustreactAdapter, so appending to it and notifying the adapter is how
     * promotions reach the grid.
     */
    private List<PosCustreactBean.DataBean> mDataBeans;
    /**
     * Sent with the recharge request; reset to an empty string whenever either amount is edited by
     * hand.
     */
    private String rechargeactId;
    private CheckBox printCheckBox;
    /**
     * The last amount sent to the server; it starts at 0.0, so an entered amount of 0 is also
     * refused as a repeat.
     */
    private double oldRechargeMoney;
    private MySuccessListener listener;
    /**
     * Copied into the ledger row; null whenever no promotion is selected.
     */
    private String rechangeName;

    /**
     * The customer travels as a serializable argument and is read back under the same key in
     * onActivityCreated.
     */
    public static RechargeDialogFragment newInstance(POS_Customer pos_customer) {
        Bundle args = new Bundle();
        args.putSerializable("pos_customer", pos_customer);
        RechargeDialogFragment fragment = new RechargeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        rechargeEditText = findViewById(R.id.et_recharge);
        giveEditText = findViewById(R.id.et_give);
        keyboardLayout = findViewById(R.id.commonKeyBoard);
        // The keypad writes into the recharge field until a touch or a click points it at the
        // other field.
        keyboardLayout.setEditText(rechargeEditText);
        mConfirmButton = findViewById(R.id.img_confirm);
        mCloseButton = findViewById(R.id.img_close);
        mConfirmButton.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);
        mRv_Payment = findViewById(R.id.paymentList);
        mCustreactListView = findViewById(R.id.custreactList);
        tv_CustName = findViewById(R.id.tv_CustName);
        tv_TTLRecharge = findViewById(R.id.tv_TTLRecharge);
        printCheckBox = findViewById(R.id.cb_print);

        // The system soft keyboard is suppressed on both fields so that input comes only from the
        // keypad.
        KeyBoardUtils.hideSoftInputMethod(rechargeEditText);
        KeyBoardUtils.hideSoftInputMethod(giveEditText);
        // Consuming ACTION_DOWN stops the default touch handling; the keypad is retargeted and
        // focus set by hand instead, and every other action returns false.
        rechargeEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        keyboardLayout.setEditText(rechargeEditText);
                        rechargeEditText.requestFocus();
                        return true;
                }
                return false;
            }
        });

        giveEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        keyboardLayout.setEditText(giveEditText);
                        giveEditText.requestFocus(); //获取焦点 光标出现
                        return true;
                }
                return false;
            }
        });
        rechargeEditText.addTextChangedListener(new TwoDecimalTextWatcher());
        rechargeEditText.addTextChangedListener(this);
        giveEditText.addTextChangedListener(new TwoDecimalTextWatcher());
        // Enter or numpad Enter, on key release in the gift field, acts like pressing confirm
        // through performClick, which reaches onClick.
        giveEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && (KeyEvent.KEYCODE_ENTER == keyCode || KeyEvent.KEYCODE_NUMPAD_ENTER == keyCode)) {
                    mConfirmButton.performClick();
                    return true;
                }
                return false;
            }
        });
        // Editing the gift by hand clears any selected promotion, since the amounts no longer
        // match it.
        giveEditText.addTextChangedListener(giveWatcher);
    }

    @Override
    protected void initView() {
        super.initView();

        //设置支付布局
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRv_Payment.setLayoutManager(layoutManager);
        mRv_Payment.addItemDecoration(new GridLayoutSpacesItemDecoration(2, 2));

        //设置充值方案布局
        GridLayoutManager layoutmanager = new GridLayoutManager(getContext(), 3);
        layoutmanager.setOrientation(GridLayoutManager.VERTICAL);
        mCustreactListView.setLayoutManager(layoutmanager);
        mCustreactListView.addItemDecoration(new GridLayoutSpacesItemDecoration(5, 5));


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //PayType
        ItemClickSupport.addTo(mRv_Payment).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                setSelectPayType(position);
            }
        });
        // A local copy of all payment types is made so that the AD entry can be removed from the
        // list without touching the source list.
        mPayTypes = new ArrayList<>();
        List<POS_Payment> payTypes = new POS_PaymentRead().getAll();
        if (payTypes.size() != 0) {
            mPayTypes.addAll(payTypes);
            for (POS_Payment payType : mPayTypes) {
                if ("AD".equals(payType.getPayCode())) {//删除 AD 支付选项
                    // Only the first AD entry is removed; the break is required because continuing
                    // a for-each loop after remove() would throw ConcurrentModificationException.
                    mPayTypes.remove(payType);
                    break;
                }
            }
        }
        // Must run after mPayTypes is filled, since it picks the default from that list;
        // setCustreactAdapter creates mDataBeans before the request below can append to it.
        setPayTypeAdapter();
        // Custreact
        setCustreactAdapter();
        pos_customer = (POS_Customer) getArguments().getSerializable("pos_customer");
        tv_CustName.setText(pos_customer.getCustName());
        // Shows the customer's own TTLRecharge when it is non-zero, otherwise the balance row's
        // value, otherwise 0; for example 0 on the customer and 150.0 on the balance row prints
        // 150.0.
        tv_TTLRecharge.setText(String.valueOf(pos_customer.getTTLRecharge() != 0 ? pos_customer.getTTLRecharge() :
                pos_customer.getPos_custPointBalance() != null ? pos_customer.getPos_custPointBalance().getTTLRecharge() : 0));

        //设置充值活动的选择监听
        ItemClickSupport.addTo(mCustreactListView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                setSelectCustreact(position);
            }
        });
        //获取充值活动
        VersionRequest.posCustreactstore(getContext(), pos_customer.getGradeId(), new DisposeDataListener<PosCustreactBean>() {
            @Override
            public void onSuccess(PosCustreactBean responseObj) {
                if (responseObj != null && responseObj.getData() != null && responseObj.getData().size() != 0) {
                    mDataBeans.addAll(responseObj.getData());
                    mCustreactAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(OkHttpException failObj) {
                T.showShort("查询会员充值活动失败");
                dismiss();
            }
        });
    }

    /**
     * The loop does not break, so the last RB entry wins; with none, selectedPayType stays null
     * and indexOf(null) is passed to the adapter as the selection.
     */
    private void setPayTypeAdapter() {
        for (POS_Payment posPayType : mPayTypes) {//默认选中 RB 支付方式
            if ("RB".equals(posPayType.getPayCode()))
                payTypeRB = posPayType;
        }
        selectedPayType = payTypeRB;
        mPaymentAdapter = new RechargePaymentAdapter(mPayTypes);
        mRv_Payment.setAdapter(mPaymentAdapter);
        mPaymentAdapter.setSelectedAndNotifyItemChanged(mPayTypes.indexOf(payTypeRB));
    }

    private void setCustreactAdapter() {
        mDataBeans = new ArrayList<>();
        mCustreactAdapter = new CustreactAdapter(mDataBeans);
        mCustreactListView.setAdapter(mCustreactAdapter);
    }

    /**
     * Positions past the list are ignored; choosing WX or ZFB opens the scan-pay dialog at once,
     * and confirm opens it again for those methods.
     */
    private void setSelectPayType(int position) {
        if (position < mPayTypes.size()) {
            POS_Payment payType = mPayTypes.get(position);
            //更新 Selected
            mPaymentAdapter.setSelectedAndNotifyItemChanged(position);
            selectedPayType = payType;
            if (payType.getPayCode().equals("WX") || payType.getPayCode().equals("ZFB")) {
                sanCodePayFragment();
            }
        }
    }

    /**
     * Both watchers are detached while the fields are filled, because otherwise afterTextChanged
     * and giveWatcher would clear the promotion id just being set and could show the match prompt
     * again.
     */
    private void setSelectCustreact(int position) {
        if (position < mDataBeans.size()) {
            rechargeEditText.removeTextChangedListener(this);
            giveEditText.removeTextChangedListener(giveWatcher);
            mCustreactAdapter.setSelectedAndNotifyItemChanged(position);
            // The value is turned into text by concatenation, so a value of 100.0 starts as
            // "100.0" before subZeroAndDot formats it.
            rechargeEditText.setText(StringUtils.subZeroAndDot(mDataBeans.get(position).getRechageValue() + ""));
            rechargeEditText.setSelection(rechargeEditText.length());
            giveEditText.setText(StringUtils.subZeroAndDot(mDataBeans.get(position).getFreeValue() + ""));
            // Selecting all text means the next keypad entry replaces the promotion amount instead
            // of appending to it.
            rechargeEditText.selectAll();
            keyboardLayout.setEditText(rechargeEditText);
            rechargeEditText.requestFocus();
            rechangeName = mDataBeans.get(position).getRechangeName();
            rechargeactId = mDataBeans.get(position).getId();
            rechargeEditText.addTextChangedListener(this);
            giveEditText.addTextChangedListener(giveWatcher);
        }
    }

    /**
     * Close and confirm return at once; the field cases only retarget the keypad, and the default
     * case returns so that a null layout is never used.
     */
    @Override
    public void onClick(View v) {
        KeyboardLayout layout = null;
        EditText editText = null;
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                return;
            case R.id.img_confirm:
                // WX and ZFB must be collected by scanning before the recharge is posted; every
                // other method, including the RB default, submits directly.
                if (selectedPayType != null && (selectedPayType.getPayCode().equals("WX") || selectedPayType.getPayCode().equals("ZFB"))) {
                    sanCodePayFragment();
                } else
                    submit();
                return;
            case R.id.et_recharge:
                layout = keyboardLayout;
                editText = rechargeEditText;
                break;
            case R.id.et_give:
                layout = keyboardLayout;
                editText = giveEditText;
                break;
            default:
                return;
        }
        layout.setEditText(editText);
    }

    /**
     * Requires a recharge amount and a stored service number; without a service number it opens
     * ParamActivity on the payment settings entry instead.
     */
    private void sanCodePayFragment() {
        if (TextUtils.isEmpty(rechargeEditText.getText())) {
            T.showShort("请输入充值金额");
            return;
        }
        if (TextUtils.isEmpty(Sp.getServiceNo())) {
            T.showShort("请先注册移动支付，才能使用");
            ParamActivity.LauncherActivity(getContext(), R.id.rb_payment);
            return;
        }
        // The scan-pay amount is the recharge amount only, passed as both amounts; the gift is not
        // collected.
        double money = Double.valueOf(rechargeEditText.getText().toString().trim());
        ScanCodePayFragment scanCodePayFragment = ScanCodePayFragment.newInstance(money, money, false);
        if (scanCodePayFragment != null) {
            scanCodePayFragment.show(getChildFragmentManager(), null);
            // The callback must carry exactly two objects; the second is matched against pay codes
            // to choose the recorded method, and with no match the earlier selection is kept
            // before submit() runs.
            scanCodePayFragment.setListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... objects) {
                    if (objects != null && objects.length == 2) {
                        for (POS_Payment posPayType : mPayTypes) {
                            if (objects[1].toString().equals(posPayType.getPayCode())) {
                                selectedPayType = posPayType;
                                break;
                            }
                        }
                        submit();
                    }
                }
            });
        }
    }

    /**
     * Checks run in order: an amount is present, a payment is chosen, and the amount differs from
     * the last one sent.
     */
    private void submit() {
        if (TextUtils.isEmpty(rechargeEditText.getText())) {
            T.showShort("请输入充值金额");
            return;
        }
        if (selectedPayType == null) {
            T.showShort("请选择支付方式");
            return;
        }
        //重复提交
        if (Double.valueOf(rechargeEditText.getText().toString().trim()) == oldRechargeMoney) {
            T.showShort("请不要重复充值操作");
            return;
        }
        final double rechargeMoney = Double.valueOf(rechargeEditText.getText().toString().trim());
        final double giveMoney = TextUtils.isEmpty(giveEditText.getText()) ? 0 : Double.valueOf(giveEditText.getText().toString().trim());
        // Recorded before the request goes out, so the same amount is refused on any later confirm
        // in this dialog, whatever the server answers.
        oldRechargeMoney = rechargeMoney;
        // Arguments in order: a new UUID, the recharge text, the gift text or "0", store, customer
        // id and code, POS "01", promotion id, type "RCA", an empty string and the payment id.
        VersionRequest.recharge(
                getContext(),
                SqlUtils.getUUID(),
                rechargeEditText.getText().toString().trim(),
                TextUtils.isEmpty(giveEditText.getText()) ? "0" : giveEditText.getText().toString().trim(),
                C.StoreId,
                pos_customer.getId(),
                pos_customer.getCustCode(),
                "01", rechargeactId,
                "RCA",//固定值
                "",
                selectedPayType.getId(),
                new DisposeDataListener<PosCustfeeRechargeBean>() {
                    @Override
                    public void onSuccess(PosCustfeeRechargeBean responseObj) {
                        // A reply without data counts as a rejected recharge; the server message
                        // is shown, and nothing is written locally.
                        if (responseObj.getData() == null) {
                            T.showShort("充值失败：" + responseObj.getMsg());
                            return;
                        }
                        POS_CustPointBalance pos_custPointBalance = pos_customer.getPos_custPointBalance();
                        double prev = pos_custPointBalance.getTTLRecharge();
                        // The new total adds both amounts to the old one, for example 200 + 100
                        // recharge + 20 gift = 320; IsUpload 0 marks the row for upload.
                        pos_custPointBalance.setTTLRecharge(prev + rechargeMoney + giveMoney);
                        pos_custPointBalance.setIsUpload(0);
                        // A -1 result means the update failed; it throws instead of writing a
                        // ledger row.
                        if (new POS_CustPointBalanceWrite().update(pos_custPointBalance) != -1) {
                            //添加，充值流水
                            insertPOS_CustRechargeLedger(responseObj.getData().getRechargeNo(), prev, rechargeMoney, giveMoney);
                        } else
                            throw new RuntimeException("更新 POS_CustPointBalance 表失败： " + pos_customer.toString());
                    }

                    @Override
                    public void onFailure(OkHttpException failObj) {
                        T.showShort("充值失败：" + failObj.getEmsg());
                    }
                });
    }

    public void setListener(MySuccessListener listener) {
        this.listener = listener;
    }

    /**
     * The ledger insert runs inside the writer's transaction; it is marked successful only when
     * insert does not return -1, and endTransaction runs in both cases.
     */
    private void insertPOS_CustRechargeLedger(String rechargeNo, double preBalance, double rechargeAmt, double freeAmt) {
        POS_CustRechargeLedgerWrite write = new POS_CustRechargeLedgerWrite();
        write.beginTransaction();
        POS_CustRechargeLedger ledger = new POS_CustRechargeLedger();
        ledger.setId(SqlUtils.getUUID());
        ledger.setStoreId(pos_customer.getStoreId());
        ledger.setPOSId("01");
        ledger.setCustId(pos_customer.getId());
        // The date is stored as yyyy-MM-dd and the creation time as yyyy-MM-dd HH:mm:ss, both
        // taken from the device clock.
        ledger.setRechargeDate(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd"));
        ledger.setRechargeNo(rechargeNo);
        ledger.setRechargeType("RCA");//固定值
        ledger.setRechargeName(rechangeName);
        ledger.setRechargeAmt(rechargeAmt);
        ledger.setFreeAmt(freeAmt);
        ledger.setPreBalanceAmt(preBalance);
        ledger.setPayId(selectedPayType.getId());
        ledger.setCreatedTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        ledger.setCreatedBy(C.posStaff.getId());
        if (write.insert(ledger) != -1) {
            write.setTransactionSuccessful();
            T.showShort("充值操作成功");
            dismiss();
            if (listener != null)
                listener.success(preBalance + rechargeAmt + freeAmt);
            // The receipt uses the same numbers and the name of the payment method that was
            // actually used.
            if (printCheckBox.isChecked())
                PrintUtils.recharge(getContext(), pos_customer, rechargeNo, preBalance, rechargeAmt, freeAmt, selectedPayType.getPayName());
        } else
            T.showShort("充值操作失败");
        write.endTransaction();
    }

    //充值输入框
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }


    /**
     * Any change clears the promotion first; then the whole text is compared exactly with each
     * promotion value, so typing 1, 10 and 100 matches only at "100" when a promotion is worth
     * 100.0.
     */
    @Override
    public void afterTextChanged(Editable s) {//充值金额变化时匹配充值活动
        rechargeactId = "";
        rechangeName = null;
        mCustreactAdapter.setSelected(-1);
        mCustreactAdapter.notifyDataSetChanged();
        String rect = s.toString();
        if (TextUtils.isEmpty(rect)) return;
        int i;
        // When nothing matches, i ends equal to the list size, which the check below treats as no
        // promotion found.
        for (i = 0; i < mDataBeans.size(); i++) {
            if (Double.parseDouble(rect) == mDataBeans.get(i).getRechageValue())
                break;
        }
        if (i < mDataBeans.size()) {
            final int position = i;
            // Only the first matching promotion is offered; confirming calls setSelectCustreact,
            // which also fills in that promotion's gift amount.
            new CommonConfirmDialog(getContext(), "已经找到匹配的活动项目，是否设置", "确定", "取消")
                    .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                        @Override
                        public void doConfirm(DialogInterface dialog) {
                            setSelectCustreact(position);
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    //赠送输入框监听，用于清除活动选择
    private TextWatcher giveWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Clears the promotion selection and highlight without touching the recharge amount;
        // setSelectCustreact detaches this watcher so that its own setText does not undo the
        // selection.
        @Override
        public void afterTextChanged(Editable s) {
            rechargeactId = "";
            rechangeName = null;
            mCustreactAdapter.setSelected(-1);
            mCustreactAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Supplies the layout that bindViews looks up its views in.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.recharge_fragment_dialog;

    }

}
