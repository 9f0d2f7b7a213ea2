/*
 * Application subclass that exposes itself through a static accessor and, on exit, shuts down the
 * shared thread pool. It then closes the database helper and empties the unit and customer-grade
 * caches, in that order, before the base class exits.
 */
package com.evvitor.aibaopos;

import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UnitRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.BaseApplication;
import com.evvitor.baselibrary.util.T;

public class MyApp extends BaseApplication {

    public static MyApp getContext(){return (MyApp) mC;}

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void exit() {
        T.showShort("即将退出程序");
        //关闭线程池
        C.threadPool.shutdown();
        // Spins until every task already queued on the pool finishes, so the database is closed
        // only after no background work can still use it.
        while (!C.threadPool.isTerminated()) {//判断线程池中的任务是否都已经完成
            continue;
        }
        //关闭数据库连接
        PosHelper.instance().close();
        //清除缓存数据
        POS_UnitRead.clear();
        POS_CustGradeRead.map.clear();
        super.exit();
    }
}
