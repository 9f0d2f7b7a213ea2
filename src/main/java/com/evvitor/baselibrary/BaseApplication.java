/*
 * Base Application that stores itself in the static mC, installs Logger's Android adapter and
 * tracks live activities through lifecycle callbacks. Each activity is added when created and
 * removed when destroyed. exit() finishes the tracked activities and then kills the process.
 */
package com.evvitor.baselibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
    /**
     * 应用本身，onCreate 时赋值
     */
    public static Context mC;
    /**
     * Activities are held in creation order. Only the created and destroyed callbacks change this
     * list.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // mC is set before the Logger and callback setup, and it is null until onCreate runs.
        mC = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 关闭所有Activity并结束进程
     */
    public void exit() {
        // The loop runs over a copy, because onActivityDestroyed removes entries from mActivities.
        // Changing the live list during iteration would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // The process is killed right after finish() is requested, so the finished activities may
        // not reach onDestroy first.
        Process.killProcess(Process.myPid());
    }
}
