// Stand-in for the maker's cloud (ucenter and api paths on one port): keeps what the app sends, in memory, and answers from it.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudServer extends StandIn {
    /** The one query shape the app sends to batchSelect (some send a space before the upper time bound); it is matched, never run. */
    private static final Pattern SELECT = Pattern.compile("SELECT \\* FROM (\\w+) WHERE (StoreId|Id) = '([^']*)'"
            + "(?: AND SysUpdateTime > '([^']*)')? AND SysUpdateTime <= ' ?([^']*)'( AND IsDelete=0)? LIMIT (\\d+), (\\d+)");
    private final Map<String, Map<String, JsonObject>> db = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), tokens = new HashMap<>();
    private final List<JsonObject> plans = new ArrayList<>();
    private JsonObject version;
    private byte[] apk;
    private int seq;

    /** args: port */
    public static void main(String[] args) throws IOException {
        System.out.println("cloud stand-in on http://127.0.0.1:" + new CloudServer().start(Integer.parseInt(args[0])).getPort() + "/");
    }

    /** The version offered to the app (none by default) and its APK. */
    public synchronized void setVersion(String versionNum, String verDesc, byte[] apk) {
        version = obj("id", "1", "versionNum", versionNum, "verDesc", verDesc);
        this.apk = apk;
    }

    /** A recharge plan for the members of a grade. */
    public synchronized void addRechargePlan(String gradeId, String name, double value, double free) {
        plans.add(obj("id", UUID.randomUUID().toString(), "gradeId", gradeId, "rechangeName", name, "rechageValue", value, "freeValue", free));
    }

    @Override
    Object answer(String method, String path, Map<String, String> q, String body, String auth) throws Exception {
        JsonObject in = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        if (path.startsWith("api/posCustreactstore/get/")) {
            JsonArray list = new JsonArray();
            for (JsonObject p : plans) if (path.endsWith("/" + s(p, "gradeId"))) list.add(p);
            return ok(list);
        }
        switch (path) {
            case "ucenter/getCode": {
                String id = UUID.randomUUID().toString(), code = String.format("%06d", new Random().nextInt(1000000));
                codes.put(id, code);
                return ok(obj("id", id, "code", code));
            }
            case "ucenter/register": {
                String name = s(in, "userName"), storeId = s(in, "storeId"), sysCode = String.valueOf(10000 + ++seq);
                if (users.containsKey(name)) return fail(1, "账号已存在");
                if (!Objects.equals(codes.get(s(in, "codeId")), s(in, "code"))) return fail(1, "验证码不正确");
                users.put(name, obj("password", s(in, "password"), "storeId", storeId));
                put("POS_Store", "Id", obj("Id", storeId, "StoreSysCode", sysCode, "StoreUserCode", s(in, "storeUserCode"),
                        "StoreName", s(in, "storeName"), "MobileNo", s(in, "mobile"), "StoreCheckFlag", s(in, "storeCheckFlag"),
                        "RegDate", now(), "IsReg", 1, "IsDelete", 0));
                return ok(obj("storeId", storeId, "storeSysCode", sysCode));
            }
            case "ucenter/getToken": {
                String[] name = s(in, "username").split(":", 2);
                JsonObject user = users.get(name[0]);
                if (user == null) return fail(2, "账号不存在");
                String storeId = s(user, "storeId");
                boolean good = false;
                if (name.length == 1) good = md5(s(user, "password")).equalsIgnoreCase(s(in, "password"));
                else for (JsonObject st : table("POS_Staff").values())
                    good |= storeId.equals(store(st)) && name[1].equals(s(st, "StaffCode")) && s(in, "password").equalsIgnoreCase(s(st, "Password"));
                if (!good) return fail(1, "密码错误");
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, storeId);
                JsonObject store = table("POS_Store").get(storeId);
                return ok(obj("access_token", token, "username", s(in, "username"), "storeId", storeId,
                        "storeCheckFlag", store == null ? "" : s(store, "StoreCheckFlag"), "serverTime", now()));
            }
            case "ucenter/VerMgr/version/an_retail":
                return ok(version);
            case "ucenter/VerMgr/download":
                return version != null && s(version, "id").equals(q.get("sysId")) ? apk : null;
            case "api/posStore/updateStoreInfo": {
                JsonObject store = table("POS_Store").get(s(in, "storeId"));
                if (store == null) return fail(1, "店铺不存在");
                for (Map.Entry<String, JsonElement> e : in.entrySet())
                    if (!e.getKey().equals("storeId")) store.add(cap(e.getKey()), e.getValue());
                put("POS_Store", "Id", store);
                return ok(null);
            }
            case "api/common/batchUploadToDB":
                for (JsonElement t : in.getAsJsonArray("allDataList")) {
                    JsonObject tb = t.getAsJsonObject();
                    for (JsonElement row : tb.getAsJsonArray("dataList")) {
                        JsonObject r = row.getAsJsonObject();
                        // a sale's points ledger, new to the cloud, raises the member's points
                        if (s(tb, "tableName").equals("POS_CustPointLedger") && !table("POS_CustPointLedger").containsKey(s(r, "Id"))) {
                            JsonObject b = balance(s(r, "CustId"), store(r));
                            b.addProperty("TTLPoints", (long) (num(b, "TTLPoints") + num(r, "PointValue")));
                        }
                        put(s(tb, "tableName"), s(tb, "primaryKey"), r);
                    }
                }
                return ok(null);
            case "api/commonInterface/batchSelect": {
                JsonArray data = new JsonArray();
                for (JsonElement t : in.getAsJsonArray("tableNames")) {
                    Matcher m = SELECT.matcher(s(t.getAsJsonObject(), "value").trim());
                    if (!m.matches()) return fail(1, "不支持的查询：" + s(t.getAsJsonObject(), "value"));
                    List<JsonObject> rows = new ArrayList<>();
                    for (JsonObject row : table(m.group(1)).values()) {
                        String time = s(row, "SysUpdateTime");
                        if (m.group(3).equals(m.group(2).equals("Id") ? s(row, "Id") : store(row))
                                && (m.group(4) == null || time.compareTo(m.group(4)) > 0)
                                && time.compareTo(m.group(5)) <= 0 && (m.group(6) == null || num(row, "IsDelete") == 0))
                            rows.add(row);
                    }
                    int from = Math.min(rows.size(), Integer.parseInt(m.group(7)));
                    data.add(obj("tableName", s(t.getAsJsonObject(), "key"),
                            "list", rows.subList(from, Math.min(rows.size(), from + Integer.parseInt(m.group(8))))));
                }
                return ok(data);
            }
            case "api/common/getServerTime":
                return ok(System.currentTimeMillis() / 1000);
            case "api/posCustgrade/page": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject g : table("POS_CustGrade").values())
                    if (Objects.equals(q.get("storeId"), store(g)) && num(g, "IsDelete") == 0
                            && String.valueOf(s(g, "GradeName")).contains(q.getOrDefault("gradeName", ""))) rows.add(g);
                return page(rows, q, "POS_CustGrade");
            }
            case "api/posCustfee/getlist": {
                String c = q.getOrDefault("condition", ""), storeId = auth == null ? null : tokens.get(auth.replace("Bearer ", ""));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject cu : table("POS_Customer").values()) {
                    boolean hit = false;
                    for (String k : new String[]{"CustCode", "CustMobile", "CustName"})
                        hit |= s(cu, k) != null && ("true".equals(q.get("flag")) ? s(cu, k).equals(c) : s(cu, k).contains(c));
                    if (!hit || num(cu, "IsDelete") != 0 || storeId != null && !storeId.equals(store(cu))) continue;
                    JsonObject r = cu.deepCopy(), b = balance(s(cu, "Id"), store(cu));
                    r.add("TTLPoints", b.get("TTLPoints"));
                    r.add("TTLRecharge", b.get("TTLRecharge"));
                    rows.add(r);
                }
                return page(rows, q, "POS_Customer");
            }
            case "api/posCustgrade":
            case "api/posCustomer": {
                String t = path.equals("api/posCustomer") ? "POS_Customer" : "POS_CustGrade";
                JsonObject row = table(t).get(s(in, "id"));
                if (method.equals("PUT") && row == null) return fail(1, "记录不存在");
                if (row == null) row = new JsonObject();
                for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                    String k = cap(e.getKey());
                    row.add(k.equals("Sex") ? "sexOrdinal" : k.equals("DiscountType") ? "DiscountTypeOrdinal" : k, e.getValue());
                }
                put(t, "Id", row);
                if (t.equals("POS_Customer")) balance(s(row, "Id"), store(row));
                return ok(null);
            }
            case "api/posCustfee/recharge": {
                // sign is sealed with the maker's key: the amounts in it stay unread, the balance unchanged
                JsonObject led = in.getAsJsonObject("rechargeledger");
                String no = "R" + System.currentTimeMillis() + ++seq;
                led.addProperty("rechargeNo", no);
                put("POS_CustRechargeLedger", "rechargeNo", led);
                return ok(obj("rechargeNo", no));
            }
            case "api/posCustexruledetail/findCustexruledetailInfo": {
                JsonArray rules = new JsonArray();
                for (JsonObject d : table("POS_CustExRuleDetail").values()) {
                    JsonObject rule = table("POS_CustExRule").get(s(d, "exruleid")), item = table("POS_Item").get(s(d, "itemid"));
                    if (s(in, "storeId").equals(store(d)) && num(d, "isdelete") == 0 && rule != null && num(rule, "isdelete") == 0 && item != null)
                        rules.add(obj("exRuleId", s(rule, "id"), "itemId", s(item, "Id"), "itemCode", s(item, "ItemCode"),
                                "itemName", s(item, "ItemName"), "pointValue", s(rule, "pointvalue")));
                }
                return ok(rules);
            }
            case "api/posCustexitemdetail": {
                String no = "E" + System.currentTimeMillis() + ++seq;
                for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
                    JsonObject d = e.getAsJsonObject(), b = balance(s(d, "CustId"), s(d, "StoreId"));
                    d.addProperty("TransCode", no);
                    put("POS_CustExItemDetail", "Id", d);
                    b.addProperty("TTLPoints", (long) (num(b, "TTLPoints") + num(d, "PointValue")));
                    put("POS_CustPointBalance", "Id", b);
                }
                return ok(obj("transCode", no));
            }
            case "comm/posBarcode/findBarCodeInfoEncr":
                for (JsonObject item : table("POS_Item").values())
                    if (Objects.equals(q.get("barCode"), s(item, "ItemCode")) && num(item, "IsDelete") == 0) {
                        JsonObject unit = table("POS_Unit").get(s(item, "UnitId"));
                        return ok(obj("itemName", s(item, "ItemName"), "unitName", unit == null ? "" : s(unit, "UnitName"),
                                "specification", s(item, "Specification")));
                    }
                return fail(1, "未找到该条码");
        }
        return null;
    }

    private Map<String, JsonObject> table(String name) {
        return db.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** Upserts a row by its key and stamps SysUpdateTime, as the download filters on it. */
    private void put(String table, String key, JsonObject row) {
        row.addProperty("SysUpdateTime", now());
        table(table).put(s(row, key), row);
    }

    /** The member's point and recharge balance, made at zero when missing. */
    private JsonObject balance(String custId, String storeId) {
        for (JsonObject b : table("POS_CustPointBalance").values()) if (custId.equals(s(b, "CustId"))) return b;
        JsonObject b = obj("Id", UUID.randomUUID().toString(), "CustId", custId, "StoreId", storeId, "TTLPoints", 0, "TTLRecharge", 0);
        put("POS_CustPointBalance", "Id", b);
        return b;
    }

    private JsonObject page(List<JsonObject> rows, Map<String, String> q, String key) {
        int limit = Integer.parseInt(q.getOrDefault("limit", "1000")), from = Math.min(rows.size(), (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * limit);
        JsonObject r = ok(null);
        r.add(key, gson.toJsonTree(rows.subList(from, Math.min(rows.size(), from + limit))));
        return r;
    }

    private static String store(JsonObject row) {
        return row.has("StoreId") ? s(row, "StoreId") : s(row, "storeid");
    }

    private static double num(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsDouble() : 0;
    }

    private static String cap(String k) {
        return Character.toUpperCase(k.charAt(0)) + k.substring(1);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    private JsonObject ok(Object data) {
        return obj("code", 0, "msg", "ok", "data", data);
    }

    private JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }
}
