/*
 * Maps each item type code to a display description; newInstance turns a description back into its
 * constant and returns null for null or unmatched text.
 */
package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 商品类型
 * N - 普通
 * G - 组合
 * S - 服务
 */
public enum ItemType {
    N("普通"),G("组合"), S("服务");

    private final String desc;

    public String getDesc() {
        return desc;
    }

    ItemType(String desc) {
        this.desc = desc;
    }

    public static ItemType newInstance(String desc){
        if(N.getDesc().equals(desc)){
            return N;
        }else if(G.getDesc().equals(desc)){
            return G;
        }else if(S.getDesc().equals(desc)){
            return S;
        }
        return null;
    }
}
