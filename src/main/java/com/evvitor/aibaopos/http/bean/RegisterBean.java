/*
 * Maps the payment merchant registration reply: a service number and a service token, both
 * strings.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * 支付商户注册应答
 */
public class RegisterBean {
    private String serviceNo;
    private String serviceToken;

    public String getServiceNo() {
        return serviceNo;
    }

    public String getServiceToken() {
        return serviceToken;
    }
}
