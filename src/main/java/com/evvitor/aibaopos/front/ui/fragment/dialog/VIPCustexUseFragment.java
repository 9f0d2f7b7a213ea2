/*
 * Shows a member's code and total points in a dialog and hosts two exchange pages in fl_content,
 * switched by a radio group: the rule-based item list and manual point entry. The confirm menu
 * item and the Enter key both go to whichever page is active through onConfirmListener. The pages
 * call back into updatePointValues to show the needed points and into updateAndClose after a
 * successful exchange. updateAndClose hands the new balance to the optional MyOnClickListener and
 * dismisses.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.bean.Base.CustexruledetailInfoBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.baselibrary.callback.MyOnClickListener;

import java.util.ArrayList;

public class VIPCustexUseFragment extends MyDialogFragment implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup mRg_root;
    private TextView CustCode;
    private TextView TTLPoints;
    private TextView pointValues;
    private ArrayList<CustexruledetailInfoBean.ItemRule> mData;
    private POS_Customer pos_customer;
    /**
     * Set in onCheckedChanged to the showing page; it stays null until a radio button is checked,
     * which initView ensures.
     */
    private OnConfirmListener onConfirmListener;

    private VIPCustexRuleFragment ruleFragment;
    private VIPCustexUnautoFragment unautoFragment;

    /**
     * Receives the new balance from updateAndClose; when unset the dialog simply closes.
     */
    private MyOnClickListener listener;

    public static VIPCustexUseFragment newInstance(ArrayList<CustexruledetailInfoBean.ItemRule> mData, POS_Customer pos_customer) {
        Bundle args = new Bundle();
        args.putSerializable("itemRules", mData);
        args.putSerializable("pos_customer", pos_customer);
        VIPCustexUseFragment fragment = new VIPCustexUseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.vip_custex_use_dialog;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mData = (ArrayList<CustexruledetailInfoBean.ItemRule>) getArguments().getSerializable("itemRules");
        pos_customer = (POS_Customer) getArguments().getSerializable("pos_customer");
        CustCode = (TextView) findViewById(R.id.CustCode);
        TTLPoints = (TextView) findViewById(R.id.TTLPoints);
        pointValues = (TextView) findViewById(R.id.pointValues);
        CustCode.setText("当前会员：" + pos_customer.getCustCode());
        SpannableString TTLPoints_Message = new SpannableString("会员积分：" + pos_customer.getTTLPoints());
        // The span starts at 5, the length of the label prefix, so only the point number is
        // coloured.
        TTLPoints_Message.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4900")), 5, TTLPoints_Message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TTLPoints.setText(TTLPoints_Message);
        mRg_root = (RadioGroup) findViewById(R.id.rg_root);
    }

    @Override
    protected void initView() {
        super.initView();
        mRg_root.setOnCheckedChangeListener(this);
        RadioButton rb_rule = (RadioButton) findViewById(R.id.rb_rule);
        // Checking rb_rule here fires onCheckedChanged, so the rule page is created first; the
        // rb_unauto branch relies on that because it hides ruleFragment without a null check.
        rb_rule.setChecked(true);
    }

    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(0, 10, 0, "确认Enter").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 11, 1, "取消Esc").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 10) {
            onConfirmListener.onConfirm();
            return true;
        }
        if (item.getItemId() == 11) {
            dismiss();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        // 66 is KeyEvent.KEYCODE_ENTER, so releasing Enter confirms like menu item 10; the event
        // still goes on to the superclass.
        if (keyCode == 66) {
            onConfirmListener.onConfirm();
        }
        return super.onKeyUp(keyCode, event);
    }

    public void updatePointValues(int pointValue) {
        SpannableString message = new SpannableString("兑换所需积分：" + pointValue);
        // Offset 7 is the label prefix length, so for 120 only "120" is coloured.
        message.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4900")), 7, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pointValues.setText(message);
    }

    public void updateAndClose(int result) {
        if (listener != null) {
            listener.onClick(result);
        }
        dismiss();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction ft;
        switch (checkedId) {
            case R.id.rb_rule:
                ft = getChildFragmentManager().beginTransaction();
                if (unautoFragment != null) {
                    ft.hide(unautoFragment);
                }
                if (ruleFragment != null) {
                    ft = ft.show(ruleFragment);
                } else {
                    // On first use the rule page goes in through replace on a fresh transaction;
                    // the unauto page cannot exist yet at that point.
                    ruleFragment = VIPCustexRuleFragment.newInstance(mData, pos_customer);
                    ft = getChildFragmentManager().beginTransaction().replace(R.id.fl_content, ruleFragment);
                }
                ft.commit();
                onConfirmListener = ruleFragment;
                break;
            case R.id.rb_unauto:
                ft = getChildFragmentManager().beginTransaction();
                ft.hide(ruleFragment);
                if (unautoFragment == null) {
                    unautoFragment = VIPCustexUnautoFragment.newInstance(pos_customer);
                    // The manual page is added, not replaced, so the hidden rule page keeps its
                    // selection and reappears when switching back.
                    ft = ft.add(R.id.fl_content, unautoFragment);
                }
                ft.show(unautoFragment).commit();
                onConfirmListener = unautoFragment;
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
