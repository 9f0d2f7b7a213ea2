/*
 * Maps the update-check reply; data holds an id, a version number and a description, all as
 * strings.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

import java.io.Serializable;

/**
 * 版本信息，经Intent传递
 */
public class VersionBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Being Serializable lets the whole object be put into an Android Intent extra.
     */
    public static class DataBean implements Serializable {
        /** 下载用的sysId */
        private String id;
        private String versionNum;
        private String verDesc;

        public String getId() {
            return id;
        }

        public String getVersionNum() {
            return versionNum;
        }

        public String getVerDesc() {
            return verDesc;
        }
    }
}
