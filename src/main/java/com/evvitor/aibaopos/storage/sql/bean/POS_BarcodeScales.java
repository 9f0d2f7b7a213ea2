/*
 * Holds one scale record: name, IP address, brand, a connection status code, a delete flag and
 * last-update audit strings, each read and written through plain accessors. The status starts out
 * as the disconnected code, so a new instance reports no connection until setStatus is called.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

public class POS_BarcodeScales extends BaseBean{

    private String Id;
    private String Name;
    private String IP;
    private String Brand;
    /**
     * Status codes for the Status field; setStatus does not check that a value is one of these
     * three.
     */
    public final static int STATUS_NONE=0;
    public final static int STATUS_CONN=1;
    public final static int STATUS_BREAK=2;
    /**
     * Defaults to STATUS_BREAK (2), not STATUS_NONE (0).
     */
    private int Status=STATUS_BREAK;
    private int IsDelete;
    private String LastUpdateTime;
    private String LastUpdateBy;
    @Override
    public String getId() {
        return Id;
    }
    @Override
    public void setId(String id) {
        Id = id;
    }
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public String getIP() {
        return IP;
    }
    public void setIP(String IP) {
        this.IP = IP;
    }
    public String getBrand() {
        return Brand;
    }
    public void setBrand(String brand) {
        Brand = brand;
    }
    public int getStatus() {
        return Status;
    }
    public void setStatus(int status) {
        Status = status;
    }
    public int getIsDelete() {
        return IsDelete;
    }
    public void setIsDelete(int isDelete) {
        IsDelete = isDelete;
    }
    public String getLastUpdateTime() {
        return LastUpdateTime;
    }
    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }
    public String getLastUpdateBy() {
        return LastUpdateBy;
    }
    public void setLastUpdateBy(String lastUpdateBy) {
        LastUpdateBy = lastUpdateBy;
    }
}
