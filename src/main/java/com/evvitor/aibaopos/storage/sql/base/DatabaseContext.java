/*
 * Context wrapper that puts database files under the app's external "databases" directory in place
 * of the default location. getDatabasePath checks that external storage is mounted, creates the
 * file if needed, and returns null on any failure. Both openOrCreateDatabase overrides open the
 * file that getDatabasePath resolves. deleteDb removes the files in that directory.
 */
package com.evvitor.aibaopos.storage.sql.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;

public class DatabaseContext extends ContextWrapper {
    //路径
    public File rootFile = null;

    public DatabaseContext(Context base) {
        super(base);
        // getExternalFilesDir can return null when external storage is unavailable.
        rootFile = base.getExternalFilesDir("databases");
    }

    /**
     * 获得数据库路径，如果不存在，则创建该文件
     *
     * @param name 数据名
     */
    @Override
    public File getDatabasePath(String name) {

        //检查SD卡是否存在
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
            return null;
        }
        //数据库文件是否创建成功
        boolean isFileCreateSuccess = false;
        //判断文件是否存在，不存在则创建该文件
        File dbFile = new File(rootFile, name);
        // An empty file is created ahead of time so that SQLite can open it at this path.
        if (!dbFile.exists()) {
            try {
                isFileCreateSuccess = dbFile.createNewFile();//创建文件
            } catch (IOException e) {
                e.printStackTrace();
                isFileCreateSuccess = false;
            }
        } else {
            isFileCreateSuccess = true;
        }
        //返回数据库文件对象
        if (isFileCreateSuccess)
            return dbFile;
        else
            return null;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {

        // The mode and factory arguments are ignored, and the file always comes from
        // getDatabasePath.
        return SQLiteDatabase.openOrCreateDatabase(
                getDatabasePath(name), null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name,
                                               int mode, SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {

        // Both the errorHandler and the factory are ignored, so this behaves the same as the
        // three-argument overload.
        return SQLiteDatabase.openOrCreateDatabase(
                getDatabasePath(name), null);
    }

    /**
     * 删除数据库
     */
    public boolean deleteDb() {
        // Files are deleted immediately, and true means every file was removed. If the directory
        // is missing, listFiles returns null and the loop ends in the failure path.
        try {
            File[] list = rootFile.listFiles();
            boolean deleted = true;
            // Deletes only the direct entries. A subdirectory that still has files fails to delete
            // and makes the result false.
            for (File file : list) {
                if (!file.delete()) {
                    deleted = false;
                }
            }
            return deleted;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e, e.getMessage());
            // Any exception shows a short toast, and false is returned.
            T.showShort("数据库删除失败，请联系我们");
        }
        return false;
    }

}
