/*
 * Collects the rows returned by the upload queries of twenty local POS table DAOs and sends them
 * to the server in one batch request; once the server accepts the batch, it marks those rows as
 * uploaded through the matching write DAO. The public executeUpdate() makes sure a static access
 * token exists first, logging in with the stored user's credentials when it is empty. It then
 * calls update(), which builds the list of TableBeans and either sends it through the private
 * executeUpdate(list) or reports that there is nothing to send. The timestamp fields are shared
 * across these methods within one pass and produce a timing string. Progress and results reach the
 * caller only through OnUploadListener, and an overridable auto-upload hook can make passes
 * repeat.
 */
package com.evvitor.aibaopos.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.google.gson.Gson;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.http.bean.UploadBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRuleDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreConfig;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustExRuleDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustExRuleRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustPointLedgerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemCommealRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockLedgerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreConfigRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UnitRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UserRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CategoryWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExRuleDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExRuleWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustGradeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointLedgerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustomerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverHWrite;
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
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreConfigWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UnitWrite;
import com.evvitor.baselibrary.util.MD5Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Uploads local records that are not yet uploaded to the server.
 */
public class UploadDataUtils {
    /**
     * Used only as the context handed to VersionRequest for the token request and the batch-upload
     * request.
     */
    private Context mContext;
    /**
     * Optional; every callback site checks it for null, so an upload runs normally when no
     * listener has been set.
     */
    private OnUploadListener onUploadListener;

    /**
     * Timestamps of one pass: startDate when update() begins reading, dbDate when the request is
     * sent, endDate when the response arrives, and updateDbDate after rows are marked; their
     * differences fill format.
     */
    private Date startDate, dbDate, endDate, updateDbDate;
    private String dateString;
    /**
     * Takes three long millisecond durations in this order: local read, request round trip, and
     * local marking. For example, start 0, dbDate 120, endDate 920 and updateDbDate 980 give 120,
     * 800 and 60.
     */
    private final String format = "查库时间：%1$d ms; 请求时间：%2$d ms; 更新时间：%3$d ms";
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs this object, and delayed repeats of update() run on that thread; constructing it
     * on a thread without a Looper throws.
     */
    private Handler handler = new Handler();

    public UploadDataUtils(Context context) {
        this.mContext = context;
    }

    /**
     * onPreExecute fires once per executeUpdate() call before reading starts, and onProgressUpdate
     * fires after each request with status 1 for success or 0 for failure. onPostExecute ends a
     * run, with true on success or when there is nothing to send and false on failure. onLoginFail
     * fires only when fetching a token fails.
     */
    public interface OnUploadListener {
        void onPreExecute();

        void onProgressUpdate(int status, List<TableBean> tableBeanList, String dateString);

        void onPostExecute(boolean finishUpload);

        void onLoginFail(OkHttpException e);
    }

    /**
     * Returns this so the call can be chained, for example new
     * UploadDataUtils(ctx).setOnUploadListener(l).executeUpdate().
     */
    public UploadDataUtils setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
        return this;
    }

    /**
     * Public entry point. A non-empty static access token is reused directly. Otherwise the stored
     * user logs in first, and the upload starts only from the success callback, so a token is
     * always set before update() runs. If there is no stored user, or either credential is empty,
     * the method returns without calling any listener method.
     */
    public void executeUpdate() {
        if (TextUtils.isEmpty(RequestParams.Access_token)) {
            POS_UserRead read = new POS_UserRead();
            POS_User user = read.getItem();
            if (user != null && !TextUtils.isEmpty(user.getUserName()) && !TextUtils.isEmpty(user.getPassword())) {
                // The password from the local user row goes through MD5Utils.encode before it is
                // sent together with the user name.
                VersionRequest.getToken(mContext, user.getUserName(), MD5Utils.encode(user.getPassword()), new DisposeDataListener<TokenBean>() {
                    @Override
                    public void onSuccess(TokenBean tokenBean) {
                        // Stores the token response as JSON and copies the access token into the
                        // static RequestParams fields, with Authorization built as "Bearer " plus
                        // the token; the next executeUpdate() call sees the non-empty token and
                        // skips the login.
                        C.GetTokenData = new Gson().toJson(tokenBean);
                        RequestParams.Access_token = tokenBean.getData().getAccess_token();
                        RequestParams.Authorization = "Bearer " + RequestParams.Access_token;
                        C.CommServerAccocunt1 = tokenBean.getData().getUsername();

                        // onPreExecute fires only after the token has been stored, immediately
                        // before the tables are read.
                        if (onUploadListener != null) onUploadListener.onPreExecute();

                        UploadDataUtils.this.update();
                    }

                    @Override
                    public void onFailure(OkHttpException reason) {
                        // A login failure ends the run here; neither onPreExecute nor
                        // onPostExecute is called.
                        if (onUploadListener != null) onUploadListener.onLoginFail(reason);
                    }
                });
            }
        } else {
            if (onUploadListener != null) onUploadListener.onPreExecute();

            update();
        }
    }

    /**
     * Reads each table through its read DAO's getUploadLimit, except store config, which uses
     * getItemUpload and returns a single row. Non-empty results are wrapped in TableBeans and sent
     * together, and the order of the add calls fixes the order of entries in the batch. With
     * nothing to send, it reports onPostExecute(true) without making a request, which also ends an
     * auto-upload loop.
     */
    private void update() {

        List<TableBean> list = new ArrayList<>();
        // Marks the start of the read phase; it is reset on every auto-upload repeat because this
        // method is entered again.
        startDate = new Date();

        //门店配置
        POS_StoreConfigRead storeConfigRead = new POS_StoreConfigRead();
        POS_StoreConfig storeConfig = storeConfigRead.getItemUpload();
        // Store config is a single nullable object, so add() wraps it in a list; a null result
        // adds no entry.
        add(list, "Id", POS_StoreConfig.class.getSimpleName(), storeConfig);

        //员工
        POS_StaffRead staffRead = new POS_StaffRead();
        // Each DAO list is passed on as returned; addDataList copies its elements into a new list,
        // so the TableBean does not hold the DAO's own list object.
        List<POS_Staff> staffList = staffRead.getUploadLimit();
        addDataList(list, "Id", POS_Staff.class.getSimpleName(), staffList);

        //商品类别
        POS_CategoryRead categoryRead = new POS_CategoryRead();
        List<POS_Category> categoryList = categoryRead.getUploadLimit();
        addDataList(list, "Id", POS_Category.class.getSimpleName(), categoryList);

        //商品
        POS_ItemRead itemRead = new POS_ItemRead();
        List<POS_Item> itemList = itemRead.getUploadLimit();
        addDataList(list, "Id", POS_Item.class.getSimpleName(), itemList);

        //商品做法
        POS_ItemCommealRead itemCommealRead = new POS_ItemCommealRead();
        List<POS_ItemCommeal> itemCommealList = itemCommealRead.getUploadLimit();
        addDataList(list, "Id", POS_ItemCommeal.class.getSimpleName(), itemCommealList);

        //单位
        POS_UnitRead unitRead = new POS_UnitRead();
        List<POS_Unit> unitList = unitRead.getUploadLimit();
        addDataList(list, "Id", POS_Unit.class.getSimpleName(), unitList);

        //进销存流水
        POS_StockLedgerRead stockLedgerRead = new POS_StockLedgerRead();
        List<POS_StockLedger> stockLedgerList = stockLedgerRead.getUploadLimit();
        addDataList(list, "Id", POS_StockLedger.class.getSimpleName(), stockLedgerList);

        //POS交易流水
        POS_SalesHRead salesHRead = new POS_SalesHRead();
        List<POS_SalesH> salesHList = salesHRead.getUploadLimit();
        addDataList(list, "Id", POS_SalesH.class.getSimpleName(), salesHList);

        //POS交易流水明细
        POS_SalesDetailRead salesDetailRead = new POS_SalesDetailRead();
        List<POS_SalesDetail> salesDetailList = salesDetailRead.getUploadLimit();
        // This table and the two customer rule tables pass a lowercase "id" as the primary key
        // name; the string is sent exactly as given.
        addDataList(list, "id", POS_SalesDetail.class.getSimpleName(), salesDetailList);

        //结算流水
        POS_SalesPayRead salesPayRead = new POS_SalesPayRead();
        List<POS_SalesPay> salesPayList = salesPayRead.getUploadLimit();
        addDataList(list, "Id", POS_SalesPay.class.getSimpleName(), salesPayList);

        //会员等级
        POS_CustGradeRead custGradeRead = new POS_CustGradeRead();
        List<POS_CustGrade> custGradeList = custGradeRead.getUploadLimit();
        addDataList(list, "Id", POS_CustGrade.class.getSimpleName(), custGradeList);

        //会员
        POS_CustomerRead customerRead = new POS_CustomerRead();
        List<POS_Customer> customerList = customerRead.getUploadLimit();
        addDataList(list, "Id", POS_Customer.class.getSimpleName(), customerList);

        //会员积分流水
        POS_CustPointLedgerRead custPointLedgerRead = new POS_CustPointLedgerRead();
        List<POS_CustPointLedger> custPointLedgerList = custPointLedgerRead.getUploadLimit();
        addDataList(list, "Id", POS_CustPointLedger.class.getSimpleName(), custPointLedgerList);

        //交接班记录
        POS_HandoverHRead handoverHRead = new POS_HandoverHRead();
        List<POS_HandoverH> handoverHList = handoverHRead.getUploadLimit();
        addDataList(list, "Id", POS_HandoverH.class.getSimpleName(), handoverHList);

        //门店营运参数
        POS_StoreParamRead storeParamRead = new POS_StoreParamRead();
        List<POS_StoreParam> storeParamList = storeParamRead.getUploadLimit();
        addDataList(list, "Id", POS_StoreParam.class.getSimpleName(), storeParamList);

        //会员方案
        POS_PromHRead promHRead = new POS_PromHRead();
        List<POS_PromH> promHList = promHRead.getUploadLimit();
        addDataList(list, "Id", POS_PromH.class.getSimpleName(), promHList);

        //会员方案明细
        POS_PromItemRead promItemRead = new POS_PromItemRead();
        List<POS_PromItem> promItemList = promItemRead.getUploadLimit();
        addDataList(list, "Id", POS_PromItem.class.getSimpleName(), promItemList);

        //结算
        POS_PaymentRead paymentRead = new POS_PaymentRead();
        List<POS_Payment> paymentList = paymentRead.getUploadLimit();
        addDataList(list, "Id", POS_Payment.class.getSimpleName(), paymentList);

        //会员指定消费规则
        POS_CustExRuleRead custExRuleRead = new POS_CustExRuleRead();
        List<POS_CustExRule> custExRuleList = custExRuleRead.getUploadLimit();
        addDataList(list, "id", POS_CustExRule.class.getSimpleName(), custExRuleList);

        //会员指定消费规则明细
        POS_CustExRuleDetailRead custExRuleDetailRead = new POS_CustExRuleDetailRead();
        List<POS_CustExRuleDetail> custExRuleDetailList = custExRuleDetailRead.getUploadLimit();
        addDataList(list, "id", POS_CustExRuleDetail.class.getSimpleName(), custExRuleDetailList);

        if (list.size() != 0) {
            executeUpdate(list);
        } else {
            if (onUploadListener != null) onUploadListener.onPostExecute(true);
        }
    }

    /**
     * Sends the whole list in one request. Both the success and the failure path compute the
     * timing string and call onProgressUpdate before deciding whether to finish the run or
     * schedule another pass.
     */
    private void executeUpdate(List<TableBean> list) {
        // Marks the end of the read phase; startDate is already set because update() is the only
        // caller and sets it first.
        dbDate = new Date();

        VersionRequest.batchUploadToDB(mContext, list, new DisposeDataListener<UploadBean>() {
            @Override
            public void onSuccess(UploadBean uploadBean) {
                endDate = new Date();

                // Rows are marked as uploaded only after the server has accepted the batch, so the
                // failure path marks nothing.
                for (TableBean item : list) {
                    if (item.getDataList() == null || item.getDataList().isEmpty())
                        continue;

                    // Each TableBean holds the list from a single DAO, so the class of its first
                    // element selects the writer and keeps the unchecked cast consistent; continue
                    // stops the checks at the first match.
                    if (item.getDataList().get(0) instanceof POS_StoreConfig) {//门店配置
                        new POS_StoreConfigWrite().updateIsUpload((List<POS_StoreConfig>) item.getDataList());
                        continue;
                    }
                    if (item.getDataList().get(0) instanceof POS_Staff) {//员工
                        new POS_StaffWrite().updateIsUpload((List<POS_Staff>) item.getDataList());
                        continue;
                    }
                    if (item.getDataList().get(0) instanceof POS_Category) {//商品类别
                        new POS_CategoryWrite().updateIsUpload((List<POS_Category>) item.getDataList());
                        continue;
                    }
                    if (item.getDataList().get(0) instanceof POS_Item) {//商品
                        new POS_ItemWrite().updateIsUpload((List<POS_Item>) item.getDataList());
                        continue;
                    }
                    if (item.getDataList().get(0) instanceof POS_ItemCommeal) {//商品做法
                        new POS_ItemCommealWrite().updateIsUpload((List<POS_ItemCommeal>) item.getDataList());
                        continue;
                    }
                    if (item.getDataList().get(0) instanceof POS_Unit) {//单位
                        new POS_UnitWrite().updateIsUpload((List<POS_Unit>) item.getDataList());
                        continue;
                    }
                    if (item.getDataList().get(0) instanceof POS_StockLedger) {//进销存流水
                        new POS_StockLedgerWrite().updateIsUpload((List<POS_StockLedger>) item.getDataList());
                        continue;
                    }
                    if (item.getDataList().get(0) instanceof POS_SalesH) {//POS交易流水
                        new POS_SalesHWrite().updateIsUpload((List<POS_SalesH>) item.getDataList());
                        continue;
                    }
                    if (item.getDataList().get(0) instanceof POS_SalesDetail) {//POS交易流水明细
                        new POS_SalesDetailWrite().updateIsUpload((List<POS_SalesDetail>) item.getDataList());
                        continue;
                    }
                    if (item.getDataList().get(0) instanceof POS_SalesPay) {//结算流水
                        new POS_SalesPayWrite().updateIsUpload((List<POS_SalesPay>) item.getDataList());
                        continue;
                    }
                    if (item.getDataList().get(0) instanceof POS_CustGrade) {//会员等级
                        new POS_CustGradeWrite().updateIsUpload((List<POS_CustGrade>) item.getDataList());
                        continue;
                    }
                    if (item.getDataList().get(0) instanceof POS_Customer) {//会员
                        new POS_CustomerWrite().updateIsUpload((List<POS_Customer>) item.getDataList());
                        continue;
                    }
                    if (item.getDataList().get(0) instanceof POS_HandoverH) {//交接班记录
                        new POS_HandoverHWrite().updateIsUpload((List<POS_HandoverH>) item.getDataList());
                        continue;
                    }
                    if (item.getDataList().get(0) instanceof POS_StoreParam) {//门店营运参数
                        new POS_StoreParamWrite().updateIsUpload((List<POS_StoreParam>) item.getDataList());
                        continue;
                    }
                    if (item.getDataList().get(0) instanceof POS_PromH) {//会员方案
                        new POS_PromHWrite().updateIsUpload((List<POS_PromH>) item.getDataList());
                        continue;
                    }
                    if (item.getDataList().get(0) instanceof POS_PromItem) {//会员方案明细
                        new POS_PromItemWrite().updateIsUpload((List<POS_PromItem>) item.getDataList());
                        continue;
                    }
                    if (item.getDataList().get(0) instanceof POS_CustPointLedger) {//会员积分流水
                        new POS_CustPointLedgerWrite().updateIsUpload((List<POS_CustPointLedger>) item.getDataList());
                        continue;
                    }
                    if (item.getDataList().get(0) instanceof POS_Payment) {//付款方式
                        new POS_PaymentWrite().updateIsUpload((List<POS_Payment>) item.getDataList());
                        continue;
                    }
                    if (item.getDataList().get(0) instanceof POS_CustExRule) {//会员指定消费规则
                        new POS_CustExRuleWrite().updateIsUpload((List<POS_CustExRule>) item.getDataList());
                        continue;
                    }
                    if (item.getDataList().get(0) instanceof POS_CustExRuleDetail) {//会员指定消费规则明细
                        // The last branch needs no continue; an entry that matches none of the
                        // types is passed over without any write.
                        new POS_CustExRuleDetailWrite().updateIsUpload((List<POS_CustExRuleDetail>) item.getDataList());
                    }

                }

                // On success, the third duration covers all of the updateIsUpload calls above.
                updateDbDate = new Date();
                dateString = String.format(format, dbDate.getTime() - startDate.getTime(),
                        endDate.getTime() - dbDate.getTime(),
                        updateDbDate.getTime() - endDate.getTime());

                if (onUploadListener != null) {
                    onUploadListener.onProgressUpdate(1, list, dateString);
                }

                // With auto upload off, as it is by default here, one batch ends the run. When a
                // subclass returns true, update() is posted again after getAutoUploadDelayed() ms
                // and keeps repeating until a pass finds nothing and reports onPostExecute(true).
                // onPreExecute is not sent again for these repeats.
                if (isAutoUpload()) {
                    handler.postDelayed(() -> update(), getAutoUploadDelayed());
                } else {
                    if (onUploadListener != null) onUploadListener.onPostExecute(true);
                }
            }

            @Override
            public void onFailure(OkHttpException reason) {
                // No rows are marked on failure, so endDate and updateDbDate are taken back to
                // back and the third duration is about 0.
                endDate = new Date();
                updateDbDate = new Date();
                dateString = String.format(format, dbDate.getTime() - startDate.getTime(),
                        endDate.getTime() - dbDate.getTime(),
                        updateDbDate.getTime() - endDate.getTime());
                if (onUploadListener != null) {
                    onUploadListener.onProgressUpdate(0, list, dateString);
                }
                //   Access_token 已过期
                if (reason.getEcode() == -1) {
                    // Clearing the static token makes the next executeUpdate() call log in again.
                    // This path ends the run with onPostExecute(false) even when auto upload is
                    // on.
                    RequestParams.Access_token = "";
                    if (onUploadListener != null) onUploadListener.onPostExecute(false);
                    return;
                }

                // Any other failure schedules a new pass after getAutoUploadDelayedWhenFail() when
                // auto upload is on; that pass reads the tables again through update() instead of
                // resending this list.
                if (isAutoUpload()) {
                    handler.postDelayed(() -> UploadDataUtils.this.update(), getAutoUploadDelayedWhenFail());
                } else {
                    if (onUploadListener != null) onUploadListener.onPostExecute(false);
                }
            }
        });
    }

    /**
     * Adapts a single, possibly null record to addDataList by wrapping it in a list of zero or one
     * element.
     */
    private void add(List<TableBean> list, String primaryKey, String tableName, Object obj) {
        List<Object> beanList = new ArrayList<>();
        if (obj != null) {
            beanList.add(obj);
        }

        addDataList(list, primaryKey, tableName, beanList);
    }

    /**
     * Copies dataList into a new List<Object> for the TableBean and appends the bean to list only
     * when it has rows, so empty tables never appear in the batch. dataList itself must not be
     * null, because size() is called on it.
     */
    private void addDataList(List<TableBean> list, String primaryKey, String tableName, List<? extends Object> dataList) {
        TableBean tableBean = new TableBean();

        tableBean.setTableName(tableName);
        tableBean.setPrimaryKey(primaryKey);

        List<Object> beanList = new ArrayList<>();
        if (dataList.size() > 0) beanList.addAll(dataList);
        tableBean.setDataList(beanList);

        if (beanList.size() > 0) list.add(tableBean);
    }

    /**
     * Public and non-final, so a subclass can turn on the repeating upload loop; returning false
     * here makes each run stop after one batch.
     */
    public boolean isAutoUpload() {
        return false;
    }

    /**
     * Retry delay after a failed request in auto mode: 5 * 1000 = 5000 ms.
     */
    public long getAutoUploadDelayedWhenFail() {
        return 5 * 1000;
    }

    /**
     * Delay before the next pass after a successful batch in auto mode; 0 means update() runs as
     * soon as the handler's queue reaches the posted task.
     */
    public long getAutoUploadDelayed() {
        return 0;
    }
}
