/*
 * POS_SalesH is the header record of one sale. It holds the store, sale number and serial, date
 * parts, totals (retail, sales, cost, discounts, paid, change, rounding), a copy of the customer's
 * identity and grade, the cashier and two salesmen, and links to a voided or original sale. Amount
 * and quantity accessors format through Decimal.formatDb, while CustBalance and TTLPointValue are
 * kept exactly as given. The customer and the payment list are read from the database on first
 * access and then cached in @Ignore fields. Instances start with POSId "01", Status "1" and
 * POSType "M", and CreatedBy is given a value when the object is constructed.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.dorbenor.netlibrary.okhttp.request.Ignore;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.Decimal;

import java.util.List;

public class POS_SalesH extends BaseBean {
    /**
     * 门店ID
     */
    private String StoreId;
    /**
     * 销售单号
     */
    private String SalesNo;
    /**
     * 流水号
     */
    private String SerialNum;
    /**
     * Kind of sale for the whole order; each POS_SalesDetail line holds its own SalesType as well.
     */
    private SalesType SalesType;
    /**
     * 销售年
     */
    private String SalesYear;
    /**
     * 销售月
     */
    private String SalesMonth;
    /**
     * 销售日期
     */
    private String SalesDate;
    /**
     * 销售时间
     */
    private String SalesTime;
    /**
     * 零售金额
     */
    private double RetailAmt;
    /**
     * 销售数量
     */
    private double SalesQty;
    /**
     * 销售金额
     */
    private double SalesAmt;
    /**
     * VIP折扣
     */
    private double VIPDiscAmt;
    /**
     * 成本金额
     */
    private double CostAmt;
    /**
     * 所有折扣金额
     */
    private double DiscountAmt;
    /**
     * 整单折扣 总折扣金额
     */
    private double TTLDiscAmt;
    /**
     * 满减
     */
    private double FullMarkdownAmt;
    /**
     * Label and number stored next to FullMarkdownAmt; their accessors pass them through
     * unchanged, and both are left out of toString.
     */
    private String FullMarkdownName;
    private String FullMarkdownNo;
    /**
     * 整单折扣 折扣人 ID
     */
    private String TTLDiscById;
    /**
     * 整单 折扣人 Code
     */
    private String TTLDiscByCode;
    /**
     * 整单 折扣人 Name
     */
    private String TTLDiscByName;
    /**
     * 支付金额
     */
    private double PayAmt;
    /**
     * 找零
     */
    private double ChangeAmt;
    /**
     * 舍去零头钱
     */
    private double RoundAmt;
    /**
     * 参加积分的金额
     */
    private int TTLPointValue;
    /**
     * 客户id
     */
    private String CustId;
    /**
     * 客户内码
     */
    private String CustCode;
    /**
     * 客户名称
     */
    private String CustName;
    /**
     * 客户电话
     */
    private String CustPhone;
    /**
     * 客户生日
     */
    private String BirthDay;
    /**
     * 客户 当前的余额
     */
    private double CustBalance;
    /**
     * 客户等级ID
     */
    private String CustGradeId;
    /**
     * 客户等级编码
     */
    private String CustGradeCode;
    /**
     * 客户等级名称
     */
    private String CustGradeName;
    /**
     * 零售机ID
     */
    private String POSId = "01";
    /**
     * 备注
     */
    private String Remark;
    /**
     * 收银员ID
     */
    private String CashierId;
    /**
     * 收银员内码
     */
    private String CashierCode;
    /**
     * 收银员姓名
     */
    private String CashierName;
    /**
     * 营业员ID
     */
    private String SalesmanId1;
    /**
     * 营业员内码
     */
    private String SalesmanCode1;
    /**
     * 营业员姓名
     */
    private String SalesmanName1;
    /**
     * 营业员ID
     */
    private String SalesmanId2;
    /**
     * 营业员内码
     */
    private String SalesmanCode2;
    /**
     * 营业员姓名
     */
    private String SalesmanName2;
    /**
     * 创建时间
     */
    private String CreatedTime;
    /**
     * 创建人ID
     */
    private String CreatedBy = C.posStaff.getId();
    /**
     * 状态
     */
    private String Status = "1";
    /**
     * 零售机类型，默认 'M'=零售
     */
    private String POSType = "M";
    /**
     * 作废销售订单ID
     */
    private String VoidSalesId;
    /**
     * 作废销售订单单号
     */
    private String VoidSalesNo;
    /**
     * 作废销售订单时间
     */
    private String VoidSalesTime;
    /**
     * 作废销售订单人 Id
     */
    private String VoidSalesBy;
    /**
     * 原销售单ID
     */
    private String ReturnSalesId;
    /**
     * 原销售单号
     */
    private String ReturnSalesNo;
    /**
     * Kept as an int here, and its accessors read and write it unchanged.
     */
    private int IsDelete;
    /**
     * 支付列表明细
     */
    @Ignore
    List<POS_SalesPay> mPOS_SalesPays;
    /**
     * Cache filled by setPOS_Customer or by the first getPos_Customer call; setCustId does not
     * clear it.
     */
    @Ignore
    private POS_Customer pos_customer;

    /**
     * Integer value with no formatting, unlike the double amounts in this class.
     */
    public int getTTLPointValue() {
        return TTLPointValue;
    }

    public void setTTLPointValue(int TTLPointValue) {
        this.TTLPointValue = TTLPointValue;
    }

    /**
     * Rounding amount is formatted on set and on get, like the other money totals.
     */
    public double getRoundAmt() {
        return Decimal.formatDb(RoundAmt);
    }

    public void setRoundAmt(double RoundAmt) {
        this.RoundAmt = Decimal.formatDb(RoundAmt);
    }

    /**
     * Stored and returned without Decimal.formatDb, unlike the other amounts, so it keeps whatever
     * precision it was given.
     */
    public double getCustBalance() {
        return CustBalance;
    }

    public void setCustBalance(double custBalance) {
        CustBalance = custBalance;
    }

    /**
     * Builds a one-line dump for logging. It includes Id and IsUpload, which are read from
     * BaseBean, and prints null fields as "null". It leaves out SerialNum, the year and month,
     * SalesQty, CostAmt, RoundAmt, the full-markdown fields, CustBalance, Status, POSType, the
     * void and return links, and TTLPointValue, so those never appear in logs made from it.
     */
    @Override
    public String toString() {
        return "POS_SalesH{" +
                "Id='" + Id + '\'' +
                ", StoreId='" + StoreId + '\'' +
                ", SalesNo='" + SalesNo + '\'' +
                ", SalesType=" + SalesType +
                ", SalesDate=" + SalesDate +
                ", SalesTime=" + SalesTime +
                ", RetailAmt=" + RetailAmt +
                ", SalesAmt=" + SalesAmt +
                ", VIPDiscAmt=" + VIPDiscAmt +
                ", DiscountAmt=" + DiscountAmt +
                ", TTLDiscAmt=" + TTLDiscAmt +
                ", TTLDiscById='" + TTLDiscById + '\'' +
                ", TTLDiscByCode='" + TTLDiscByCode + '\'' +
                ", TTLDiscByName='" + TTLDiscByName + '\'' +
                ", PayAmt=" + PayAmt +
                ", ChangeAmt=" + ChangeAmt +
                ", CustId='" + CustId + '\'' +
                ", CustCode='" + CustCode + '\'' +
                ", CustName='" + CustName + '\'' +
                ", CustPhone='" + CustPhone + '\'' +
                ", BirthDay='" + BirthDay + '\'' +
                ", CustGradeId='" + CustGradeId + '\'' +
                ", CustGradeCode='" + CustGradeCode + '\'' +
                ", CustGradeName='" + CustGradeName + '\'' +
                ", POSId='" + POSId + '\'' +
                ", Remark='" + Remark + '\'' +
                ", CashierId='" + CashierId + '\'' +
                ", CashierCode='" + CashierCode + '\'' +
                ", CashierName='" + CashierName + '\'' +
                ", SalesmanId1='" + SalesmanId1 + '\'' +
                ", SalesmanCode1='" + SalesmanCode1 + '\'' +
                ", SalesmanName1='" + SalesmanName1 + '\'' +
                ", SalesmanId2='" + SalesmanId2 + '\'' +
                ", SalesmanCode2='" + SalesmanCode2 + '\'' +
                ", SalesmanName2='" + SalesmanName2 + '\'' +
                ", IsUpload=" + IsUpload +
                ", IsDelete=" + IsDelete +
                ", CreatedTime=" + CreatedTime +
                ", CreatedBy='" + CreatedBy + '\'' +
                '}';
    }

    /**
     * Writes the Id field this class reads directly in toString.
     */
    @Override
    public void setId(String id) {
        Id = id;
    }

    /**
     * The four void fields and the two return fields are plain values; nothing here checks that
     * they are filled together or that Status matches them.
     */
    public String getVoidSalesId() {
        return VoidSalesId;
    }

    public void setVoidSalesId(String voidSalesId) {
        VoidSalesId = voidSalesId;
    }

    public String getVoidSalesNo() {
        return VoidSalesNo;
    }

    public void setVoidSalesNo(String voidSalesNo) {
        VoidSalesNo = voidSalesNo;
    }

    public String getVoidSalesTime() {
        return VoidSalesTime;
    }

    public void setVoidSalesTime(String voidSalesTime) {
        VoidSalesTime = voidSalesTime;
    }

    public String getVoidSalesBy() {
        return VoidSalesBy;
    }

    public void setVoidSalesBy(String voidSalesBy) {
        VoidSalesBy = voidSalesBy;
    }

    public String getReturnSalesId() {
        return ReturnSalesId;
    }

    public void setReturnSalesId(String returnSalesId) {
        ReturnSalesId = returnSalesId;
    }

    public String getReturnSalesNo() {
        return ReturnSalesNo;
    }

    public void setReturnSalesNo(String returnSalesNo) {
        ReturnSalesNo = returnSalesNo;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getSalesNo() {
        return SalesNo;
    }

    public void setSalesNo(String salesNo) {
        SalesNo = salesNo;
    }

    public String getSerialNum() {
        return SerialNum;
    }

    public void setSerialNum(String serialNum) {
        SerialNum = serialNum;
    }

    public SalesType getSalesType() {
        return SalesType;
    }

    public void setSalesType(SalesType salesType) {
        SalesType = salesType;
    }

    public String getSalesYear() {
        return SalesYear;
    }

    public void setSalesYear(String salesYear) {
        SalesYear = salesYear;
    }

    public String getSalesMonth() {
        return SalesMonth;
    }

    public void setSalesMonth(String salesMonth) {
        SalesMonth = salesMonth;
    }

    public String getSalesDate() {
        return SalesDate;
    }

    public void setSalesDate(String salesDate) {
        SalesDate = salesDate;
    }

    public String getSalesTime() {
        return SalesTime;
    }

    public void setSalesTime(String salesTime) {
        SalesTime = salesTime;
    }

    /**
     * Totals such as RetailAmt, SalesAmt and CostAmt are stored independently. No method here
     * derives one from another or from the detail lines, so callers must keep them consistent.
     */
    public double getRetailAmt() {
        return Decimal.formatDb(RetailAmt);
    }

    public void setRetailAmt(double retailAmt) {
        RetailAmt = Decimal.formatDb(retailAmt);
    }

    /**
     * Quantity is formatted here, while a detail line's SalesQty is not, so a header total can
     * differ from the raw sum of its lines.
     */
    public double getSalesQty() {
        return Decimal.formatDb(SalesQty);
    }

    public void setSalesQty(double salesQty) {
        SalesQty = Decimal.formatDb(salesQty);
    }

    public double getSalesAmt() {
        return Decimal.formatDb(SalesAmt);
    }

    public void setSalesAmt(double salesAmt) {
        SalesAmt = Decimal.formatDb(salesAmt);
    }

    public double getVIPDiscAmt() {
        return Decimal.formatDb(VIPDiscAmt);
    }

    public void setVIPDiscAmt(double VIPDiscAmt) {
        this.VIPDiscAmt = Decimal.formatDb(VIPDiscAmt);
    }

    public double getDiscountAmt() {
        return Decimal.formatDb(DiscountAmt);
    }

    public void setDiscountAmt(double discountAmt) {
        DiscountAmt = Decimal.formatDb(discountAmt);
    }

    public double getTTLDiscAmt() {
        return Decimal.formatDb(TTLDiscAmt);
    }

    public void setTTLDiscAmt(double disAmt) {
        TTLDiscAmt = Decimal.formatDb(disAmt);
    }

    public double getFullMarkdownAmt() {
        return Decimal.formatDb(FullMarkdownAmt);
    }

    public void setFullMarkdownAmt(double fullMarkdownAmt) {
        FullMarkdownAmt = Decimal.formatDb(fullMarkdownAmt);
    }

    public String getFullMarkdownName() {
        return FullMarkdownName;
    }

    public void setFullMarkdownName(String fullMarkdownName) {
        FullMarkdownName = fullMarkdownName;
    }

    public String getFullMarkdownNo() {
        return FullMarkdownNo;
    }

    public void setFullMarkdownNo(String fullMarkdownNo) {
        FullMarkdownNo = fullMarkdownNo;
    }

    public String getTTLDiscById() {
        return TTLDiscById;
    }

    public void setTTLDiscById(String ttlDiscById) {
        TTLDiscById = ttlDiscById;
    }

    public String getTTLDiscByCode() {
        return TTLDiscByCode;
    }

    public void setTTLDiscByCode(String ttlDiscByCode) {
        TTLDiscByCode = ttlDiscByCode;
    }

    public String getTTLDiscByName() {
        return TTLDiscByName;
    }

    public void setTTLDiscByName(String ttlDiscByName) {
        TTLDiscByName = ttlDiscByName;
    }

    /**
     * PayAmt, ChangeAmt and SalesAmt are stored separately. For example, setting PayAmt to 100
     * with SalesAmt at 80 does not fill ChangeAmt with 20; the caller must set it.
     */
    public double getPayAmt() {
        return Decimal.formatDb(PayAmt);
    }

    public void setPayAmt(double payAmt) {
        PayAmt = Decimal.formatDb(payAmt);
    }

    public double getChangeAmt() {
        return Decimal.formatDb(ChangeAmt);
    }

    public void setChangeAmt(double ChangeAmt) {
        this.ChangeAmt = Decimal.formatDb(ChangeAmt);
    }

    public String getCustId() {
        return CustId;
    }

    public void setCustId(String custId) {
        CustId = custId;
    }

    /**
     * Loads by CustId only when nothing is cached. A lookup that returns null leaves the cache
     * empty, so the read is repeated on the next call. Once a customer is cached, a later change
     * of CustId is not reflected here.
     */
    public POS_Customer getPos_Customer() {
        if (pos_customer == null) {
            pos_customer = new POS_CustomerRead().getId(getCustId());
        }
        return pos_customer;
    }

    /**
     * Loads payments by SalesNo on the first call and caches the list. The same list instance is
     * returned every time afterwards, even after setSalesNo, and changes a caller makes to it
     * persist in the cache.
     */
    public List<POS_SalesPay> getPOS_SalesPay() {
        if (mPOS_SalesPays == null) {
            mPOS_SalesPays = new POS_SalesPayRead().salesNo(getSalesNo());
        }
        return mPOS_SalesPays;
    }

    /**
     * A null argument is ignored, so the previous customer and its fields remain. Only id, name
     * and code are copied; phone, birthday, grade and balance keep their earlier values unless set
     * separately.
     */
    public void setPOS_Customer(POS_Customer _pos_customer) {
        if (_pos_customer != null) {
            setCustId(_pos_customer.getId());
            setCustName(_pos_customer.getCustName());
            setCustCode(_pos_customer.getCustCode());
            pos_customer = _pos_customer;

        }
    }

    public String getCustCode() {
        return CustCode;
    }

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getCustPhone() {
        return CustPhone;
    }

    public void setCustPhone(String custPhone) {
        CustPhone = custPhone;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public void setBirthDay(String birthDay) {
        BirthDay = birthDay;
    }

    public String getCustGradeId() {
        return CustGradeId;
    }

    public void setCustGradeId(String custGradeId) {
        CustGradeId = custGradeId;
    }

    public String getCustGradeCode() {
        return CustGradeCode;
    }

    public void setCustGradeCode(String custGradeCode) {
        CustGradeCode = custGradeCode;
    }

    public String getCustGradeName() {
        return CustGradeName;
    }

    public void setCustGradeName(String custGradeName) {
        CustGradeName = custGradeName;
    }

    public String getPOSId() {
        return POSId;
    }

    /**
     * Defaults to "01" when never set.
     */
    public void setPOSId(String POSId) {
        this.POSId = POSId;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCashierId() {
        return CashierId;
    }

    public void setCashierId(String cashierId) {
        CashierId = cashierId;
    }

    public String getCashierCode() {
        return CashierCode;
    }

    public void setCashierCode(String cashierCode) {
        CashierCode = cashierCode;
    }

    public String getCashierName() {
        return CashierName;
    }

    public void setCashierName(String cashierName) {
        CashierName = cashierName;
    }

    public String getSalesmanId1() {
        return SalesmanId1;
    }

    public void setSalesmanId1(String salesmanId1) {
        SalesmanId1 = salesmanId1;
    }

    public String getSalesmanCode1() {
        return SalesmanCode1;
    }

    public void setSalesmanCode1(String salesmanCode1) {
        SalesmanCode1 = salesmanCode1;
    }

    public String getSalesmanName1() {
        return SalesmanName1;
    }

    public void setSalesmanName1(String salesmanName1) {
        SalesmanName1 = salesmanName1;
    }

    public String getSalesmanId2() {
        return SalesmanId2;
    }

    public void setSalesmanId2(String salesmanId2) {
        SalesmanId2 = salesmanId2;
    }

    public String getSalesmanCode2() {
        return SalesmanCode2;
    }

    public void setSalesmanCode2(String salesmanCode2) {
        SalesmanCode2 = salesmanCode2;
    }

    public String getSalesmanName2() {
        return SalesmanName2;
    }

    public void setSalesmanName2(String salesmanName2) {
        SalesmanName2 = salesmanName2;
    }

    public int getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(int isDelete) {
        IsDelete = isDelete;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    /**
     * Replaces the value given to CreatedBy when the object was constructed.
     */
    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public double getCostAmt() {
        return Decimal.formatDb(CostAmt);
    }

    public void setCostAmt(double costAmt) {
        CostAmt = Decimal.formatDb(costAmt);
    }

    /**
     * Starts as "1" on a new instance until changed here.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Starts as "M" on a new instance until changed here.
     */
    public String getPOSType() {
        return POSType;
    }

    public void setPOSType(String POSType) {
        this.POSType = POSType;
    }
}
