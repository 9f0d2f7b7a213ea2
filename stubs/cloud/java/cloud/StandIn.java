// Base of the cloud and pay-gateway stand-ins: a JDK HttpServer on 127.0.0.1 that sends every request to answer().
package cloud;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

abstract class StandIn implements HttpHandler {
    final Gson gson = new Gson();
    private HttpServer server;

    /** Port 0 takes a free one; getPort() tells which. */
    public StandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** path without the leading "/", params from the query or a form body; returns a JSON tree, raw bytes, or null (404). */
    abstract Object answer(String method, String path, Map<String, String> params, String body, String auth) throws Exception;

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        byte[] in = read(ex.getRequestBody());
        if (in.length > 1 && (in[0] & 0xff) == 0x1f && (in[1] & 0xff) == 0x8b)
            in = read(new GZIPInputStream(new ByteArrayInputStream(in)));
        String body = new String(in, StandardCharsets.UTF_8);
        Map<String, String> params = params(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) params.putAll(params(body));
        int status = 200;
        Object a;
        try {
            a = answer(ex.getRequestMethod(), ex.getRequestURI().getPath().substring(1), params, body,
                    ex.getRequestHeaders().getFirst("Authorization"));
            if (a == null) {
                status = 404;
                a = obj("code", 404, "msg", "not found", "retcode", 404, "retmsg", "not found");
            }
        } catch (Exception e) {
            status = 500;
            a = obj("code", 500, "msg", e.toString(), "retcode", 500, "retmsg", e.toString());
        }
        byte[] out = a instanceof byte[] ? (byte[]) a : gson.toJson(a).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", a instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A JSON object of key, value pairs. */
    JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) map.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1).replace("+", "%2B"), "UTF-8"));
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
