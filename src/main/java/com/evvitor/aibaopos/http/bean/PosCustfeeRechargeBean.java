/*
 * Maps a member recharge reply; data carries the rechargeNo string, and msg comes from BaseBean.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

/**
 * 会员充值应答
 */
public class PosCustfeeRechargeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String rechargeNo;

        public String getRechargeNo() {
            return rechargeNo;
        }
    }
}
