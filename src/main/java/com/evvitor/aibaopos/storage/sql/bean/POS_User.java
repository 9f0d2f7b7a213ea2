/*
 * Holds one user record as a BaseBean: user name, password and store id. Each is a String that
 * starts null and is stored and returned unchanged by plain getter/setter pairs with no checks.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 用户
 */
public class POS_User extends BaseBean {
    // 用户名
    private String UserName;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    // 密码
    private String Password;

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    // 门店ID
    private String StoreId;

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }
}
