// Platform server stand-in, pay area: the Google Play order and its notify on the config's py_url.
// action=googleplayvicky keeps an order of a known player (sign: keys.pay over the fields sent but
// callback_url and action); action=googleplayvickynotify marks it paid (sign: md5 of purchaseData,
// signatureData, order_id, [dypre, google_orderid] and keys.googleplay) if the purchase is for its
// product.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static stub.server.PlatformServer.SIGN_ERROR;
import static stub.server.PlatformServer.NOT_FOUND;
import static stub.server.PlatformServer.REFUSED;
import static stub.server.PlatformServer.fail;
import static stub.server.PlatformServer.ok;

public class PayArea implements PlatformServer.Area {
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(5000);

    /** The order placed for the game's order id: the fields sent, order_id and status (unpaid, paid). */
    public Map<String, String> byAppOrder(String appOrderId) {
        for (Map<String, String> o : orders.values()) {
            if (appOrderId.equals(o.get("app_order_id"))) {
                return o;
            }
        }
        return null;
    }

    @Override
    public void register(PlatformServer server) {
        Store store = server.store();
        String path = URI.create(store.data().getAsJsonObject("config").get("py_url").getAsString()).getPath();
        server.routeUnsigned(path, req -> {
            if ("googleplayvicky".equals(req.get("action"))) {
                return place(req.params, store, server.area(AccountArea.class));
            }
            return "googleplayvickynotify".equals(req.get("action")) ? paid(req.params, store) : fail(NOT_FOUND, "no such action");
        });
    }

    private Object place(Map<String, String> params, Store store, AccountArea accounts) {
        Map<String, String> signed = new HashMap<>(params);
        signed.remove("callback_url");
        signed.remove("action");
        if (!PlatformServer.sign(signed, store.key("pay")).equals(params.get("sign"))) {
            return fail(SIGN_ERROR, "sign error");
        }
        if (params.get("product_id") == null || accounts.find("user_id", params.get("openuid")) == null) {
            return fail(REFUSED, "no such product or player");
        }
        Map<String, String> order = new HashMap<>(params);
        order.put("order_id", "GP" + ids.incrementAndGet());
        order.put("status", "unpaid");
        orders.put(order.get("order_id"), order);
        System.out.println("server: order " + order.get("order_id") + " placed, " + order.get("product_id") + " for player " + order.get("openuid"));
        Map<String, String> data = new HashMap<>();
        data.put("order_id", order.get("order_id"));
        data.put("resource_id", params.get("resource_id"));
        data.put("notify_url", params.get("callback_url"));
        return ok(data);
    }

    private Object paid(Map<String, String> params, Store store) {
        Map<String, String> order = orders.get(String.valueOf(params.get("order_id")));
        if (order == null) {
            return fail(NOT_FOUND, "no such order");
        }
        String more = params.containsKey("dypre") ? params.get("dypre") + params.get("google_orderid") : "";
        String sign = PlatformServer.md5(params.get("purchaseData") + params.get("signatureData") + params.get("order_id")
                + more + store.key("googleplay"));
        if (!sign.equals(params.get("sign"))) {
            return fail(SIGN_ERROR, "sign error");
        }
        JsonObject purchase = JsonParser.parseString(params.get("purchaseData")).getAsJsonObject();
        JsonElement products = purchase.has("productIds") ? purchase.get("productIds") : purchase.get("productId");
        if (products == null || !products.toString().contains('"' + order.get("product_id") + '"')) {
            return fail(REFUSED, "the purchase is not for this order");
        }
        order.put("status", "paid");
        order.put("purchaseData", params.get("purchaseData"));
        System.out.println("server: order " + order.get("order_id") + " paid");
        return ok(null);
    }
}
