/*
 * Builds form parameters for payment-gateway calls and passes each, with a URL and a response bean
 * class, to the inherited BaseRequest senders. All URLs come from getURL. scanCode and
 * getTradeStatus sign their requests with a lowercase MD5 over the values from Sp.getServiceNo and
 * Sp.getServiceToken, a millisecond timestamp and, for scanCode, the amount. The same timestamp
 * and amount strings are sent alongside the hash so the receiver can rebuild it.
 */
package com.evvitor.aibaopos.http;

import android.content.Context;

import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.dorbenor.netlibrary.okhttp.request.BaseRequest;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.evvitor.aibaopos.http.bean.GetToken;
import com.evvitor.aibaopos.http.bean.GetTradeStatus;
import com.evvitor.aibaopos.http.bean.RegisterBean;
import com.evvitor.aibaopos.http.bean.ScanCode;
import com.evvitor.aibaopos.http.constant.HttpConstant;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.MD5Utils;

public class PayRequest extends BaseRequest {
    /**
     * Concatenates HttpConstant.getRootURL(), the fixed prefix and preURL with no separator added,
     * so the root has to end with a slash and preURL must not start with one.
     */
    private static String getURL(String preURL) {
        return HttpConstant.getRootURL().concat("aibaoPay/".concat(preURL));
    }


    /**
     * 经销商注册
     *
     * @param context
     * @param sellerName         企业名字
     * @param mobile             手机号
     * @param password           密码
     * @param confirmPassword    确认密码
     * @param softwareServiceID  软件ID
     * @param serviceProxyID     代理商ID
     * @param disposeDataListner
     */
    public static void register(Context context,
                                String sellerName,
                                String mobile,
                                String password,
                                String confirmPassword,
                                String softwareServiceID,
                                String serviceProxyID,
                                DisposeDataListener disposeDataListner) {

        // No timestamp or signature is added here, unlike scanCode and getTradeStatus.
        RequestParams params = new RequestParams();

        params.put("sellerName", sellerName);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("softwareServiceID", softwareServiceID);
        params.put("confirmPassword", confirmPassword);
        params.put("serviceProxyID", serviceProxyID);
        post(context, getURL("system/register"), params, disposeDataListner, RegisterBean.class);
    }

    /**
     * 获取经销商服务号和token
     *
     * @param context
     * @param password
     * @param serviceNo
     * @param disposeDataListener
     */
    public static void getToken(Context context, String password, String serviceNo, DisposeDataListener disposeDataListener) {
        // Same unsigned scheme as register, with GetToken as the response class.
        RequestParams params = new RequestParams();

        params.put("password", password);
        params.put("serviceNo", serviceNo);


        post(context, getURL("system/getToken"), params, disposeDataListener, GetToken.class);
    }


    /**
     * 扫码
     *
     * @param context            上下文
     * @param isWechat           是否证微信
     * @param sellAmount         金额
     * @param sellId             订单号
     * @param desc               商品描述
     * @param authCode           条码
     * @param disposeDataListener
     */
    public static void scanCode(Context context,
                                boolean isWechat,
                                double sellAmount,
                                String sellId,
                                String desc,
                                String authCode,
                                DisposeDataListener disposeDataListener) {


        String serviceNo = Sp.getServiceNo();
        String token = Sp.getServiceToken();
        // Formatted once by Decimal.getTwoDecimals and reused, so the signed amount and the
        // sellAmount field are the same string.
        String money = Decimal.getTwoDecimals(sellAmount);
        // Milliseconds since the epoch as text; this exact string is both hashed and sent as
        // timeStamp.
        String timeStamp = System.currentTimeMillis() + "";
        // Parts are joined without separators in the order serviceNo, token, timeStamp, money; for
        // example "S1", "T", "123" and "1.00" hash the text "S1T1231.00".
        String sign = MD5Utils.getLowercase(serviceNo + token + timeStamp + money);

        RequestParams params = new RequestParams();
        params.put("serviceNo", serviceNo);
        params.put("sign", sign);
        params.put("timeStamp", timeStamp);
        params.put("sellAmount", money);
        params.put("sellId", sellId);
        params.put("desc", desc);
        params.put("authCode", authCode);

        String wechatURL = getURL("wechatPayService/scanCode");
        String aliURL = getURL("aliPayService/scanCode");

        // Both endpoints receive identical parameters; isWechat only selects the path.
        String url = isWechat ? wechatURL : aliURL;
        post(context, url, params, disposeDataListener, ScanCode.class);
    }


    public static void getTradeStatus(Context context, String sellId, DisposeDataListener disposeDataListener) {

        String serviceNo = Sp.getServiceNo();
        String token = Sp.getServiceToken();
        String timeStamp = System.currentTimeMillis() + "";
        // Same scheme as scanCode without the amount: serviceNo + token + timeStamp.
        String sign = MD5Utils.getLowercase(serviceNo + token + timeStamp);

        RequestParams params = new RequestParams();
        params.put("serviceNo", serviceNo);
        params.put("sign", sign);
        params.put("timeStamp", timeStamp);
        params.put("sellId", sellId);      /**订单号*/


        String url = getURL("system/getTradeStatus");

        // Uses postNo instead of post, unlike the other calls here, with GetTradeStatus as the
        // response class.
        postNo(context, url, params, disposeDataListener, GetTradeStatus.class);
    }


}
