/*
 * Runs a WebSocket server that turns JSON text messages into reflective calls on a WebSocketDao
 * and answers on the same socket. message() reads an integer requestCode and a "method" array. It
 * runs each entry through the public WebSocketDao method of that name, inside one write
 * transaction held under a shared lock, and replies with resultCode 200 and the collected results.
 * A failure along that path sends a -400 reply, while onError sends -500 using the request code
 * kept in the socket attachment. The dao is created in onStart and cleared in stop, so requests
 * can only succeed in between.
 */
package com.evvitor.aibaopos.http;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.dao.WebSocketDao;
import com.evvitor.aibaopos.utils.U;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Collection;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：WebSocket服务
 */

public class MyWebSocketService extends WebSocketServer {

    /**
     * Concatenated into String.format patterns below, so it must not contain % characters.
     */
    private final String TAG = "WebSocket ";

    /**
     * Target of every reflective call in message(). It is null before onStart and after stop; then
     * dao.getClass() throws and the client gets a -400 reply.
     */
    private WebSocketDao dao;

    /**
     * InetSocketAddress(port) uses the wildcard address, so the server listens on every local
     * interface at that port.
     */
    public MyWebSocketService(int port) throws UnknownHostException {
        super(new InetSocketAddress(port));
    }

    public MyWebSocketService(InetSocketAddress address) {
        super(address);
    }


    @Override
    public void onOpen(WebSocket webSocket, ClientHandshake clientHandshake) {
        String ip = webSocket.getRemoteSocketAddress().getAddress().getHostAddress();
        //连接后会进入这个回调方法
        webSocket.setAttachment("-1111");
        // The attachment starts as "-1111" so onClose and onError, which call toString on it, have
        // a value before any message has stored a real request code.
        Logger.d(String.format(TAG + "连接成功 (%s) id(%s)", ip, webSocket.getAttachment().toString()));
    }

    @Override
    public void onClose(WebSocket webSocket, int i, String s, boolean b) {
        //当连接关闭时
        Logger.d(String.format(TAG + "连接关闭 (%s)", webSocket.getAttachment().toString()));
        webSocket.close();
    }

    @Override
    public void onMessage(WebSocket webSocket, String message) {
        String ip = webSocket.getRemoteSocketAddress().getAddress().getHostAddress();
        //当接收到客户端发来的消息时
        Logger.d(String.format(TAG + "(%s) \n 接收数据：%s", ip, message));

        // Parsing, database work and the reply all run synchronously on the thread that delivered
        // this callback.
        message(webSocket, message);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteBuffer buffer) {
        // Binary frames go to the base class and never reach message().
        super.onMessage(webSocket, buffer);
    }

    /**
     * Handles one request shaped as {"requestCode": int, "method": [{"name": ..., ...}, ...]}.
     * Each entry object is passed whole as the only argument of the dao method it names, and
     * non-null returns are collected in order. With two entries returning arrays A and B the
     * content is "[A,B]", but with one entry returning A the content is A itself, unwrapped.
     */
    private void message(WebSocket webSocket, String message) {
        // 数据库操作共用的锁
        synchronized ("SQL_LOCK") {
            SQLiteDatabase database = null;
            // Stays -1 in the error reply when the message is not JSON or has no usable integer
            // requestCode.
            int requestCode = -1;
            try {
                database = PosHelper.instance().getWrite();
                // Opened before parsing, so endTransaction in finally rolls it back unless
                // setTransactionSuccessful is reached after the reply.
                database.beginTransaction();
                JSONObject object = new JSONObject(message);
                // getInt throws JSONException when the key is missing or not convertible to an
                // int.
                requestCode = object.getInt("requestCode");
                // Kept as the socket attachment so a later onError can echo the code of the last
                // request.
                String requestCodeStr = "" + requestCode;
                //设置requestCode
                webSocket.setAttachment(requestCodeStr);
                // A missing or non-array "method" throws here, and an empty array reaches the else
                // branch; both end in a -400 reply.
                JSONArray method = object.getJSONArray("method");
                if (method != null && method.length() > 0) {
                    JSONArray result = new JSONArray();
                    //执行数据库相关操作
                    for (int i = 0; i < method.length(); i++) {
                        JSONObject jsonObject = method.getJSONObject(i);
                        //method name
                        String name = jsonObject.getString("name");
                        // getMethod finds only public methods, inherited ones included, whose
                        // single parameter is JSONObject. An unknown name throws
                        // NoSuchMethodException, and an exception inside the dao method arrives
                        // wrapped in InvocationTargetException; both land in the catch.
                        Class<?> clazz = dao.getClass();
                        //反射获取method,jsonObject 参数，错误检查
                        Object oj = clazz.getMethod(name, JSONObject.class).invoke(dao, jsonObject);
                        // A null return counts as failure and aborts the whole batch, so the
                        // transaction is not marked successful even for entries already executed.
                        if (oj == null) throw new RuntimeException("执行方法失败" + jsonObject.toString());
                        result.put(oj);
                    }
                    // A single result must itself be a JSONArray; otherwise getJSONArray throws
                    // and the request fails with -400 although the dao call returned.
                    if (result.length() == 1) result = result.getJSONArray(0);

                    JSONObject resultJSON = new JSONObject();
                    resultJSON.put("requestCode", requestCode);
                    resultJSON.put("resultCode", 200);
                    // content holds the result serialised to a string, so clients must parse it a
                    // second time.
                    resultJSON.put("content", result.toString());
                    String resultStr = resultJSON.toString();

                    // Sent before the transaction is marked successful; if send throws, the catch
                    // replies -400 and the transaction is rolled back.
                    webSocket.send(resultStr);

                    // Only this call makes the endTransaction in finally commit.
                    database.setTransactionSuccessful();
                } else {
                    // Gives an empty method list the same -400 reply as any other failure.
                    throw new NullPointerException("没有method参数");
                }
            } catch (Exception e) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("requestCode", requestCode);
                    object.put("resultCode", -400);
                    // resultMsg echoes the raw request text followed by the text from
                    // U.printStackTrace(e).
                    object.put("resultMsg", "请求参数：" + message + "\n" + U.printStackTrace(e));
                    String resultStr = object.toString();
                    webSocket.send(resultStr);

                    Logger.e(e, "请求错误：" + resultStr);
                } catch (Exception ex) {
                    // If building or sending the error reply also fails, the client receives
                    // nothing and only the stack trace is printed.
                    ex.printStackTrace();
                }
            } finally {
                // Runs after success and failure alike once a database was obtained, and commits
                // only when setTransactionSuccessful was called.
                if (database != null)
                    database.endTransaction();
            }
        }

    }

    /**
     * Errors not tied to a socket are ignored. The reply's requestCode is the attachment as a
     * string: "-1111" before any message, otherwise the last request's code, unlike the integer
     * used in message() replies. Only JSONException is caught, so a failing send propagates.
     */
    @Override
    public void onError(WebSocket webSocket, Exception e) {
        if (webSocket == null) return;
        try {
            JSONObject object = new JSONObject();
            object.put("requestCode", webSocket.getAttachment().toString());
            object.put("resultCode", -500);
            object.put("resultMsg", U.printStackTrace(e));
            String resultStr = object.toString();
            webSocket.send(resultStr);

            String ip = webSocket.getRemoteSocketAddress().getAddress().getHostAddress();
            Logger.e(e, String.format(TAG + "onError (%s) 响应(%s)", ip, resultStr));
        } catch (JSONException ex) {

        }
    }

    /**
     * The dao is created here, and message() cannot dispatch until this has run.
     */
    @Override
    public void onStart() {
        //当WebSocketServer 第一次正常启动成功后执行的方法且只执行一次
        dao = new WebSocketDao();
        Logger.d(TAG + "启动成功");
    }

    /**
     * 关闭服务器
     *
     * @throws IOException
     * @throws InterruptedException
     */
    @Override
    public void stop() throws IOException, InterruptedException {
        //自定义，用于主动关闭服务器
        super.stop();
        // Clearing the dao after super.stop() makes any request still arriving fail with -400.
        dao = null;
        Logger.d(TAG + "关闭");
    }

    /**
     * 统一发送消息
     *
     * @param msg
     */
    public void sendToAll(String msg) {
        // Sends msg unchanged, with no requestCode or resultCode envelope, to each socket returned
        // by connections().
        Collection<WebSocket> webSockets = connections();
        for (WebSocket webSocket : webSockets)
            webSocket.send(msg);
    }


}
