/*
 * Holds one promotion header row and gives access to the item rows that belong to it. Several
 * fields are kept in a form suited to storage, and their accessors convert them: the weekday flags
 * are 1/0 ints read back as booleans, Status is a PromStatus ordinal, and the reduction item type
 * is an enum name string. Related rows are fetched through read helpers. Item rows are looked up
 * by this header's own Id and cached after the first call, while the creating staff member is
 * looked up by CreatedBy afresh on every call. Start and end dates are also offered cut down to
 * day form.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.enums.PromStatus;
import com.evvitor.aibaopos.storage.sql.enums.PromType;
import com.evvitor.aibaopos.storage.sql.enums.ReductItemType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.List;

public class POS_PromH extends BaseBean {

    /**
     * The constructor sets nothing itself. A new header takes StoreId from C.StoreId as read at
     * construction, reductItemType as the SKU name and PromGradeId as "NONE". Every int field
     * starts at 0, so getStatus returns the first PromStatus constant and all seven weekday
     * getters return false.
     */
    public POS_PromH() {
    }

    /**
     * StoreId
     */
    private String StoreId = C.StoreId;

    /**
     * PromCode
     */
    private String PromCode;

    /**
     * PromName
     */
    private String PromName;

    /**
     * PromType
     */
    private PromType PromType;

    /**
     * PromStartDate
     */
    private String PromStartDate;

    /**
     * PromEndDate
     */
    private String PromEndDate;

    /**
     * PromStartTime
     */
    private String PromStartTime;

    /**
     * PromEndTime
     */
    private String PromEndTime;

    /**
     * PromRemark
     */
    private String PromRemark;

    /**
     * EFMon
     */
    private int EFMon;

    /**
     * EFTue
     */
    private int EFTue;

    /**
     * EFWed
     */
    private int EFWed;

    /**
     * EFThu
     */
    private int EFThu;

    /**
     * EFFri
     */
    private int EFFri;

    /**
     * EFSat
     */
    private int EFSat;

    /**
     * EFSun
     */
    private int EFSun;

    /**
     * Status
     */
    private int Status;

    /**
     * IsDelete
     */
    private int IsDelete;


    /**
     * AprrovedBy
     */
    private String AprrovedBy;

    /**
     * AprrovedTime
     */
    private String AprrovedTime;

    /**
     * CreatedTime
     */
    private String CreatedTime;

    /**
     * CreatedBy
     */
    private String CreatedBy;

    /**
     * LastUpdateTime
     */
    private String LastUpdateTime;

    /**
     * LastUpdateBy
     */
    private String LastUpdateBy;

    /**
     * FullAmount
     */
    private double FullAmount;

    /**
     * ReduceAmount
     */
    private double ReduceAmount;

    /**
     * ReduceMultiple
     */
    private int ReduceMultiple;

    /**
     * reductItemType
     */
    private String reductItemType = ReductItemType.SKU.name();

    /**
     * Define1
     */
    private String Define1;

    /**
     * Define2
     */
    private String Define2;

    /**
     * Define3
     */
    private String Define3;

    /**
     * Define4
     */
    private String Define4;

    /**
     * Defaults to the literal "NONE" rather than null, so a header that is never given a grade
     * still returns a non-null value from getPromGradeId.
     */
    private String PromGradeId= "NONE";

    @Override
    public String toString() {
        // Prints Id and IsUpload from BaseBean along with the scalar fields. It leaves out the
        // cached item list and the two account fields, so logging a header never triggers the item
        // query.
        return "POS_PromH{" +
                "Id='" + Id + '\'' +
                ", StoreId='" + StoreId + '\'' +
                ", PromCode='" + PromCode + '\'' +
                ", PromName='" + PromName + '\'' +
                ", PromType=" + PromType +
                ", PromStartDate=" + PromStartDate +
                ", PromEndDate=" + PromEndDate +
                ", PromStartTime='" + PromStartTime + '\'' +
                ", PromEndTime='" + PromEndTime + '\'' +
                ", PromRemark='" + PromRemark + '\'' +
                ", EFMon=" + EFMon +
                ", EFTue=" + EFTue +
                ", EFWed=" + EFWed +
                ", EFThu=" + EFThu +
                ", EFFri=" + EFFri +
                ", EFSat=" + EFSat +
                ", EFSun=" + EFSun +
                ", Status=" + Status +
                ", IsDelete=" + IsDelete +
                ", IsUpload=" + IsUpload +
                ", AprrovedBy='" + AprrovedBy + '\'' +
                ", AprrovedTime=" + AprrovedTime +
                ", CreatedTime=" + CreatedTime +
                ", CreatedBy='" + CreatedBy + '\'' +
                ", LastUpdateTime=" + LastUpdateTime +
                ", LastUpdateBy='" + LastUpdateBy + '\'' +
                ", FullAmount=" + FullAmount +
                ", ReduceAmount=" + ReduceAmount +
                ", ReduceMultiple=" + ReduceMultiple +
                ", reductItemType=" + reductItemType +
                ", Define1='" + Define1 + '\'' +
                ", Define2='" + Define2 + '\'' +
                ", Define3='" + Define3 + '\'' +
                ", Define4='" + Define4 + '\'' +
                ", PromGradeId='" + PromGradeId + '\'' +
                '}';
    }


    //商品促销
    private List<POS_PromItem> pos_promItems;

    /**
     * Loads the item rows lazily by passing this header's getId() to POS_PromItemRead.getPromId,
     * then keeps them. The method is synchronized, so two threads using the same header do not
     * both run the query. Later calls return the same cached list even if rows change in storage,
     * and nothing in this class clears the cache.
     */
    public synchronized List<POS_PromItem> getPOS_PromItem() {
        // A null field is the only sign that the list is unloaded. An empty list counts as loaded
        // and is not fetched again, but a null result from the read leaves the field null, so the
        // query runs again on the next call.
        if (pos_promItems == null) {
            // The lookup uses whatever getId() holds at the first call. Calling this before the Id
            // is set ties the cache to that earlier value.
            pos_promItems = new POS_PromItemRead().getPromId(getId());
            return pos_promItems;
        }
        return pos_promItems;
    }


    /**
     * setStoreId
     *
     * @param StoreId String
     */
    public void setStoreId(String StoreId) {
        // Replaces the StoreId that was taken from C.StoreId when the object was built.
        this.StoreId = StoreId;
    }

    /**
     * getStoreId
     *
     * @return String
     */
    public String getStoreId() {
        return StoreId;
    }

    /**
     * setPromCode
     *
     * @param PromCode String
     */
    public void setPromCode(String PromCode) {
        this.PromCode = PromCode;
    }

    /**
     * getPromCode
     *
     * @return String
     */
    public String getPromCode() {
        return PromCode;
    }

    /**
     * setPromName
     *
     * @param PromName String
     */
    public void setPromName(String PromName) {
        this.PromName = PromName;
    }

    /**
     * getPromName
     *
     * @return String
     */
    public String getPromName() {
        return PromName;
    }

    /**
     * setPromType
     *
     * @param type PromType
     */
    public void setPromType(PromType type) {
        this.PromType = type;
    }

    /**
     * getPromType
     *
     * @return PromType
     */
    public PromType getPromType() {
        return PromType;
    }

    /**
     * setPromStartDate
     *
     * @param PromStartDate String
     */
    public void setPromStartDate(String PromStartDate) {
        this.PromStartDate = PromStartDate;
    }

    /**
     * getPromStartDate
     *
     * @return String
     */
    public String getPromStartDate() {
        return PromStartDate;
    }

    /**
     * 获取开始日期并转化为 yyyy-MM-dd格式
     */
    public String getPromStartDateS() {
        // A null start date yields an empty string, so DateUtil is never given null.
        if (getPromStartDate() != null) {
            // The stored text is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and reformatted as
            // "yyyy-MM-dd", which drops the time of day. The stored value is therefore expected to
            // carry both a date and a time in that shape.
            return DateUtil.parseDateToStr(DateUtil.parseStrToDate(getPromStartDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
        } else {
            return "";
        }

    }

    /**
     * setPromEndDate
     *
     * @param PromEndDate String
     */
    public void setPromEndDate(String PromEndDate) {
        this.PromEndDate = PromEndDate;
    }

    /**
     * getPromEndDate
     *
     * @return String
     */
    public String getPromEndDate() {
        return PromEndDate;
    }

    /**
     * Does the same conversion as getPromStartDateS for the end date: null gives "", and otherwise
     * the time part is dropped.
     */
    public String getPromEndDateS() {
        if (getPromEndDate() != null) {
            return DateUtil.parseDateToStr(DateUtil.parseStrToDate(getPromEndDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
        } else {
            return "";
        }


    }

    /**
     * setPromStartTime
     *
     * @param PromStartTime String
     */
    public void setPromStartTime(String PromStartTime) {
        this.PromStartTime = PromStartTime;
    }

    /**
     * getPromStartTime
     *
     * @return String
     */
    public String getPromStartTime() {
        return PromStartTime;
    }

    /**
     * setPromEndTime
     *
     * @param PromEndTime String
     */
    public void setPromEndTime(String PromEndTime) {
        this.PromEndTime = PromEndTime;
    }

    /**
     * getPromEndTime
     *
     * @return String
     */
    public String getPromEndTime() {
        return PromEndTime;
    }

    /**
     * setPromRemark
     *
     * @param PromRemark String
     */
    public void setPromRemark(String PromRemark) {
        this.PromRemark = PromRemark;
    }

    /**
     * getPromRemark
     *
     * @return String
     */
    public String getPromRemark() {
        return PromRemark;
    }

    /**
     * setEFMon
     *
     * @param EFMon boolean
     */
    public void setEFMon(boolean EFMon) {
        // Flattens the boolean to 1 or 0 for storage. All seven weekday setters use this same
        // scheme.
        this.EFMon = EFMon ? 1 : 0;
    }

    /**
     * getEFMon
     *
     * @return boolean
     */
    public boolean getEFMon() {
        // Only a stored value of exactly 1 reads as true. Any other int, whether 0 or a stray 2,
        // reads as false, and the other weekday getters behave the same way.
        return EFMon == 1 ? true : false;
    }

    /**
     * setEFTue
     *
     * @param EFTue boolean
     */
    public void setEFTue(boolean EFTue) {
        this.EFTue = EFTue ? 1 : 0;
    }

    /**
     * getEFTue
     *
     * @return boolean
     */
    public boolean getEFTue() {
        return EFTue == 1 ? true : false;
    }

    /**
     * setEFWed
     *
     * @param EFWed boolean
     */
    public void setEFWed(boolean EFWed) {
        this.EFWed = EFWed ? 1 : 0;
    }

    /**
     * getEFWed
     *
     * @return boolean
     */
    public boolean getEFWed() {
        return EFWed == 1 ? true : false;
    }

    /**
     * setEFThu
     *
     * @param EFThu boolean
     */
    public void setEFThu(boolean EFThu) {
        this.EFThu = EFThu ? 1 : 0;
    }

    /**
     * getEFThu
     *
     * @return boolean
     */
    public boolean getEFThu() {
        return EFThu == 1 ? true : false;
    }

    /**
     * setEFFri
     *
     * @param EFFri boolean
     */
    public void setEFFri(boolean EFFri) {
        this.EFFri = EFFri ? 1 : 0;
    }

    /**
     * getEFFri
     *
     * @return boolean
     */
    public boolean getEFFri() {
        return EFFri == 1 ? true : false;
    }

    /**
     * setEFSat
     *
     * @param EFSat boolean
     */
    public void setEFSat(boolean EFSat) {
        this.EFSat = EFSat ? 1 : 0;
    }

    /**
     * getEFSat
     *
     * @return boolean
     */
    public boolean getEFSat() {
        return EFSat == 1 ? true : false;
    }

    /**
     * setEFSun
     *
     * @param EFSun boolean
     */
    public void setEFSun(boolean EFSun) {
        this.EFSun = EFSun ? 1 : 0;
    }

    /**
     * getEFSun
     *
     * @return boolean
     */
    public boolean getEFSun() {
        return EFSun == 1 ? true : false;
    }

    /**
     * setStatus
     *
     * @param status PromStatus
     */
    public void setStatus(PromStatus status) {
        // Stores the constant's ordinal, so reordering the PromStatus constants changes what
        // existing stored values mean. A null argument throws NullPointerException.
        this.Status = status.ordinal();
    }

    /**
     * getStatus
     *
     * @return PromStatus
     */
    public PromStatus getStatus() {
        // Maps the stored int back by its position in values(). The default of 0 yields the first
        // constant, while a value outside 0 to values().length - 1 throws
        // ArrayIndexOutOfBoundsException; for example, with three constants a Status of 3 fails.
        return PromStatus.values()[this.Status];
    }


    /**
     * setIsDelete
     *
     * @param IsDelete int
     */
    public void setIsDelete(int IsDelete) {
        this.IsDelete = IsDelete;
    }

    /**
     * getIsDelete
     *
     * @return int
     */
    public int getIsDelete() {
        return IsDelete;
    }


    /**
     * setAprrovedBy
     *
     * @param AprrovedBy String
     */
    public void setAprrovedBy(String AprrovedBy) {
        this.AprrovedBy = AprrovedBy;
    }

    /**
     * getAprrovedBy
     *
     * @return String
     */
    public String getAprrovedBy() {
        return AprrovedBy;
    }

    /**
     * setAprrovedTime
     *
     * @param AprrovedTime String
     */
    public void setAprrovedTime(String AprrovedTime) {
        this.AprrovedTime = AprrovedTime;
    }

    /**
     * getAprrovedTime
     *
     * @return String
     */
    public String getAprrovedTime() {
        return AprrovedTime;
    }

    /**
     * setCreatedTime
     *
     * @param CreatedTime String
     */
    public void setCreatedTime(String CreatedTime) {
        this.CreatedTime = CreatedTime;
    }

    /**
     * getCreatedTime
     *
     * @return String
     */
    public String getCreatedTime() {
        return CreatedTime;
    }

    /**
     * Returns CreatedTime unchanged, with no reformatting, unlike getPromStartDateS and
     * getPromEndDateS.
     */
    public String getCreatedTimeS() {
        return getCreatedTime();
    }

    /**
     * setCreatedBy
     *
     * @param CreatedBy String
     */
    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    /**
     * getCreatedBy
     *
     * @return String
     */
    public String getCreatedBy() {
        return CreatedBy;
    }

    /**
     * Looks up the staff row whose id equals CreatedBy. A null or empty CreatedBy returns null
     * without running a query. Nothing is cached, so each call runs a new lookup, unlike the item
     * list.
     */
    public POS_Staff getStaff() {
        if (TextUtils.isEmpty(getCreatedBy())) {
            return null;
        }
        return new POS_StaffRead().id(getCreatedBy());
    }

    /**
     * setLastUpdateTime
     *
     * @param LastUpdateTime String
     */
    public void setLastUpdateTime(String LastUpdateTime) {
        this.LastUpdateTime = LastUpdateTime;
    }

    /**
     * getLastUpdateTime
     *
     * @return String
     */
    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    /**
     * setLastUpdateBy
     *
     * @param LastUpdateBy String
     */
    public void setLastUpdateBy(String LastUpdateBy) {
        this.LastUpdateBy = LastUpdateBy;
    }

    /**
     * getLastUpdateBy
     *
     * @return String
     */
    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

    /**
     * setFullAmount
     *
     * @param FullAmount double
     */
    public void setFullAmount(double FullAmount) {
        this.FullAmount = FullAmount;
    }

    /**
     * getFullAmount
     *
     * @return double
     */
    public double getFullAmount() {
        return FullAmount;
    }

    /**
     * setReduceAmount
     *
     * @param ReduceAmount double
     */
    public void setReduceAmount(double ReduceAmount) {
        this.ReduceAmount = ReduceAmount;
    }

    /**
     * getReduceAmount
     *
     * @return double
     */
    public double getReduceAmount() {
        return ReduceAmount;
    }

    /**
     * setReduceMultiple
     *
     * @param ReduceMultiple int
     */
    public void setReduceMultiple(int ReduceMultiple) {
        this.ReduceMultiple = ReduceMultiple;
    }

    /**
     * getReduceMultiple
     *
     * @return int
     */
    public int getReduceMultiple() {
        return ReduceMultiple;
    }

    /**
     * setReductItemType
     *
     * @param reductItemType ReductItemType
     */
    public void setReductItemType(com.evvitor.aibaopos.storage.sql.enums.ReductItemType reductItemType) {
        // Stores the constant's name(), which matches how the field's SKU default is held. A null
        // argument throws NullPointerException.
        this.reductItemType = reductItemType.name();
    }

    /**
     * getReductItemType
     *
     * @return ReductItemType
     */
    public com.evvitor.aibaopos.storage.sql.enums.ReductItemType getReductItemType() {
        // valueOf turns the stored name back into a constant and is case-sensitive. A string that
        // matches no constant throws IllegalArgumentException, and a null throws
        // NullPointerException.
        return ReductItemType.valueOf(reductItemType);
    }

    /**
     * setDefine1
     *
     * @param Define1 String
     */
    public void setDefine1(String Define1) {
        this.Define1 = Define1;
    }

    /**
     * getDefine1
     *
     * @return String
     */
    public String getDefine1() {
        return Define1;
    }

    /**
     * setDefine2
     *
     * @param Define2 String
     */
    public void setDefine2(String Define2) {
        this.Define2 = Define2;
    }

    /**
     * getDefine2
     *
     * @return String
     */
    public String getDefine2() {
        return Define2;
    }

    /**
     * setDefine3
     *
     * @param Define3 String
     */
    public void setDefine3(String Define3) {
        this.Define3 = Define3;
    }

    /**
     * getDefine3
     *
     * @return String
     */
    public String getDefine3() {
        return Define3;
    }

    /**
     * setDefine4
     *
     * @param Define4 String
     */
    public void setDefine4(String Define4) {
        this.Define4 = Define4;
    }

    /**
     * getDefine4
     *
     * @return String
     */
    public String getDefine4() {
        return Define4;
    }


    /**
     * No default is applied here, so passing null replaces the "NONE" default with null.
     */
    public void setPromGradeId(String promGradeId) {
        PromGradeId = promGradeId;
    }

    public String getPromGradeId() {
        return PromGradeId;
    }

    /**
     * Kept apart from CreatedBy: getStaff reads only CreatedBy, and toString does not print this
     * field.
     */
    private String CreatedByAccount;

    public String getCreatedByAccount() {
        return CreatedByAccount;
    }

    public void setCreatedByAccount(String createdByAccount) {
        CreatedByAccount = createdByAccount;
    }

    /**
     * Kept apart from AprrovedBy in the same way, and also left out of toString.
     */
    private String AprrovedByAccount;

    public String getAprrovedByAccount() {
        return AprrovedByAccount;
    }

    public void setAprrovedByAccount(String aprrovedByAccount) {
        AprrovedByAccount = aprrovedByAccount;
    }
}
