package com.evvitor.aibaopos.http.bean;

/**
 * 扫码支付应答，只看retcode
 */
public class ScanCode {
}
