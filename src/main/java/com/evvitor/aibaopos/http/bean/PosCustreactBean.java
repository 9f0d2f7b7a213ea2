/*
 * Maps the list of recharge offers; each DataBean has an id, a name and two amounts, the sum paid
 * in and the sum given free.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

import java.util.List;

/**
 * 充值活动列表
 */
public class PosCustreactBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String rechangeName;
        /** 充值金额 */
        private double rechageValue;
        /** 赠送金额 */
        private double freeValue;

        public String getId() {
            return id;
        }

        public String getRechangeName() {
            return rechangeName;
        }

        /**
         * This is a primitive double, so the getter returns 0.0 when no value was set; for
         * example, an offer with 100 paid in and 20 given free adds up to 120.0.
         */
        public double getRechageValue() {
            return rechageValue;
        }

        public double getFreeValue() {
            return freeValue;
        }
    }
}
