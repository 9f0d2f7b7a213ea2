/*
 * Document types, each with a display description; getInstance looks a type up from that
 * description.
 */
package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 单据类型
 * S - 销售单
 * R - 退货单
 * V - 取消单
 * PR - 采购收货单
 * RO - 采购退货单
 */
public enum SalesType {
    S("销售单"),
    R("退货单"),
    V("取消单"),

    I("初始库存"),

    IN("入库单"), OUT("出库单"),

    PD("盘点单"),
    PR("采购收货单"), RO("采购退货单"),
    AD("数量调整单"),


    EX("积分兑换"),
    E("商品兑换");


    private final String mDesc;

    public String getDesc() {
        return mDesc;
    }

    /**
     * Only S, R, V, I, IN and OUT are matched here; the description of any other type, or null,
     * returns null.
     */
    public static SalesType getInstance(String desc) {
        if (S.getDesc().equals(desc)) {
            return S;
        } else if (R.getDesc().equals(desc)) {
            return R;
        } else if (V.getDesc().equals(desc)) {
            return V;
        } else if (I.getDesc().equals(desc)) {
            return I;
        } else if (IN.getDesc().equals(desc)) {
            return IN;
        } else if (OUT.getDesc().equals(desc)) {
            return OUT;
        }
        return null;
    }

    SalesType(String desc) {
        this.mDesc = desc;
    }
}
