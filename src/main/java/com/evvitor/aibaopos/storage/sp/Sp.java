/*
 * Keeps POS settings as key/value pairs through the get and put inherited from SPUtils, and each
 * getter passes a default that is used while its key is unset. Most settings are one getter and
 * one setter over a single key. A few setters normalize their input, such as currency and print
 * copies. Enum settings are stored by constant name and parsed back with a fallback. The pending
 * entry orders are stored as one serialized list, and a Gson TypeToken carries their element type.
 */
package com.evvitor.aibaopos.storage.sp;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.enums.TagType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.bean.ToFixed;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.SPUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Sp extends SPUtils {
    /**
     * 当前录入订单的数据
     */
    private static final String entryOrders = "entryOrders";

    public static List<Map<String, ArrayList<POS_SalesDetail>>> getEntryOrders() {
        // The anonymous TypeToken subclass keeps the full generic type Map<String,
        // ArrayList<POS_SalesDetail>>. The deserializer needs it, because erasure would otherwise
        // give only a raw Map.
        Type type = new TypeToken<Map<String, ArrayList<POS_SalesDetail>>>() {
        }.getType();
        // Reads back the list that setEntryOrders saved under the same key, and decodes each
        // element with the captured map type.
        return getSerializableList(entryOrders, type);
    }

    public static void setEntryOrders(List<Map<String, ArrayList<POS_SalesDetail>>> list) {
        setSerializable(entryOrders, list);
    }


    /**
     * 单位
     */
    public static String getUnit() {
        // The default "*" applies until setUnit is called. The cast expects the value to have been
        // written as a String by the matching setter.
        return (String) get("POS_Unit", "*");
    }

    public static void setUnit(String set) {
        put("POS_Unit", set);
    }

    /**
     * 获取用户帐号
     */
    public static String getLoginAccount() {
        return (String) get("LoginAccount", "");
    }

    public static void setLoginAccount(String set) {
        put("LoginAccount", set);
    }

    /**
     * 服务器token
     */
    public static String getServiceToken() {
        return (String) get("serviceToken", "");
    }

    public static void setServiceToken(String set) {
        put("serviceToken", set);
    }

    /**
     * 服务器编号
     */
    public static String getServiceNo() {
        return (String) get("serviceNo", "");
    }

    public static void setServiceNo(String set) {
        put("serviceNo", set);
    }

    /**
     * 是否打开电子称
     */
    public static boolean isOpenElectronicScale() {
        // The scale is treated as enabled by default. Each boolean cast here needs the stored
        // value to be a Boolean, so every key must be written only by its own setter.
        return (boolean) get("OpenElectronicScale", true);
    }

    public static void setOpenElectronicScale(boolean set) {
        put("OpenElectronicScale", set);
    }

    /**
     * 是否累计电子称重量*
     */
    public static boolean isElectronicScaleAccumulation() {
        return (boolean) get("ElectronicScaleAccumulation", false);
    }

    public static void setElectronicScaleAccumulation(boolean set) {
        put("ElectronicScaleAccumulation", set);
    }

    /**
     * 是否电子秤自动称重
     */
    public static boolean isElectronicScaleAuto() {
        return (boolean) get("ElectronicScaleAuto", true);
    }

    public static void setElectronicScaleAuto(boolean set) {
        put("ElectronicScaleAuto", set);
    }

    /**
     * 串口号
     */
    public static String getPortElectronicScale() {
        return (String) get("PortElectronicScale", "ttyS6");
    }

    public static void setPortElectronicScale(String set) {
        put("PortElectronicScale", set);
    }

    /**
     * 电子称无效阈值
     */
    public static float getElectronicScaleWeight() {
        // The default is 1.00f. Because the value is cast to float, it must have been stored as a
        // float through setElectronicScaleWeight.
        return (float) get("ElectronicScaleWeight", 1.00f);
    }

    public static void setElectronicScaleWeight(float set) {
        put("ElectronicScaleWeight", set);
    }

    /**
     * 获取电子称波特率
     */
    public static int getBaudElectronicScale() {
        // The scale defaults to 9600 baud on port ttyS6. The customer display has its own
        // settings, which default to 2400 baud on ttyS4.
        return (int) get("BaudElectronicScale", 9600);
    }

    public static void setBaudElectronicScale(int set) {
        put("BaudElectronicScale", set);
    }

    /**
     * 客显串口号
     */
    public static String getPortGuestShow() {
        return (String) get("PortGuestShow", "ttyS4");
    }

    public static void setPortGuestShow(String set) {
        put("PortGuestShow", set);
    }

    /**
     * 客显波特率
     */
    public static int getBaudGuestShow() {
        return (int) get("baudGuestShow", 2400);
    }

    public static void setBaudGuestShow(int set) {
        put("baudGuestShow", set);
    }

    //是否启用云编码
    public static boolean getYunCode() {
        return (boolean) get("useYunCode", true);
    }

    public static void setYunCode(boolean set) {
        put("useYunCode", set);
    }

    /**
     * 是否单价或者总价
     */
    public static String getWayGuestShow() {
        return (String) get("WayGuestShow", "当前商品单价");
    }

    public static void setWayGuestShow(String set) {
        put("WayGuestShow", set);
    }

    /**
     * 获取限制改价
     */
    public static int getLimitChange() {
        // The default is 100 until something else is stored.
        return (int) get("limit_change", 100);
    }

    public static void setLimitChange(int set) {
        put("limit_change", set);
    }

    public static boolean isUnitWayGuestShow() {
        // Only the exact default text counts as unit-price mode. Any other stored value makes this
        // return false.
        return "当前商品单价".equals(getWayGuestShow());
    }

    /**
     * 是否启小票打印机
     */
    public static boolean isReceiptPrinter() {
        return (boolean) get("isReceiptPrinter", true);
    }

    public static void setReceiptPrinter(boolean set) {
        put("isReceiptPrinter", set);
    }

    /*------------------------------------------打印------------------------------------------*/

    /**
     * 获取吊牌类型
     */
    public static TagType getTagType() {
        // This is the fallback when the stored name no longer matches any TagType constant.
        TagType type = TagType.普通4_3;
        try {
            // An unset key yields the default constant's name. Any failure, including an unknown
            // name, is swallowed by the empty catch, and type keeps the fallback.
            type = TagType.valueOf((String) get("LabelPrint", TagType.普通4_3.name()));
        } catch (Exception e) {
        }
        return type;
    }


    public static void setTagType(TagType type) {
        put("LabelPrint", type.name());
    }

    /**
     * 吊牌打印备注
     */
    public static String getTagRemark() {
        return (String) get("TagRemark", "谢谢惠顾");
    }

    public static void setTagRemark(String set) {
        put("TagRemark", set);
    }

    /**
     * 条码打印，一排几行
     */
    public static int getRollnRows() {
        // The default is 4 rows.
        return (int) get("rollnRows", 4);
    }

    public static void setRollnRows(int set) {
        put("rollnRows", set);
    }

    /*------------------------------------------小票------------------------------------------*/

    /**
     * 获取小票头信息
     */
    public static String getReceiptsHead() {
        return (String) get("ReceiptsHead", "");
    }

    public static void setReceiptsHead(String set) {
        put("ReceiptsHead", set);
    }

    /**
     * 获取小票尾信息
     */
    public static String getReceiptsTail() {
        return (String) get("ReceiptsTail", "");
    }

    public static void setReceiptsTail(String set) {
        put("ReceiptsTail", set);
    }

    /**
     * 获取打印头部图片
     */
    public static boolean isReceiptsPicHead() {
        return (boolean) get("isReceiptsPicHead", false);
    }

    public static void setReceiptsPicHead(boolean set) {
        put("isReceiptsPicHead", set);
    }

    /**
     * 获取打印尾部图片
     */
    public static boolean isReceiptsPicTail() {
        return (boolean) get("isReceiptsPicTail", false);
    }

    public static void setReceiptsPicTail(boolean set) {
        put("isReceiptsPicTail", set);
    }

    /*------------------------------------------其他------------------------------------------*/

    public static boolean isAccurate() {
        return (boolean) get("isAccurate", false);
    }

    public static void setAccurate(boolean set) {
        put("isAccurate", set);
    }

    public static boolean getDifferent() {
        return (boolean) get("different", false);
    }

    public static void setDifferent(boolean set) {
        put("different", set);
    }

    public static String getWelcome() {
        return (String) get("welcome", "欢迎光临，谢谢惠顾");
    }

    public static void setWelcome(String set) {
        put("welcome", set);
    }


    public static int getDuration() {
        // The default is 5000.
        return (int) get("duration", 5000);
    }

    public static void setDuration(int set) {
        put("duration", set);
    }

    /**
     * 数量小数位
     */
    public static ToFixed getToFixed() {
        // TWO is kept whenever parsing fails.
        ToFixed type = ToFixed.TWO;
        try {
            // An unset key gives an empty name. No constant has that name, so valueOf throws
            // IllegalArgumentException, the catch swallows it, and the result stays TWO.
            type = ToFixed.valueOf((String) get("ToFixed", ""));
        } catch (IllegalArgumentException exception) {
        }
        return type;
    }

    public static void setToFixed(ToFixed set) {
        put("ToFixed", set.name());
    }

    /**
     * 金额小数位
     */
    public static ToFixed getMoneyToFixed() {
        ToFixed type = ToFixed.TWO;
        try {
            // Same scheme as getToFixed, but under a separate key, so money and quantity precision
            // can differ. Both default to TWO.
            type = ToFixed.valueOf((String) get("MoneyToFixed", ""));
        } catch (IllegalArgumentException exception) {
        }
        return type;
    }

    public static void setMoneyToFixed(ToFixed set) {
        put("MoneyToFixed", set.name());
    }

    /**
     * 是否立即上传
     */
    public static boolean getUploadNow() {
        return (boolean) get("uploadNow", false);
    }

    public static void setUploadNow(boolean set) {
        put("uploadNow", set);
    }

    /**
     * 获取当前单号
     */
    public static long getTransCode() {
        // While the key is unset, the default is built on every call from today's yyMMdd digits
        // followed by "0000". That gives a ten-digit number ending in 0000, and it changes from
        // day to day until setTransCode stores a value.
        return (long) get("TransCode", Long.parseLong(DateUtil.parseDateToStr(new Date(), "yyMMdd") + "0000"));
    }

    public static void setTransCode(long set) {
        put("TransCode", set);
    }

    /**
     * 获取条码备注
     */
    public static String getBarcodeRemark() {
        return (String) get("BarcodeRemark", "");
    }

    public static void setBarcodeRemark(String set) {
        put("BarcodeRemark", set);
    }

    /**
     * 符号
     */
    public static String getCurrency() {
        return (String) get("currency", "￥");
    }

    public static void setCurrency(String set) {
        String currency;
        // Null or empty input falls back to "￥", so the stored symbol is never empty after this
        // setter runs.
        if (TextUtils.isEmpty(set)) {
            currency = "￥";
        } else {
            currency = set;
        }
        put("currency", currency);
        // Keeps the in-memory C.currency equal to the stored symbol. A value written by another
        // route would not reach C.currency.
        C.currency = currency;
    }

    /**
     * 获取服务器时间
     */
    public static String getServerTime() {
        return (String) get("serverTime", "");
    }

    public static void setServerTime(String set) {
        put("serverTime", set);
    }

    /**
     * 默认打印份数,销售单
     */
    public static String getCopiesSales() {
        return (String) get("copies_sales", "1");
    }

    public static void setCopiesSales(String copiesSales) {
        // Null or empty input is replaced by "1". Then a parsed value of 0 is also raised to "1".
        // Text that is not a number makes parseInt throw before put, so nothing is stored in that
        // case.
        if (TextUtils.isEmpty(copiesSales))
            copiesSales = "1";
        if (Integer.parseInt(copiesSales) == 0)
            copiesSales = "1";
        put("copies_sales", copiesSales);
    }

    /**
     * 默认打印份数，交班单
     */
    public static String getCopiesHandover() {
        return (String) get("copies_handover", "1");
    }

    public static void setCopiesHandover(String copiesHandover) {
        // Same normalization as setCopiesSales, applied to the handover slip's copy count.
        if (TextUtils.isEmpty(copiesHandover))
            copiesHandover = "1";
        if (Integer.parseInt(copiesHandover) == 0)
            copiesHandover = "1";
        put("copies_handover", copiesHandover);
    }

    /**
     * 云端地址（ucenter 与 api 同一地址，如 http://127.0.0.1:8999/），未设置时用 def
     */
    public static String getCloudURL(String def) {
        // Callers supply the fallback themselves. Nothing is stored until setCloudURL runs.
        return (String) get("cloudURL", def);
    }

    public static void setCloudURL(String set) {
        put("cloudURL", set);
    }

    /**
     * 移动支付地址（如 http://127.0.0.1:10013/），未设置时用 def
     */
    public static String getPayURL(String def) {
        // HttpConstant.getRootURL calls this with its fixed address. Once setPayURL stores a
        // value, that value replaces the fixed address for every request root.
        return (String) get("payURL", def);
    }

    public static void setPayURL(String set) {
        put("payURL", set);
    }

}
