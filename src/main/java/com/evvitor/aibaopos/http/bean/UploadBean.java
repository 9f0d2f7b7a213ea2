package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

/**
 * 上传应答
 */
public class UploadBean extends BaseBean {
}
