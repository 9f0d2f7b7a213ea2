/*
 * Opens the app's single SQLite database. On first use it copies a bundled POS.db from assets into
 * the DatabaseContext root directory, then builds one shared helper over it. Callers go through
 * instance() and then getRead() or getWrite(), which cache one readable and one writable handle in
 * static fields until close(). When the stored schema version is below mVersion, onUpgrade runs
 * every migration step from the old version upward in one switch. Each new step is therefore added
 * as a case before the closing break, and mVersion is raised to match.
 */
package com.evvitor.aibaopos.storage.sql.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.utils.C;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *  数据库的更新原理
 *  当用户第一次安装软件,数据库会被创建,这个时候会先从Assets取出POS.db进行复制到指定位置,然后调用oncreate()
 *  当用户再次更新软件的时候,数据库就会进入onUpgrade(),然后执行对应版本的sql语句
 *
 *  ***注意***:在新的版本中,仅仅需要修改int:mVersion跟写在version对应的版本中添加修改sql语句
 */

public class PosHelper extends SQLiteOpenHelper {

    /**
     * Lazily built singleton; volatile so the double-checked locking in instance(Context)
     * publishes a fully constructed helper to other threads.
     */
    private static volatile PosHelper mHelper;

    public final static String name = "POS.db";
    /**
     * Schema version passed to SQLiteOpenHelper; raising it makes the next open call onUpgrade
     * with the stored version as oldVersion.
     */
    private final static int mVersion = 10;
    /**
     * Cached writable and readable handles shared by all callers; they are static, so they belong
     * to the class rather than to one helper instance.
     */
    private static SQLiteDatabase mW;
    private static SQLiteDatabase mR;


    public PosHelper(Context context) {
        this(context, name, null, mVersion);
    }

    public PosHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 单例Helper
     *
     * @return PosHelper
     */

    public static PosHelper instance() {
        return instance(MyApp.getContext());
    }

    public static PosHelper instance(Context cx) {
        if (mHelper == null) {
            synchronized (PosHelper.class) {
                if (mHelper == null) {
                    // The copy runs before the helper is built, so a prebuilt file is already in
                    // the root directory when the helper is created.
                    DatabaseContext context = new DatabaseContext(cx.getApplicationContext());
                    getSqLiteDatabase(context);
                    mHelper = new PosHelper(context);
                }
            }
        }
        return mHelper;
    }

    public static void getSqLiteDatabase(DatabaseContext context){
        if(!context.rootFile.exists())
            context.rootFile.mkdirs();
        File file = new File(context.rootFile, name);
        // Copies only when no file exists, so an existing database with its data and version is
        // never overwritten here; on an IOException the trace is only printed and instance()
        // carries on.
        if (!file.exists()) {
            try {
                FileOutputStream fos = new FileOutputStream(file);
                InputStream is = context.getAssets().open(name);
                byte[] buffer = new byte[1024];
                int size = 0;
                // Streams the asset in 1024-byte chunks; read returns -1 at end of stream, and
                // only the bytes actually read are written.
                while((size = is.read(buffer)) != -1)
                    fos.write(buffer, 0 ,size);
                is.close();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public synchronized void close() {
        if (mW != null)
            mW.close();
        if (mR != null)
            mR.close();
        // Clearing the singleton makes the next instance() call build a new helper.
        mHelper = null;
    }

    public synchronized SQLiteDatabase getRead() {
        // Opened once and reused; synchronized so two threads cannot both open a handle.
        if (mR == null)
            mR = getReadableDatabase();
        return mR;
    }

    public synchronized SQLiteDatabase getWrite() {

        if (mW == null)
            mW = getWritableDatabase();
        return mW;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Stores ttyS6 as the electronic scale port setting when the database is first created.
        Sp.setPortElectronicScale("ttyS6");
        // For a newly created database SQLiteOpenHelper still reports version 0 here, so the 0
        // case is taken; the helper sets the version to mVersion after onCreate returns.
        int oldVersion = db.getVersion();
        switch (oldVersion) {
            case 0:
                create(db);
                break;
            default:
                break;
        }
        Logger.i(PosHelper.class.getSimpleName() + "onCreate 数据库版本号：{oldVersion:%d , newVersion:%d}", oldVersion, mVersion);
    }

    private void create(SQLiteDatabase db) {
        String StoreId = C.StoreId;//门店Id
        String StaffCode = C.StoreUserCode;

        String StaffId = SqlUtils.getUUID();
        String PayId = SqlUtils.getUUID();
        String PayCode = SqlUtils.getUUID();
        String vipGradeId = SqlUtils.getUUID();
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.i("onUpgrade 数据库版本号：{oldVersion:%d , newVersion:%d}", oldVersion, newVersion);
        // Cases have no break until the 8/9 step, so every step from oldVersion onward runs in
        // order; for example, oldVersion 4 runs steps 4, 5, 6, 7 and 8/9. An oldVersion outside
        // the listed cases hits default and changes nothing.
        switch (oldVersion) {
            default:
                break;
            case 0:
            case 1:
                // Takes the Id of the first POS_Store row; if the table is empty or the Id is
                // empty, no StoreId is written.
                Cursor cursor = db.rawQuery("SELECT Id FROM \"POS_Store\";", new String[]{});
                String storeId = null;
                if (cursor.moveToFirst()) {
                    storeId = cursor.getString(0);
                }
                cursor.close();
                if (!TextUtils.isEmpty(storeId)) {
                    ContentValues cv = new ContentValues();
                    cv.put("StoreId", storeId);
                    // Table names come from the bean class simple names, so each class name must
                    // equal its table name; a null where clause updates every row of each table.
                    db.update(POS_Staff.class.getSimpleName(), cv, null, null);
                    db.update(POS_StoreParam.class.getSimpleName(), cv, null, null);
                    db.update(POS_Category.class.getSimpleName(), cv, null, null);
                    db.update(POS_Unit.class.getSimpleName(), cv, null, null);
                    db.update(POS_Item.class.getSimpleName(), cv, null, null);
                    db.update(POS_Payment.class.getSimpleName(), cv, null, null);
                    db.update(POS_CustGrade.class.getSimpleName(), cv, null, null);
                    db.update(POS_Customer.class.getSimpleName(), cv, null, null);
                }

            case 2:
                ContentValues cv = new ContentValues();
                cv.put("Password", "B8629F20C44572007AD86254CB6997B1");
                // Replaces one exact stored staff Password value with another; rows holding any
                // other value are left as they are.
                db.update(POS_Staff.class.getSimpleName(), cv, "Password=?", new String[]{"B896C2985E828F6A93926D7716FCB6C"});
                ContentValues cv1 = new ContentValues();
                cv1.put("Password", "2114B53CEAACC3395F6C694257929BFF");
                db.update(POS_Staff.class.getSimpleName(), cv1, "Password=?", new String[]{"21080F4A8B1659D5F2657DDD15E57CD"});
                ContentValues cv2 = new ContentValues();
                cv2.put("PId", "0");
                // Categories whose parent PId is "01" are moved to parent "0".
                db.update(POS_Category.class.getSimpleName(), cv2, "PId=?", new String[]{"01"});


            case 3:
                // The unique index allows one balance row per CustId, so any insert below that
                // would duplicate one fails.
                db.execSQL("CREATE UNIQUE INDEX \"main\".\"POS_CustPointBalance_CustId\" ON \"POS_CustPointBalance\" (\"CustId\");");
                POS_CustPointBalanceWrite custPointBalanceWrite = new POS_CustPointBalanceWrite();
                POS_CustomerRead custReader = new POS_CustomerRead();
                // Each customer returned by getDelete0 gets a balance row; an exception on one
                // customer is swallowed so the rest are still inserted and the upgrade continues.
                for (POS_Customer posCust : custReader.getDelete0(db)) {
                    try {
                        custPointBalanceWrite.insert(posCust,db);
                    } catch (Exception e) {
                    }
                }

            case 4:
                // Removes the staff with code admin, then sets IsSys to 1 for staff 1001.
                db.execSQL("DELETE FROM POS_Staff WHERE StaffCode='admin'");
                ContentValues cvBase = new ContentValues();
                cvBase.put("IsSys","1");
                db.update(POS_Staff.class.getSimpleName(), cvBase, "StaffCode=?", new String[]{"1001"});
            case 5:
                ContentValues cvStaffUpgrade = new ContentValues();
                cvStaffUpgrade.put("IsUpload","0");
                // SQLiteDatabase.update treats an empty where clause like null, so every staff row
                // gets IsUpload 0.
                db.update(POS_Staff.class.getSimpleName(), cvStaffUpgrade, "", new String[]{});
            case 6:

                ContentValues cvPosPayment = new ContentValues();
                cvPosPayment.put("Disabled","0");
                cvPosPayment.put("IsUpload","0");
                // Only the payment with PayCode AD is set to Disabled 0 and IsUpload 0.
                db.update(POS_Payment.class.getSimpleName(), cvPosPayment, "PayCode=?", new String[]{"AD"});
            case 7:

                db.execSQL("UPDATE POS_Unit SET isSys=1 WHERE UnitName='*';");
            case 8:
            case 9:
                try{
                    // Both tables are dropped first; a missing table raises SQLException, which is
                    // ignored so the step works whether or not the tables existed.
                    db.execSQL("DROP TABLE POS_Barcode;");
                } catch (SQLException e){}
                try{
                    db.execSQL("DROP TABLE POS_BarcodeScales;");

                } catch (SQLException e){}

                // Existing barcode scale and barcode rows are lost because both tables are
                // recreated empty.
                db.execSQL("CREATE TABLE \"POS_BarcodeScales\" (\n" +
                        "\t\"Id\" varchar (50) NOT NULL,\n" +
                        "\t\"Name\" varchar (50) NOT NULL,\n" +
                        "\t\"IP\" varchar (50) NOT NULL,\n" +
                        "\t\"Brand\" varchar (50),\n" +
                        "\t\"Status\" int ,\n"+
                        "  \"IsDelete\" integer DEFAULT 0,\n" +

                        "\t\"LastUpdateTime\" varchar (19),\n" +
                        "\t\"LastUpdateBy\" varchar (50),\n" +
                        "\t\"IsUpload\" varchar (1),\n" +
                        "\tPRIMARY KEY (\"Id\")\n" +
                        ");");
                db.execSQL("CREATE TABLE \"POS_Barcode\" (\n" +
                        "\t\"Id\" varchar (50) NOT NULL,\n" +
                        "\t\"ItemId\" varchar (50) NOT NULL,\n" +
                        "\t\"Code\" varchar (50) NOT NULL,\n" +
                        "\t\"PLU\" int  NOT NULL,\n" +
                        "\t\"HotKey\" int DEFAULT 0 ,\n" +
                        "\t\"Status\" varchar (1),\n" +
                        "\t\"Tare\" float DEFAULT 0,\n" +
                        "\t\"Price\" float ,\n" +
                        "\t\"Discount\" float ,\n" +
                        "\t\"LastUpdateTime\" varchar (19),\n" +
                        "\t\"LastUpdateBy\" varchar (50),\n" +
                        "\t\"LastUpdateName\" varchar (50),\n" +
                        "\t\"IsUpload\" varchar (1),\n" +
                        "\t\"IsDelete\" varchar (1),\n" +
                        "\tPRIMARY KEY (\"Id\")\n" +
                        ");\n");

                // Unique indexes on Code, ItemId and PLU allow at most one barcode row per item
                // and reject a repeated code or PLU number.
                db.execSQL("CREATE UNIQUE INDEX \"POS_Barcode_Code\" ON \"POS_Barcode\" (\"Code\" DESC);");
                db.execSQL("CREATE UNIQUE INDEX \"POS_Barcode_ItemId\" ON \"POS_Barcode\" (\"ItemId\" DESC);");
                db.execSQL("CREATE UNIQUE INDEX \"POS_Barcode_PLU\" ON \"POS_Barcode\" (\"PLU\" DESC);");
                // The only break in the migration chain; every lower version ends here.
                break;
            case 10:

                break;
        }
    }
}
