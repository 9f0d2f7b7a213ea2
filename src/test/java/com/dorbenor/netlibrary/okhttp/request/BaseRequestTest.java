/*
 * Checks which listener callback BaseRequest's getVersion, postNo and getAllJson choose for each
 * kind of answer. The answers come from a local HTTP server started fresh on a free port for every
 * test. The server picks a fixed body by request path, always with status 200, and records the
 * last query string. Each listener turns its callback into one string in an AtomicReference, which
 * await fills by idling the main looper, so tests reset it to null between requests.
 */
package com.dorbenor.netlibrary.okhttp.request;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.http.bean.VersionBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRequestTest {
    private HttpServer server;
    private String base;
    /**
     * This is an AtomicReference because the handler runs on the server's thread while the test
     * reads it.
     */
    private final AtomicReference<String> query = new AtomicReference<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                query.set(ex.getRequestURI().getQuery());
                // Paths not listed here, such as /text, get an HTML body that is not JSON.
                String body = path.equals("/ok") ? "{\"code\":0,\"msg\":\"ok\"}"
                        : path.equals("/fail") ? "{\"code\":5,\"msg\":\"库存不足\"}"
                        : path.equals("/nocode") ? "{\"msg\":\"ok\"}"
                        : path.equals("/pay") ? "{\"retcode\":0,\"retmsg\":\"ok\"}"
                        : path.equals("/typed") ? "{\"code\":0,\"retcode\":0,\"data\":\"1.0\"}"
                        : "<html>error</html>";
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // Every path returns status 200, so only the body decides the outcome.
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
        // base ends with a slash, so tests can append a bare path.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void answerDecidesCallback() throws InterruptedException {
        AtomicReference<String> r = new AtomicReference<>();
        RequestParams params = new RequestParams();
        params.put("storeId", "S1");
        // A null parameter is left out of the request, so the query holds storeId only.
        params.put("mobile", null);
        BaseRequest.getVersion(RuntimeEnvironment.getApplication(), base + "ok", params, listener(r), null, false);
        assertEquals("success {\"code\":0,\"msg\":\"ok\"}", await(r));
        assertEquals("storeId=S1", query.get());

        // A nonzero code fails with that code and its message; a missing code fails with -1 and an
        // empty message.
        assertEquals("failure 5 库存不足", get("fail"));
        assertEquals("failure -1 ", get("nocode"));
        // Only the first ten characters are compared, so the message after -3 may be anything.
        assertEquals("failure -3", get("text").substring(0, 10));

        // await waits for a non-null value, so the slot is cleared before each reuse.
        r.set(null);
        // postNo treats a retcode body as success, yet fails with -3 on the body that has only
        // msg.
        BaseRequest.postNo(RuntimeEnvironment.getApplication(), base + "pay", new RequestParams(), listener(r), null);
        assertEquals("success {\"retcode\":0,\"retmsg\":\"ok\"}", await(r));
        r.set(null);
        BaseRequest.postNo(RuntimeEnvironment.getApplication(), base + "nocode", new RequestParams(), listener(r), null);
        assertEquals("failure -3 ", await(r));
    }

    /** A valid body whose data does not fit the bean (VersionBean.data is an object) is a failure, not a crash. */
    @Test
    public void bodyNotFittingTheBeanFails() throws InterruptedException {
        AtomicReference<String> r = new AtomicReference<>();
        // The same typed body fails with -3 through getVersion, and with -2 through both postNo
        // and getAllJson.
        BaseRequest.getVersion(RuntimeEnvironment.getApplication(), base + "typed", new RequestParams(), listener(r), VersionBean.class, false);
        assertTrue(await(r).startsWith("failure -3 "));
        r.set(null);
        BaseRequest.postNo(RuntimeEnvironment.getApplication(), base + "typed", new RequestParams(), listener(r), VersionBean.class);
        assertEquals("failure -2 ", await(r));
        r.set(null);
        BaseRequest.getAllJson(RuntimeEnvironment.getApplication(), base + "typed", new RequestParams(), listener(r), VersionBean.class, false);
        assertEquals("failure -2 ", await(r));
    }

    private String get(String path) throws InterruptedException {
        AtomicReference<String> r = new AtomicReference<>();
        BaseRequest.getVersion(RuntimeEnvironment.getApplication(), base + path, new RequestParams(), listener(r), null, false);
        return await(r);
    }

    /**
     * Success gives the word success and the object. Failure gives the word failure, the code and
     * the message, all separated by spaces.
     */
    private static DisposeDataListener listener(final AtomicReference<String> r) {
        return new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                r.set("success " + responseObj);
            }

            @Override
            public void onFailure(OkHttpException e) {
                r.set("failure " + e.getEcode() + " " + e.getEmsg());
            }
        };
    }

    private static String await(AtomicReference<String> r) throws InterruptedException {
        // Tries up to 1000 rounds of about 10 ms each, roughly ten seconds. On timeout it returns
        // null, and the assertion then shows null.
        for (int i = 0; i < 1000 && r.get() == null; i++) {
            // Runs whatever the request queued on the main looper, where the callbacks are
            // delivered.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        return r.get();
    }
}
