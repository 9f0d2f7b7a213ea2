/*
 * Base for cloud replies; it carries only the server's message text, msg.
 */
package com.evvitor.aibaopos.http.bean.Base;

import java.io.Serializable;

/**
 * 云端应答，msg为提示
 */
public class BaseBean implements Serializable {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
