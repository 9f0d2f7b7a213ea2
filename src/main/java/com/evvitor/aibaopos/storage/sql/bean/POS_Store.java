/*
 * Holds one store record: system and user codes, name, contact and region codes, address, remark,
 * state flags, audit fields, registration state, and four general-purpose text slots. Every field
 * is a plain getter/setter pair with no conversion or checks. Unlike POS_Staff, the flags stay raw
 * ints here, so callers interpret the numbers themselves.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 门店
 */
public class POS_Store extends BaseBean {
    private String StoreSysCode;//系统编码
    private String StoreUserCode;//用户编码
    private String StoreName;//门店名称
    private String Contractman;//联系人
    private String MobileNo;//手机
    private String ProvinceCode;//省份Code
    private String CityCode; //城市Code
    private String RegionCode; // 地区Code
    private String Addres; //地址
    private String Remark;//备注
    /**
     * Kept as a raw int here. Nothing converts it to or from the Disabled enum used by POS_Staff.
     */
    private int Disabled;//禁用

    /**
     * IsDelete and IsSys are returned as stored. No getter turns them into booleans.
     */
    private int IsDelete;  //是否删除
    private int IsSys;  //是否系统数据
    private String CreatedTime;  //创建时间
    private String CreatedBy;  //创建人
    private String LastUpdateTime;  //最后修改时间
    private String LastUpdateBy;  //最后修改人
    private String Define1;//DBCheckTime		POS数据库备份日期	varchar
    private String Define2;//MsSqlVer			SqlServer数据库版本	Varchar
    private String Define3;//POSVer				POS系统数据库版本	Varchar
    /**
     * A fourth free-text slot with no meaning assigned in this class.
     */
    private String Define4;
    private String RegDate;  //注册时间
    /**
     * A registration flag stored as an int. RegDate is a separate string, and nothing here keeps
     * the two consistent.
     */
    private int IsReg;  //是否完成注册
    /**
     * A text value. No code in this class reads or interprets it.
     */
    private String StoreCheckFlag; //服务器数据自动盘点标志

    public POS_Store() {
    }

    public void setStoreUserCode(String storeUserCode) {
        StoreUserCode = storeUserCode;
    }

    public String getStoreUserCode() {
        return StoreUserCode;
    }

    public String getStoreSysCode() {
        return StoreSysCode;
    }

    public void setStoreSysCode(String storeSysCode) {
        StoreSysCode = storeSysCode;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setContractman(String contractman) {
        Contractman = contractman;
    }

    public String getContractman() {
        return Contractman;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setProvinceCode(String provinceCode) {
        ProvinceCode = provinceCode;
    }

    public String getProvinceCode() {
        return ProvinceCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setRegionCode(String regionCode) {
        RegionCode = regionCode;
    }

    public String getRegionCode() {
        return RegionCode;
    }

    public void setAddres(String addres) {
        Addres = addres;
    }

    public String getAddres() {
        return Addres;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getRemark() {
        return Remark;
    }

    public void setDisabled(int disabled) {
        Disabled = disabled;
    }

    public int getDisabled() {
        return Disabled;
    }

    public void setIsDelete(int isDelete) {
        IsDelete = isDelete;
    }

    public int getIsDelete() {
        return IsDelete;
    }

    public void setIsSys(int isSys) {
        IsSys = isSys;
    }

    public int getIsSys() {
        return IsSys;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        LastUpdateBy = lastUpdateBy;
    }

    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

    public void setDefine1(String define1) {
        Define1 = define1;
    }

    public String getDefine1() {
        return Define1;
    }

    public void setDefine2(String define2) {
        Define2 = define2;
    }

    public String getDefine2() {
        return Define2;
    }

    public void setDefine3(String define3) {
        Define3 = define3;
    }

    public String getDefine3() {
        return Define3;
    }

    public void setDefine4(String define4) {
        Define4 = define4;
    }

    public String getDefine4() {
        return Define4;
    }

    public void setRegDate(String regDate) {
        RegDate = regDate;
    }

    public String getRegDate() {
        return RegDate;
    }

    public void setIsReg(int IsReg) {
        // The parameter has the same name as the field, so this.IsReg is needed to reach the
        // field.
        this.IsReg = IsReg;
    }

    public int getIsReg() {
        return IsReg;
    }

    public String getStoreCheckFlag() {
        return StoreCheckFlag;
    }

    public void setStoreCheckFlag(String storeCheckFlag) {
        StoreCheckFlag = storeCheckFlag;
    }
}
