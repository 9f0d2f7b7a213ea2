/*
 * Maps the reply to a points-exchange upload; data holds a single transCode string, and msg is
 * inherited.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

/**
 * 积分兑换上传应答
 */
public class PosCustExItemDetailResult extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String transCode;

        public String getTransCode() {
            return transCode;
        }
    }
}
