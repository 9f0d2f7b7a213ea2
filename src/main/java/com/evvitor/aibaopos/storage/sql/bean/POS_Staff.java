/*
 * Represents a cashier account: code, name, password, phone, minimum discount, disable and delete
 * state. It also turns a comma-separated permission string into sixteen boolean flags.
 * setCashierCommission is the only code that writes those flags, and it reads getIsSys at the
 * moment it runs. IsSys must therefore be set before the permission string, or the flags will
 * reflect the earlier IsSys value. The TYPE constants are the codes that the permission string is
 * matched against.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.enums.Disabled;
import com.evvitor.aibaopos.utils.C;

/**
 * 收银员实体表
 */

public class POS_Staff extends BaseBean {

    /**
     * Filled with the current C.StoreId when the object is created. A later change to C.StoreId
     * does not reach objects that already exist.
     */
    private String StoreId = C.StoreId;
    private String StaffCode;
    private String StaffName;
    private String Password;
    private String TelNo;
    /**
     * Holds comma-separated TYPE codes such as "02,09". It starts as "" and is never null after
     * setCashierCommission, which turns null into "".
     */
    private String CashierCommission = "";//收银员权限
    /**
     * Stores the ordinal of a Disabled constant, not a name. setDisabled and getDisabled convert
     * between the two.
     */
    private int Disabled_2;//禁用
    private double MinDiscount;//最低折扣
    private int IsDelete;//是否删除
    /**
     * Only the value 1 counts as a system administrator in getIsSys. Any other number, such as 2,
     * reads as false.
     */
    private int IsSys; //超级管理员 0-否 1-是
    private String IsMangePerm;//收银员是否有同步权限
    private String CreatedTime;
    private String CreatedBy;
    private String LastUpdateTime;
    private String LastUpdateBy;
    /**
     * All sixteen flags start false, and setCashierCommission is the only place they are assigned.
     * Reading them before that method has run returns false, even for a system administrator.
     */
    private boolean PERMISSION会员管理;
    private boolean PERMISSION设置;
    private boolean PERMISSION报表;
    private boolean PERMISSION库存管理;
    private boolean PERMISSION商品管理;
    private boolean PERMISSION员工管理;
    private boolean PERMISSION单品改价;
    private boolean PERMISSION单品折扣;
    private boolean PERMISSION整单折扣;
    private boolean PERMISSION无单退货;
    private boolean PERMISSION有单退货;
    private boolean PERMISSION取消单据;
    private boolean PERMISSION库存查询;
    private boolean PERMISSION开钱箱;
    private boolean PERMISSION重印小票;
    private boolean PERMISSION促销管理;

    /**
     * 报表查询
     */
    public static final String TYPE报表查询 = "51";
    /**
     * 库存管理
     */
    public static final String TYPE库存管理 = "52";
    /**
     * 商品管理
     */
    public static final String TYPE商品管理 = "53";
    /**
     * 促销管理
     */
    public static final String TYPE促销管理 = "54";
    /**
     * 员工管理
     */
    public static final String TYPE员工管理 = "55";
    /**
     * 会员管理
     */
    public static final String TYPE会员管理 = "56";
    /**
     * 系统设置
     */
    public static final String TYPE系统设置 = "57";
    /**
     * 单品改价
     */
    public static final String TYPE单品改价 = "02";
    /**
     * 单品折扣
     */
    public static final String TYPE单品折扣 = "03";
    /**
     * 整单折扣
     */
    public static final String TYPE整单折扣 = "04";
    /**
     * 无单退货
     */
    public static final String TYPE无单退货 = "05";
    /**
     * 有单退货
     */
    public static final String TYPE有单退货 = "06";
    /**
     * 取消单据
     */
    public static final String TYPE取消单据 = "07";
    /**
     * 库存查询
     */
    public static final String TYPE库存查询 = "08";
    /**
     * 开钱箱
     */
    public static final String TYPE开钱箱 = "09";
    /**
     * 重印小票
     */
    public static final String TYPE重印小票 = "10";

    public boolean isPERMISSION促销管理() {
        return PERMISSION促销管理;
    }

    public boolean isPERMISSION员工管理() {
        return PERMISSION员工管理;
    }

    public boolean isPERMISSION会员管理() {
        return PERMISSION会员管理;
    }

    public boolean isPERMISSION设置() {
        return PERMISSION设置;
    }

    public boolean isPERMISSION报表() {
        return PERMISSION报表;
    }

    public boolean isPERMISSION库存管理() {
        return PERMISSION库存管理;
    }

    public boolean isPERMISSION商品管理() {
        return PERMISSION商品管理;
    }

    public boolean isPERMISSION单品改价() {
        return PERMISSION单品改价;
    }

    public boolean isPERMISSION单品折扣() {
        return PERMISSION单品折扣;
    }

    public boolean isPERMISSION整单折扣() {
        return PERMISSION整单折扣;
    }

    public boolean isPERMISSION无单退货() {
        return PERMISSION无单退货;
    }

    public boolean isPERMISSION有单退货() {
        return PERMISSION有单退货;
    }

    public boolean isPERMISSION取消单据() {
        return PERMISSION取消单据;
    }

    public boolean isPERMISSION库存查询() {
        return PERMISSION库存查询;
    }

    public boolean isPERMISSION开钱箱() {
        return PERMISSION开钱箱;
    }

    public boolean isPERMISSION重印小票() {
        return PERMISSION重印小票;
    }

    @Override
    public String toString() {
        // Disabled is printed as the raw ordinal held in Disabled_2. The password is printed as
        // stored.
        return "POS_Staff{" +
                "Id='" + Id + '\'' +
                ", StoreId='" + StoreId + '\'' +
                ", StaffCode='" + StaffCode + '\'' +
                ", StaffName='" + StaffName + '\'' +
                ", Password='" + Password + '\'' +
                ", TelNo='" + TelNo + '\'' +
                ", CashierCommission='" + CashierCommission + '\'' +
                ", Disabled=" + Disabled_2 +
                ", MinDiscount=" + MinDiscount +
                ", IsUpload=" + IsUpload +
                ", IsDelete=" + IsDelete +
                ", IsSys=" + IsSys +
                ", CreatedTime=" + CreatedTime +
                ", CreatedBy='" + CreatedBy + '\'' +
                ", LastUpdateTime=" + LastUpdateTime +
                ", LastUpdateBy='" + LastUpdateBy + '\'' +
                '}';
    }


    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getStaffCode() {
        return StaffCode;
    }

    public void setStaffCode(String staffCode) {
        StaffCode = staffCode;
    }

    public String getStaffName() {
        return StaffName;
    }

    public void setStaffName(String staffName) {
        StaffName = staffName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getTelNo() {
        return TelNo;
    }

    public void setTelNo(String telNo) {
        TelNo = telNo;
    }

    public String getCashierCommission() {
        return CashierCommission;
    }

    /**
     * Rebuilds every permission flag from scratch on each call. With getIsSys true, all flags
     * become true and the string is stored but not parsed. Otherwise all flags are cleared and
     * then set again from the codes in the string. Calling setIsSys afterwards does not refresh
     * the flags, so a record loaded as IsSys=1 keeps its flags all false if this setter ran first.
     */
    public void setCashierCommission(String cashierCommission) {
        // Null is turned into "" so the split below never meets a null string.
        CashierCommission = cashierCommission == null ? "" : cashierCommission;
        if (getIsSys()) {
            PERMISSION重印小票 = true;
            PERMISSION开钱箱 = true;
            PERMISSION库存查询 = true;
            PERMISSION取消单据 = true;
            PERMISSION有单退货 = true;
            PERMISSION无单退货 = true;
            PERMISSION整单折扣 = true;
            PERMISSION单品折扣 = true;
            PERMISSION单品改价 = true;
            PERMISSION商品管理 = true;
            PERMISSION库存管理 = true;
            PERMISSION报表 = true;
            PERMISSION设置 = true;
            PERMISSION会员管理 = true;
            PERMISSION员工管理 = true;
            PERMISSION促销管理 = true;
        } else {
            // Clearing first means a grant from an earlier call does not survive when the new
            // string leaves that code out.
            PERMISSION重印小票 = false;
            PERMISSION开钱箱 = false;
            PERMISSION库存查询 = false;
            PERMISSION取消单据 = false;
            PERMISSION有单退货 = false;
            PERMISSION无单退货 = false;
            PERMISSION整单折扣 = false;
            PERMISSION单品折扣 = false;
            PERMISSION单品改价 = false;
            PERMISSION商品管理 = false;
            PERMISSION库存管理 = false;
            PERMISSION报表 = false;
            PERMISSION设置 = false;
            PERMISSION会员管理 = false;
            PERMISSION员工管理 = false;
            PERMISSION促销管理 = false;
            // For example, "02,09,51" splits into "02", "09" and "51", which set PERMISSION单品改价,
            // PERMISSION开钱箱 and PERMISSION报表. An empty string splits into one empty token that
            // matches no case, so every flag stays false. A repeated code just sets the same flag
            // twice.
            for (String code : CashierCommission.split(",")) {
                // Matching is exact string equality, so " 02" with a space, or "2" without the
                // leading zero, falls through with no effect. Unknown codes are ignored in the
                // same way.
                switch (code) {
                    case POS_Staff.TYPE商品管理:
                        PERMISSION商品管理 = true;
                        break;
                    case POS_Staff.TYPE报表查询:
                        PERMISSION报表 = true;
                        break;
                    case POS_Staff.TYPE库存管理:
                        PERMISSION库存管理 = true;
                        break;
                    case POS_Staff.TYPE系统设置:
                        PERMISSION设置 = true;
                        break;
                    case POS_Staff.TYPE会员管理:
                        PERMISSION会员管理 = true;
                        break;
                    case POS_Staff.TYPE员工管理:
                        PERMISSION员工管理 = true;
                        break;
                    case POS_Staff.TYPE促销管理:
                        PERMISSION促销管理 = true;
                        break;
                    case POS_Staff.TYPE单品改价:
                        PERMISSION单品改价 = true;
                        break;
                    case POS_Staff.TYPE单品折扣:
                        PERMISSION单品折扣 = true;
                        break;
                    case POS_Staff.TYPE整单折扣:
                        PERMISSION整单折扣 = true;
                        break;
                    case POS_Staff.TYPE无单退货:
                        PERMISSION无单退货 = true;
                        break;
                    case POS_Staff.TYPE有单退货:
                        PERMISSION有单退货 = true;
                        break;
                    case POS_Staff.TYPE取消单据:
                        PERMISSION取消单据 = true;
                        break;
                    case POS_Staff.TYPE库存查询:
                        PERMISSION库存查询 = true;
                        break;
                    case POS_Staff.TYPE开钱箱:
                        PERMISSION开钱箱 = true;
                        break;
                    case POS_Staff.TYPE重印小票:
                        PERMISSION重印小票 = true;
                        break;
                }
            }
        }
    }

    public void setDisabled(Disabled disabled) {
        // Stores the enum position. Reordering the constants in Disabled would change what
        // existing stored numbers mean.
        Disabled_2 = disabled.ordinal();
    }

    public Disabled getDisabled() {
        // Indexes Disabled.values() with the stored number. A number outside 0 to
        // values().length-1 throws ArrayIndexOutOfBoundsException instead of returning a default.
        return Disabled.values()[Disabled_2];
    }

    public double getMinDiscount() {
        return MinDiscount;
    }

    public void setMinDiscount(double minDiscount) {
        MinDiscount = minDiscount;
    }

    public int getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(int isDelete) {
        IsDelete = isDelete;
    }

    public boolean getIsSys() {
        // Turns the stored int into a boolean by comparing it with 1.
        return IsSys == 1;
    }

    public void setIsSys(int isSys) {
        // Changes only the stored number. The permission flags keep their values until
        // setCashierCommission runs again.
        IsSys = isSys;
    }

    public String getIsMangePerm() {
        return IsMangePerm;
    }

    public void setIsMangePerm(String isMangePerm) {
        IsMangePerm = isMangePerm;
    }


    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        LastUpdateBy = lastUpdateBy;
    }

}
