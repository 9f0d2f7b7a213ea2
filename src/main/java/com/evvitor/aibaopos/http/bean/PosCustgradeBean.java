/*
 * Holds a list of POS_CustGrade rows read from a key that has the same name as the field.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;

import java.util.List;

/**
 * 云端会员等级列表
 */
public class PosCustgradeBean {
    private List<POS_CustGrade> POS_CustGrade;

    public List<POS_CustGrade> getPOS_CustGrade() {
        return POS_CustGrade;
    }
}
