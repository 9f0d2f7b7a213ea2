/*
 * Lets the user create a new member or edit an existing one in a single dialog; the boolean
 * argument picks the mode. newInstance packs the arguments and onAttach unpacks them. bindViews
 * finds the widgets, and initView wires the grade picker and calls setView. setView either fills
 * the form from the customer or loads grade choices: from the server when C.isYun is set,
 * otherwise from the local database. The save menu item runs submit, which checks the fields in a
 * fixed order and builds a POS_Customer. When C.isYun is set, the server is called first and the
 * local row is written only on success. gradeSelected and custGrades are shared by grade loading,
 * the picker callback and submit.
 */
package com.evvitor.aibaopos.front.ui.fragment.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.Base.BaseBean;
import com.evvitor.aibaopos.http.bean.PosCustgradeBean;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustomerWrite;
import com.evvitor.aibaopos.storage.sql.enums.Sex;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.OnUpTouchListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.Regex;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @desc: 会员新增、编辑
 */

public class VIPAddDialogFragment extends MyDialogFragment {
    /**
     * Read from the "data" argument in onAttach: true creates a new customer, false edits
     * mCustomer.
     */
    private boolean isAdd;
    /**
     * Receives the saved customer after a successful local insert or update, just before the
     * dialog dismisses itself.
     */
    private MyOnClickListener listener;//监听回调
    /**
     * Set only in edit mode; stays null when adding. setView and submit dereference it in edit
     * mode, so editing needs a customer under "data2".
     */
    private POS_Customer mCustomer;

    /**
     * Starts as the first loaded grade in add mode or the customer's own grade in edit mode, and
     * the picker can replace it. submit refuses to save while it is null.
     */
    private POS_CustGrade gradeSelected;
    /**
     * Null until loading finishes or the picker returns a list. It is handed to the picker cast to
     * ArrayList, so any list stored here must be an ArrayList or null.
     */
    private List<POS_CustGrade> custGrades;

    private View ll_pwd;
    private TextView tv_grade;
    private EditText mCustCode;
    private EditText mCustName;
    private EditText mCustMobile;
    private EditText mBirthDay;
    private RadioGroup mRg_Sex;
    private RadioButton mRb_man;
    private RadioButton mRb_woman;

    private EditText mEmail;
    private EditText mAddr;
    private EditText mPassword;
    private EditText mPassword2;
    private EditText mRemark;
    private RadioGroup mRg_Status;
    private RadioButton mRb_Status_N;
    private RadioButton mRb_Status_Y;

    /**
     * The mode goes under "data" and the customer under "data2", and the customer is stored only
     * when non-null. onAttach reads "data2" only when isAdd is false, so a customer passed in add
     * mode is ignored.
     */
    public static VIPAddDialogFragment newInstance(POS_Customer pos_customer, boolean isAdd) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("data", isAdd);
        if (null != pos_customer) {
            bundle.putSerializable("data2", pos_customer);
        }
        VIPAddDialogFragment fragment = new VIPAddDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Expects the arguments set by newInstance; nothing here handles a fragment created
        // without them.
        Bundle arguments = getArguments();
        isAdd = arguments.getBoolean("data");
        if (!isAdd) {
            mCustomer = (POS_Customer) arguments.getSerializable("data2");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_add_vip;
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        mRg_Status = (RadioGroup) findViewById(R.id.rg_Status);
        mRb_Status_Y = (RadioButton) findViewById(R.id.rb_Status_Y);
        mRb_Status_N = (RadioButton) findViewById(R.id.rb_Status_N);

        mCustCode = (EditText) findViewById(R.id.CustCode);
        mCustName = (EditText) findViewById(R.id.CustName);
        mCustMobile = (EditText) findViewById(R.id.CustMobile);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        mBirthDay = (EditText) findViewById(R.id.BirthDay);
        mRg_Sex = (RadioGroup) findViewById(R.id.rg_Sex);
        mRb_man = (RadioButton) findViewById(R.id.rb_man);
        mRb_woman = (RadioButton) findViewById(R.id.rb_woman);

        mEmail = (EditText) findViewById(R.id.Email);
        mAddr = (EditText) findViewById(R.id.Addr);
        mPassword = (EditText) findViewById(R.id.Password);
        mPassword2 = (EditText) findViewById(R.id.Password2);
        mRemark = (EditText) findViewById(R.id.Remark);

        ll_pwd = findViewById(R.id.ll_pwd);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title depends on isAdd, which onAttach has already read from the arguments.
        mToolbar.setTitle(isAdd ? "新增会员" : "编辑会员");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setViewClick(tv_grade);
        // 选择会员等级
        tv_grade.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View view, MotionEvent motionEvent) {
                // The picker gets the current list and selection, and its callback returns both.
                // o[0] is the chosen grade (null shows the "please choose" prompt again) and o[1]
                // is the list, which is kept so the next opening reuses it.
                VipGradeFragment dialogFragment = VipGradeFragment.newInstance((ArrayList<POS_CustGrade>) custGrades, gradeSelected);
                dialogFragment.setListener(new MyOnClickListener() {
                    @Override
                    public void onClick(Object... o) {
                        gradeSelected = (POS_CustGrade) o[0];
                        custGrades = (List<POS_CustGrade>) o[1];
                        if (gradeSelected == null) {
                            tv_grade.setText("请选择");
                        } else {
                            tv_grade.setText(gradeSelected.getGradeName());
                        }
                    }
                });
                dialogFragment.show(getChildFragmentManager(), null);
            }
        });

        // Runs after the grade listener is attached, so a grade loaded asynchronously can still be
        // changed through the picker.
        setView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the save action through the activity's inflater; onOptionsItemSelected routes that
        // item to submit.
        mActivity.getMenuInflater().inflate(R.menu.menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                // Returns true so the save click is consumed here and not passed to the base
                // class.
                submit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Called only from setView in add mode. Both branches default the selection to the first grade
     * when the list is non-empty. On a server failure only a toast appears; gradeSelected stays
     * null, so submit blocks until the user picks a grade.
     */
    private void loadConfigure() {
        if (C.isYun) {
            VersionRequest.getPosCustgrade(getContext(), C.StoreId, new DisposeDataListener<PosCustgradeBean>() {
                @Override
                public void onSuccess(PosCustgradeBean bean) {
                    custGrades = bean.getPOS_CustGrade();
                    if (custGrades != null && custGrades.size() > 0) {
                        gradeSelected = custGrades.get(0);
                        tv_grade.setText(gradeSelected.getGradeName());
                    }
                }

                @Override
                public void onFailure(OkHttpException e) {
                    T.showShort("查询会员等级失败");
                }
            });
        } else {
            spinner();
        }
    }

    /**
     * Reads the grades that are not marked deleted off the main thread. custGrades is assigned in
     * the background, but tv_grade is touched only in onPostExecute, which runs on the UI thread.
     */
    private void spinner() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                POS_CustGradeRead read = new POS_CustGradeRead();
                custGrades = read.getNoDelete();
                return null;
            }

            @Override
            protected void onPostExecute(Void viod) {
                if (custGrades != null && custGrades.size() > 0) {
                    gradeSelected = custGrades.get(0);
                    tv_grade.setText(gradeSelected.getGradeName());
                }
            }
        }.execute();
    }

    //设置界面
    private void setView() {
        // Edit mode assumes mCustomer and its grade are non-null; getGradeName is called directly
        // on the grade.
        if (!isAdd) {
            gradeSelected = mCustomer.getPOS_CustGrade();
            tv_grade.setText(gradeSelected.getGradeName());
            mCustCode.setText(mCustomer.getCustCode());
            mCustCode.setEnabled(false);
            mCustName.setText(mCustomer.getCustName());
            mCustMobile.setText(mCustomer.getCustMobile());
            mEmail.setText(mCustomer.getEmail());
            mAddr.setText(mCustomer.getAddr());
            mRemark.setText(mCustomer.getRemark());
            mBirthDay.setText(mCustomer.getBirthDay());
            (Sex.MAN.compareTo(mCustomer.getSex()) == 0 ? mRb_man : mRb_woman).setChecked(true);
            (mCustomer.getStatus() == null || com.evvitor.aibaopos.storage.sql.enums.Status.Y.compareTo(mCustomer.getStatus()) == 0 ? mRb_Status_Y : mRb_Status_N).setChecked(true);
            // The hint matches submit's rule: in edit mode a blank password keeps the stored one,
            // and only a non-empty entry replaces it.
            mPassword.setHint("填入表示修改密码");
            mPassword2.setHint("填入表示修改密码");
            // In edit mode, Enter on the mobile field moves focus to email. In add mode it jumps
            // to the password field instead; returning true stops the key from being handled
            // further.
            mCustMobile.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_UP) && ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER))) {
                        mEmail.requestFocus();
                        return true;
                    }
                    return false;
                }
            });
        } else {
            // Only new members need the default grade chosen from the loaded list; edit mode
            // already took the grade from the customer.
            loadConfigure();
            mCustMobile.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_UP) && ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER))) {
                        mPassword.requestFocus();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    //提交保存
    private void submit() {
        // Checks run in this order: code present, code unique, name, mobile format, mobile unique,
        // grade, passwords match, email. The code, duplicate-mobile and grade failures return
        // early. The name, mobile-format, password and email failures set focusView and fall
        // through to the focus request at the end.
        POS_CustomerRead customerRead = new POS_CustomerRead();
        View focusView = null;

        //1、验证数据的合法性
        final String code = mCustCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            focusView = mCustCode;
            T.showLong("请输入会员卡号");
            focusView.requestFocus();
            return;
        } else if ((mCustomer == null || !code.equals(mCustomer.getCustCode())) && customerRead.isCustCode(code)) {
            focusView = mCustCode;
            focusView.requestFocus();
            mCustCode.selectAll();
            T.showLong("会员卡号[" + code + "]已经存在");
            return;
        }
        final String name = mCustName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            focusView = mCustName;
            T.showLong("请输入会员姓名");
        } else {
            String mobile = mCustMobile.getText().toString().trim();
            // 手机号可为空，填写时才校验
            if (!TextUtils.isEmpty(mobile) && !Regex.checkPhone(mobile)) {
                focusView = mCustMobile;
                T.showLong("请输入正确的手机号码");
            } else {
                // An empty mobile is never checked for duplicates. In edit mode the lookup runs
                // only if the number differs from the stored one, so keeping the same number does
                // not report the customer against itself.
                if ((isAdd || !mobile.equals(mCustomer.getCustMobile())) && !TextUtils.isEmpty(mobile) && customerRead.isCustMobile(mobile)) {
                    mCustMobile.requestFocus();
                    mCustMobile.selectAll();
                    T.showLong("手机号[" + mobile + "]已经存在");
                    return;
                }
                if (gradeSelected == null) {
                    T.showShort("请选择会员级别");
                    return;
                }

                final POS_Customer customer;
                final String uuid;
                Date date = new Date();
                // A new record gets a fresh id, the store id and a full creation timestamp, and
                // its join, start and end dates are all set to today's date string. Edit mode
                // writes onto the mCustomer object itself and keeps its id.
                if (isAdd) {
                    customer = new POS_Customer();
                    uuid = SqlUtils.getUUID();
                    customer.setId(uuid);
                    customer.setStoreId(C.StoreId);
                    customer.setCreatedTime(DateUtil.parseDateToStr(date, "yyyy-MM-dd HH:mm:ss"));
                    customer.setJoinDate(DateUtil.parseDateToStr(date, "yyyy-MM-dd"));//入会时间
                    customer.setMemberEndDate(DateUtil.parseDateToStr(date, "yyyy-MM-dd"));
                    customer.setMemberStartDate(DateUtil.parseDateToStr(date, "yyyy-MM-dd"));
                } else {
                    customer = mCustomer;
                    uuid = customer.getId();
                }
                //存入数据库
                customer.setGradeId(gradeSelected.getId());
                customer.setCustCode(code);
                customer.setCustName(name);
                customer.setCustMobile(mobile);
                customer.setSex(mRb_man.isChecked() ? Sex.MAN : Sex.WOMAN);
                customer.setStatus(mRb_Status_N.isChecked() ? com.evvitor.aibaopos.storage.sql.enums.Status.N : com.evvitor.aibaopos.storage.sql.enums.Status.Y);
                customer.setAddr(mAddr.getText().toString().trim());
                customer.setRemark(mRemark.getText().toString().trim());
                customer.setLastUpdateTime(DateUtil.parseDateToStr(date, "yyyy-MM-dd HH:mm:ss"));
                // The birthday is only overwritten when the field is non-empty, so clearing it
                // while editing keeps the old value.
                String birthDay = mBirthDay.getText().toString();
                if (!TextUtils.isEmpty(birthDay)) {
                    customer.setBirthDay(birthDay);
                }
                //处理密码
                String pwd = mPassword.getText().toString().trim();
                String pwd2 = mPassword2.getText().toString().trim();
                // The two fields must match after trimming. A non-empty password is stored as its
                // MD5 hash. Add mode always sets the field, an empty string when blank; edit mode
                // sets it only when a new password was typed.
                if (pwd.equals(pwd2)) {
                    if (TextUtils.isEmpty(pwd)) {
                        pwd = "";
                    } else {
                        pwd = MD5Utils.encode(pwd);
                    }
                    if (isAdd || !TextUtils.isEmpty(pwd)) {
                        customer.setPassword(pwd);
                    }

                    String email = mEmail.getText().toString().trim();
                    // An empty email is accepted; a non-empty one must pass Regex.email before it
                    // is stored and the save proceeds.
                    if (TextUtils.isEmpty(email) || Regex.email(email)) {
                        customer.setEmail(email);
                        if (isAdd) {
                            if (C.isYun) {
                                // The server receives the sex as its enum ordinal in text, the raw
                                // text of the second password field rather than the hash, today as
                                // the join date, and the status by enum name. The local insert
                                // runs only on server success and is flagged uploaded (1). The
                                // branch without the server inserts with 0.
                                VersionRequest.posCustomer(getContext(),
                                        uuid,
                                        C.StoreId,
                                        code,
                                        name,
                                        (mRb_man.isChecked() ? Sex.MAN : Sex.WOMAN).ordinal() + "",
                                        mobile,
                                        gradeSelected.getId(),
                                        mPassword2.getText().toString().trim(),
                                        DateUtil.parseDateToStr(date, "yyyy-MM-dd"),
                                        customer.getBirthDay(),
                                        customer.getEmail(),
                                        customer.getAddr(),
                                        customer.getRemark(),
                                        (mRb_Status_N.isChecked() ? com.evvitor.aibaopos.storage.sql.enums.Status.N : com.evvitor.aibaopos.storage.sql.enums.Status.Y).name(),
                                        new DisposeDataListener<BaseBean>() {
                                            @Override
                                            public void onSuccess(BaseBean baseBean) {
                                                insertPos_customer(customer, 1);
                                            }

                                            @Override
                                            public void onFailure(OkHttpException e) {
                                                T.showShort("新增失败：" + e.getEmsg());
                                            }
                                        });
                            } else {
                                insertPos_customer(customer, 0);
                            }
                        } else {
                            if (C.isYun) {
                                // The local update runs only after the server accepts the change.
                                // On failure a toast shows the error text and the dialog stays
                                // open, but the field values already copied onto the customer
                                // object remain.
                                VersionRequest.modifyPosCustomer(getContext(),
                                        uuid,
                                        C.StoreId,
                                        code,
                                        name,
                                        (mRb_man.isChecked() ? Sex.MAN : Sex.WOMAN).ordinal() + "",
                                        mobile,
                                        gradeSelected.getId(),
                                        mPassword2.getText().toString().trim(),
                                        customer.getBirthDay(),
                                        customer.getEmail(),
                                        customer.getAddr(),
                                        customer.getRemark(),
                                        (mRb_Status_N.isChecked() ? com.evvitor.aibaopos.storage.sql.enums.Status.N : com.evvitor.aibaopos.storage.sql.enums.Status.Y).name(),
                                        new DisposeDataListener<BaseBean>() {
                                            @Override
                                            public void onSuccess(BaseBean baseBean) {
                                                updatePos_customer(customer);
                                            }

                                            @Override
                                            public void onFailure(OkHttpException e) {
                                                T.showShort("修改失败：" + e.getEmsg());
                                            }
                                        });
                            } else {
                                updatePos_customer(customer);
                            }
                        }
                    } else {
                        focusView = mEmail;
                        T.showLong("请输入正确的电子邮箱地址");
                    }
                } else {
                    focusView = mPassword2;
                    T.showLong("确认密码与密码不相同");
                }
            }
        }
        // Moves focus to the first field that failed a check that does not return early.
        if (focusView != null) {
            focusView.requestFocus();
        }
    }

    //存入客户数据库
    private void insertPos_customer(POS_Customer customer, int isUpload) {
        // The customer row and its points-balance row share one transaction. It is marked
        // successful only when both inserts return something other than -1, and only then does the
        // listener fire and the dialog close.
        POS_CustomerWrite customerWrite = new POS_CustomerWrite();
        customerWrite.beginTransaction();

        // The upload flag is set before the insert so it is stored with the row: 1 after a server
        // save, 0 for a local-only save.
        customer.setIsUpload(isUpload);
        if (customerWrite.insert(customer) != -1) {//插入成功
            //创建积分账户
            if (new POS_CustPointBalanceWrite().insert(customer) != -1) {
                customerWrite.setTransactionSuccessful();
                T.showShort(R.string.add_success);
                if (listener != null) {
                    listener.onClick(customer);
                }
                dismiss();
            } else {
                T.showShort(R.string.add_failure);
            }
        } else {
            T.showShort(R.string.add_failure);
        }
        // Reached on every path, so the transaction started above is always ended, whether or not
        // it was marked successful.
        customerWrite.endTransaction();
    }

    //更新客户数据库
    private void updatePos_customer(POS_Customer customer) {
        // A non-zero return is taken as success; zero shows the failure toast and leaves the
        // dialog open.
        POS_CustomerWrite customerWrite = new POS_CustomerWrite();
        if (customerWrite.update(customer) != 0) {//更新成功
            T.showShort(R.string.update_success);
            if (listener != null) {
                listener.onClick(customer);
            }
            dismiss();
        } else {
            T.showShort(R.string.update_failure);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back presses and outside taps do not close the dialog, so an unsaved form is not lost by
        // accident.
        setCancelable(false);
        // Captured once when the activity is created; only its year is read, to set the picker's
        // starting date.
        final Calendar c = Calendar.getInstance();
        mBirthDay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens at January 1 of the year thirty years before the current one,
                // for example year Y−30, month index 0, day 1. The chosen values are passed
                // straight to DateUtil for formatting.
                new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {//事件处理

                            @Override
                            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                                mBirthDay.setText(DateUtil.parseDateToStr(year, month, dayOfMonth));
                            }
                        }//三个参数与上面对应，分别为（年，月，日）
                        , c.get(Calendar.YEAR) - 30, //初始年份：当前年减30
                        0, //初始月份  从0开始代表1月
                        1).show();//初始日
            }
        });
    }


    /**
     * Returns the callback that gets the saved customer, or null if none was set.
     */
    public MyOnClickListener getListener() {
        return listener;
    }

    /**
     * Must be set before the dialog saves, or the caller is not told about the new or updated
     * customer.
     */
    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }
}
