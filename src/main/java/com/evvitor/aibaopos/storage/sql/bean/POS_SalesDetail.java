/*
 * POS_SalesDetail holds one line of a sale or return. It carries the links to its sale and, for a
 * return, to the original sale line, along with quantities, prices, the discount amounts, who gave
 * a single-line discount, and the salesperson. Every money field and the returned quantity pass
 * through Decimal.formatDb both when stored and when read, while SalesQty is kept exactly as
 * given. setPOS_Item copies item master data onto this line, much of it into setters inherited
 * from BaseItem, and getPOS_Item reads the item back from the database by ItemId. Equality
 * combines the superclass check with Id, and clone can return null.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.evvitor.aibaopos.storage.sql.bean.base.BaseItem;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.baselibrary.util.Decimal;
import com.orhanobut.logger.Logger;

import java.util.Objects;

/**
 * Fields without their own JSON annotation are read and written by Gson under their field names;
 * only Id is mapped to the lower-case key "id".
 */
public class POS_SalesDetail extends BaseItem {
    /**
     * Id
     */
    @SerializedName("id")
    protected String Id;
    /**
     * 销售单号
     */
    private String SalesNo;
    /**
     * 销售单ID
     */
    private String SalesId;
    /**
     * 原销售单ID
     */
    private String ReturnSalesId;
    /**
     * 原销售单号
     */
    private String ReturnSalesNo;
    /**
     * 原销售单明细Id
     */
    private String ReturnSalesItemId;
    /**
     * 销售单行号
     */
    private int LineNo;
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
     * 商品id
     */
    private String ItemId;
    /**
     * 计量单位
     */
    private String UnitName;
    /**
     * 销售方式
     */
    private SalesType SalesType;
    /**
     * isSpecialOffer 是否是特价商品
     */
    private boolean isSpecialOffer;
    /**
     * 销售价
     */
    private double SalesPrice;
    /**
     * 销售数量
     */
    private double SalesQty = 1.00;
    /**
     * 已退货的数量
     */
    private double AlreadyTTLReturnQty;
    /**
     * 销售金额
     */
    private double SalesAmt;
    /**
     * VIP折扣
     */
    private double VIPDiscAmt;
    /**
     * VIP价
     */
    private double VIPPrice;
    /**
     * 成本价
     */
    private double CostPrice;
    /**
     * 满折金额
     */
    private double MarkdownAmt;
    /**
     * 满减金额
     */
    private double FullMarkdownAmt;
    /**
     * 所有折扣金额
     */
    private double DiscountAmt;
    /**
     * 整单折扣 总折扣金额
     */
    private double TTLDiscAmt;
    /**
     * 单品折扣
     */
    private double SingleDiscAmt;
    /**
     * 单品 折扣人 ID
     */
    private String SingleDiscById;
    /**
     * 单品 折扣人 Code
     */
    private String SingleDiscByCode;
    /**
     * 单品 折扣人 Name
     */
    private String SingleDiscByName;
    /**
     * 折扣类型
     */
    private String DiscuntType;

    /**
     * POS_Salesperson Id
     */
    private String SalespersonId;
    /**
     * POS_Salesperson Code
     */
    private String SalespersonCode;
    /**
     * POS_Salesperson Name
     */
    private String SalespersonName;

    /**
     * 商品基础资料
     */
    private POS_Item pos_item;

    @Override
    public void setId(String id) {
        Id = id;
    }

    @Override
    public String getId() {
        return Id;
    }

    public void setSalesNo(String salesNo) {
        SalesNo = salesNo;
    }

    public String getSalesNo() {
        return SalesNo;
    }

    public void setSalesId(String salesId) {
        SalesId = salesId;
    }

    public String getSalesId() {
        return SalesId;
    }

    public void setReturnSalesId(String returnSalesId) {
        ReturnSalesId = returnSalesId;
    }

    public String getReturnSalesId() {
        return ReturnSalesId;
    }

    public void setReturnSalesNo(String returnSalesNo) {
        ReturnSalesNo = returnSalesNo;
    }

    public String getReturnSalesNo() {
        return ReturnSalesNo;
    }

    public void setReturnSalesItemId(String returnSalesItemId) {
        ReturnSalesItemId = returnSalesItemId;
    }

    public String getReturnSalesItemId() {
        return ReturnSalesItemId;
    }

    public void setLineNo(int lineNo) {
        LineNo = lineNo;
    }

    public int getLineNo() {
        return LineNo;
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

    public void setSalesDate(String salesDate) {
        SalesDate = salesDate;
    }

    public String getSalesDate() {
        return SalesDate;
    }

    /**
     * Returns the held pos_item when set. Otherwise it returns null for a null or empty ItemId,
     * and in every other case it runs a fresh POS_ItemRead lookup. The result is not stored, so
     * each call repeats the database read, and a missing row yields whatever getId returns for it.
     */
    public POS_Item getPOS_Item() {
        if (pos_item != null) {
            return pos_item;
        }
        if (TextUtils.isEmpty(ItemId)) {
            return null;
        }
        return new POS_ItemRead().getId(ItemId);
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getItemId() {
        return ItemId;
    }

    /**
     * Money setters here format on the way in and their getters format again on the way out, so a
     * value read back has passed Decimal.formatDb at least once even if the field was filled some
     * other way.
     */
    public void setSalesPrice(double salesPrice) {
        SalesPrice = Decimal.formatDb(salesPrice);
    }

    public double getSalesPrice() {
        return Decimal.formatDb(SalesPrice);
    }

    /**
     * Unlike the amount fields and AlreadyTTLReturnQty, the quantity is stored and returned
     * unformatted. A fresh line starts at 1.00 until this is called.
     */
    public void setSalesQty(double salesQty) {
        SalesQty = salesQty;
    }

    public double getSalesQty() {
        return SalesQty;
    }

    /**
     * Holds how much of this line has already been returned; it is formatted like the money fields
     * even though it is a quantity.
     */
    public void setAlreadyTTLReturnQty(double alreadyTTLReturnQty) {
        AlreadyTTLReturnQty = Decimal.formatDb(alreadyTTLReturnQty);
    }

    public double getAlreadyTTLReturnQty() {
        return Decimal.formatDb(AlreadyTTLReturnQty);
    }

    public void setSalesAmt(double salesAmt) {
        SalesAmt = Decimal.formatDb(salesAmt);
    }

    public double getSalesAmt() {
        return Decimal.formatDb(SalesAmt);
    }

    public void setVIPDiscAmt(double vipDiscAmt) {
        VIPDiscAmt = Decimal.formatDb(vipDiscAmt);
    }

    public double getVIPDiscAmt() {
        return Decimal.formatDb(VIPDiscAmt);
    }

    public void setVIPPrice(double vipPrice) {
        VIPPrice = Decimal.formatDb(vipPrice);
    }

    public double getVIPPrice() {
        return Decimal.formatDb(VIPPrice);
    }

    public void setCostPrice(double costPrice) {
        CostPrice = Decimal.formatDb(costPrice);
    }

    public double getCostPrice() {
        return Decimal.formatDb(CostPrice);
    }

    public void setMarkdownAmt(double markdownAmt) {
        MarkdownAmt = Decimal.formatDb(markdownAmt);
    }

    public double getMarkdownAmt() {
        return Decimal.formatDb(MarkdownAmt);
    }

    public void setFullMarkdownAmt(double fullMarkdownAmt) {
        FullMarkdownAmt = Decimal.formatDb(fullMarkdownAmt);
    }

    public double getFullMarkdownAmt() {
        return Decimal.formatDb(FullMarkdownAmt);
    }

    public void setDiscountAmt(double discountAmt) {
        DiscountAmt = Decimal.formatDb(discountAmt);
    }

    public double getDiscountAmt() {
        return Decimal.formatDb(DiscountAmt);
    }

    public void setTTLDiscAmt(double ttlDiscAmt) {
        TTLDiscAmt = Decimal.formatDb(ttlDiscAmt);
    }

    public double getTTLDiscAmt() {
        return Decimal.formatDb(TTLDiscAmt);
    }

    public void setSingleDiscAmt(double singleDiscAmt) {
        SingleDiscAmt = Decimal.formatDb(singleDiscAmt);
    }

    public double getSingleDiscAmt() {
        return Decimal.formatDb(SingleDiscAmt);
    }

    public void setSingleDiscById(String singleDiscById) {
        SingleDiscById = singleDiscById;
    }

    public String getSingleDiscById() {
        return SingleDiscById;
    }

    public void setSingleDiscByCode(String singleDiscByCode) {
        SingleDiscByCode = singleDiscByCode;
    }

    public String getSingleDiscByCode() {
        return SingleDiscByCode;
    }

    public void setSingleDiscByName(String singleDiscByName) {
        SingleDiscByName = singleDiscByName;
    }

    public String getSingleDiscByName() {
        return SingleDiscByName;
    }

    public void setDiscuntType(String discuntType) {
        DiscuntType = discuntType;
    }

    public String getDiscuntType() {
        return DiscuntType;
    }

    public void setSalespersonId(String salespersonId) {
        SalespersonId = salespersonId;
    }

    public String getSalespersonId() {
        return SalespersonId;
    }

    public void setSalespersonCode(String salespersonCode) {
        SalespersonCode = salespersonCode;
    }

    public String getSalespersonCode() {
        return SalespersonCode;
    }

    public void setSalespersonName(String salespersonName) {
        SalespersonName = salespersonName;
    }

    public String getSalespersonName() {
        return SalespersonName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getUnitName() {
        return UnitName;
    }

    /**
     * Each detail line carries its own SalesType, independent of the header's; nothing in this
     * class keeps the two in step.
     */
    public SalesType getSalesType() {
        return SalesType;
    }

    public void setSalesType(SalesType salesType) {
        SalesType = salesType;
    }

    public void setSpecialOffer(boolean specialOffer) {
        isSpecialOffer = specialOffer;
    }

    public boolean isSpecialOffer() {
        return isSpecialOffer;
    }

    /**
     * Two lines are equal only if both are POS_SalesDetail, BaseItem.equals agrees, and their Ids
     * match. Objects.equals treats two null Ids as equal, so unsaved lines can compare equal when
     * the superclass check passes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof POS_SalesDetail))
            return false;
        if (!super.equals(o))
            return false;
        POS_SalesDetail that = (POS_SalesDetail) o;
        return Objects.equals(getId(), that.getId());

    }

    /**
     * Built from the same two parts as equals, so lines that are equal also hash alike, which
     * keeps them usable as set members or map keys.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getId());
    }

    /**
     * Copies item data field by field and does not assign pos_item, so a later getPOS_Item still
     * reloads by ItemId. Both item and item.getPOS_Unit() must be non-null or this throws
     * NullPointerException. SalesPrice starts at the retail price, so any discount must be applied
     * after this call. CostPrice comes from the purchase price and VIPPrice from getVipPrice1.
     */
    public void setPOS_Item(POS_Item item) {
        setItemId(item.getId());
        setBrandId(item.getBrandId());
        setCategoryId(item.getCategoryId());
        setItemCode(item.getItemCode());
        setItemName(item.getItemName());
        setItemType(item.getItemType());
        setIsStock(item.isStock());
        setUnitName(item.getPOS_Unit().getUnitName());
        setRetailPrice(item.getRetailPrice());
        setSalesPrice(item.getRetailPrice());
        setIsDelete(item.isDelete());
        setIsPoint(item.getIsPoint());
        setCostPrice(item.getPurchasePrice());
        setVIPPrice(item.getVipPrice1());
        setIsLabelPrint(item.isLabelPrint());
        setSpecification(item.getSpecification());
        setUnitId(item.getUnitId());
    }

    /**
     * Returns whatever the superclass clone produces, cast to this type. If
     * CloneNotSupportedException is thrown, it is logged and null is returned, so callers must
     * check for null.
     */
    @Override
    public POS_SalesDetail clone() {
        try {
            return (POS_SalesDetail) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.e(e, "");
        }
        return null;
    }

}
