/*
 * Maps the cloud's answer to a barcode lookup: data carries the item's name, unit name and
 * specification, and msg comes from BaseBean.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

/**
 * 云端条码商品信息
 */
public class BarCodeInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String itemName;
        private String unitName;
        private String specification;

        public String getItemName() {
            return itemName;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getSpecification() {
            return specification;
        }
    }
}
