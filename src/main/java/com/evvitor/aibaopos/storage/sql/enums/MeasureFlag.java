/*
 * Measurement modes, each with a display description; newInstance compares the text against P, Z
 * and S in turn and returns null when none matches.
 */
package com.evvitor.aibaopos.storage.sql.enums;

/**
 * 计量方式
 * Z-计重
 * P-普通
 * S-计数
 */
public enum MeasureFlag {
    P("普通"), Z("计重"),S("计数");
    private String mDesc;

    public String getDesc() {
        return mDesc;
    }

    /**
     * Changes the description held by the shared enum constant, so every later getDesc and
     * newInstance lookup uses the new text.
     */
    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    MeasureFlag(String desc) {
        mDesc = desc;
    }

    public static MeasureFlag newInstance(String desc){
        if(P.getDesc().equals(desc)){
            return P;
        }
        if(Z.getDesc().equals(desc)){
            return Z;
        }
        if(S.getDesc().equals(desc)){
            return S;
        }
        return null;
    }
}
