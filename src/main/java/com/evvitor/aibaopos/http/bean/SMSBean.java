/*
 * Maps the SMS code reply; data carries an id for the code and the code string itself.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

/**
 * 短信验证码应答
 */
public class SMSBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 验证码id */
        private String id;
        /**
         * Held as a String, so leading zeros in a code are kept.
         */
        private String code;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }
    }
}
