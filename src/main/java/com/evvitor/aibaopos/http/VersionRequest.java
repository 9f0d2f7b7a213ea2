/*
 * Wraps back-end calls for app versions, barcode lookup, SMS codes, store registration and tokens,
 * store updates, data upload and download, member grades, members, recharge, points and server
 * time. Each method fills a RequestParams, sometimes adding fixed fields, a millisecond timestamp
 * or a signature. It then hands the URL, params, listener, response bean class and a final boolean
 * flag to an inherited sender: getVersion, postVersion, putVersion, getAllJson or postVersionZip.
 * URLs are Sp.getCloudURL with one of three default bases plus a path. register and getToken set
 * the static RequestParams.Authorization and batchUploadToDB sets the static
 * RequestParams.StoreSysCode; nothing here resets either.
 */
package com.evvitor.aibaopos.http;

import android.content.Context;
import android.text.TextUtils;

import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.dorbenor.netlibrary.okhttp.request.BaseRequest;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.evvitor.aibaopos.http.bean.BarCodeInfoBean;
import com.evvitor.aibaopos.http.bean.Base.BaseBean;
import com.evvitor.aibaopos.http.bean.Base.CustexruledetailInfoBean;
import com.evvitor.aibaopos.http.bean.PosCustExItemDetailBean;
import com.evvitor.aibaopos.http.bean.PosCustExItemDetailResult;
import com.evvitor.aibaopos.http.bean.PosCustfeeBean;
import com.evvitor.aibaopos.http.bean.PosCustfeeRechargeBean;
import com.evvitor.aibaopos.http.bean.PosCustgradeBean;
import com.evvitor.aibaopos.http.bean.PosCustreactBean;
import com.evvitor.aibaopos.http.bean.RegisterStoreBean;
import com.evvitor.aibaopos.http.bean.SMSBean;
import com.evvitor.aibaopos.http.bean.SelectRequestBean;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.http.bean.UploadBean;
import com.evvitor.aibaopos.http.bean.VersionBean;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.RSAUtil;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.MD5Utils;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionRequest extends BaseRequest {

    /**
     * Unlike the private helpers below, returns the base alone with no path appended.
     */
    public static String getAibaocloud() {
        return Sp.getCloudURL("https://sit.api-host.example/");
    }

    /**
     * systemId is concatenated into the query string as is, with no URL encoding.
     */
    public static String getDownloadUrl(String systemId) {
        return getPreURL("ucenter/VerMgr/download?sysId=" + systemId);
    }

    /**
     * Base for the version, SMS code, register and token calls; preURL is appended directly, so it
     * must not start with a slash.
     */
    private static String getPreURL(String preURL) {
        return Sp.getCloudURL("https://sit.api-host.example:4999/") + preURL;
    }

    /**
     * Differs from getPreURL only in the default passed to Sp.getCloudURL; used for the barcode,
     * store, sync, member, recharge and points calls.
     */
    private static String getOtherURL(String preURL) {
        return Sp.getCloudURL("https://sit.api-host.example:9999/") + preURL;
    }

    /**
     * 版本更新
     */
    public static void getVersionDownload(Context context, DisposeDataListener disposeDataListener, boolean encry) {

        // No parameters are added; the request is identified by its URL alone.
        RequestParams params = new RequestParams();


        // encry is passed through unchanged, whereas every other method here fixes the flag to
        // true or false.
        getVersion(context, getPreURL("ucenter/VerMgr/version/an_retail"), params,
                disposeDataListener, VersionBean.class, encry);
    }


    /**
     * 扫码商品
     *
     * @param context
     * @param barCode
     * @param listener
     */
    public static void getBarCodeInfo(Context context,
                                      String barCode,
                                      DisposeDataListener listener) {

        RequestParams params = new RequestParams();

        // One timestamp feeds both the signature and the timeStamp field, so the two always agree.
        long nowTime = System.currentTimeMillis();
        // The signature is MD5Utils.encode over barCode, the timestamp and the fixed key, joined
        // without separators; barCode "690" at time 123 signs "690123" followed by the key.
        String sign = MD5Utils.encode(barCode + nowTime + "YOUR_SIGN_KEY");
        params.put("barCode", barCode);
        params.put("timeStamp", nowTime + "");
        params.put("sign", sign);

        // A signed GET through getVersion with flag true and BarCodeInfoBean as the response
        // class.
        getVersion(context, getOtherURL("comm/posBarcode/findBarCodeInfoEncr"), params,
                listener, BarCodeInfoBean.class, true);
    }

    /**
     * 发送验证码
     *
     * @param context
     * @param phone
     * @param listener
     */
    public static void getCode(Context context,
                               String phone,
                               DisposeDataListener listener) {

        RequestParams params = new RequestParams();

        long nowTime = System.currentTimeMillis();
        // Same signing scheme as getBarCodeInfo, with the phone number in place of the barcode.
        String sign = MD5Utils.encode(phone + nowTime + "YOUR_SIGN_KEY");
        params.put("mobile", phone);
        params.put("timeStamp", nowTime + "");
        params.put("sign", sign);

        // Sent through getVersion with flag true; SMSBean is the response class.
        getVersion(context, getPreURL("ucenter/getCode"), params,
                listener, SMSBean.class, true);
    }


    /**
     * 注册
     *
     * @param context
     * @param storeId
     * @param storeName
     * @param userName
     * @param password
     * @param confirmPassword
     * @param mobile
     * @param codeId
     * @param code
     * @param storeUserCode
     * @param serviceProxyID
     * @param storeCheckFlag
     * @param listener
     */
    public static void register(Context context,
                                String storeId,
                                String storeName,
                                String userName,
                                String password,
                                String confirmPassword,
                                String mobile,
                                String codeId,
                                String code,
                                String storeUserCode,
                                String serviceProxyID,
                                String storeCheckFlag,
                                DisposeDataListener listener) {

        // Overwrites the shared static Authorization with the Basic scheme and
        // RequestParams.BaseToken before the params are built; it stays set for whatever request
        // follows.
        RequestParams.Authorization = "Basic " + RequestParams.BaseToken;
        RequestParams params = new RequestParams();

        long nowTime = System.currentTimeMillis();
        // Only the software service id, codeId and the timestamp are signed, followed by the key,
        // with no separators; name, password, mobile and the other fields go unsigned.
        String sign = MD5Utils.encode("YOUR_SOFTWARE_SERVICE_ID" + codeId + nowTime + "YOUR_SIGN_KEY");

        // Must be the same literal as the one at the start of the signature text above, or the two
        // no longer match.
        params.put("softwareServiceID", "YOUR_SOFTWARE_SERVICE_ID");
        params.put("storeId", storeId);
        params.put("storeName", storeName);
        params.put("userName", userName);

        params.put("password", password);
        params.put("confirmPassword", confirmPassword);

        params.put("mobile", mobile);

        params.put("tradeType", "1");

        params.put("codeId", codeId);
        params.put("code", code);
        // The same timestamp that went into the signature.
        params.put("timeStamp", nowTime + "");

        params.put("storeUserCode", storeUserCode);
        params.put("serviceProxyID", serviceProxyID);
        params.put("regChannal", "POS");
        params.put("sign", sign);
        params.put("storeCheckFlag", storeCheckFlag);

        //A:安卓，W：微信，P：PC
        params.put("regChannalSysName", "A");
        // Sent through postVersion with flag true; RegisterStoreBean is the response class.
        postVersion(context, getPreURL("ucenter/register"), params, listener, RegisterStoreBean.class, true);
    }


    /**
     * 获取token
     *
     * @param context
     * @param mobile
     * @param randomStr
     * @param listener
     */
    public static void getToken(Context context,
                                String mobile,
                                String randomStr,
                                DisposeDataListener listener) {

        // Sets the same static Basic Authorization as register, so this call does not depend on
        // register having run first.
        RequestParams.Authorization = "Basic " + RequestParams.BaseToken;
        RequestParams params = new RequestParams();

        params.put("username", mobile);
        params.put("password", randomStr);
        params.put("randomStr", "randomStr");

        // Sent through postVersion with flag true; TokenBean is the response class.
        postVersion(context, getPreURL("ucenter/getToken"), params, listener, TokenBean.class, true);
    }

    /**
     * 更新商铺信息
     *
     * @param context
     * @param storeId
     * @param checkFlag
     * @param listener
     */
    public static void updateStoreInfo(Context context,
                                       String storeId,
                                       String checkFlag,
                                       DisposeDataListener listener) {

        RequestParams params = new RequestParams();
        // This overload sends only storeId and the check flag; the longer overload below adds
        // contact details and posts to the same endpoint.
        params.put("storeId", storeId);

        //商铺认证标识 0：已审核；1：待审核；2：审核未通过
        params.put("storeCheckFlag", checkFlag);


        postVersion(context, getOtherURL("api/posStore/updateStoreInfo"), params, listener, BaseBean.class, true);
    }


    /**
     * 更新商铺信息
     *
     * @param context
     * @param storeId
     * @param checkFlag
     * @param country
     * @param storeName
     * @param name
     * @param mobile
     * @param address
     * @param listener
     */
    public static void updateStoreInfo(Context context,
                                       String storeId,
                                       String checkFlag,
                                       String country,
                                       String storeName,
                                       String name,
                                       String mobile,
                                       String address,
                                       DisposeDataListener listener) {

        // Same endpoint, sender, response class and flag as the two-argument overload.
        RequestParams params = new RequestParams();
        params.put("storeId", storeId);
        //商铺认证标识 0：已审核；1：待审核；2：审核未通过
        params.put("storeCheckFlag", checkFlag);
        params.put("storeUserCode", country);
        params.put("storeName", storeName);
        params.put("contractman", name);
        params.put("mobileNo", mobile);
        params.put("addres", address);


        postVersion(context, getOtherURL("api/posStore/updateStoreInfo"), params, listener, BaseBean.class, true);
    }


    /**
     * 上传交易
     *
     * @param context
     * @param dataList
     * @param listener
     */
    public static void batchUploadToDB(Context context,
                                       List<TableBean> dataList,
                                       DisposeDataListener listener) {

        RequestParams params = new RequestParams();

        // Joins "A", C.StoreSysCode, a 17-digit time stamp from the device clock and
        // StringUtils.getFixLenthString(5) with hyphens; with StoreSysCode "001" it reads
        // "A-001-", then the 17 digits, a hyphen and that string.
        String tranId = "A-" + C.StoreSysCode
                + "-" + DateUtil.parseDateToStr(new Date(), "yyyyMMddHHmmssSSS")
                + "-" + StringUtils.getFixLenthString(5);
        //tranId：终端标识（A-安卓终端 P-PC终端）+ 终端号码 + 消息发出时间yyyyMMddHHmmssSSS + 5位随机数
        params.put("tranId", tranId);

        // The whole list goes under the single allDataList key.
        params.put("allDataList", dataList);

        // Set on the static field right before sending, with the same code embedded in tranId.
        RequestParams.StoreSysCode = C.StoreSysCode;
        // Only the upload uses postVersionZip; its flag is false, as in batchSelect.
        postVersionZip(context, getOtherURL("api/common/batchUploadToDB"), params, listener, UploadBean.class, false);
    }


    /**
     * 下载数据
     *
     * @param context
     * @param dataList
     * @param listener
     */
    public static void batchSelect(Context context,

                                   List<SelectRequestBean> dataList,
                                   DisposeDataListener listener) {

        RequestParams params = new RequestParams();

        // A plain unsigned timestamp, unlike the signed calls above.
        params.put("timeStamp", System.currentTimeMillis() + "");

        // The request list goes under the tableNames key.
        params.put("tableNames", dataList);

        // Sent through postVersion with flag false; SelectBean is the response class.
        postVersion(context, getOtherURL("api/commonInterface/batchSelect"), params, listener, SelectBean.class, false);
    }


    /**
     * 获取会员等级
     *
     * @param context
     * @param storeId
     * @param listener
     */
    public static void getPosCustgrade(Context context,

                                       String storeId,
                                       DisposeDataListener listener) {

        RequestParams params = new RequestParams();
        // Asks for page 1 with a limit of 1000, so one call requests at most 1000 grades and no
        // further page is ever requested.
        params.put("page", "1");
        params.put("limit", "1000");
        params.put("gradeName", "");
        params.put("storeId", storeId);

        // Uses getAllJson with flag true and PosCustgradeBean as the response class.
        getAllJson(context, getOtherURL("api/posCustgrade/page"), params, listener, PosCustgradeBean.class, true);
    }


    /**
     * 获取充值规则
     *
     * @param context
     * @param storeId
     * @param listener
     */
    public static void getPosCustfeelist(Context context,
                                         String storeId,
                                         boolean listData,
                                         DisposeDataListener listener) {

        RequestParams params = new RequestParams();
        // storeId is sent under the condition key rather than storeId.
        params.put("condition", storeId);
        params.put("page", "1");
        params.put("limit", "1000");
        // listData is passed to put as a boolean, not converted to a string.
        params.put("flag", listData);

        getAllJson(context, getOtherURL("api/posCustfee/getlist"), params, listener, PosCustfeeBean.class, true);
    }


    /**
     * 新增会员等级
     *
     * @param context
     * @param id
     * @param storeId
     * @param gradeCode
     * @param gradeName
     * @param discountTypeID
     * @param discountType
     * @param isJf
     * @param discount
     * @param listener
     */
    public static void addPosCustgrade(Context context,

                                       String id,
                                       String storeId,
                                       String gradeCode,
                                       String gradeName,
                                       String discountTypeID,
                                       String discountType,
                                       boolean isJf,
                                       String discount,
                                       DisposeDataListener listener) {

        RequestParams params = new RequestParams();

        // The caller supplies the id; nothing here generates one.
        params.put("id", id);

        params.put("issueStoreId", "");

        params.put("storeId", storeId);

        params.put("gradeCode", gradeCode);

        params.put("gradeName", gradeName);

        // The discount type id goes under discountType and its display name under
        // discountTypeName.
        params.put("discountType", discountTypeID);

        params.put("discountTypeName", discountType);

        // isJf is sent as 1 for true and 0 for false.
        params.put("isPoint", isJf ? 1 : 0);

        params.put("discountRate", discount);

        params.put("isSys", "0");


        // Creates with POST; modifyPosCustgrade sends the same fields to the same endpoint with
        // PUT.
        postVersion(context, getOtherURL("api/posCustgrade"), params, listener, BaseBean.class, true);
    }


    /**
     * 修改会员等级
     *
     * @param context
     * @param id
     * @param storeId
     * @param gradeCode
     * @param gradeName
     * @param discountTypeID
     * @param discountType
     * @param isJf
     * @param discount
     * @param listener
     */
    public static void modifyPosCustgrade(Context context,

                                          String id,
                                          String storeId,
                                          String gradeCode,
                                          String gradeName,
                                          String discountTypeID,
                                          String discountType,
                                          boolean isJf,
                                          String discount,
                                          DisposeDataListener listener) {

        // Builds exactly the same fields as addPosCustgrade; only the sender differs.
        RequestParams params = new RequestParams();

        params.put("id", id);

        params.put("issueStoreId", "");

        params.put("storeId", storeId);

        params.put("gradeCode", gradeCode);

        params.put("gradeName", gradeName);

        params.put("discountType", discountTypeID);

        params.put("discountTypeName", discountType);

        params.put("isPoint", isJf ? 1 : 0);

        params.put("discountRate", discount);

        params.put("isSys", "0");


        putVersion(context, getOtherURL("api/posCustgrade"), params, listener, BaseBean.class, true);
    }


    /**
     * 新增会员
     *
     * @param context
     * @param id
     * @param upStoreId
     * @param memberCode
     * @param memberName
     * @param sex
     * @param phone
     * @param gradeId
     * @param memberPsw
     * @param joinDate
     * @param birthDay
     * @param otherAddr
     * @param cardNo
     * @param remark
     * @param status
     * @param listener
     */
    public static void posCustomer(Context context,

                                   String id,
                                   String upStoreId,
                                   String memberCode, String memberName,
                                   String sex, String phone, String gradeId, String memberPsw,
                                   String joinDate, String birthDay, String otherAddr,
                                   String cardNo, String remark,
                                   String status,
                                   DisposeDataListener listener) {

        RequestParams params = new RequestParams();

        params.put("id", id);
        // upStoreId fills both storeId and issueStoreId.
        params.put("storeId", upStoreId);
        params.put("issueStoreId", upStoreId);
        params.put("custCode", memberCode);
        params.put("custName", memberName);
        params.put("sex", sex);
        params.put("custMobile", phone);
        params.put("gradeId", gradeId);
        // A non-empty password is sent as MD5Utils.encode of it; TextUtils.isEmpty is true for
        // null and empty, so either one sends an empty string instead.
        params.put("password", TextUtils.isEmpty(memberPsw) ? "" : MD5Utils.encode(memberPsw));
        params.put("joinDate", joinDate);
        params.put("birthDay", birthDay);
        params.put("email", otherAddr);
        params.put("addr", cardNo);
        params.put("remark", remark);
        params.put("memberStartDate", "");
        params.put("memberEndDate", "");
        params.put("status", status);


        // POST for a new member; modifyPosCustomer uses PUT on the same endpoint.
        postVersion(context, getOtherURL("api/posCustomer"), params, listener, BaseBean.class, true);
    }


    /**
     * 会员
     *
     * @param context
     * @param id
     * @param upStoreId
     * @param memberCode
     * @param memberName
     * @param sex
     * @param phone
     * @param gradeId
     * @param memberPsw
     * @param birthDay
     * @param otherAddr
     * @param cardNo
     * @param remark
     * @param status
     * @param listener
     */
    public static void modifyPosCustomer(Context context,

                                         String id,
                                         String upStoreId,
                                         String memberCode, String memberName,
                                         String sex, String phone, String gradeId, String memberPsw,
                                         String birthDay, String otherAddr,
                                         String cardNo, String remark,
                                         String status,
                                         DisposeDataListener listener) {


        // Same fields as posCustomer except joinDate, which is not sent on update.
        RequestParams params = new RequestParams();

        params.put("id", id);
        params.put("storeId", upStoreId);
        params.put("issueStoreId", upStoreId);
        params.put("custCode", memberCode);
        params.put("custName", memberName);
        params.put("sex", sex);
        params.put("custMobile", phone);
        params.put("gradeId", gradeId);
        // Same hashing rule as posCustomer: empty or null stays an empty string.
        params.put("password", TextUtils.isEmpty(memberPsw) ? "" : MD5Utils.encode(memberPsw));
        params.put("birthDay", birthDay);
        params.put("email", otherAddr);
        params.put("addr", cardNo);
        params.put("remark", remark);
        params.put("memberStartDate", "");
        params.put("memberEndDate", "");
        params.put("status", status);

        putVersion(context, getOtherURL("api/posCustomer"), params, listener, BaseBean.class, true);
    }


    /**
     * 专卖-获取会员活动
     *
     * @param context
     * @param storeId
     * @param listener
     */
    public static void posCustreactstore(Context context,

                                         String storeId,
                                         DisposeDataListener listener) {

        // No parameters are added; storeId is appended to the path without encoding.
        RequestParams params = new RequestParams();

        getVersion(context, getOtherURL("api/posCustreactstore/get/" + storeId), params, listener, PosCustreactBean.class, true);
    }


    /**
     * 充值
     *
     * @param context
     * @param id
     * @param money
     * @param givemoney
     * @param upStoreId
     * @param memberId
     * @param memberCode
     * @param masterId
     * @param account
     * @param way
     * @param name
     * @param payId
     * @param listener
     */
    public static void recharge(Context context,
                                String id,
                                String money,
                                String givemoney,
                                String upStoreId,
                                String memberId,
                                String memberCode,
                                String masterId,
                                String account,
                                String way,
                                String name,
                                String payId,
                                DisposeDataListener listener) {


        RequestParams params = new RequestParams();
        // Holds the ledger id and the amounts; only its RSA-encoded text is sent, as sign, so the
        // amounts do not appear in plain form.
        JSONObject certificateJson = new JSONObject();

        // ConcurrentHashMap rejects null values, so a null argument among these fields throws
        // NullPointerException. The JSONException catch below does not handle it, and nothing is
        // sent.
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();

        try {
            // JSONObject.put with a null value removes the key instead of failing, so a null id or
            // amount is left out of the signed JSON.
            certificateJson.put("rechargeledgerId", id);
            certificateJson.put("rechargeAmt", money);
            certificateJson.put("freeAmt", givemoney);


            map.put("storeId", upStoreId);
            map.put("custId", memberId);
            map.put("custCode", memberCode);
            map.put("posId", masterId);
            map.put("rechargeactId", account);

            // The recharge date comes from the device clock in yyyy-MM-dd form.
            map.put("rechargeDate", DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd"));

            map.put("rechargeType", way);
            map.put("rechargeName", name);
            map.put("payId", payId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String RSA_PUBLICKEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCTzcGLf39pJkD3PmWicBx6VFvWqXAjJoJciXGF+7RpTcyIBISJuKxFgxIO3HrkYnaITQ2jS6QwXuvCk3MDqMZNRq/WQZV7WlkjGtR93sgJ11hO1cocwX8jDpqeWSVjUSJFeyi6597XssTHTgUKUuuty0jGPRimDcFOiGnieFVbAwIDAQAB";
        // RSAUtil.RSAEncode takes the key literal above and the JSON text, and its result becomes
        // the sign value.
        String sign = RSAUtil.RSAEncode(RSA_PUBLICKEY, certificateJson.toString());

        params.put("sign", sign);
        // The unencrypted ledger fields go under rechargeledger next to sign.
        params.put("rechargeledger", map);


        postVersion(context, getOtherURL("api/posCustfee/recharge"), params, listener, PosCustfeeRechargeBean.class, true);
    }


    /**
     * Posts the id argument under the storeId key with flag true; CustexruledetailInfoBean is the
     * response class.
     */
    public static void findCustexrule(Context context,
                                      String id,
                                      DisposeDataListener listener) {

        RequestParams params = new RequestParams();

        params.put("storeId", id);

        postVersion(context, getOtherURL("api/posCustexruledetail/findCustexruledetailInfo"), params, listener, CustexruledetailInfoBean.class, true);

    }


    /**
     * 积分调整
     *
     * @param context
     * @param memberId
     * @param money
     * @param listener
     */
    public static void adjustCustPoint(Context context,
                                       String memberId,
                                       String money,
                                       DisposeDataListener listener) {

        RequestParams params = new RequestParams();

        params.put("custId", memberId);
        // The money argument is sent under adjustPointNum.
        params.put("adjustPointNum", money);

        postVersion(context, getOtherURL("api/posCustfee/adjustCustPoint"), params, listener, BaseBean.class, true);
    }


    /**
     * 提上交易成功的商品
     *
     * @param context
     * @param posCustExItemDetailBeans
     * @param listener
     */
    public static void posCustexitemdetail(Context context,
                                           List<PosCustExItemDetailBean> posCustExItemDetailBeans,
                                           DisposeDataListener listener) {

        RequestParams params = new RequestParams();

        // The list goes under the arraylist key.
        params.put("arraylist", posCustExItemDetailBeans);

        postVersion(context, getOtherURL("api/posCustexitemdetail"), params, listener, PosCustExItemDetailResult.class, true);
    }


    /**
     * 同步服务器的时间
     *
     * @param context
     * @param disposeDataListener
     */
    public static void getServerTime(Context context, DisposeDataListener disposeDataListener) {
        RequestParams params = new RequestParams();

        // Passes null where the other calls pass a response bean class, with flag false.
        getVersion(context, getOtherURL("api/common/getServerTime"),
                params, disposeDataListener, null, false);
    }
}
