/*
 * Maps the cloud store registration reply; data gives the store's id and its system code, and msg
 * comes from BaseBean.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

/**
 * 云端注册应答
 */
public class RegisterStoreBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String storeId;
        private String storeSysCode;

        public String getStoreId() {
            return storeId;
        }

        public String getStoreSysCode() {
            return storeSysCode;
        }
    }
}
