/*
 * Checked exception that carries an integer code and a message. The three negative constants mark
 * network, JSON and other failures, and any other code is stored as given, such as a server result
 * code.
 */
package com.dorbenor.netlibrary.okhttp.exception;

public class OkHttpException extends Exception{

    public static final int NETWORK_ERROR = -1;

    public static final int JSON_ERROR = -2;

    public static final int OTHER_ERROR = -3;

    /**
     * 服务器返回的响应码
     */
    private int ecode;
    /**
     * 响应失败的错误信息
     */
    private String emsg = "";

    private static final long serialVersionUID = 1L;

    public OkHttpException(int ecode, String emsg) {
        super(ecode + " -> " + emsg);
        this.ecode = ecode;
        this.emsg = emsg;
    }

    /**
     * The message is taken from the cause, so emsg is null when the cause carries no message.
     */
    public OkHttpException(int ecode, Throwable throwable) {
        super(throwable);
        this.ecode = ecode;
        this.emsg = throwable.getMessage();
    }

    public int getEcode() {
        return ecode;
    }

    public String getEmsg() {
        return emsg;
    }

    @Override
    public String toString() {
        return "OkHttpException{" +
                "ecode=" + ecode +
                ", emsg='" + emsg + '\'' +
                '}';
    }
}
