/*
 * Maps the one field, serviceToken, of the payment token reply.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * 支付找回token应答
 */
public class GetToken {
    private String serviceToken;

    public String getServiceToken() {
        return serviceToken;
    }
}
