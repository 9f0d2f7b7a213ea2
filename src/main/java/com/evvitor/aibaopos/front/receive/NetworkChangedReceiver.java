/*
 * Turns each connectivity broadcast into one of four codes, passes that code to every registered
 * listener, then shows a short toast naming the new network type. getNetWorkStates reads the
 * active network from ConnectivityManager. The static Stack is shared by all receiver instances,
 * so listeners added with register stay until unregister pops them, last in first out.
 */
package com.evvitor.aibaopos.front.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvitor.baselibrary.util.T;

import java.util.Stack;

public class NetworkChangedReceiver extends BroadcastReceiver {

    /**
     * Static, so registrations made before a broadcast arrives are seen by whichever receiver
     * instance the system creates.
     */
    private static Stack<Changed> changeds = new Stack<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        int netWorkStates = getNetWorkStates(context);
        // Listeners get the code before the toast is shown, including TYPE_NONE on disconnect.
        for (Changed s : changeds) {
            s.onReceive(netWorkStates);
        }
        String msg = "";
        switch (netWorkStates) {
            case TYPE_MOBILE:
                msg = "打开了移动网络";
                break;
            case TYPE_WIFI:
                msg = "打开了WIFI";
                break;
            case TYPE_ETHERNET:
                msg = "打开了以太网";
                break;
            case TYPE_NONE:
                msg = "断网了";
                break;
            // getNetWorkStates only returns the four constants below, so this branch is not
            // reached.
            default:
                return;
        }
        T.showShort(msg);
    }

    public final int getNetWorkStates(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        int netType = TYPE_NONE;
        NetworkInfo networkInfo = connectivityManager
                .getActiveNetworkInfo();
        // A missing or unconnected network, or a connected network of any type other than the
        // three mapped, leaves netType at TYPE_NONE.
        if (networkInfo != null
                && networkInfo.isConnected()) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    netType = TYPE_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    netType = TYPE_MOBILE;
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    netType = TYPE_ETHERNET;
                    break;
            }
        }
        return netType;
    }


    /**
     * The three positive values equal ConnectivityManager's TYPE_MOBILE (0), TYPE_WIFI (1) and
     * TYPE_ETHERNET (9).
     */
    public static final int TYPE_NONE = -1;
    /**
     * 移动网络
     */
    public static final int TYPE_MOBILE = 0;
    /**
     * Wifi网络
     */
    public static final int TYPE_WIFI = 1;
    /**
     * 以太网
     */
    public static final int TYPE_ETHERNET = 9;

    public static void register(Changed changed) {
        changeds.push(changed);
    }

    /**
     * Removes the most recently registered listener, whoever registered it; on an empty stack pop
     * throws EmptyStackException.
     */
    public static void unregister() {
        changeds.pop();
    }

    public interface Changed {
        void onReceive(int netWorkStates);
    }
}
