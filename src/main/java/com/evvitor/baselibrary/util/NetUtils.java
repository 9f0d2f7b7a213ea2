/*
 * Finds the default IPv4 gateway as dotted text. It tries the Wi-Fi DHCP data first, then the
 * active network's routes on API 23 and above.
 */
package com.evvitor.baselibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.RouteInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.Inet4Address;

public class NetUtils {

    /**
     * 默认网关 a.b.c.d：先取 WiFi 的 DHCP 网关，再取当前网络（如有线网）的默认路由；没有时返回 ""
     */
    public static String getLocalGATE(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
        int g = dhcp == null ? 0 : dhcp.gateway;
        // The gateway int holds the first octet in its low byte, so 0x0101A8C0 prints as
        // 192.168.1.1. The >>> keeps the top octet unsigned. Zero means there is no DHCP gateway.
        if (g != 0) return (g & 0xff) + "." + (g >> 8 & 0xff) + "." + (g >> 16 & 0xff) + "." + (g >>> 24);
        if (Build.VERSION.SDK_INT >= 23) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            LinkProperties lp = cm.getLinkProperties(cm.getActiveNetwork());
            if (lp != null) {
                for (RouteInfo route : lp.getRoutes()) {
                    // Only a default route with an IPv4 gateway counts; IPv6 defaults are skipped.
                    if (route.isDefaultRoute() && route.getGateway() instanceof Inet4Address) {
                        return route.getGateway().getHostAddress();
                    }
                }
            }
        }
        return "";
    }
}
