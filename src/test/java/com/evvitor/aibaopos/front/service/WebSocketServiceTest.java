/*
 * Drives WebSocketService end to end. The service is started under Robolectric, and a real
 * WebSocket client connects to the local port. Three JSON requests are sent in turn, each holding
 * an array of method calls. Replies arrive on the client's own thread and pass to the test thread
 * through a blocking queue. Each reply is checked for its requestCode and resultCode, and the
 * database is then read directly to see what was or was not written.
 */
package com.evvitor.aibaopos.front.service;

import android.content.Intent;

import com.evvitor.aibaopos.AppHost;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UnitRead;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** another app on the device runs SQL on POS.db through the WebSocket bridge on port 2018; a failing call undoes the request. */
public class WebSocketServiceTest extends AppHost {

    @Test
    public void queryAndInsertInOneTransaction() throws Exception {
        localStore();
        // Fails early if the service is not declared in the manifest, since resolveService returns
        // null when no component answers the intent.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveService(new Intent(RuntimeEnvironment.getApplication(), WebSocketService.class), 0));
        ServiceController<WebSocketService> service = Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1);
        BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        WebSocketClient client = null;
        // The server may not be listening yet, so a fresh client is tried up to 50 times, with a
        // 100 ms sleep after each try, and the loop stops at the first open connection.
        for (int i = 0; i < 50 && (client == null || !client.isOpen()); i++, Thread.sleep(100)) {
            client = new WebSocketClient(new URI("ws://127.0.0.1:2018")) {
                public void onOpen(ServerHandshake h) {
                }

                public void onMessage(String message) {
                    // Runs on the client's thread; the queue lets the test thread wait up to 10 s
                    // for each reply.
                    replies.add(message);
                }

                public void onClose(int code, String reason, boolean remote) {
                }

                public void onError(Exception e) {
                }
            };
            client.connectBlocking(2, TimeUnit.SECONDS);
        }
        // The value '8888' is bound to the ? placeholder, and the rows come back as a JSON array
        // string in content.
        client.send("{requestCode:1, method:[{name:rawQuery, sql:'SELECT StoreName FROM POS_Store WHERE StoreUserCode = ?', selectionArgs:['8888']}]}");
        JSONObject reply = new JSONObject(replies.poll(10, TimeUnit.SECONDS));
        assertEquals(1, reply.getInt("requestCode"));
        assertEquals(200, reply.getInt("resultCode"));
        assertEquals("旗舰店铺", new JSONArray(reply.getString("content")).getJSONObject(0).getString("StoreName"));

        client.send("{requestCode:2, method:[{name:insert, table:POS_Unit, values:{Id:'u1', UnitCode:'X1', UnitName:'箱'}}]}");
        reply = new JSONObject(replies.poll(10, TimeUnit.SECONDS));
        assertEquals(200, reply.getInt("resultCode"));
        assertEquals("箱", new POS_UnitRead().id("u1").getUnitName());

        // The insert comes first and the failing drop second, so the null read below shows that
        // the earlier insert did not remain; the reply still echoes requestCode 3.
        client.send("{requestCode:3, method:[{name:insert, table:POS_Unit, values:{Id:'u2', UnitName:'盒'}}, {name:drop, table:POS_Unit}]}");
        reply = new JSONObject(replies.poll(10, TimeUnit.SECONDS));
        assertEquals(3, reply.getInt("requestCode"));
        assertEquals(-400, reply.getInt("resultCode"));
        assertNull(new POS_UnitRead().id("u2"));
        client.closeBlocking();
        service.destroy();
    }
}
