/*
 * Maps the cloud login reply: data carries the access token, the user name, the store id, a store
 * check flag and the server's clock as text.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

/**
 * 云端登录应答
 */
public class TokenBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String access_token;
        private String username;
        private String storeId;
        private String storeCheckFlag;
        /** yyyy-MM-dd HH:mm:ss */
        private String serverTime;

        public String getAccess_token() {
            return access_token;
        }

        public String getUsername() {
            return username;
        }

        public String getStoreId() {
            return storeId;
        }

        /**
         * The flag is a String, not a boolean, so callers compare it as text.
         */
        public String getStoreCheckFlag() {
            return storeCheckFlag;
        }

        /**
         * Returned unparsed, so turning it into a Date needs the pattern given on the field.
         */
        public String getServerTime() {
            return serverTime;
        }
    }
}
