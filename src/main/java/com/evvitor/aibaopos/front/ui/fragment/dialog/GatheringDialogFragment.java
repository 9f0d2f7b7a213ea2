/*
 * Takes payment for one sales header. The amount due starts at the header's SalesAmt and can be
 * lowered by a whole-ticket discount rate, and each accepted amount is added to a per-payment-type
 * entry in payMap. After each addition, SalesPayAdapter.notify gives the new paid total; while
 * money is still owed the screen refreshes, and otherwise change is recorded, the listener gets
 * the result and the dialog closes. Scan payments go through a child ScanCodePayFragment and come
 * back through addPay. C.guestShow receives new totals, the paid amount and the change as they
 * occur.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.eventbus.ChangeAmtEvent;
import com.evvitor.aibaopos.front.adapter.PaymentAdapter;
import com.evvitor.aibaopos.front.adapter.SalesPayAdapter;
import com.evvitor.aibaopos.front.ui.activity.ParamActivity;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.view.dialog.EditTextKeyboardDialog;
import com.evvitor.aibaopos.view.dialog.VipPasswordCheckDialog;
import com.evvitor.aibaopos.view.widget.GridLayoutSpacesItemDecoration;
import com.evvitor.aibaopos.view.widget.KeyboardLayout;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.TwoDecimalTextWatcher;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.T;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 收款：每种支付方式一行 POS_SalesPay，收足应收后回调 (整单优惠, 付款明细, 抹零)；现金多收的部分另记一行找零
 * (ChangeFlag 1, 负金额)。关闭时回调无参数。
 */
public class GatheringDialogFragment extends MyDialogFragment {

    private TextView tv_salesAmt, tv_discount, tv_paid, tv_unpaid, mConfirmButton;
    private View mCloseButton, btn_discount;
    private EditText et_pay;
    private RecyclerView mRv_Payment;
    private PaymentAdapter mPaymentAdapter;
    private SalesPayAdapter mSalesPayAdapter;
    /**
     * Keyed by POS_Payment id, so several payments of one type add up in one row; the change row
     * uses the fixed key "找零".
     */
    private HashMap<String, POS_SalesPay> payMap = new HashMap<>();
    private POS_SalesH pos_salesH;
    private POS_Customer pos_customer;
    /**
     * mAmt equals mSalesAmt until a discount is applied, and mTTLDisc is then mSalesAmt minus
     * mAmt; mDiscount comes from the arguments and is only displayed and reported, never
     * subtracted here.
     */
    private double mSalesAmt, mAmt, mDiscount, mTTLDisc, mPaid;//单据金额, 应收, 传入优惠, 整单优惠, 已收
    private MyOnClickListener listener;

    /**
     * Must be set before the dialog is used, because both closing and completing call it.
     */
    public void setOnClickListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_gathering;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        tv_salesAmt = findViewById(R.id.tv_salesAmt);
        tv_discount = findViewById(R.id.tv_discount);
        tv_paid = findViewById(R.id.tv_paid);
        tv_unpaid = findViewById(R.id.tv_unpaid);
        et_pay = findViewById(R.id.et_pay);
        KeyboardLayout keyboardLayout = findViewById(R.id.commonKeyBoard);
        keyboardLayout.setEditText(et_pay);
        KeyBoardUtils.hideSoftInputMethod(et_pay);
        et_pay.addTextChangedListener(new TwoDecimalTextWatcher());
        mConfirmButton = findViewById(R.id.img_confirm);
        mCloseButton = findViewById(R.id.img_close);
        btn_discount = findViewById(R.id.btn_discount);
        // The whole-ticket discount button appears only for staff with that permission.
        btn_discount.setVisibility(C.posStaff.isPERMISSION整单折扣() ? View.VISIBLE : View.GONE);
        setViewClick(mConfirmButton, mCloseButton, btn_discount);
        mRv_Payment = findViewById(R.id.paymentList);
        RecyclerView salesPayList = findViewById(R.id.salesPayList);
        salesPayList.setLayoutManager(new LinearLayoutManager(getContext()));
        mSalesPayAdapter = new SalesPayAdapter(getContext(), payMap);
        salesPayList.setAdapter(mSalesPayAdapter);
    }

    @Override
    protected void initView() {
        super.initView();
        Bundle bundle = getArguments();
        pos_salesH = (POS_SalesH) bundle.getSerializable("data");
        mDiscount = Decimal.formatDb(bundle.getDouble("data2"));
        pos_customer = (POS_Customer) bundle.getSerializable("data3");
        // Both start at the header amount; only mAmt is changed later, by discount().
        mSalesAmt = mAmt = pos_salesH.getSalesAmt();
        if (pos_customer != null)
            ((TextView) findViewById(R.id.tv_CustName)).setText(pos_customer.getCustName() + "(" + pos_customer.getCustCode() + ")  储值余额："
                    + Decimal.getTwoDecimals(pos_customer.getPos_custPointBalance() != null ? pos_customer.getPos_custPointBalance().getTTLRecharge() : 0));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        mRv_Payment.setLayoutManager(layoutManager);
        mRv_Payment.addItemDecoration(new GridLayoutSpacesItemDecoration(2, 2));
        List<POS_Payment> payTypes = new POS_PaymentRead().getAll();
        mPaymentAdapter = new PaymentAdapter(payTypes);
        mRv_Payment.setAdapter(mPaymentAdapter);
        // Preselects the payment returned by rb(). If it is not in the list, indexOf gives -1 and
        // Math.max falls back to the first type.
        mPaymentAdapter.setSelectedAndNotifyItemChanged(Math.max(0, payTypes.indexOf(new POS_PaymentRead().rb())));//默认现金
        ItemClickSupport.addTo(mRv_Payment).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                mPaymentAdapter.setSelectedAndNotifyItemChanged(position);
                String payCode = mPaymentAdapter.getItem(position).getPayCode();
                // Tapping WX or ZFB starts payment at once with the amount currently in the input
                // field.
                if ("WX".equals(payCode) || "ZFB".equals(payCode)) pay();
            }
        });
        refresh();
    }

    /**
     * 未收 = 应收 - 已收，两位小数
     */
    private double unpaid() {
        // Worked example: due 100 and paid 30.5 gives 69.5. The result goes negative after
        // overpayment, so due 100 and paid 120 gives -20.
        return Decimal.formatDb(mAmt - mPaid);
    }

    private void refresh() {
        tv_salesAmt.setText(MyDecimal.getMoney￥(mAmt));
        tv_discount.setText(MyDecimal.getMoney￥(mDiscount + mTTLDisc));
        tv_paid.setText(MyDecimal.getMoney￥(mPaid));
        tv_unpaid.setText(MyDecimal.getMoney￥(unpaid()));
        // Prefills the input with the remaining amount and selects it so that typing replaces it.
        et_pay.setText(Decimal.getTwoDecimals(unpaid()));
        et_pay.requestFocus();
        et_pay.selectAll();
    }

    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.img_confirm:
                pay();
                break;
            case R.id.img_close:
                // Closing calls the listener with no arguments before dismissing.
                listener.onClick();
                dismiss();
                break;
            case R.id.btn_discount:
                discount();
                break;
            default:
                super.onMultiClick(v);
        }
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            // Enter goes through performClick, so it follows the same onMultiClick path as a tap.
            mConfirmButton.performClick();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            mCloseButton.performClick();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void discount() {//整单折扣
        // A discount is only possible before any payment has been added to payMap.
        if (!payMap.isEmpty()) {
            T.showShort("已有收款，不能整单折扣");
            return;
        }
        new EditTextKeyboardDialog(getContext(), "请输入整单折扣比率0-100", new EditTextKeyboardDialog.OnCallBack() {
            @Override
            public void onCallBack(DialogInterface dialog, String text) {
                double rate = -1;
                try {
                    // rate stays -1 if parsing fails, so the range check below rejects it.
                    rate = Double.parseDouble(text);
                } catch (NumberFormatException e) {
                }
                if (rate < 0 || rate > 100) {
                    T.showLong(getContext(), "请输入正确的折扣，折扣比率必须是在[0-100]范围内");
                    return;
                }
                // The rate is always applied to the original mSalesAmt, so a second discount
                // replaces the first instead of stacking. For example, 88.8 at rate 90 gives
                // 79.92.
                mAmt = Double.parseDouble(MyDecimal.getMoney(mSalesAmt * rate / 100));
                mTTLDisc = mSalesAmt - mAmt;
                dialog.dismiss();
                refresh();
                C.guestShow.total(MyDecimal.getMoney(mAmt));
                // Tells EventBus subscribers the new amount due and the total discount.
                EventBus.getDefault().post(new ChangeAmtEvent(mAmt, mDiscount + mTTLDisc));
            }
        }).show();
    }

    private void pay() {
        double amt = 0;
        try {
            // amt stays 0 on unreadable text, so the minimum check rejects it.
            amt = Double.parseDouble(et_pay.getText().toString());
        } catch (NumberFormatException e) {
        }
        // The smallest accepted amount is 0.01.
        if (amt < 0.01) {
            T.showShort("请输入收款金额");
            return;
        }
        final POS_Payment payment = mPaymentAdapter.getSelectItem();
        String payCode = payment.getPayCode();
        // Paying more than is owed is allowed only when the payment type permits change or
        // overpay. For example, 60 against 50 unpaid is refused for a type with neither flag.
        if (amt > unpaid() && payment.getAllowChange() != 1 && payment.getAllowOverPay() != 1) {
            T.showShort("仅允许现金支付找零，其它支付金额不能大于应收金额。");
            return;
        }
        // WX and ZFB are routed to scan payment before any member check.
        if ("WX".equals(payCode) || "ZFB".equals(payCode)) {
            scanCodePay(amt);
        } else if (("AD".equals(payCode) || "JF".equals(payCode)) && pos_customer == null) {
            T.showShort("请先选择会员");
        } else if ("AD".equals(payCode) && !TextUtils.isEmpty(pos_customer.getPassword())) {
            final double payAmt = amt;
            new VipPasswordCheckDialog(getContext(), pos_customer.getCustCode(), new VipPasswordCheckDialog.OnCallBack() {
                @Override
                public void onCallBack(DialogInterface dialog, String text) {
                    // The MD5 of the entered text is compared with the stored password, ignoring
                    // case.
                    if (MD5Utils.encode(text).equalsIgnoreCase(pos_customer.getPassword())) {
                        dialog.dismiss();
                        addPay(payment, payAmt);
                    } else T.showShort("会员密码错误");
                }
            }).show();
        } else addPay(payment, amt);
    }

    private void scanCodePay(double amt) {
        // Scan payment requires a registered service number; without one, the parameter screen
        // opens on the payment tab and nothing is added.
        if (TextUtils.isEmpty(Sp.getServiceNo())) {
            T.showShort("请先注册移动支付，才能使用");
            ParamActivity.LauncherActivity(getContext(), R.id.rb_payment);
            return;
        }
        // Passes both the typed amount and the current unpaid amount to the scan dialog.
        ScanCodePayFragment scanCodePayFragment = ScanCodePayFragment.newInstance(amt, unpaid());
        scanCodePayFragment.show(getChildFragmentManager(), null);
        scanCodePayFragment.setListener(new MyOnClickListener() {
            @Override
            public void onClick(Object... objects) {
                // (金额, 付款码类型 WX/ZFB)；无参数为放弃
                if (objects != null && objects.length == 2)
                    for (POS_Payment payment : mPaymentAdapter.getData())
                        if (objects[1].toString().equals(payment.getPayCode())) {
                            // The amount comes back as text in the first argument, and the payment
                            // is found by matching the code in the second.
                            addPay(payment, Double.parseDouble(objects[0].toString()));
                            break;
                        }
            }
        });
    }

    private void addPay(POS_Payment payment, double amt) {
        // A repeat payment of the same type adds to the existing row, so 30 and then 20 by card
        // gives one row of 50.
        POS_SalesPay salesPay = payMap.get(payment.getId());
        if (salesPay == null) {
            salesPay = new POS_SalesPay();
            salesPay.setPOS_Payment(payment);
            salesPay.setChangeFlag(0);
            payMap.put(payment.getId(), salesPay);
        }
        salesPay.setPayAmt(salesPay.getPayAmt() + amt);
        // mPaid takes the value SalesPayAdapter.notify returns after it refreshes from payMap.
        mPaid = mSalesPayAdapter.notify(payMap);
        C.guestShow.pay(Decimal.getTwoDecimals(mPaid));
        // change is paid minus due. For example, due 68.5 and paid 100 gives 31.5; a negative
        // value means money is still owed, so the dialog stays open.
        double change = -unpaid();
        if (change < 0) {
            refresh();
            return;
        }
        // A change row is added only when change is above zero and the last payment type allows
        // change. It is booked to the rb() payment with ChangeFlag 1 and a negative amount, such
        // as -31.5. An exact payment adds no row.
        if (change > 0 && payment.getAllowChange() == 1) {//找零
            POS_SalesPay changePay = new POS_SalesPay();
            changePay.setPOS_Payment(new POS_PaymentRead().rb());
            changePay.setChangeFlag(1);
            changePay.setPayAmt(-change);
            payMap.put("找零", changePay);
        }
        // The display is told the change even when it is zero.
        C.guestShow.change(Decimal.getTwoDecimals(change));
        // Returns the total discount, all payment rows and the header's RoundAmt.
        listener.onClick(mDiscount + mTTLDisc, payMap, pos_salesH.getRoundAmt());
        dismiss();
    }
}
