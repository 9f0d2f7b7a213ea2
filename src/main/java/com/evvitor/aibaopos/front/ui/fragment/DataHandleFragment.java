/*
 * Fragment screen that moves point-of-sale data between the local SQLite store and the cloud: one
 * button uploads local tables, one pulls rows changed since the last saved server time, and one
 * uploads first and then replaces local data with a full pull. A download takes a snapshot server
 * time, opens a write transaction, then walks a chain of batch-select callbacks, each requesting
 * the next page of every listed table until a page comes back with no rows. Rows become typed
 * beans through Gson and are written by per-table writers; then stock and point-balance rows are
 * added, the snapshot time is saved and the transaction is committed. Failure paths end the
 * transaction without marking it successful, which under SQLite transaction rules discards the
 * writes.
 */
package com.evvitor.aibaopos.front.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.http.SelectBean;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.SelectRequestBean;
import com.evvitor.aibaopos.http.bean.TableBean;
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
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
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
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UnitWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.ClearAllDbUtils;
import com.evvitor.aibaopos.utils.UploadDataUtils;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.gson.DoubleDefault0Adapter;
import com.evvitor.baselibrary.gson.IntegerDefault0Adapter;
import com.evvitor.baselibrary.gson.LongDefault0Adapter;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.view.dialog.CustomProgress;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Download state lives in fields rather than parameters because each step runs in a network
 * callback; executeDownload resets curIndex and page before each run, and isAllDownload must be
 * set before it is called, since both the clearing step and the query text read it.
 */
public class DataHandleFragment extends MyFragment {
    /**
     * Status log shown in updateinfoView; each progress entry is inserted at index 0, so the
     * newest line appears first. Only the upload button clears it, so a full download adds to
     * whatever earlier runs wrote.
     */
    private StringBuilder sb = new StringBuilder();
    /**
     * 上传数据到云端
     */
    private Button btnUpdate;
    /**
     * 增量同步
     */
    private Button btnDownloadIncrement;
    /**
     * 全量同步
     */
    private Button btnDownloadAll;
    private TextView updateinfoView;
    /**
     * Shared by both upload flows: set in onPreExecute and dismissed in onPostExecute without a
     * null check, so onPostExecute relies on onPreExecute having run first.
     */
    private CustomProgress progressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data, container, false);
        bindViews(view);
        // Hands the three buttons to setViewClick; their clicks are then handled in onMultiClick.
        setViewClick(btnUpdate, btnDownloadIncrement, btnDownloadAll);
        return view;
    }

    /**
     * Looks up the three buttons and the status text; it must run before setViewClick, which
     * receives these fields.
     */
    protected void bindViews(View v) {
        btnUpdate = v.findViewById(R.id.btn_update);
        btnDownloadIncrement = v.findViewById(R.id.btn_download_increment);
        btnDownloadAll = v.findViewById(R.id.btn_download_all);
        updateinfoView = v.findViewById(R.id.tv_updateinfo);
    }


    /**
     * Dispatches by view id: upload, incremental download, or upload followed by a full download.
     */
    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                // Upload is refused unless C.isYun is set.
                if (!C.isYun) {
                    T.showShort("请先注册云端账户");
                } else {
                    // Clears the previous log so this upload's entries start fresh.
                    sb.setLength(0);
                    new UploadDataUtils(getContext()) {
                        @Override
                        public boolean isAutoUpload() {
                            return true;
                        }
                    }.setOnUploadListener(new UploadDataUtils.OnUploadListener() {
                        @Override
                        public void onPreExecute() {
                            progressDialog = CustomProgress.show(getContext(), "数据上传中，请稍等...", false, null);
                        }

                        @Override
                        public void onProgressUpdate(int n, List<TableBean> tbs, String message) {
                            // One log line per table in the batch, each with the shared status n
                            // (1 means success, any other value failure) and that table's row
                            // count; for example n=1 with 20 rows gives a success line showing
                            // count 20.
                            for (TableBean t : tbs) {
                                sb.insert(0, "状态：" + (n == 1 ? "成功" : "失败") + "; 同步数量：" + t.getDataList().size() + "; "
                                        + "表：" + t.getTableName() + "; " + message + "\n");
                            }
                            // The whole log text is rewritten on each update.
                            updateinfoView.setText(sb.toString());
                        }

                        @Override
                        public void onPostExecute(boolean isSuccess) {
                            progressDialog.dismiss();
                            CommonConfirmDialog dialog;
                            // The final dialog depends only on isSuccess; per-table results have
                            // already been written to the log.
                            if (isSuccess) {
                                dialog = new CommonConfirmDialog(getContext(), "数据已全部同步完成", "确定");
                            } else {
                                dialog = new CommonConfirmDialog(getContext(), "数据同步失败", "确定");
                            }
                            dialog.show();
                        }

                        @Override
                        public void onLoginFail(OkHttpException e) {
                            // A login failure shows the exception's message in a dialog.
                            CommonConfirmDialog dialog = new CommonConfirmDialog(getContext(),
                                    "登录失败:" + e.getEmsg(), "确定");
                            dialog.show();
                        }
                    }).executeUpdate();
                }
                break;
            case R.id.btn_download_increment:
                // Incremental download needs the server time saved by the last successful download
                // (Sp.setServerTime in downloadData); without it, only a full download is offered.
                if (TextUtils.isEmpty(Sp.getServerTime())) {
                    T.showShort("不支持增量下载，请使用全量下载数据");
                } else {
                    // isAllDownload must be set before executeDownload, which reads it to decide
                    // on clearing and on the query filters.
                    isAllDownload = false;
                    executeDownload();
                }
                break;
            case R.id.btn_download_all:
                // A full download first uploads local data with the same listener shape as the
                // upload button, so local changes are sent before the local tables are cleared;
                // the download starts only from onPostExecute, and only when the upload succeeded.
                new UploadDataUtils(getContext()) {
                    @Override
                    public boolean isAutoUpload() {
                        return true;
                    }
                }.setOnUploadListener(new UploadDataUtils.OnUploadListener() {
                    @Override
                    public void onPreExecute() {
                        progressDialog = CustomProgress.show(getContext(), "数据上传中，请稍等...", false, null);
                    }

                    @Override
                    public void onProgressUpdate(int n, List<TableBean> tbs, String message) {
                        for (TableBean t : tbs) {
                            sb.insert(0, "状态：" + (n == 1 ? "成功" : "失败") + "; 同步数量：" + t.getDataList().size() + "; "
                                    + "表：" + t.getTableName() + "; " + message + "\n");
                        }
                        updateinfoView.setText(sb.toString());
                    }

                    @Override
                    public void onPostExecute(boolean isSuccess) {
                        progressDialog.dismiss();
                        if (isSuccess) {
                            isAllDownload = true;
                            executeDownload();
                        } else {
                            // A failed upload stops here; nothing is cleared, because clearing
                            // happens only inside executeDownload.
                            CommonConfirmDialog dialog = new CommonConfirmDialog(getContext(), "数据同步失败", "确定");
                            dialog.show();
                        }
                    }

                    @Override
                    public void onLoginFail(OkHttpException e) {
                        CommonConfirmDialog dialog = new CommonConfirmDialog(getContext(),
                                "登录失败:" + e.getEmsg(), "确定");
                        dialog.show();
                    }
                }).executeUpdate();
                break;
        }
    }


    private Date startDate;
    private Date endDate;
    /**
     * Snapshot time from the server, formatted yyyy-MM-dd HH:mm:ss. It is the upper bound of every
     * query in one run and is saved as the next incremental start only when the run finishes.
     */
    private String serverTime;
    /**
     * Groups of table names, one group sent per batch request; curIndex selects the group, and
     * page is shared by every table in it.
     */
    private List<String[]> tablesList;
    private int curIndex;
    /**
     * Set by insertOrUpdate when any table in the last response had rows; it decides whether to
     * fetch another page or move on.
     */
    private boolean hasData;
    int page = 0;
    /**
     * Rows per table per request; page 2 gives LIMIT 1000, 500.
     */
    int count = 500;
    private CustomProgress downloadProgressDialog;
    private final String format = "查库时间：%1$d ms; 请求时间：%2$d ms; 更新时间：%3$d ms";
    private String dateString;
    private Date dbDate;
    private Date updateDbDate;
    private boolean isAllDownload = false;

    /**
     * Starts a download run: resets paging, lists the tables, opens the write transaction, clears
     * local data for a full download, then fetches the server time, whose callback sends the first
     * batch. The transaction stays open across these asynchronous callbacks until downloadData
     * commits it or a failure path ends it.
     */
    private void executeDownload() {
        curIndex = 0;
        page = 0;
        tablesList = new ArrayList<>();
        // A single group of 16 table names, so every request asks for all of them at once; with
        // only one group, curIndex stays 0 and the run ends at the first page where no table
        // returns rows.
        tablesList.add(
                new String[]{POS_StoreConfig.class.getSimpleName(),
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
                }
        );
        // Shown before the transaction starts and dismissed on every exit from the callback chain.
        downloadProgressDialog = CustomProgress.show(getContext(), "请求中，请稍等...", false, null);
        // Begun before clearing and before any downloaded row is written; each failure path below
        // calls endTransaction without setTransactionSuccessful.
        PosHelper.instance().getWrite().beginTransaction();
        if (isAllDownload) ClearAllDbUtils.clearDb();
        // The server clock, not the device clock, bounds the query window, so the next incremental
        // run starts from the same instant this run stopped at.
        VersionRequest.getServerTime(getContext(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                try {
                    JSONObject jsonObject = new JSONObject((String) responseObj);
                    // The response field data is read as seconds and scaled to milliseconds for
                    // Date; for example, 90 becomes 90000 ms.
                    long timestamp = jsonObject.getLong("data") * 1000L;
                    serverTime = DateUtil.parseDateToStr(new Date(timestamp), "yyyy-MM-dd HH:mm:ss");
                    // The queries need serverTime, so the first batch can only be sent from here.
                    downloadData(tablesList.get(curIndex), C.StoreId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    T.showShort("获取服务器时间失败：" + e.getMessage());
                    downloadProgressDialog.dismiss();
                    // A malformed reply ends the transaction uncommitted, the same as a network
                    // failure.
                    PosHelper.instance().getWrite().endTransaction();
                }
            }

            @Override
            public void onFailure(OkHttpException e) {
                T.showShort("获取服务器时间失败：" + e.getEmsg());
                downloadProgressDialog.dismiss();
                // The network failure path mirrors the parse failure: the dialog is closed and the
                // transaction ends without a commit.
                PosHelper.instance().getWrite().endTransaction();
            }
        });
    }


    /**
     * Builds one SELECT per table name for the current page and sends them as one batch. The
     * success callback writes the rows, then either calls this method again for the next page or
     * group, or finishes the run. Each call therefore depends on page, curIndex, isAllDownload and
     * serverTime as left by the previous step.
     */
    private void downloadData(String[] tables, final String StoreId) {
        List<SelectRequestBean> list = new ArrayList<>();
        for (int i = 0; i < tables.length; i++) {
            SelectRequestBean requestSelectBean = new SelectRequestBean();
            requestSelectBean.setKey(tables[i]);
            // POS_Store rows are matched on their own Id rather than on StoreId.
            if (POS_Store.class.getSimpleName().equals(tables[i])) {
                // The optional clause begins with the quote that closes the store id, and the next
                // literal begins with the quote that closes whichever value came before. An
                // incremental query therefore reads WHERE Id = 'S' AND SysUpdateTime > 'T0' AND
                // SysUpdateTime <= 'T1' LIMIT 0, 500, and a full query simply leaves out the
                // middle comparison.
                requestSelectBean.setValue("SELECT * FROM " + tables[i] + " WHERE Id = " + "'" + StoreId
                        + (isAllDownload ? "" : "' AND SysUpdateTime > '" + Sp.getServerTime())
                        + "' AND SysUpdateTime <= '" + serverTime
                        + "' LIMIT " + page * count + ", " + count);
            } else if (POS_Item.class.getSimpleName().equals(tables[i])
                    || POS_Customer.class.getSimpleName().equals(tables[i])) {

                // Items and customers also exclude rows with IsDelete set, so deleted records are
                // not fetched.
                requestSelectBean.setValue("SELECT * FROM " + tables[i] + " WHERE StoreId = " + "'" + StoreId
                        + (isAllDownload ? "" : "' AND SysUpdateTime > '" + Sp.getServerTime())
                        + "' AND SysUpdateTime <= '" + serverTime
                        + "' AND IsDelete=0 LIMIT " + page * count + ", " + count);
            } else {
                // Every other table uses the same StoreId filter and time window, without the
                // delete check.
                requestSelectBean.setValue("SELECT * FROM " + tables[i] + " WHERE StoreId = " + "'" + StoreId
                        + (isAllDownload ? "" : "' AND SysUpdateTime > '" + Sp.getServerTime())
                        + "' AND SysUpdateTime <= ' " + serverTime
                        + "' LIMIT " + page * count + ", " + count);
            }
            list.add(requestSelectBean);
        }

        VersionRequest.batchSelect(getContext(), list, new DisposeDataListener<SelectBean>() {
            @Override
            public void onSuccess(SelectBean bean) {
                // Reset before writing so that hasData reflects only this response.
                hasData = false;
                try {
                    // Any exception while writing aborts the run: the transaction ends uncommitted
                    // and no further page is requested.
                    insertOrUpdate(bean.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(e, e.getMessage());
                    T.showShort("数据异常，请联系我们");
                    downloadProgressDialog.dismiss();
                    PosHelper.instance().getWrite().endTransaction();
                    return;
                }
                // Some table returned rows, so the same group is asked for its next page; all
                // tables in the group advance together, including ones that have no rows left.
                if (hasData) {
                    page++;
                } else {
                    // No table returned rows: move to the next group from page 0, or finish once
                    // the last group is done.
                    if (curIndex < (tablesList.size() - 1)) {
                        page = 0;
                        curIndex++;
                    } else {
                        //插入库存表
                        insertPOS_Stock();
                        //会员积分表
                        insertPOS_CustPointBalance(StoreId);
                        // The finishing steps run inside the still-open transaction: local stock
                        // and point-balance rows are added first, then serverTime is saved as the
                        // start of the next incremental download, and then the transaction is
                        // committed.
                        downloadProgressDialog.dismiss();
                        T.showLong("更新成功");
                        Sp.setServerTime(serverTime);
                        // 提交事务
                        PosHelper.instance().getWrite().setTransactionSuccessful();
                        // 结束事务
                        PosHelper.instance().getWrite().endTransaction();
                        // After the commit, the run ends with MyApp's exit call.
                        MyApp.getContext().exit();
                        return;
                    }
                }
                // Reached in both the next-page and the next-group cases.
                downloadData(tablesList.get(curIndex), StoreId);
            }

            @Override
            public void onFailure(OkHttpException e) {
                // A network failure ends the transaction without marking it successful, so rows
                // from earlier pages are not committed and the saved server time is left
                // unchanged.
                downloadProgressDialog.dismiss();
                T.showLong("更新失败");
                // 结束事务
                PosHelper.instance().getWrite().endTransaction();
            }
        });
    }


    /**
     * 插入或者更新
     */
    public void insertOrUpdate(List<SelectBean.DataBean> list) {
        // Writes one response table by table. Each DataBean carries a table name and raw rows; the
        // rows are converted to the matching bean type and passed to that table's writer, and
        // hasData becomes true when any table has at least one row.
        for (SelectBean.DataBean bean : list) {
            List<Object> objectList = bean.getList();
            // 增量下载会带回本地已有的记录：先删除同 Id（会员积分按会员）的本地记录，再插入下载的记录
            if (!isAllDownload && objectList != null) {
                for (Object o : objectList) {
                    // Rows arrive as maps from JSON parsing, so the key value is read from the map
                    // by column name.
                    Map<?, ?> row = (Map<?, ?>) o;
                    String key;
                    // Point balances are matched by customer; other tables are matched by Id,
                    // falling back to lower-case id when the row has no Id column.
                    if (POS_CustPointBalance.class.getSimpleName().equals(bean.getTableName())) {
                        key = "CustId";
                    } else if (row.containsKey("Id")) {
                        key = "Id";
                    } else {
                        key = "id";
                    }
                    // The delete binds the key value as a string parameter; a key that is absent
                    // from the row is bound as the text null.
                    PosHelper.instance().getWrite().delete(bean.getTableName(), key + "=?", new String[]{String.valueOf(row.get(key))});
                }
            }
            // A Gson instance with default-0 adapters registered for int, long, double and their
            // boxed types is built for each table entry and used both to serialize the raw rows
            // and to parse them back into beans.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                    .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                    .registerTypeAdapter(Long.class, new LongDefault0Adapter())
                    .registerTypeAdapter(long.class, new LongDefault0Adapter()).enableComplexMapKeySerialization().create();
            if (POS_StoreConfig.class.getSimpleName().equals(bean.getTableName())) {
                // The toJson/fromJson round trip turns the generic map rows into POS_StoreConfig
                // objects; a null objectList serializes to null and parses back to a null list,
                // which the check below skips.
                List<POS_StoreConfig> configList = gson.fromJson(gson.toJson(objectList), new TypeToken<List<POS_StoreConfig>>() {
                }.getType());
                if (configList != null && configList.size() > 0) {
                    hasData = true;
                    new POS_StoreConfigWrite().insertIsUpload(configList);
                    // The first config row's CommServerAccocunt1 is copied into C.
                    C.CommServerAccocunt1 = configList.get(0).getCommServerAccocunt1();
                }
            } else if (POS_Staff.class.getSimpleName().equals(bean.getTableName())) {
                // Every branch below follows the same pattern: convert the rows, set hasData when
                // the list is non-empty, and write through insertIsUpload.
                List<POS_Staff> staffList = gson.fromJson(gson.toJson(objectList), new TypeToken<List<POS_Staff>>() {
                }.getType());
                if (staffList != null && staffList.size() > 0) {
                    hasData = true;
                    new POS_StaffWrite().insertIsUpload(staffList);
                }
            } else if (POS_Category.class.getSimpleName().equals(bean.getTableName())) {
                List<POS_Category> categoryList = gson.fromJson(gson.toJson(objectList), new TypeToken<List<POS_Category>>() {
                }.getType());
                if (categoryList != null && categoryList.size() > 0) {
                    hasData = true;
                    new POS_CategoryWrite().insertIsUpload(categoryList);
                }
            } else if (POS_Unit.class.getSimpleName().equals(bean.getTableName())) {
                List<POS_Unit> unitList = gson.fromJson(gson.toJson(objectList), new TypeToken<List<POS_Unit>>() {
                }.getType());
                if (unitList != null && unitList.size() > 0) {
                    hasData = true;
                    new POS_UnitWrite().insertIsUpload(unitList);
                }
            } else if (POS_Item.class.getSimpleName().equals(bean.getTableName())) {
                List<POS_Item> itemList = gson.fromJson(gson.toJson(objectList), new TypeToken<List<POS_Item>>() {
                }.getType());
                if (itemList != null && itemList.size() > 0) {
                    hasData = true;
                    new POS_ItemWrite().insertIsUpload(itemList);
                }
            } else if (POS_ItemCommeal.class.getSimpleName().equals(bean.getTableName())) {
                List<POS_ItemCommeal> itemCommealList = gson.fromJson(gson.toJson(objectList), new TypeToken<List<POS_ItemCommeal>>() {
                }.getType());
                if (itemCommealList != null && itemCommealList.size() > 0) {
                    hasData = true;
                    new POS_ItemCommealWrite().insertIsUpload(itemCommealList);
                }
            } else if (POS_Stock.class.getSimpleName().equals(bean.getTableName())) {
                List<POS_Stock> stockList = gson.fromJson(gson.toJson(objectList), new TypeToken<List<POS_Stock>>() {
                }.getType());
                if (stockList != null && stockList.size() > 0) {
                    hasData = true;
                    new POS_StockWrite().insertIsUpload(stockList);
                }
            } else if (POS_StockLedger.class.getSimpleName().equals(bean.getTableName())) {
                List<POS_StockLedger> stockLedgerList = gson.fromJson(gson.toJson(objectList), new TypeToken<List<POS_StockLedger>>() {
                }.getType());
                if (stockLedgerList != null && stockLedgerList.size() > 0) {
                    hasData = true;
                    new POS_StockLedgerWrite().insertIsUpload(stockLedgerList);
                }
            } else if (POS_SalesH.class.getSimpleName().equals(bean.getTableName())) {
                List<POS_SalesH> salesHList = gson.fromJson(gson.toJson(objectList), new TypeToken<List<POS_SalesH>>() {
                }.getType());
                if (salesHList != null && salesHList.size() > 0) {
                    hasData = true;
                    new POS_SalesHWrite().insertIsUpload(salesHList);
                }
            } else if (POS_SalesDetail.class.getSimpleName().equals(bean.getTableName())) {
                List<POS_SalesDetail> salesDetailList = gson.fromJson(gson.toJson(objectList), new TypeToken<List<POS_SalesDetail>>() {
                }.getType());
                if (salesDetailList != null && salesDetailList.size() > 0) {
                    hasData = true;
                    new POS_SalesDetailWrite().insertIsUpload(salesDetailList);
                }
            } else if (POS_SalesPay.class.getSimpleName().equals(bean.getTableName())) {
                List<POS_SalesPay> salesPayList = gson.fromJson(gson.toJson(objectList), new TypeToken<List<POS_SalesPay>>() {
                }.getType());
                if (salesPayList != null && salesPayList.size() > 0) {
                    hasData = true;
                    new POS_SalesPayWrite().insertIsUpload(salesPayList);
                }
            } else if (POS_CustGrade.class.getSimpleName().equals(bean.getTableName())) {
                List<POS_CustGrade> custGradesList = gson.fromJson(gson.toJson(objectList), new TypeToken<List<POS_CustGrade>>() {
                }.getType());
                if (custGradesList != null && custGradesList.size() > 0) {
                    hasData = true;
                    new POS_CustGradeWrite().insertIsUpload(custGradesList);
                }
            } else if (POS_Customer.class.getSimpleName().equals(bean.getTableName())) {
                List<POS_Customer> customerList = gson.fromJson(gson.toJson(objectList), new TypeToken<List<POS_Customer>>() {
                }.getType());
                if (customerList != null && customerList.size() > 0) {
                    hasData = true;
                    new POS_CustomerWrite().insertIsUpload(customerList);
                }
            } else if (POS_StoreParam.class.getSimpleName().equals(bean.getTableName())) {
                List<POS_StoreParam> storeParams = gson.fromJson(gson.toJson(objectList), new TypeToken<List<POS_StoreParam>>() {
                }.getType());
                if (storeParams != null && storeParams.size() > 0) {
                    hasData = true;
                    new POS_StoreParamWrite().insertIsUpload(storeParams);
                }
            } else if (POS_PromH.class.getSimpleName().equals(bean.getTableName())) {
                List<POS_PromH> promHList = gson.fromJson(gson.toJson(objectList), new TypeToken<List<POS_PromH>>() {
                }.getType());
                if (promHList != null && promHList.size() > 0) {
                    hasData = true;
                    new POS_PromHWrite().insertIsUpload(promHList);
                }
            } else if (POS_PromItem.class.getSimpleName().equals(bean.getTableName())) {
                List<POS_PromItem> promItemList = gson.fromJson(gson.toJson(objectList), new TypeToken<List<POS_PromItem>>() {
                }.getType());
                if (promItemList != null && promItemList.size() > 0) {
                    hasData = true;
                    new POS_PromItemWrite().insertIsUpload(promItemList);
                }
            } else if (POS_CustPointBalance.class.getSimpleName().equals(bean.getTableName())) {
                List<POS_CustPointBalance> custPointBalanceList = gson.fromJson(gson.toJson(objectList), new TypeToken<List<POS_CustPointBalance>>() {
                }.getType());
                if (custPointBalanceList != null && custPointBalanceList.size() > 0) {
                    hasData = true;
                    new POS_CustPointBalanceWrite().insertIsUpload(custPointBalanceList);
                }
            } else if (POS_Payment.class.getSimpleName().equals(bean.getTableName())) {
                List<POS_Payment> paymentList = gson.fromJson(gson.toJson(objectList), new TypeToken<List<POS_Payment>>() {
                }.getType());
                if (paymentList != null && paymentList.size() > 0) {
                    hasData = true;
                    new POS_PaymentWrite().insertIsUpload(paymentList);
                }
            } else if (POS_CustExRule.class.getSimpleName().equals(bean.getTableName())) {
                List<POS_CustExRule> exRuleList = gson.fromJson(gson.toJson(objectList), new TypeToken<List<POS_CustExRule>>() {
                }.getType());
                if (exRuleList != null && exRuleList.size() > 0) {
                    hasData = true;
                    new POS_CustExRuleWrite().insertIsUpload(exRuleList);
                }
            } else if (POS_CustExRuleDetail.class.getSimpleName().equals(bean.getTableName())) {
                List<POS_CustExRuleDetail> exRuleDetailList = gson.fromJson(gson.toJson(objectList), new TypeToken<List<POS_CustExRuleDetail>>() {
                }.getType());
                if (exRuleDetailList != null && exRuleDetailList.size() > 0) {
                    hasData = true;
                    new POS_CustExRuleDetailWrite().insertIsUpload(exRuleDetailList);
                }
            }
        }
    }

    /**
     * 插入库存表
     */
    private void insertPOS_Stock() {
        // Runs after all pages have been written. For every local item whose isStock is true, it
        // adds a POS_Stock row with a new UUID, the current store, the item code and the item id;
        // no other fields are set here.
        POS_StockWrite write = new POS_StockWrite();
        POS_ItemRead itemRead = new POS_ItemRead();
        List<POS_Item> itemList = itemRead.getAll();
        for (POS_Item i : itemList) {
            if (i.isStock()) {
                POS_Stock stock = new POS_Stock();
                stock.setId(SqlUtils.getUUID());
                stock.setStoreId(C.StoreId);
                stock.setItemCode(i.getItemCode());
                stock.setItemId(i.getId());
                // insertNo is used here, whereas downloaded rows go through insertIsUpload.
                write.insertNo(stock);
            }
        }
    }

    /**
     * 插入会员积分
     */
    private void insertPOS_CustPointBalance(String StoreId) {
        // Adds one POS_CustPointBalance row for each local customer, linked by CustId and the
        // given store id, with a fresh UUID; no check is made for an existing balance for that
        // customer.
        POS_CustPointBalanceWrite write = new POS_CustPointBalanceWrite();
        POS_CustomerRead customerRead = new POS_CustomerRead();
        List<POS_Customer> customers = customerRead.getAll();
        POS_CustPointBalance custPointBalance;
        for (POS_Customer c : customers) {
            custPointBalance = new POS_CustPointBalance();
            custPointBalance.setId(SqlUtils.getUUID());
            custPointBalance.setCustId(c.getId());
            custPointBalance.setStoreId(StoreId);
            write.insertNo(custPointBalance);
        }
    }
}
