/*
 * Broadcast receiver whose only action is to start AutoUploadService for each broadcast it
 * receives; it reads nothing from the intent.
 */
package com.evvitor.aibaopos.front.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvitor.aibaopos.front.service.AutoUploadService;

/**
 * AutoUploadService的定时广播，5分钟后再次启动自动上传
 */
public class AutoUploadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AutoUploadService.class));
    }
}
