/*
 * Decides on first launch whether the POS runs from a cloud account or a purely local store, and
 * in the cloud case downloads that store's data into the local tables before opening
 * LoginActivity. initView picks the path from what the local database already holds: a saved user
 * goes straight to login, an existing store row takes the local path automatically, and an empty
 * database is cleared and prepared for a download. A successful token request sets the bearer
 * header. When a download is pending, downloadData then pages through the groups in tablesList,
 * and insertOrUpdate writes each page and raises hasData. When the final group returns no rows,
 * stock and point-balance rows are generated, the user is saved and the login screen opens.
 */
package com.evvitor.aibaopos.front.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.front.ui.fragment.dialog.RegisterFragment;
import com.evvitor.aibaopos.http.SelectBean;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.SelectRequestBean;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRuleDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreConfig;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UserRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CategoryWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExRuleDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExRuleWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustGradeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustomerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemCommealWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PaymentWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PromHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PromItemWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesPayWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StaffWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockLedgerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreConfigWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UnitWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UserWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.ClearAllDbUtils;
import com.evvitor.baselibrary.gson.DoubleDefault0Adapter;
import com.evvitor.baselibrary.gson.IntegerDefault0Adapter;
import com.evvitor.baselibrary.gson.LongDefault0Adapter;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.view.dialog.CustomProgress;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own listener for the token request, so the result of login() arrives in onSuccess
 * and onFailure below.
 */
public class LocalCloudSelecterActivity extends MyActivity implements DisposeDataListener<TokenBean> {
    private Button btnLocal;
    private Button btnLogin;
    private Button btnRegister;
    private EditText et_userName;
    private EditText et_password;
    private CustomProgress progressDialog;
    /**
     * Holds the table-name groups, downloaded in order; each inner array goes out as one batch
     * request, and curIndex picks the group. It is built only when the database is empty, so on
     * the other paths of initView it stays null.
     */
    private List<String[]> tablesList;
    //当前下载的阶段，下载多个数据表，此值从0开始，每成功下载一个，此值增加1
    private int curIndex;
    /**
     * Set by insertOrUpdate when any table in the last response returned at least one row; it
     * decides whether the same group is fetched again with the next page.
     */
    private boolean hasData;
    /**
     * When true, a click on the local button writes a default store before login instead of
     * opening login directly.
     */
    private boolean needInitDb;//是否需要初始化数据库
    /**
     * Only true after initView found no store row and built tablesList; onSuccess checks it to
     * choose between downloading and opening login.
     */
    private boolean needDownload;//是否下载数据
    /**
     * Taken from the token response; every download query caps SysUpdateTime at this value, and it
     * is saved through Sp once the download ends.
     */
    private String serverTime;//服务器时间
    /**
     * Reset to 0 at the start of each group. The row offset sent is page * count, so page 2 with
     * count 500 asks for LIMIT 1000, 500.
     */
    int page = 0;//分页页码
    int count = 500;//每页条数

    @Override
    protected int getLayoutRes() {
        // Besides supplying the layout id, this obtains the PosHelper singleton that the database
        // reads and writes in this class go through.
        PosHelper.instance();
        return R.layout.activity_localcloud_selecter;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        // initView enables, fills and clicks these views, so they must be bound before it runs.
        btnLocal = findViewById(R.id.btn_local);
        btnLocal.setOnClickListener(this);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        btnRegister = findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
        et_userName = findViewById(R.id.et_userName);
        et_password = findViewById(R.id.et_password);
        // Enter or numpad Enter on key up triggers the login button, and only that case consumes
        // the event; the key-down of Enter and every other key return false and are handled
        // normally.
        et_password.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {

                    btnLogin.performClick();
                    result = true;
                }
                return result;
            }
        });
    }

    @Override
    public void onMultiClick(View v) {
        // The local button either seeds a default store, when the database was empty, or opens
        // login directly. The register button shows RegisterFragment as a dialog.
        switch (v.getId()) {
            case R.id.btn_local:
                if (needInitDb) {
                    initDbAndLogin();
                } else {
                    enterLogin();
                }
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_register:
                RegisterFragment.newInstance().show(getSupportFragmentManager(), null);
                break;
        }
    }

    /**
     * 登录事件
     */
    private void login() {
        // The trimmed account and password must both be non-empty; otherwise the matching message
        // is shown and no request is sent. The password is sent as its MD5 hash, and the reply
        // comes back to this activity's onSuccess or onFailure.
        String error = "";
        if (TextUtils.isEmpty(et_userName.getText().toString().trim())) {
            error = "请输入账号";
        } else if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
            error = "请输入密码";
        } else {
            VersionRequest.getToken(LocalCloudSelecterActivity.this,
                    et_userName.getText().toString().trim(),
                    MD5Utils.encode(et_password.getText().toString().trim()),
                    this
            );
            // Returns before the toast, since error is still empty on this path.
            return;
        }
        T.showShort(error);
    }

    @Override
    protected void initView() {
        // A stored user with both a name and a password means a cloud account was set up before,
        // so the fields are filled and locked, the other buttons are disabled and login opens at
        // once.
        POS_User user = new POS_UserRead().getItem();
        if (user != null && !TextUtils.isEmpty(user.getUserName()) && !TextUtils.isEmpty(user.getPassword())) {
            C.isYun = true;
            btnRegister.setEnabled(false);
            btnLocal.setEnabled(false);
            et_userName.setText(user.getUserName());
            et_password.setText(user.getPassword());
            et_userName.setEnabled(false);
            et_password.setEnabled(false);
            enterLogin();
        } else {
            // Without a saved user the app starts in local mode; a finished download later sets
            // C.isYun back to true.
            C.isYun = false;
            // A store row without a user means a local store already exists; with needInitDb
            // false, the simulated click on the local button goes through onMultiClick and simply
            // opens login.
            if (new POS_StoreRead().getItem() != null) {
                needInitDb = false;
                btnRegister.setEnabled(false);
                btnLogin.setEnabled(false);
                this.btnLocal.performClick();
            } else {
                // An empty database is cleared first. If clearing fails, the method returns with
                // needDownload still false and tablesList unset, so a later login only opens the
                // login screen.
                if (!ClearAllDbUtils.clear()) return;
                needInitDb = true;
                needDownload = true;
                // Sixteen base tables make up the first group and the store table alone makes the
                // second. The simple class name serves both as the table name in the SQL and as
                // the key that insertOrUpdate matches against.
                tablesList = new ArrayList<>();
                //所有基础表先下载完再下载店铺表，店铺表下载完后代表下载完成
                tablesList.add(new String[]{
                        POS_StoreConfig.class.getSimpleName(),
                        POS_Staff.class.getSimpleName(),
                        POS_Category.class.getSimpleName(),
                        POS_Unit.class.getSimpleName(),
                        POS_Item.class.getSimpleName(),
                        POS_ItemCommeal.class.getSimpleName(),
                        POS_Stock.class.getSimpleName(),
                        POS_CustGrade.class.getSimpleName(),
                        POS_Customer.class.getSimpleName(),
                        POS_StoreParam.class.getSimpleName(),
                        POS_PromH.class.getSimpleName(),
                        POS_PromItem.class.getSimpleName(),
                        POS_CustPointBalance.class.getSimpleName(),
                        POS_Payment.class.getSimpleName(),
                        POS_CustExRule.class.getSimpleName(),
                        POS_CustExRuleDetail.class.getSimpleName(),
                });

                tablesList.add(new String[]{
                        POS_Store.class.getSimpleName(),
                });
            }
        }
    }

    /**
     * 跳转登录页面
     */
    private void enterLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK starts LoginActivity in a fresh task, so going back
        // from it does not return here; finish() also ends this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSuccess(TokenBean tokenBean) {
        // Keeps the whole token response as JSON in C, then builds the bearer Authorization value
        // in RequestParams from the access token.
        C.GetTokenData = new Gson().toJson(tokenBean);

        RequestParams.Access_token = tokenBean.getData().getAccess_token();
        RequestParams.Authorization = "Bearer " + RequestParams.Access_token;

        // This account value may be overwritten by the CommServerAccocunt1 of the first
        // POS_StoreConfig row during the download.
        C.CommServerAccocunt1 = tokenBean.getData().getUsername();

        String storeCheckFlag = tokenBean.getData().getStoreCheckFlag();
        serverTime = tokenBean.getData().getServerTime();
        POS_Store store = new POS_StoreRead().getItem();
        // Device check: the login is refused only when both the local store row and the token
        // carry a flag and the two differ. If either is empty, the check is skipped.
        if (store != null && !TextUtils.isEmpty(store.getStoreCheckFlag()) && !TextUtils.isEmpty(storeCheckFlag)) {
            Logger.d("本地数据库：" + store.getStoreCheckFlag());
            Logger.d("后台token返回：" + storeCheckFlag);
            if (!store.getStoreCheckFlag().equals(storeCheckFlag)) {
                T.showShort("不支持多个设备使用");
                return;
            }
        }
        // With a download pending, the page and group index start at 0 and a progress dialog stays
        // up until the last group finishes or a page fails to parse. Without one, login opens
        // directly.
        if (needDownload) {
            page = 0;
            progressDialog = CustomProgress.show(LocalCloudSelecterActivity.this, "请求中，请稍等...", false, null);
            curIndex = 0;
            //根据返回的登录账号所带的StoreId下载该店铺下的数据
            downloadData(tablesList.get(curIndex), tokenBean.getData().getStoreId());
        } else {
            enterLogin();
        }
    }

    /**
     * Stamps the store with a new check flag built from the current time to the millisecond (17
     * digits, yyyyMMddHHmmssSSS) and sends it to the server. On success, the same flag is written
     * to the local store row before login opens. It expects a local store row to exist, because
     * the result of getItem is updated directly.
     */
    private void updateStoreInfo(String storeId) {
        String storeCheckFlag = DateUtil.parseDateToStr(new Date(), "yyyyMMddHHmmssSSS");
        VersionRequest.updateStoreInfo(this, storeId, storeCheckFlag, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                POS_Store store = new POS_StoreRead().getItem();
                store.setStoreCheckFlag(storeCheckFlag);
                new POS_StoreWrite().update(store);
                enterLogin();
            }

            @Override
            public void onFailure(OkHttpException e) {
                // On failure the local flag is left unchanged and the screen stays open; the
                // server message is preferred over the default text.
                T.showLong(!TextUtils.isEmpty(e.getEmsg()) ? e.getEmsg() : "更新失败");
            }
        });
    }

    @Override
    public void onFailure(OkHttpException e) {
        // A server message is shown briefly after a prefix; without one, the generic failure text
        // is shown for longer.
        if (!TextUtils.isEmpty(e.getEmsg())) {
            T.showShort("登录失败:" + e.getEmsg());
        } else {
            T.showLong("登录失败");
        }
    }

    private void downloadData(String[] tableName, String StoreId) {
        // Builds one SelectRequestBean per table in the group, keyed by table name, with a SQL
        // string as its value. All of them go out in a single batchSelect call, so each call
        // fetches the same page of every table in the group.
        List<SelectRequestBean> requestList = new ArrayList<>();
        String sql;
        for (int i = 0; i < tableName.length; i++) {
            SelectRequestBean requestBean = new SelectRequestBean();
            requestBean.setKey(tableName[i]);
            // The store table is filtered by its own Id rather than by StoreId. Like every branch,
            // it caps SysUpdateTime at serverTime and pages with LIMIT offset, count.
            if (POS_Store.class.getSimpleName().equals(tableName[i])) {
                //店铺表按Id查询
                sql = "SELECT * FROM " +
                        tableName[i] + " WHERE Id = '" + StoreId + "'" +
                        " AND SysUpdateTime <= '" + serverTime + "'" +
                        " LIMIT " + (page * count) + ", " + count;
            } else if (POS_Item.class.getSimpleName().equals(tableName[i]) ||
                    POS_Customer.class.getSimpleName().equals(tableName[i])) {
                //SysUpdateTime <= 服务器时间，过滤假删除的数据
                sql = "SELECT * FROM " +
                        tableName[i] + " WHERE StoreId = '" + StoreId + "'" +
                        " AND SysUpdateTime <= '" + serverTime +
                        "' AND IsDelete=0 LIMIT " + (page * count) + ", " + count;
            } else {
                // Every other table is filtered only by store and update time.
                sql = "SELECT * FROM " +
                        tableName[i] + " WHERE StoreId = '" + StoreId + "'" +
                        " AND SysUpdateTime <= ' " + serverTime +
                        "' LIMIT " + (page * count) + ", " + count;
            }
            requestBean.setValue(sql);
            requestList.add(requestBean);
        }
        VersionRequest.batchSelect(this, requestList, new DisposeDataListener<SelectBean>() {
            @Override
            public void onSuccess(SelectBean event) {
                // Cleared before parsing, so only this response decides whether another page is
                // needed.
                hasData = false;
                try {
                    insertOrUpdate(event.getData());
                } catch (Exception e) {
                    // A parse or write failure ends the whole download: the dialog closes and the
                    // activity finishes without the user being saved.
                    e.printStackTrace();
                    Logger.e(e, e.getMessage());
                    T.showShort("数据异常，请联系我们");
                    progressDialog.dismiss();
                    finish();
                    return;
                }
                // Example: in a group where POS_Item holds 1200 rows, pages are fetched at offsets
                // 0, 500 and 1000 (500, 500 and 200 rows). Page 3 then returns nothing for every
                // table, hasData stays false and the next group starts. While any table in the
                // group still returns rows, the whole group is requested again.
                if (hasData) {
                    //当前数据表还有数据，继续下载下一页
                    page++;
                } else if (curIndex < tablesList.size() - 1) {
                    page = 0;
                    //当前数据表无数据，下载下一组数据表
                    curIndex++;
                } else {
                    // Reached only after the store group returns an empty page. Stock and
                    // point-balance rows are built from the items and customers just downloaded,
                    // then the user is written so that the next start takes the first branch of
                    // initView.
                    T.showLong("更新成功");
                    progressDialog.dismiss();
                    //为需要库存的商品生成库存记录
                    insertPOS_Stock();
                    //初始化POS_CustPointBalance
                    insertPOS_CustPointBalance(StoreId);
                    //记录账号密码，后续不用输入，直接进入application
                    new POS_UserWrite().delete("", new String[]{});
                    // The trimmed password is stored as typed, not as the MD5 sent to the server;
                    // initView later puts these saved values back into the fields.
                    new POS_UserWrite().initPOS_User(PosHelper.instance().getWrite(),
                            et_userName.getText().toString().trim(), et_password.getText().toString().trim(),
                            StoreId);
                    C.isYun = true;
                    // Records the cut-off that every query of this download used.
                    Sp.setServerTime(serverTime);
                    enterLogin();
                    // The return skips the downloadData call below.
                    return;
                }
                // Reached when another page or the next group must be fetched; page and curIndex
                // were already updated above.
                downloadData(tablesList.get(curIndex), StoreId);
            }

            @Override
            public void onFailure(OkHttpException e) {
                //下载过程中遇到错误，5秒后重新下载
                btnLogin.postDelayed(() -> downloadData(tablesList.get(curIndex), StoreId), 5000);
            }
        });
    }

    /**
     * Seeds a local-only store. Fresh UUIDs tie the rows together: the category and unit ids are
     * passed into the default item, and stockId goes to the item write as well. Every write uses
     * the same storeId and the writable database from PosHelper, and login opens afterwards.
     */
    public void initDbAndLogin() {
        String storeId = SqlUtils.getUUID();
        String catId = SqlUtils.getUUID();
        String unitId = SqlUtils.getUUID();
        String itemId = SqlUtils.getUUID();
        String stockId = SqlUtils.getUUID();
        //初始化店铺信息
        new POS_StoreWrite().initStoreInfo(
                PosHelper.instance().getWrite(),
                storeId,
                "旗舰店铺",
                "8888",
                "",
                Build.SERIAL,
                "",
                ""
        );
        //初始化店铺配置
        new POS_StoreConfigWrite().initStoreConfig(PosHelper.instance().getWrite(), storeId);
        //初始化员工
        new POS_StaffWrite().InitStaff(PosHelper.instance().getWrite(), storeId);
        //初始化店铺参数
        new POS_StoreParamWrite().InitParamData(PosHelper.instance().getWrite(), storeId, 0);
        //初始化类别
        new POS_CategoryWrite().InitItemCate(PosHelper.instance().getWrite(), storeId, catId);
        //初始化单位
        new POS_UnitWrite().InitUnitData(PosHelper.instance().getWrite(), storeId, unitId);
        //初始化商品
        new POS_ItemWrite().InitItem(PosHelper.instance().getWrite(), storeId, unitId, catId, stockId, itemId);
        //初始化付款方式
        new POS_PaymentWrite().InitPayment(PosHelper.instance().getWrite(), storeId);

        this.enterLogin();
    }

    /**
     * Each DataBean carries a table name and a raw list. The list is serialised back to JSON and
     * parsed into the bean type for that table, then written in bulk through insertIsUpload. Any
     * non-empty list sets hasData, and table names that match no branch are skipped.
     */
    public void insertOrUpdate(List<SelectBean.DataBean> params) {
        for (SelectBean.DataBean dataBean : params) {
            List<Object> response = dataBean.getList();
            // The base library's numeric adapters are registered for boxed and primitive int,
            // double and long, so numeric fields are parsed through them.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                    .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                    .registerTypeAdapter(Long.class, new LongDefault0Adapter())
                    .registerTypeAdapter(long.class, new LongDefault0Adapter())
                    .enableComplexMapKeySerialization()
                    .create();
            if (POS_Store.class.getSimpleName().equals(dataBean.getTableName())) {
                List<POS_Store> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_Store>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_StoreWrite().insertIsUpload(list);
                    // Only the first store row is passed on, to pick up its system code.
                    initDb(list.get(0));
                }
            } else if (POS_StoreConfig.class.getSimpleName().equals(dataBean.getTableName())) {
                List<POS_StoreConfig> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_StoreConfig>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_StoreConfigWrite().insertIsUpload(list);
                    // When config rows come back, the first one's account value overrides the one
                    // taken from the token in onSuccess.
                    C.CommServerAccocunt1 = list.get(0).getCommServerAccocunt1();
                }
            } else if (POS_Staff.class.getSimpleName().equals(dataBean.getTableName())) {
                List<POS_Staff> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_Staff>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_StaffWrite().insertIsUpload(list);
                }
            } else if (POS_Category.class.getSimpleName().equals(dataBean.getTableName())) {
                List<POS_Category> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_Category>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_CategoryWrite().insertIsUpload(list);
                }
            } else if (POS_Unit.class.getSimpleName().equals(dataBean.getTableName())) {
                List<POS_Unit> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_Unit>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_UnitWrite().insertIsUpload(list);
                }

            } else if (POS_Item.class.getSimpleName().equals(dataBean.getTableName())) {
                List<POS_Item> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_Item>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_ItemWrite().insertIsUpload(list);
                }

            } else if (POS_ItemCommeal.class.getSimpleName().equals(dataBean.getTableName())) {
                List<POS_ItemCommeal> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_ItemCommeal>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_ItemCommealWrite().insertIsUpload(list);
                }

            } else if (POS_Stock.class.getSimpleName().equals(dataBean.getTableName())) {
                List<POS_Stock> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_Stock>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_StockWrite().insertIsUpload(list);
                }

            } else if (POS_StockLedger.class.getSimpleName().equals(dataBean.getTableName())) {
                // The ledger and sales tables are handled here, though none of them is in the
                // groups built by initView, so these branches match only if a response names them.
                List<POS_StockLedger> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_StockLedger>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_StockLedgerWrite().insertIsUpload(list);
                }

            } else if (POS_SalesH.class.getSimpleName().equals(dataBean.getTableName())) {
                List<POS_SalesH> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_SalesH>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_SalesHWrite().insertIsUpload(list);
                }

            } else if (POS_SalesDetail.class.getSimpleName().equals(dataBean.getTableName())) {
                List<POS_SalesDetail> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_SalesDetail>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_SalesDetailWrite().insertIsUpload(list);
                }

            } else if (POS_SalesPay.class.getSimpleName().equals(dataBean.getTableName())) {
                List<POS_SalesPay> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_SalesPay>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_SalesPayWrite().insertIsUpload(list);
                }

            } else if (POS_CustGrade.class.getSimpleName().equals(dataBean.getTableName())) {
                List<POS_CustGrade> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_CustGrade>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_CustGradeWrite().insertIsUpload(list);
                }

            } else if (POS_Customer.class.getSimpleName().equals(dataBean.getTableName())) {
                List<POS_Customer> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_Customer>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_CustomerWrite().insertIsUpload(list);
                }

            } else if (POS_StoreParam.class.getSimpleName().equals(dataBean.getTableName())) {
                List<POS_StoreParam> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_StoreParam>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_StoreParamWrite().insertIsUpload(list);
                }

            } else if (POS_PromH.class.getSimpleName().equals(dataBean.getTableName())) {
                List<POS_PromH> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_PromH>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_PromHWrite().insertIsUpload(list);
                }

            } else if (POS_PromItem.class.getSimpleName().equals(dataBean.getTableName())) {
                List<POS_PromItem> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_PromItem>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_PromItemWrite().insertIsUpload(list);
                }

            } else if (POS_CustPointBalance.class.getSimpleName().equals(dataBean.getTableName())) {
                List<POS_CustPointBalance> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_CustPointBalance>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_CustPointBalanceWrite().insertIsUpload(list);
                }

            } else if (POS_Payment.class.getSimpleName().equals(dataBean.getTableName())) {
                List<POS_Payment> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_Payment>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_PaymentWrite().insertIsUpload(list);
                }

            } else if (POS_CustExRule.class.getSimpleName().equals(dataBean.getTableName())) {
                List<POS_CustExRule> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_CustExRule>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_CustExRuleWrite().insertIsUpload(list);
                }

            } else if (POS_CustExRuleDetail.class.getSimpleName().equals(dataBean.getTableName())) {
                List<POS_CustExRuleDetail> list = gson.fromJson(gson.toJson(response), new TypeToken<List<POS_CustExRuleDetail>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    hasData = true;
                    new POS_CustExRuleDetailWrite().insertIsUpload(list);
                }
            }
        }
    }

    private void initDb(POS_Store store) {
        String id = SqlUtils.getUUID();
        String id1 = SqlUtils.getUUID();
        String id2 = SqlUtils.getUUID();
        String id3 = SqlUtils.getUUID();
        // Keeps the downloaded store's StoreSysCode in C.
        C.StoreSysCode = store.getStoreSysCode();
    }

    /**
     * 初始化库存表
     */
    private void insertPOS_Stock() {
        // Runs after the download, so all items are already present. Within one transaction it
        // adds a stock row for each item whose isStock is true, with a new id, the store id held
        // in C.StoreId, and the item's code and id. Items without the flag get no row; with no
        // items nothing is inserted.
        POS_StockWrite posStockWrite = new POS_StockWrite();
        posStockWrite.beginTransaction();
        List<POS_Item> itemList = new POS_ItemRead().getAll();
        for (POS_Item item : itemList) {
            if (item.isStock()) {
                POS_Stock stock = new POS_Stock();
                stock.setId(SqlUtils.getUUID());
                stock.setStoreId(C.StoreId);
                stock.setItemCode(item.getItemCode());
                stock.setItemId(item.getId());
                posStockWrite.insertNo(stock);
            }
        }
        posStockWrite.setTransactionSuccessful();
        posStockWrite.endTransaction();
    }

    /**
     * 初始化会员积分余额POS_CustPointBalance
     */
    private void insertPOS_CustPointBalance(String storeId) {
        // Writes one balance row per downloaded customer inside a single transaction, linked by
        // customer id and given the storeId from the token; with no customers nothing is inserted.
        POS_CustPointBalanceWrite write = new POS_CustPointBalanceWrite();
        write.beginTransaction();
        List<POS_Customer> customerList = new POS_CustomerRead().getAll();
        for (POS_Customer customer : customerList) {
            POS_CustPointBalance pointBalance = new POS_CustPointBalance();
            pointBalance.setId(SqlUtils.getUUID());
            pointBalance.setCustId(customer.getId());
            pointBalance.setStoreId(storeId);
            write.insertNo(pointBalance);
        }
        write.setTransactionSuccessful();
        write.endTransaction();

    }
}
