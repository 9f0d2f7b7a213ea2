/*
 * Runs the POS terminal's login screen, checking the typed account and password against the local
 * staff table. It then works out the shift handover state: it resumes the open handover record,
 * prompts for petty cash and opens a new one, or goes straight to MainActivity. While the screen
 * is up, store settings are loaded into the static fields of C and into Sp on a background task.
 * An access token is requested when RequestParams holds none, and the server version check reports
 * back through onSuccess and onFailure. The base class supplies the layout via getLayoutRes, and
 * bindViews must fill the view fields before initView uses them.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.google.gson.Gson;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.front.ui.fragment.dialog.HandoverDialogFragment;
import com.evvitor.aibaopos.front.ui.fragment.dialog.LoginFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.http.bean.VersionBean;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreConfig;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreConfigRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UnitRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UserRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverHWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.bean.ElectronicScaleBean;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.dialog.EditTextKeyboardDialog;
import com.evvitor.aibaopos.view.dialog.VersionActivityDialog;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.T;
import com.evvitor.serialport.GuestShow;

import java.util.Date;

public class LoginActivity extends MyActivity implements DisposeDataListener<VersionBean> {

    int counter = 1001;
    // UI references.
    private AutoCompleteTextView mEmailView;
    private EditText mPasswordView;
    private CheckBox cb_remember;
    private Button mEmailSignInButton;
    private TextView tv_name;
    private TextView tv_id;
    private TextView version;
    /**
     * Trimmed values captured by attemptLogin at the moment of the attempt; they are overwritten
     * on each attempt.
     */
    private String email, password;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        mPasswordView = findViewById(R.id.password);
        cb_remember = findViewById(R.id.cb_remember);
        tv_name = findViewById(R.id.tv_name);
        tv_id = findViewById(R.id.tv_id);
        version = findViewById(R.id.Version);

        mEmailView = findViewById(R.id.email);
    }

    @Override
    protected void initView() {
        // Appends the installed version name from AppUtils to the fixed label.
        version.setText("版本号：V".concat(AppUtils.getVersionName(this)));
        tv_id.setText("收银机编号：01");
        // Treats a tap on the right compound drawable of the account field as a request for the
        // default-account hint, instead of passing it to the text field.
        mEmailView.setOnTouchListener(new View.OnTouchListener() {
            // These indexes follow the order of getCompoundDrawables(): left, top, right, bottom.
            final int DRAWABLE_LEFT = 0;
            final int DRAWABLE_TOP = 1;

            final int DRAWABLE_RIGHT = 2;
            final int DRAWABLE_BOTTOM = 3;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawable = mEmailView.getCompoundDrawables()[DRAWABLE_RIGHT];
                    // The cast requires the field's parent to be a LinearLayout, and fails with
                    // another parent type.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mEmailView.getLayoutParams();
                    // Adds leftMargin to the view-relative touch x before comparing it with
                    // getRight(), which is measured in the parent. Example: right 400,
                    // paddingRight 10 and drawable width 32 give a hit for adjusted x from 358 to
                    // 390.
                    if (drawable != null && (event.getX() + params.leftMargin) >= (mEmailView.getRight() - drawable.getBounds().width() - mEmailView.getPaddingRight())
                            && (event.getX() + params.leftMargin) <= (mEmailView.getRight() - mEmailView.getPaddingRight())) {
                        // 点击的是右边
                        T.showLong("首次登入系统默认账户是：1001，密码：1001，请及时修改密码！");
                        // Returning true consumes the release, so the tap does not also reach the
                        // text field.
                        return true;
                    }
                }
                return false;
            }
        });
//     默认登录用户
        String LoginAccount = Sp.getLoginAccount();
        // A remembered account pre-fills the field and ticks the checkbox; onDestroy writes this
        // value back.
        if (!TextUtils.isEmpty(LoginAccount)) {
            mEmailView.setText(LoginAccount);
            cb_remember.setChecked(true);
        } else {
            cb_remember.setChecked(false);
        }

        mEmailSignInButton = findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
        mEmailView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes both the down and up events of Enter or key code 160, but moves focus
                // only when the action equals 1. One press therefore moves focus once.
                if (KeyEvent.KEYCODE_ENTER == keyCode || 160 == keyCode) {
                    if (1 == event.getAction()) {
                        mPasswordView.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });

        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Lets the soft keyboard's Go action submit through the same button handler as a
                // tap.
                if (id == EditorInfo.IME_ACTION_GO) {
                    mEmailSignInButton.performClick();
                    return true;
                }
                return false;
            }
        });
        mPasswordView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode || 160 == keyCode) {
                    if (1 == event.getAction()) {
                        // isNoFastClick throttles repeated hardware Enter presses, so a held or
                        // bounced key does not start several logins at once.
                        if (OnMultiClickListener.isNoFastClick()) {
                            attemptLogin();
                        }
                    }
                    return true;
                }
                return false;
            }
        });


        // Data loading is scheduled before the debug auto-login below, but it runs 300 ms later on
        // a background task. Code that runs immediately cannot rely on the values it sets in C.
        initData();

        // 测试登录
        if (C.isDebug) {
            // In debug builds, fills in the default credentials shown in the hint and logs in
            // straight away.
            mEmailView.setText("1001");
            mPasswordView.setText("1001");
            attemptLogin();
        }

        // A token is requested only when none is held, using the user row from POS_UserRead. The
        // stored password is sent MD5-encoded.
        if (TextUtils.isEmpty(RequestParams.Access_token)) {
            final POS_User user = new POS_UserRead().getItem();
            if (user != null && !TextUtils.isEmpty(user.getUserName()) && !TextUtils.isEmpty(user.getPassword())) {
                VersionRequest.getToken(this, user.getUserName(), MD5Utils.encode(user.getPassword()),
                        new DisposeDataListener<TokenBean>() {
                            @Override
                            public void onSuccess(TokenBean tokenBean) {
                                //获取的全部的token的json
                                C.GetTokenData = new Gson().toJson(tokenBean);
                                //获取的主要用到的token
                                RequestParams.Access_token = tokenBean.getData().getAccess_token();
                                //Bearer 授权使用 是固定
                                RequestParams.Authorization = "Bearer " + RequestParams.Access_token;
                                //通讯登陆用的账号
                                C.CommServerAccocunt1 = tokenBean.getData().getUsername();
                                // 是否需要服务器审核
                                tokenBean.getData().getStoreCheckFlag();
                            }

                            @Override
                            public void onFailure(OkHttpException failuer) {
                                // Error code -1 is ignored. Code 1, or the server's wrong-password
                                // message, opens LoginFragment with the stored user so the
                                // credentials can be entered again.
                                if (failuer.getEcode() != -1) {
                                    if (failuer.getEcode() == 1 || "密码错误".equals(failuer.getEmsg())) {
                                        LoginFragment.newInstance(user).show(getSupportFragmentManager(), null);
                                    }
                                }
                            }
                        });
            }
        }
        // The result of this check arrives in this activity's onSuccess and onFailure.
        VersionRequest.getVersionDownload(MyApp.getContext(), this, false);


    }

    private void initData() {
        // Waits 300 ms on mHandler, then runs the database reads in doInBackground off the main
        // thread. onPostExecute shows the store name on the UI thread afterwards.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        // The returned store row is not kept here.
                        new POS_StoreRead().getItem();
                        POS_StoreConfig posStoreConfig = new POS_StoreConfigRead().getItem();
                        if (posStoreConfig != null) {
                            String payServiceNo = posStoreConfig.getPayServiceNo();
                            // The pay service number and token are stored only when the number is
                            // non-empty; otherwise the values already in Sp stay.
                            if (!TextUtils.isEmpty(payServiceNo)) {
                                Sp.setServiceNo(payServiceNo);
                                Sp.setServiceToken(posStoreConfig.getPayserviceToken());
                            }
                        }
                        POS_PromHRead posPromHRead = new POS_PromHRead();
                        posPromHRead.initValid();
                        POS_PromItemRead posPromItemRead = new POS_PromItemRead();
                        posPromItemRead.initValid();

                        POS_UnitRead posUnitRead = new POS_UnitRead();
                        posUnitRead.initMap();

                        // Copies printer, display, scale and rounding settings from Sp into static
                        // fields of C, where later screens read them.
                        C.guestShow = new GuestShow(Sp.getPortGuestShow(), Sp.getBaudGuestShow());
                        C.isReceiptPrinter = Sp.isReceiptPrinter();
                        // 设置电子秤
                        C.es = new ElectronicScaleBean();
                        C.toFixed = Sp.getToFixed();
                        C.moneyToFixed = Sp.getMoneyToFixed();
                        C.limit_change = Sp.getLimitChange();

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        tv_name.setText("门店：" + C.StoreName);
                    }
                }.execute();
            }
        }, 300);
    }

    private void attemptLogin() {
        // Store values at the time of the login attempt.
        email = mEmailView.getText().toString().trim();


        // Empty account or password stops here with a message and focus on the empty field, before
        // any progress dialog is shown.
        if (TextUtils.isEmpty(email)) {
            T.showShort("请输入账号");
            mEmailView.requestFocus();
            return;
        }

        password = mPasswordView.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            T.showShort("请输入密码");
            mPasswordView.requestFocus();
            return;
        }
        // The progress dialog shown here is dismissed on every outcome of login(), either directly
        // or through enter().
        showProgressDialog();
        login(email, password);
    }

    /**
     * Reads the staff row and the store parameters on the calling thread, which is the UI thread
     * when called from attemptLogin.
     */
    public void login(String account, String password) {
        POS_StaffRead staffRead = new POS_StaffRead();
        final POS_Staff POS_Staff = staffRead.login(account);
        if (POS_Staff != null) {
            String pwd = POS_Staff.getPassword();
            // The typed password is MD5-encoded and compared case-insensitively, so upper-case or
            // lower-case hex in the stored hash both match.
            if (MD5Utils.encode(password).equalsIgnoreCase(pwd)) {

                // Static C fields hold the logged-in staff and store for the rest of the app.
                C.StoreId = POS_Staff.getStoreId();
                C.posStaff = POS_Staff;
                POS_StoreParamRead posStoreParamRead = new POS_StoreParamRead();
                // Handover is treated as required only when the parameter value is exactly "1";
                // any other value, including empty, means not required.
                boolean isNeedHandover = "1".equals(posStoreParamRead.NeedHandover().getParamValue());
                // status0() looks up an existing handover record; handover() below creates records
                // with status 0.
                final POS_HandoverH handoverH = new POS_HandoverHRead().status0();
                if (handoverH != null) {
                    // Restores the shift start from the record's text, using the same pattern
                    // handover() writes.
                    C.StartTime = DateUtil.parseStrToDate(handoverH.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                    // Compares the typed account with the staff code on the record to decide
                    // whether it is this user's own shift.
                    if (account.equals(handoverH.getStaffCode())) {
                        if (isNeedHandover) {
                            enter();
                        } else {
                            // With handover turned off, an open record for this user must be
                            // closed through HandoverDialogFragment before use; the app is not
                            // entered here.
                            new CommonConfirmDialog(this,
                                    "系统设置不交班功能，必须把员工未交班记录全部交班才允许使用系统。",
                                    "确定", "取消").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                                @Override
                                public void doConfirm(DialogInterface dialog) {
                                    HandoverDialogFragment.show(LoginActivity.this, getSupportFragmentManager(),
                                            handoverH.getStaffId(), C.posStaff.getId(), C.posStaff.getStaffName());
                                    dialog.dismiss();
                                }
                            }).show();
                            dismissProgressDialog();
                        }
                    } else {
                        // Another staff member's record is open; that name is rendered in red
                        // through Html.fromHtml, and confirming opens the handover for that
                        // record.
                        String st = "用户[<font color=red>".concat(handoverH.getStaffName()).concat("</font>]未交班，必须交班才允许使用系统，您是否继续代替交班？");
                        new CommonConfirmDialog(LoginActivity.this,
                                Html.fromHtml(st),
                                "确定", "取消").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                            @Override
                            public void doConfirm(DialogInterface dialog) {
                                HandoverDialogFragment.show(LoginActivity.this, getSupportFragmentManager(),
                                        handoverH.getStaffId(), C.posStaff.getId(), C.posStaff.getStaffName());
                                dialog.dismiss();
                            }
                        }).show();
                        dismissProgressDialog();
                    }
                } else {
                    POS_StoreParam storeParam = posStoreParamRead.OpenPettyCash();
                    // A petty-cash prompt appears only when handover is required and the
                    // OpenPettyCash value is exactly "Y"; otherwise the amount is 0.
                    if (isNeedHandover && "Y".equals(storeParam.getParamValue())) {
                        // 开启备用金,登录成功后
                        dismissProgressDialog();
                        new EditTextKeyboardDialog(this, "请输入备用金", new EditTextKeyboardDialog.OnCallBack() {
                            @Override
                            public void onCallBack(DialogInterface dialog, String s) {
                                // The keyboard text goes straight to Double.parseDouble, which
                                // throws NumberFormatException for empty or non-numeric text.
                                double money = Double.parseDouble(s.toString());
                                handover(POS_Staff, money);
                                dialog.dismiss();
                            }
                        }).setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER).show();
                    } else {
                        // Handover on: a new record with zero petty cash. Handover off: enter
                        // without any record.
                        if (isNeedHandover) {
                            handover(POS_Staff, 0d);
                        } else {
                            enter();
                        }
                    }
                }
            } else {
                // A wrong password and an unknown account both keep the user on this screen, with
                // focus on the field to correct.
                T.showShort("密码错误,请重新输入");
                mPasswordView.requestFocus();
                dismissProgressDialog();
            }
        } else {
            T.showShort("没有查询到该账号");
            mEmailView.requestFocus();
            dismissProgressDialog();
        }
    }

    /**
     * finish() removes the login screen, so Back from MainActivity does not return here.
     */
    private void enter() {
        dismissProgressDialog();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Opens a new shift: the start time is now and is also stored in C.StartTime, and the record
     * is saved with status 0 before entering.
     */
    private void handover(POS_Staff POS_Staff, double money) {
        POS_HandoverH handover = new POS_HandoverH();
        C.StartTime = new Date();
        handover.setStartTime(DateUtil.parseDateToStr(C.StartTime, "yyyy-MM-dd HH:mm:ss"));
        handover.setPOS_Staff(POS_Staff);
        handover.setId(SqlUtils.getUUID());
        // The terminal id "01" matches the number shown in tv_id.
        handover.setPOSId("01");
        handover.setStatus(0);
        handover.setPettyCash(money);
        // The handover code is the current time in milliseconds as text.
        handover.setHandoverCode("" + System.currentTimeMillis());
        handover.setCreatedTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        // An insert result of -1 means the row was not written; the exception stops the flow, so
        // enter() is not reached.
        long id = new POS_HandoverHWrite().insert(handover);
        if (id == -1) {
            throw new RuntimeException("登入 POS_HandoverH 插入数据失败");
        }
        enter();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the trimmed account when the box is ticked; otherwise it saves an empty string,
        // which initView reads as no remembered account.
        Sp.setLoginAccount(cb_remember.isChecked() ? mEmailView.getText().toString().trim() : "");
    }

    @Override
    public void onSuccess(VersionBean versionBean) {

        // Acts only when the server returns a non-empty version number. Integer.valueOf requires
        // it to be numeric.
        if (versionBean.getData() != null && !TextUtils.isEmpty(versionBean.getData().getVersionNum())) {
            int serCode = Integer.valueOf(versionBean.getData().getVersionNum());
            int version = AppUtils.getVersionCode(this);
            // Example: server "12" against installed version code 11 opens the update dialog.
            // Equal or lower versions show nothing.
            if (serCode > version) {
                VersionActivityDialog.launch(this, !TextUtils.isEmpty(versionBean.getData().getVerDesc()) ? "发现新版本\n" + versionBean.getData().getVerDesc() : "发现新版本", versionBean);
            }
        }
    }

    @Override
    public void onFailure(OkHttpException failuer) {
        // Any failure of the version request shows the exception's message for a long duration.
        T.showLong(failuer.getEmsg());
    }
}
