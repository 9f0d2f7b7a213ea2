/*
 * Extends the shared item fields with a display sort order and stock settings, and can copy a
 * master item's descriptive, pricing and state values onto itself.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.bean.base.BaseItem;

/**
 * 货品表
 */
public class POS_Item extends BaseItem {
    /**
     * 界面排序,缺省为9999
     */
    private int SortNo = 9999;
    /**
     * 初始化库存（缺省为0）
     */
    private double InitStock;
    /**
     * 最小库存（缺省为0）
     */
    private int MinStock;
    /**
     * 最大库存（缺省为0）
     */
    private int MaxStock;

    /**
     * A new item has SortNo 9999 until this setter or setPos_item changes it.
     */
    public void setSortNo(int sortNo) {
        this.SortNo = sortNo;
    }

    public int getSortNo() {
        return SortNo;
    }

    public void setInitStock(double initStock) {
        this.InitStock = initStock;
    }

    public double getInitStock() {
        return InitStock;
    }

    public void setMinStock(int minStock) {
        this.MinStock = minStock;
    }

    public int getMinStock() {
        return MinStock;
    }

    public void setMaxStock(int maxStock) {
        this.MaxStock = maxStock;
    }

    public int getMaxStock() {
        return MaxStock;
    }

    /**
     * 通过传入的item信息完善
     */
    public void setPos_item(POS_Item pos_item) {
        // Copies field by field from the given item, and a null argument throws
        // NullPointerException on this first call. InitStock, MinStock and MaxStock are not
        // copied, so this object keeps its own stock settings, while SortNo and the delete flag
        // are overwritten.
        setItemName(pos_item.getItemName());                                //货品名称
        setPYCode(pos_item.getPYCode());                                         //拼音码
        setSpecification(pos_item.getSpecification());                                   //规格描述
        setCategoryId(pos_item.getCategoryId());                                  //所属类型
        setUnitId(pos_item.getUnitId());                                      //计量单位code
        setIsPoint(pos_item.getIsPoint());                                          //是否计算积分
        setPointValue(pos_item.getPointValue());                                    //积分价值
        setPurchasePrice(pos_item.getPurchasePrice());                                  //进价
        setRetailPrice(pos_item.getRetailPrice());                                   //售价
        setVipPrice1(pos_item.getVipPrice1());                                    //会员价1
        setStatus(pos_item.getStatus());
        setItemType(pos_item.getItemType());
        setMeasureFlag(pos_item.getMeasureFlag());
        setSortNo(pos_item.getSortNo());
        setIsDelete(pos_item.isDelete());
    }
}
