// Stand-in for the scan-code payment gateway (aibaoPay/ paths): registers merchants and leaves every trade unpaid.
package cloud;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PayGateway extends StandIn {
    /** serviceNo -> {password, serviceToken} */
    private final Map<String, String[]> merchants = new HashMap<>();
    /** sellIds received; each stays unpaid (sellStatus 0) */
    private final Set<String> trades = new HashSet<>();

    /** args: port */
    public static void main(String[] args) throws IOException {
        System.out.println("pay gateway stand-in on http://127.0.0.1:" + new PayGateway().start(Integer.parseInt(args[0])).getPort() + "/");
    }

    @Override
    Object answer(String method, String path, Map<String, String> f, String body, String auth) {
        if (path.equals("aibaoPay/system/register")) {
            String no = String.valueOf(100001 + merchants.size()), token = UUID.randomUUID().toString().replace("-", "");
            merchants.put(no, new String[]{f.get("password"), token});
            return ret(0, "ok", "serviceNo", no, "serviceToken", token);
        }
        String[] m = merchants.get(f.get("serviceNo"));
        switch (path) {
            case "aibaoPay/system/getToken":
                return m != null && m[0].equals(f.get("password")) ? ret(0, "ok", "serviceToken", m[1]) : ret(1, "密码错误");
            case "aibaoPay/wechatPayService/scanCode":
            case "aibaoPay/aliPayService/scanCode":
                if (m == null) return ret(1, "商户不存在");
                trades.add(f.get("sellId"));
                // 9999 is the app's "waiting for the buyer" answer: it then polls getTradeStatus
                return ret(9999, "等待用户支付");
            case "aibaoPay/system/getTradeStatus":
                return m == null || !trades.contains(f.get("sellId")) ? ret(1, "订单不存在") : ret(0, "ok", "sellStatus", 0);
        }
        return null;
    }

    private JsonObject ret(int code, String msg, Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("retcode", code);
        o.addProperty("retmsg", msg);
        return o;
    }
}
