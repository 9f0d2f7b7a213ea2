/*
 * Intercepts calls on a dynamic proxy and replays each one on the proxied object on a single
 * background thread, inside a write transaction on the shared PosHelper database. invoke returns
 * null at once, so callers never see the proxied method's return value and learn of failures only
 * through a Handler argument.
 */
package com.evvitor.aibaopos.storage.sql.base;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.orhanobut.logger.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProxyHandler implements InvocationHandler {

    private Object proxied;

    /**
     * One worker thread, so queued calls run one at a time in the order they were submitted.
     */
    private static ExecutorService mPool = Executors.newSingleThreadExecutor();

    public ProxyHandler(Object proxied) {
        this.proxied = proxied;
    }

    /**
     * 代理调用
     */
    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {

        mPool.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = null;
                // A string literal is interned, so any code synchronizing on the same literal
                // shares this lock.
                synchronized ("SQL_LOCK") {
                    try {
                        //加事务
                        db = PosHelper.instance().getWrite();
                        db.beginTransaction();
                        method.invoke(proxied, args);
                        // Marked successful only after the call returns; on any exception,
                        // endTransaction in finally rolls the work back.
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        Handler mHandler = null;
                        if (args != null && args.length > 0) {
                            for (Object obj : args) {
                                if (obj instanceof Handler) {
                                    mHandler = (Handler) obj;
                                    break;
                                }
                            }
                            if (mHandler != null) {
                                // Sends what -1 with the exception message to the first Handler
                                // among the arguments, unwrapping InvocationTargetException to
                                // report the proxied method's own error.
                                Message msg = mHandler.obtainMessage(-1, e instanceof InvocationTargetException?((InvocationTargetException) e).getTargetException().getMessage():e.getMessage());
                                mHandler.sendMessage(msg);
                            }
                        }
                        Logger.e(e, "动态代理,方法：" + method.getName());
                    } finally {
                        if (db != null) db.endTransaction();
                    }
                }
            }
        });

        return null;
    }
}
