package com.evvitor.aibaopos.http.bean.Base;

import java.io.Serializable;

/**
 * 云端应答：code为0成功，msg为提示
 */
public class BaseBean implements Serializable {
    private int code;
    private String msg;

    public String getMsg() {
        return msg;
    }
}
