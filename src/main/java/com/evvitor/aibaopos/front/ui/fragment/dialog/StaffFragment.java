/*
 * Dialog for adding a new staff record or editing an existing one, including a set of permission
 * codes chosen with checkboxes. newInstance stores the record in the arguments, and onCreate reads
 * it back; when no record is present, the dialog is in add mode. initView fills the form from the
 * record, and each checkbox tick runs onCheckedChanged, which keeps mCashierCommission in step
 * with the boxes. The menu item runs submit, which validates the fields, writes through
 * POS_StaffWrite, passes the record to the listener and dismisses. The Enter key moves focus from
 * field to field.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StaffWrite;
import com.evvitor.aibaopos.storage.sql.enums.Disabled;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.Regex;
import com.evvitor.baselibrary.util.T;

import java.util.HashSet;

/**
 * Implements both listener interfaces itself, so one instance handles every checkbox change and
 * every Enter key in the text fields.
 */
public class StaffFragment extends MyDialogFragment implements CompoundButton.OnCheckedChangeListener, View.OnKeyListener {

    private EditText mCode, mName, mTelNo, mPwd, mVerifyPwd;
    private Spinner mDisable;
    private CheckBox cb_all, mCb_02单品改价, mCb_03单品折扣, mCb_04整单折扣, mCb_05无单退货,
            mCb_06有单退货, mCb_07取消单据, mCb_08库存查询, mCb_09开钱箱, mCb_10重印小票,
            mCb_报表查询, mCb_商品管理, mCb_库存管理, mCb_会员管理, mCb_促销管理, mCb_员工管理, mCb_系统设置;//收银员的权限
    private POS_Staff pos_staff;
    private boolean isAdd;
    private MyOnClickListener listener;
    private HashSet<String> mCashierCommission;
    private ArrayAdapter<String> adapter;
    private View asterisk1, asterisk2;

    /**
     * Leaves "data" out of the bundle when pos_staff is null, so onCreate reads null back and
     * opens in add mode; pass an existing record to edit it.
     */
    public static StaffFragment newInstance(POS_Staff pos_staff) {
        Bundle bundle = new Bundle();
        if (pos_staff != null) {
            bundle.putSerializable("data", pos_staff);
        }
        StaffFragment fragment = new StaffFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance always sets a bundle, even an empty one, so getArguments is non-null here
        // only when the fragment was created through newInstance.
        pos_staff = (POS_Staff) getArguments().getSerializable("data");
        isAdd = pos_staff == null;
        // Codes 01 and 11 are seeded here, and no checkbox maps to them, so they appear in every
        // saved permission string whatever is ticked.
        mCashierCommission = new HashSet<>();
        mCashierCommission.add("01");
        mCashierCommission.add("11");


    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_staff;
    }

    /**
     * Every checkbox gets this fragment as its listener, so any later setChecked also updates
     * mCashierCommission, including the calls in initView and the cb_all cascade.
     */
    @Override
    protected void bindViews() {
        super.bindViews();
        cb_all = (CheckBox) findViewById(R.id.cb_all);
        mCb_02单品改价 = (CheckBox) findViewById(R.id.cb_02单品改价);
        mCb_03单品折扣 = (CheckBox) findViewById(R.id.cb_03单品折扣);
        mCb_04整单折扣 = (CheckBox) findViewById(R.id.cb_04整单折扣);
        mCb_05无单退货 = (CheckBox) findViewById(R.id.cb_05无单退货);
        mCb_06有单退货 = (CheckBox) findViewById(R.id.cb_06有单退货);
        mCb_07取消单据 = (CheckBox) findViewById(R.id.cb_07取消单据);
        mCb_08库存查询 = (CheckBox) findViewById(R.id.cb_08库存查询);
        mCb_09开钱箱 = (CheckBox) findViewById(R.id.cb_09开钱箱);
        mCb_10重印小票 = (CheckBox) findViewById(R.id.cb_10重印小票);
        mCb_报表查询 = (CheckBox) findViewById(R.id.cb_报表查询);
        mCb_库存管理 = (CheckBox) findViewById(R.id.cb_库存管理);
        mCb_商品管理 = (CheckBox) findViewById(R.id.cb_商品管理);
        mCb_促销管理 = (CheckBox) findViewById(R.id.cb_促销管理);
        mCb_员工管理 = (CheckBox) findViewById(R.id.cb_员工管理);
        mCb_会员管理 = (CheckBox) findViewById(R.id.cb_会员管理);
        // This field is bound to the view id cb_设置, not cb_系统设置.
        mCb_系统设置 = (CheckBox) findViewById(R.id.cb_设置);

        cb_all.setOnCheckedChangeListener(this);
        mCb_02单品改价.setOnCheckedChangeListener(this);
        mCb_03单品折扣.setOnCheckedChangeListener(this);
        mCb_04整单折扣.setOnCheckedChangeListener(this);
        mCb_05无单退货.setOnCheckedChangeListener(this);
        mCb_06有单退货.setOnCheckedChangeListener(this);
        mCb_07取消单据.setOnCheckedChangeListener(this);
        mCb_08库存查询.setOnCheckedChangeListener(this);
        mCb_09开钱箱.setOnCheckedChangeListener(this);
        mCb_10重印小票.setOnCheckedChangeListener(this);
        mCb_报表查询.setOnCheckedChangeListener(this);
        mCb_库存管理.setOnCheckedChangeListener(this);
        mCb_商品管理.setOnCheckedChangeListener(this);
        mCb_促销管理.setOnCheckedChangeListener(this);
        mCb_员工管理.setOnCheckedChangeListener(this);
        mCb_会员管理.setOnCheckedChangeListener(this);
        mCb_系统设置.setOnCheckedChangeListener(this);


        mTelNo = (EditText) findViewById(R.id.TelNo);
        mVerifyPwd = (EditText) findViewById(R.id.verifyPwd);
        mPwd = (EditText) findViewById(R.id.Pwd);
        mName = (EditText) findViewById(R.id.Name);
        mCode = (EditText) findViewById(R.id.Code);

        mDisable = (Spinner) findViewById(R.id.Disable);

        asterisk1 = findViewById(R.id.asterisk1);
        asterisk2 = findViewById(R.id.asterisk2);
    }

    @Override
    protected void initView() {
        super.initView();
        // The adapter lists the Disabled constants by name in declaration order, so a spinner
        // position equals the enum ordinal; setSelection below and submit rely on this to convert
        // in both directions.
        adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_text) {
            @Override
            public int getCount() {
                return Disabled.values().length;
            }

            @Nullable
            @Override
            public String getItem(int position) {
                return Disabled.values()[position].name();
            }
        };
        mDisable.setAdapter(adapter);


        if (!isAdd) {
            asterisk1.setVisibility(View.GONE);
            asterisk2.setVisibility(View.GONE);
            // The staff code becomes read-only, and submit never sets it on an existing record, so
            // the code chosen at creation stays fixed.
            mCode.setEnabled(false);
            mCode.setText(pos_staff.getStaffCode());
            mName.setText(pos_staff.getStaffName());
            mTelNo.setText(pos_staff.getTelNo());
            mDisable.setSelection(pos_staff.getDisabled().ordinal());
            // The hints tell the user that blank password fields keep the current password; submit
            // re-hashes only when either field is filled.
            mPwd.setHint("填入表示修改密码");
            mVerifyPwd.setHint("填入表示修改密码");
            mName.requestFocus();
            // For a system staff, checking cb_all cascades through onCheckedChanged, ticks every
            // box and adds every code. The boxes and the spinner are then disabled, so these
            // rights and the disabled state can't be changed here.
            if (pos_staff.getIsSys()) {
                cb_all.setChecked(true);
                mDisable.setEnabled(false);
                cb_all.setEnabled(false);
                mCb_02单品改价.setEnabled(false);
                mCb_03单品折扣.setEnabled(false);
                mCb_04整单折扣.setEnabled(false);
                mCb_05无单退货.setEnabled(false);
                mCb_06有单退货.setEnabled(false);
                mCb_07取消单据.setEnabled(false);
                mCb_08库存查询.setEnabled(false);
                mCb_09开钱箱.setEnabled(false);
                mCb_10重印小票.setEnabled(false);
                mCb_报表查询.setEnabled(false);
                mCb_库存管理.setEnabled(false);
                mCb_商品管理.setEnabled(false);
                mCb_促销管理.setEnabled(false);
                mCb_员工管理.setEnabled(false);
                mCb_会员管理.setEnabled(false);
                mCb_系统设置.setEnabled(false);
            } else {
                //收银员权限勾选
                String[] CashierCommission = pos_staff.getCashierCommission().split(",");
                for (String s : CashierCommission) {
                    CheckBox checkBox = null;
                    switch (s) {
                        case "02":
                            checkBox = mCb_02单品改价;
                            break;
                        case "03":
                            checkBox = mCb_03单品折扣;
                            break;
                        case "04":
                            checkBox = mCb_04整单折扣;
                            break;
                        case "05":
                            checkBox = mCb_05无单退货;
                            break;
                        case "06":
                            checkBox = mCb_06有单退货;
                            break;
                        case "07":
                            checkBox = mCb_07取消单据;
                            break;
                        case "08":
                            checkBox = mCb_08库存查询;
                            break;
                        case "09":
                            checkBox = mCb_09开钱箱;
                            break;
                        case "10":
                            checkBox = mCb_10重印小票;
                            break;
                        case "51":
                            checkBox = mCb_报表查询;
                            break;
                        case "52":
                            checkBox = mCb_库存管理;
                            break;
                        case "53":
                            checkBox = mCb_商品管理;
                            break;
                        case "54":
                            checkBox = mCb_促销管理;
                            break;
                        case "55":
                            checkBox = mCb_员工管理;
                            break;
                        case "56":
                            checkBox = mCb_会员管理;
                            break;
                        case "57":
                            checkBox = mCb_系统设置;
                            break;
                    }
                    if (checkBox != null) {
                        // Ticking triggers onCheckedChanged, which adds the code to
                        // mCashierCommission, so the set ends up matching the stored string.
                        checkBox.setChecked(true);
                    }
                }

            }
        } else {
            mCode.requestFocus();
        }

        //绑定OnKeyListener 监听
        setOnKeyListener(mCode, mName, mTelNo, mPwd, mVerifyPwd);

    }


    private void setOnKeyListener(View... views) {
        for (View view : views) {
            view.setOnKeyListener(this);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // menu.add with only a title gives the item the id Menu.NONE, which is 0, and that is the
        // id onOptionsItemSelected matches.
        menu.add(isAdd ? "添加" : "修改").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item with id 0 reaches submit; other items go to the base class.
        if (item.getItemId() == 0) {
            System.out.println("mCashierCommission = " + mCashierCommission);
            submit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in form order, and each failure shows a toast, focuses the offending field and
     * returns without writing. Add mode checks that the code is present and unused, then the name
     * and phone, then password presence, confirmation and match. Edit mode checks the password
     * pair before writing, and leaving both fields blank keeps the old hash.
     */
    private void submit() {
        View focus;
        //获取工号判空，存在
        String code = mCode.getText().toString().trim();
        if (isAdd) {//添加模式需要判断空
            if (TextUtils.isEmpty(code)) {
                T.showShort("请输入工号");
                focus = mCode;
                focus.requestFocus();
                return;
            }
            // Looks the code up before inserting; a non-null result means the code is taken, so
            // the field is cleared.
            if (new POS_StaffRead().staffCode(code) != null) {
                T.showShort("该工号已存在，请重新输入");
                mCode.setText("");
                focus = mCode;
                focus.requestFocus();
                return;
            }
        }
        //姓名、电话、密码 验证
        String name = mName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            T.showShort("请输入姓名");
            focus = mName;
            focus.requestFocus();
            return;
        }

        String telNo = mTelNo.getText().toString().trim();
        // The phone number is optional: an empty value skips Regex.checkPhone, and only a
        // non-empty value must pass it.
        if (!TextUtils.isEmpty(telNo) && !Regex.checkPhone(telNo)) {
            T.showLong("请输入正确的手机号码");
            focus = mTelNo;
            focus.requestFocus();
            return;
        }
        String password = mPwd.getText().toString().trim();
        String verifypwd = mVerifyPwd.getText().toString().trim();

        // In edit mode two blank fields are equal and pass. One filled and one blank fails here,
        // and both fields are cleared.
        if (!isAdd && !password.equals(verifypwd)) {
            T.showShort("两次输入密码不一致请重新输入");
            mPwd.setText("");
            mVerifyPwd.setText("");
            focus = mPwd;
            focus.requestFocus();
            return;
        }
        POS_Staff data;
        POS_StaffWrite write = new POS_StaffWrite();
        // In edit mode this modifies the pos_staff object read from the arguments, and that same
        // object goes to write.update and to the listener.
        data = isAdd ? new POS_Staff() : pos_staff;
        if (isAdd) {
            // New records get a fresh id from SqlUtils.getUUID; existing records keep theirs.
            data.setId(SqlUtils.getUUID());
        }
        data.setStaffName(name);
        data.setTelNo(telNo);
        // Maps the spinner position back to the enum by index, the reverse of
        // setSelection(ordinal) in initView.
        data.setDisabled(Disabled.values()[mDisable.getSelectedItemPosition()]);
        // Joins the codes with a trailing comma and then trims the last character. Example: a set
        // holding 01, 11 and 02 gives "01,11,02," and then "01,11,02". The order follows HashSet
        // iteration, not the order the boxes were ticked. The length guard keeps substring from
        // getting -1 on an empty set.
        StringBuilder commission = new StringBuilder();
        for (String s : mCashierCommission) {
            commission.append(s).append(",");
        }
        String commissionStr = commission.toString();
        commissionStr = commissionStr
                .length() > 0 ? commissionStr.substring(0, commissionStr.length() - 1) : commissionStr;
        data.setCashierCommission(commissionStr);
        if (!isAdd) {//修改模式
            // The pair has already passed the equality check, so a non-empty field means both hold
            // the same new password, which is stored as its MD5 hash.
            if (!TextUtils.isEmpty(password) || !TextUtils.isEmpty(verifypwd)) {
                data.setPassword(MD5Utils.encode(password));
            }
            T.showShort(getString(R.string.update_success));
            write.update(data);
            // setListener must be called before the user can submit, because both success paths
            // call listener.onClick without a null check.
            listener.onClick(data);
            dismiss();
            return;
        }
        // The code is set only on the add path; the edit path has already returned above.
        data.setStaffCode(code);
        if (TextUtils.isEmpty(password)) {
            T.showShort("请输入密码");
            mPwd.setText("");
            focus = mPwd;
            focus.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(verifypwd)) {
            T.showShort("请输入确认密码");
            mVerifyPwd.setText("");
            focus = mVerifyPwd;
            focus.requestFocus();
            return;
        }

        // Unlike edit mode, a mismatch here keeps both fields filled and moves focus to the
        // confirmation field.
        if (!password.equals(verifypwd)) {
            T.showShort("两次输入密码不一致请重新输入");
            focus = mVerifyPwd;
            focus.requestFocus();
            return;
        }
        data.setPassword(MD5Utils.encode(password));
        long insert = write.insert(data);
        // An insert result of -1 is treated as a duplicate code, the case the earlier lookup
        // checks for. Focus goes back to the code field and the dialog stays open.
        if (insert != -1) {
            T.showShort(getString(R.string.add_success));
            listener.onClick(data);
            dismiss();
        } else {
            T.showShort("该工号已存在，请重新输入");
            focus = mCode;
            focus.requestFocus();
        }

    }


    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With cancel turned off, Back and outside taps don't close the dialog; in this class,
        // only a successful save calls dismiss.
        setCancelable(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // cb_all sets each box to its own state, and each of those calls runs this method again to
        // add or remove that box's code. Ticking a single box never changes cb_all, so cb_all can
        // stay ticked while some boxes are clear.
        if (buttonView == cb_all) {
            mCb_02单品改价.setChecked(isChecked);
            mCb_03单品折扣.setChecked(isChecked);
            mCb_04整单折扣.setChecked(isChecked);
            mCb_05无单退货.setChecked(isChecked);
            mCb_06有单退货.setChecked(isChecked);
            mCb_07取消单据.setChecked(isChecked);
            mCb_08库存查询.setChecked(isChecked);
            mCb_09开钱箱.setChecked(isChecked);
            mCb_10重印小票.setChecked(isChecked);
            mCb_报表查询.setChecked(isChecked);
            mCb_库存管理.setChecked(isChecked);
            mCb_商品管理.setChecked(isChecked);
            mCb_促销管理.setChecked(isChecked);
            mCb_会员管理.setChecked(isChecked);
            mCb_员工管理.setChecked(isChecked);
            mCb_系统设置.setChecked(isChecked);
        } else if (buttonView == mCb_02单品改价) {
            cashierCommission("02", isChecked);
        } else if (buttonView == mCb_03单品折扣) {
            cashierCommission("03", isChecked);
        } else if (buttonView == mCb_04整单折扣) {
            cashierCommission("04", isChecked);
        } else if (buttonView == mCb_05无单退货) {
            cashierCommission("05", isChecked);
        } else if (buttonView == mCb_06有单退货) {
            cashierCommission("06", isChecked);
        } else if (buttonView == mCb_07取消单据) {
            cashierCommission("07", isChecked);
        } else if (buttonView == mCb_08库存查询) {
            cashierCommission("08", isChecked);
        } else if (buttonView == mCb_09开钱箱) {
            cashierCommission("09", isChecked);
        } else if (buttonView == mCb_10重印小票) {
            cashierCommission("10", isChecked);
        } else if (buttonView == mCb_报表查询) {
            cashierCommission("51", isChecked);
        } else if (buttonView == mCb_库存管理) {
            cashierCommission("52", isChecked);
        } else if (buttonView == mCb_商品管理) {
            cashierCommission("53", isChecked);
        } else if (buttonView == mCb_促销管理) {
            cashierCommission("54", isChecked);
        } else if (buttonView == mCb_会员管理) {
            // 会员管理 maps to 56 and 员工管理 to 55, matching the switch in initView, even though this
            // chain lists them in the opposite order.
            cashierCommission("56", isChecked);
        } else if (buttonView == mCb_员工管理) {
            cashierCommission("55", isChecked);
        } else if (buttonView == mCb_系统设置) {
            cashierCommission("57", isChecked);
        }
    }


    /**
     * Adding a code already present, or removing one that is absent, leaves the HashSet unchanged,
     * so repeated events for the same box do no harm. Only codes from onCheckedChanged arrive
     * here, so 01 and 11 are never removed.
     */
    private void cashierCommission(String s, boolean isChecked) {
        if (s != null)
            if (isChecked) {
                mCashierCommission.add(s);
            } else {
                mCashierCommission.remove(s);
            }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up of Enter or numpad Enter is handled and consumed; key-down and all other
        // keys return false, so the field handles them normally.
        if (event.getAction() == KeyEvent.ACTION_UP &&
                ((keyCode == KeyEvent.KEYCODE_ENTER) ||
                        (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER))) {
            // Focus moves Code, Name, TelNo, Pwd, VerifyPwd. Enter in VerifyPwd matches no case
            // but still returns true, so the key does nothing there.
            switch (v.getId()) {
                case R.id.Code:
                    mName.requestFocus();
                    break;
                case R.id.Name:
                    mTelNo.requestFocus();
                    break;
                case R.id.Pwd:
                    mVerifyPwd.requestFocus();
                    break;
                case R.id.TelNo:
                    mPwd.requestFocus();
                    break;
            }
            return true;
        }
        return false;
    }
}
