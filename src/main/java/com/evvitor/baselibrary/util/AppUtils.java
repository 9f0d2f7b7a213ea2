/*
 * Reads this app's own version name and version code from the PackageManager.
 */
package com.evvitor.baselibrary.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    private static PackageInfo info(Context context) {
        try {
            // Looks up the package of the given context with flags 0, which is enough for the
            // version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package, so NameNotFoundException is rethrown
            // unchecked instead of being declared by every caller.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 版本名
     */
    public static String getVersionName(Context context) {
        return info(context).versionName;
    }

    /**
     * 版本号
     */
    public static int getVersionCode(Context context) {
        return info(context).versionCode;
    }
}
