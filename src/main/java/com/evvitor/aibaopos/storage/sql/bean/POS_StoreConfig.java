/*
 * Holds one store's configuration record as a BaseBean. It covers the store id, a communication
 * server address and account, the current version string, a creation time kept as text, and four
 * free-form slots. It also has a delete flag and the payment-service settings: store name, mobile,
 * password, service-provider and software-provider ids, service number and token. Every member is
 * a plain getter/setter pair with no checks or conversion, so whatever is set, including null or
 * an empty string, comes back as is. String fields stay null and IsDelete stays 0 until a setter
 * runs.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 门店配置
 */
public class POS_StoreConfig extends BaseBean {

    // 门店号
    private String StoreId;

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    // 通讯服务地址
    private String CommServerURL;

    public String getCommServerURL() {
        return CommServerURL;
    }

    public void setCommServerURL(String CommServerURL) {
        this.CommServerURL = CommServerURL;
    }

    // 通讯服务账户
    private String CommServerAccocunt1;

    public String getCommServerAccocunt1() {
        return CommServerAccocunt1;
    }

    public void setCommServerAccocunt1(String CommServerAccocunt1) {
        this.CommServerAccocunt1 = CommServerAccocunt1;
    }

    // 当前版本
    private String CurrentVersion;

    public String getCurrentVersion() {
        return CurrentVersion;
    }

    public void setCurrentVersion(String CurrentVersion) {
        this.CurrentVersion = CurrentVersion;
    }

    // 创建时间
    private String CreatedTime;

    /**
     * The creation time is held as a String, so no date parsing or format check happens here; the
     * text comes back exactly as given.
     */
    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String CreatedTime) {
        this.CreatedTime = CreatedTime;
    }

    // 自定义1
    private String Define1;

    /**
     * Define1 through Define4 follow no rule in this class: each keeps any string or null
     * unchanged.
     */
    public String getDefine1() {
        return Define1;
    }

    public void setDefine1(String Define1) {
        this.Define1 = Define1;
    }

    // 自定义2
    private String Define2;

    public String getDefine2() {
        return Define2;
    }

    public void setDefine2(String Define2) {
        this.Define2 = Define2;
    }

    // 自定义3
    private String Define3;

    public String getDefine3() {
        return Define3;
    }

    public void setDefine3(String Define3) {
        this.Define3 = Define3;
    }

    // 自定义4
    private String Define4;

    public String getDefine4() {
        return Define4;
    }

    public void setDefine4(String Define4) {
        this.Define4 = Define4;
    }

    /**
     * Declared here, but its accessors sit at the end of the class. As an int it starts at 0, and
     * any int passed to setIsDelete is kept without being reduced to 0 or 1.
     */
    private int IsDelete;
    // 门店名称
    private String PayStoreName;

    public String getPayStoreName() {
        return PayStoreName;
    }

    public void setPayStoreName(String PayStoreName) {
        this.PayStoreName = PayStoreName;
    }

    // 门店手机
    private String PayMobile;

    public String getPayMobile() {
        return PayMobile;
    }

    public void setPayMobile(String PayMobile) {
        this.PayMobile = PayMobile;
    }

    // 门店密码
    private String PayPassword;

    public String getPayPassword() {
        return PayPassword;
    }

    public void setPayPassword(String PayPassword) {
        this.PayPassword = PayPassword;
    }

    // 支付服务商ID
    private String PayServiceProxyID;

    public String getPayServiceProxyID() {
        return PayServiceProxyID;
    }

    public void setPayServiceProxyID(String PayServiceProxyID) {
        this.PayServiceProxyID = PayServiceProxyID;
    }

    // 收银软件服务商ID
    private String PaySoftwareServiceID;

    public String getPaySoftwareServiceID() {
        return PaySoftwareServiceID;
    }

    public void setPaySoftwareServiceID(String PaySoftwareServiceID) {
        this.PaySoftwareServiceID = PaySoftwareServiceID;
    }

    // 支付服务编号
    private String PayServiceNo;

    public String getPayServiceNo() {
        return PayServiceNo;
    }

    public void setPayServiceNo(String PayServiceNo) {
        this.PayServiceNo = PayServiceNo;
    }

    // 支付服务授权码
    private String PayserviceToken;

    public String getPayserviceToken() {
        return PayserviceToken;
    }

    /**
     * The token is stored and returned unchanged. The accessor names use a lower-case s
     * (getPayserviceToken, setPayserviceToken), and callers must match that spelling exactly.
     */
    public void setPayserviceToken(String PayserviceToken) {
        this.PayserviceToken = PayserviceToken;
    }

    public int getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(int IsDelete) {
        this.IsDelete = IsDelete;
    }


}
