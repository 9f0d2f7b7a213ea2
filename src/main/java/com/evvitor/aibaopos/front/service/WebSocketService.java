/*
 * Keeps a MyWebSocketService listening on port 2018 while this started service lives.
 * onStartCommand launches the server once on a background thread, with serverStarting blocking a
 * second launch while socketServer is still null. onDestroy stops it and clears both fields so a
 * later start builds a new server. A failed launch logs the error and stops the service.
 */
package com.evvitor.aibaopos.front.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.evvitor.aibaopos.http.MyWebSocketService;
import com.orhanobut.logger.Logger;

import java.net.InetAddress;

/**
 * 在本地端口上运行WebSocket服务端的Service。
 */
public class WebSocketService extends Service {
    private static final String ACTION_FOO = "com.evvitor.aibaopos.front.service.action.FOO";
    private static final String ACTION_BAZ = "com.evvitor.aibaopos.front.service.action.BAZ";

    private static final String EXTRA_PARAM1 = "com.evvitor.aibaopos.front.service.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.evvitor.aibaopos.front.service.extra.PARAM2";
    private MyWebSocketService socketServer;
    private boolean serverStarting;
    private static int PORT = 2018;

    /**
     * Starts the service with an action and two extras; onStartCommand does not read them, so this
     * and startActionBaz both just make sure the server is running.
     */
    public static void startActionFoo(Context context, String param1, String param2) {
        Intent intent = new Intent(context, WebSocketService.class);
        intent.setAction(ACTION_FOO);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    public static void startActionBaz(Context context, String param1, String param2) {
        Intent intent = new Intent(context, WebSocketService.class);
        intent.setAction(ACTION_BAZ);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("WebSocketService.onDestroy");
        try {
            if (socketServer != null) {
                // Fields are cleared only after stop returns; if stop throws, the exception is
                // printed and socketServer keeps its value.
                socketServer.stop(300);
                socketServer = null;
                serverStarting = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("WebSocketService.onStartCommand");
        // socketServer is assigned on the worker thread, so the flag is set here on the calling
        // thread to keep a second start request from spawning another server in that gap.
        if (socketServer == null && !serverStarting) {
            serverStarting = true;
            new Thread(() -> {
                try {
                    // Assigned before start, so if start throws, onDestroy still finds this
                    // instance and stops it.
                    socketServer = new MyWebSocketService(PORT);
                    socketServer.setReuseAddr(true);
                    socketServer.start();
                    String ip = InetAddress.getLocalHost().getHostAddress();// 获取本地ip
                    int port = socketServer.getPort();// 获取端口号
                } catch (Exception e) {
                    Logger.e(e, "启动WebSocket失败");
                    // stopSelf leads to onDestroy, which stops the half-started server and resets
                    // the fields.
                    WebSocketService.this.stopSelf();
                }
            }).start();
        }
        // Returns Service's default restart mode for this start.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start and stop the service.
        return null;
    }

    private void handleActionFoo(String param1, String param2) {
    }

    private void handleActionBaz(String param1, String param2) {
    }
}
