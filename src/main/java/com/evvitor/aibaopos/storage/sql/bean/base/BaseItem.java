/*
 * Holds a goods record as a BaseBean: codes, names, specification, unit, category, brand and
 * vendor ids, prices, discount, deduction, shelf-life, point and image data, four free-form slots,
 * and creation and update stamps kept as strings. Most members are plain getter/setter pairs, but
 * some flags are converted on the way in and out. IsStock, IsLabelPrint and IsDelete are set as
 * booleans and stored as 1 or 0, while IsPoint is stored as "Y" or "N". getPOS_Unit resolves the
 * unit id through POS_UnitRead on each call. equals and hashCode key on ItemCode, and toString
 * prints the stored field forms along with IsUpload and Id from BaseBean.
 */
package com.evvitor.aibaopos.storage.sql.bean.base;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UnitRead;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;

import java.util.Objects;

/**
 * 基础商品档案
 */
public class BaseItem extends BaseBean {
    // 门店ID
    private String StoreId;

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public String getStoreId() {
        return StoreId;
    }

    // 商品代码
    private String ItemCode;

    /**
     * ItemCode is what equals and hashCode compare, so changing it while the item sits in a
     * HashSet or is used as a HashMap key leaves it filed under the old hash.
     */
    public void setItemCode(String ItemCode) {
        this.ItemCode = ItemCode;
    }

    public String getItemCode() {
        return ItemCode;
    }

    // 商品名称
    private String ItemName;

    public void setItemName(String ItemName) {
        this.ItemName = ItemName;
    }

    public String getItemName() {
        return ItemName;
    }

    // 商品简称
    private String ShortName;

    public void setShortName(String ShortName) {
        this.ShortName = ShortName;
    }

    public String getShortName() {
        return ShortName;
    }

    // 助记
    private String PYCode;

    public void setPYCode(String PYCode) {
        this.PYCode = PYCode;
    }

    public String getPYCode() {
        return PYCode;
    }

    // 规格
    private String Specification;

    public void setSpecification(String Specification) {
        this.Specification = Specification;
    }

    public String getSpecification() {
        return Specification;
    }

    // 计量单位
    private String UnitId;

    public void setUnitId(String UnitId) {
        this.UnitId = UnitId;
    }

    public String getUnitId() {
        return UnitId;
    }

    /**
     * Looks the unit up by UnitId through POS_UnitRead.mapId on every call, with no caching in
     * this object, so a changed UnitId shows on the next call. Whatever mapId returns for an
     * unknown or null id is passed straight back.
     */
    public POS_Unit getPOS_Unit(){
       return POS_UnitRead.mapId(getUnitId());
    }

    // 产地
    private String PlaceOrigin;

    public void setPlaceOrigin(String PlaceOrigin) {
        this.PlaceOrigin = PlaceOrigin;
    }

    public String getPlaceOrigin() {
        return PlaceOrigin;
    }

    // 商品所属分类
    private String CategoryId;

    public void setCategoryId(String CategoryId) {
        this.CategoryId = CategoryId;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    // 品牌ID
    private String BrandId;

    public void setBrandId(String BrandId) {
        this.BrandId = BrandId;
    }

    public String getBrandId() {
        return BrandId;
    }

    // 进价
    private double PurchasePrice;

    /**
     * Prices are doubles with no rounding or range check here. An unset price reads 0.0, so a
     * price of 0 cannot be told apart from one never set.
     */
    public void setPurchasePrice(double PurchasePrice) {
        this.PurchasePrice = PurchasePrice;
    }

    public double getPurchasePrice() {
        return PurchasePrice;
    }

    // 零售价格
    private double RetailPrice;

    public void setRetailPrice(double RetailPrice) {
        this.RetailPrice = RetailPrice;
    }

    public double getRetailPrice() {
        return RetailPrice;
    }

    // 最低售价
    private double MinPrice;

    public void setMinPrice(double MinPrice) {
        this.MinPrice = MinPrice;
    }

    public double getMinPrice() {
        return MinPrice;
    }

    // vip1价格
    private double VipPrice1;

    /**
     * VipPrice1 to VipPrice5 are five independent slots; nothing in this class picks between them
     * or falls back to RetailPrice when one is 0.
     */
    public void setVipPrice1(double VipPrice1) {
        this.VipPrice1 = VipPrice1;
    }

    public double getVipPrice1() {
        return VipPrice1;
    }

    // vip2价格
    private double VipPrice2;

    public void setVipPrice2(double VipPrice2) {
        this.VipPrice2 = VipPrice2;
    }

    public double getVipPrice2() {
        return VipPrice2;
    }

    // vip3价格
    private double VipPrice3;

    public void setVipPrice3(double VipPrice3) {
        this.VipPrice3 = VipPrice3;
    }

    public double getVipPrice3() {
        return VipPrice3;
    }

    // vip4价格
    private double VipPrice4;

    public void setVipPrice4(double VipPrice4) {
        this.VipPrice4 = VipPrice4;
    }

    public double getVipPrice4() {
        return VipPrice4;
    }

    // vip5价格
    private double VipPrice5;

    public void setVipPrice5(double VipPrice5) {
        this.VipPrice5 = VipPrice5;
    }

    public double getVipPrice5() {
        return VipPrice5;
    }

    // 是否参加折扣
    private String IsDiscount;

    /**
     * Kept as a raw String, unlike IsPoint; no Y/N conversion is done, so the caller decides the
     * values.
     */
    public void setIsDiscount(String IsDiscount) {
        this.IsDiscount = IsDiscount;
    }

    public String getIsDiscount() {
        return IsDiscount;
    }

    // 类型
    private ItemType itemType = ItemType.N;

    /**
     * itemType starts as ItemType.N, so an item never given a type reports that constant; passing
     * null replaces it with null.
     */
    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public ItemType getItemType() {
        return itemType;
    }

    // 包装系数
    private double PackFactor;

    /**
     * No range is enforced, and an item never given a factor reads 0.0.
     */
    public void setPackFactor(double PackFactor) {
        this.PackFactor = PackFactor;
    }

    public double getPackFactor() {
        return PackFactor;
    }

    // 扣点方式
    private String DeductType;

    public void setDeductType(String DeductType) {
        this.DeductType = DeductType;
    }

    public String getDeductType() {
        return DeductType;
    }

    // 扣点值
    private double DeductValue;

    public void setDeductValue(double DeductValue) {
        this.DeductValue = DeductValue;
    }

    public double getDeductValue() {
        return DeductValue;
    }

    // 商品保质期
    private int ValidityDays;

    /**
     * An int count with no range check; an item never given a value reads 0.
     */
    public void setValidityDays(int ValidityDays) {
        this.ValidityDays = ValidityDays;
    }

    public int getValidityDays() {
        return ValidityDays;
    }

    // 商品状态
    private String Status;

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getStatus() {
        return Status;
    }

    // 是否有颜色尺码
    private String IsColorSize;

    public void setIsColorSize(String IsColorSize) {
        this.IsColorSize = IsColorSize;
    }

    public String getIsColorSize() {
        return IsColorSize;
    }

    // 首字母
    private String FirstWord;

    public void setFirstWord(String FirstWord) {
        this.FirstWord = FirstWord;
    }

    public String getFirstWord() {
        return FirstWord;
    }

    // 备注
    private String Remark;

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getRemark() {
        return Remark;
    }

    // 是否库存
    private int IsStock;

    /**
     * true is stored as 1 and false as 0; isStock is true only when the stored int is exactly 1.
     */
    public void setIsStock(boolean IsStock) {
        this.IsStock = IsStock?1:0;
    }

    public boolean isStock() {
        return IsStock==1;
    }

    // 是否标签打印
    public int IsLabelPrint;

    /**
     * IsLabelPrint is a public field, so code can write any int into it directly without this
     * setter. isLabelPrint still treats only 1 as true, so a value of 2 written directly would
     * read false.
     */
    public void setIsLabelPrint(boolean IsLabelPrint) {
        this.IsLabelPrint = IsLabelPrint?1:0;
    }

    public boolean isLabelPrint() {
        return IsLabelPrint==1;
    }

    // 计量标识
    private MeasureFlag measureFlag=MeasureFlag.P;

    /**
     * measureFlag starts as MeasureFlag.P; passing null is accepted, and getMeasureFlag then
     * returns null.
     */
    public void setMeasureFlag(MeasureFlag measureFlag) {
        this.measureFlag = measureFlag;
    }

    public MeasureFlag getMeasureFlag() {
        return measureFlag;
    }

    // 图片名称
    private String ImageName;

    public void setImageName(String ImageName) {
        this.ImageName = ImageName;
    }

    public String getImageName() {
        return ImageName;
    }

    // 存储路径
    private String ImagePath;

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    public String getImagePath() {
        return ImagePath;
    }

    // 生产日期
    private String ProductionDate;

    /**
     * Held as text with no parsing; toString prints it without quotes.
     */
    public void setProductionDate(String ProductionDate) {
        this.ProductionDate = ProductionDate;
    }

    public String getProductionDate() {
        return ProductionDate;
    }

    // 是否积分
    private String IsPoint;

    /**
     * Stored as "Y" or "N". Before any call the field is null, and getIsPoint reads that as false,
     * the same as "N"; only the exact upper-case "Y" gives true.
     */
    public void setIsPoint(boolean IsPoint) {
        this.IsPoint = IsPoint? "Y":"N";
    }

    public boolean getIsPoint() {
        return "Y".equals(IsPoint);
    }

    // 积分值
    private int PointValue;

    /**
     * An int with no range check. It is kept separately from IsPoint, so an item can hold a value
     * while getIsPoint reads false.
     */
    public void setPointValue(int PointValue) {
        this.PointValue = PointValue;
    }

    public int getPointValue() {
        return PointValue;
    }

    // 是否删除
    private int IsDelete;

    /**
     * Stored as 1 or 0; isDelete reads true only for exactly 1, and an item never marked reads
     * false.
     */
    public void setIsDelete(boolean IsDelete) {
        this.IsDelete = IsDelete?1:0;
    }

    public boolean isDelete() {
        return IsDelete==1;
    }

    // 创建时间
    private String CreatedTime;

    public void setCreatedTime(String CreatedTime) {
        this.CreatedTime = CreatedTime;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    // 创建人
    private String CreatedBy;

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    // 最后更新时间
    private String LastUpdateTime;

    public void setLastUpdateTime(String LastUpdateTime) {
        this.LastUpdateTime = LastUpdateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    // 最后更新人
    private String LastUpdateBy;

    public void setLastUpdateBy(String LastUpdateBy) {
        this.LastUpdateBy = LastUpdateBy;
    }

    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

    // 供货商ID
    private String VendorId;

    public void setVendorId(String VendorId) {
        this.VendorId = VendorId;
    }

    public String getVendorId() {
        return VendorId;
    }

    // 自定义1
    private String Define1;

    public void setDefine1(String Define1) {
        this.Define1 = Define1;
    }

    public String getDefine1() {
        return Define1;
    }

    // 自定义2
    private String Define2;

    public void setDefine2(String Define2) {
        this.Define2 = Define2;
    }

    public String getDefine2() {
        return Define2;
    }

    // 自定义3
    private String Define3;

    public void setDefine3(String Define3) {
        this.Define3 = Define3;
    }

    public String getDefine3() {
        return Define3;
    }

    // 自定义4
    private String Define4;

    public void setDefine4(String Define4) {
        this.Define4 = Define4;
    }

    public String getDefine4() {
        return Define4;
    }

    // 是否多包装
    private int IsMultiPackage;

    /**
     * IsMultiPackage and IsSys are raw ints, unlike the boolean-wrapped flags above; any int is
     * kept and an unset item reads 0.
     */
    public void setIsMultiPackage(int IsMultiPackage) {
        this.IsMultiPackage = IsMultiPackage;
    }

    public int getIsMultiPackage() {
        return IsMultiPackage;
    }

    private int IsSys;

    public void setIsSys(int IsSys) {
        this.IsSys = IsSys;
    }

    public int getIsSys() {
        return IsSys;
    }

    private String FullName;
    public void setFullName(String FullName){
        this.FullName=FullName;
    }

    public String getFullName(){
        return FullName;
    }

    /**
     * Equality rests on ItemCode plus BaseBean's own equals. Codes are compared null-safely, so a
     * null code on either item is allowed, and two null codes count as the same code.
     */
    @Override
    public boolean equals(Object o) {
        // Checks run cheapest first: same reference, then type, then BaseBean's equals, and only
        // then the item code. Because the test is instanceof, a subclass instance can equal a
        // plain BaseItem when both super.equals and the codes agree.
        if (this == o) return true;
        if (!(o instanceof BaseItem)) return false;
        if (!super.equals(o)) return false;
        BaseItem that = (BaseItem) o;
        return Objects.equals(that.getItemCode(), getItemCode());
    }

    @Override
    public int hashCode() {
        // Hashes only the item code, so any two items equal under equals, which requires equal
        // codes, get the same hash. Objects.hash wraps the code in a one-element array: a code "A"
        // gives 31 + 65 = 96, and a null code gives 31.
        return Objects.hash(getItemCode());
    }

    @Override
    public String toString() {
        // Prints the stored forms, not the getter results: IsStock, IsDelete and IsSys show as
        // ints, IsPoint as Y, N or null, and itemType and measureFlag through their toString.
        // IsUpload and Id are not declared in this class, so they come from BaseBean. For example,
        // an item with code "A1" and IsStock set true prints ItemCode='A1' and IsStock=1.
        return "BaseItem{" +
                "StoreId='" + StoreId + '\'' +
                ", ItemCode='" + ItemCode + '\'' +
                ", ItemName='" + ItemName + '\'' +
                ", ShortName='" + ShortName + '\'' +
                ", PYCode='" + PYCode + '\'' +
                ", Specification='" + Specification + '\'' +
                ", UnitId='" + UnitId + '\'' +
                ", PlaceOrigin='" + PlaceOrigin + '\'' +
                ", CategoryId='" + CategoryId + '\'' +
                ", BrandId='" + BrandId + '\'' +
                ", PurchasePrice=" + PurchasePrice +
                ", RetailPrice=" + RetailPrice +
                ", MinPrice=" + MinPrice +
                ", VipPrice1=" + VipPrice1 +
                ", VipPrice2=" + VipPrice2 +
                ", VipPrice3=" + VipPrice3 +
                ", VipPrice4=" + VipPrice4 +
                ", VipPrice5=" + VipPrice5 +
                ", IsDiscount='" + IsDiscount + '\'' +
                ", ItemType=" + itemType +
                ", PackFactor=" + PackFactor +
                ", DeductType='" + DeductType + '\'' +
                ", DeductValue=" + DeductValue +
                ", ValidityDays=" + ValidityDays +
                ", Status='" + Status + '\'' +
                ", IsColorSize='" + IsColorSize + '\'' +
                ", FirstWord='" + FirstWord + '\'' +
                ", Remark='" + Remark + '\'' +
                ", IsStock=" + IsStock +
                ", MeasureFlag=" + measureFlag +
                ", ImageName='" + ImageName + '\'' +
                ", ImagePath='" + ImagePath + '\'' +
                ", ProductionDate=" + ProductionDate +
                ", IsPoint=" + IsPoint +
                ", PointValue=" + PointValue +
                ", IsDelete=" + IsDelete +
                ", IsUpload=" + IsUpload +
                ", CreatedTime=" + CreatedTime +
                ", CreatedBy='" + CreatedBy + '\'' +
                ", LastUpdateTime=" + LastUpdateTime +
                ", LastUpdateBy='" + LastUpdateBy + '\'' +
                ", VendorId='" + VendorId + '\'' +
                ", Define1='" + Define1 + '\'' +
                ", Define2='" + Define2 + '\'' +
                ", Define3='" + Define3 + '\'' +
                ", Define4='" + Define4 + '\'' +
                ", IsMultiPackage=" + IsMultiPackage +
                ", IsSys=" + IsSys +
                ", FullName='" + FullName + '\'' +
                ", Id='" + Id + '\'' +
                '}';
    }
}
