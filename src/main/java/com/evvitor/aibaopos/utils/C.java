/*
 * Holds process-wide constants and mutable static state shared across the app: the terminal id,
 * store identity fields, item action names, storage paths, a single-thread executor, and the
 * current staff, formatting, display and scale objects. The path constants and currency are
 * computed when the class first loads. currency is read from Sp once at that time, so it changes
 * later only if it is reassigned.
 */
package com.evvitor.aibaopos.utils;

import android.os.Environment;

import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.utils.bean.ElectronicScaleBean;
import com.evvitor.aibaopos.utils.bean.ToFixed;
import com.evvitor.baselibrary.util.BaseConstant;
import com.evvitor.serialport.GuestShow;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pos上下文
 */
public class C extends BaseConstant {
    /**终端序号*/
    public final static String POSId = "01";
    public static final String Pid = "0";
    /**商户id*/
    public static String StoreId = "";
    /**商户编号*/
    public static String StoreSysCode = "";
    /**商户号*/
    public static String StoreUserCode = "";
    /**商户名称*/
    public static String StoreName = "";

    public final static String SQL_LOCK="SQL_LOCK";

    public final static String ACTION_ITEM_ADD="ACTION_ITEM_ADD";
    public final static String ACTION_ITEM_CHANGE="ACTION_ITEM_CHANGE";
    public final static String ACTION_ITEM_REMOVE="ACTION_ITEM_REMOVE";

    /**
     * Resolved once at class load from the external storage directory, with "/AiBao/" appended.
     */
    public final static String ROOT_DRC= Environment.getExternalStorageDirectory().getAbsolutePath()+"/AiBao/";
    //图片目录
    public final static String PIC_DRC = ROOT_DRC+"pic/";
    //小票头图
    public final static String PATH_ReceiptsPicHead = PIC_DRC+"小票页头图片.png";
    //小票尾图
    public final static String PATH_ReceiptsPicTail = PIC_DRC+"小票页尾图片.png";
    //广告图目录
    public final static String AD_DRC = ROOT_DRC+"ad/";
    /**
     * Runs submitted tasks one at a time, in submission order, on one worker thread.
     */
    public final static ExecutorService threadPool = Executors.newSingleThreadExecutor();
    // 全局TOKEN数据
    public static String GetTokenData = "";
    public static boolean isYun = false;

    /*小票打印为true， 标签或者集合签打印为false*/
    public static boolean isReceiptPrinter;

    //币种
    public static String currency = Sp.getCurrency();

    /**
     * Stays null until a staff member is assigned, so readers must handle null.
     */
    public static POS_Staff posStaff = null;

    public static ToFixed toFixed;
    public static ToFixed moneyToFixed;

    public static Date StartTime;
    public static GuestShow guestShow;

    public static String CommServerAccocunt1;

    //分布加载本地数据 单次读取数量
    public static final int LIMIT = 100;
    public static int limit_change = 0;
    public static ElectronicScaleBean es;
}
