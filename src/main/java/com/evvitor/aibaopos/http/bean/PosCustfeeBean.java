/*
 * Holds a list of POS_Customer rows read from a key that has the same name as the field.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;

import java.util.List;

/**
 * 云端会员列表
 */
public class PosCustfeeBean {
    private List<POS_Customer> POS_Customer;

    public List<POS_Customer> getPOS_Customer() {
        return POS_Customer;
    }
}
