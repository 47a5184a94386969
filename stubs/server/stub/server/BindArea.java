// Platform server stand-in, bind area: a guest upgraded to an email account or a third-party way
// (upgraded becomes "1", the device's guest link dropped), phone codes (kept per zone and number
// and printed as an SMS gateway's test log would; "test_phones" of the data file get fixed ones)
// and binding a phone with such a code.
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;

import static stub.server.PlatformServer.fail;
import static stub.server.PlatformServer.ok;

public class BindArea implements PlatformServer.Area {
    public static final int TAKEN = 2201, WRONG_CODE = 2202;
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private AccountArea accounts;

    @Override
    public void register(PlatformServer server) {
        accounts = server.area(AccountArea.class);
        server.route("/sdk/guest/upgradeToAccount", req -> session(req, a -> {
            if (accounts.find("username", req.get("username")) != null) return fail(TAKEN, "This account already exists");
            a.put("username", req.get("username"));
            a.put("pass", req.get("pass"));
            return upgrade(a);
        }));
        server.route("/sdk/guest/upgradeToThirdAccount", req -> session(req, a -> {
            // The provider's user id (Google, Facebook, Twitter) or, for LINE, its access token.
            JsonObject info = JsonParser.parseString(req.get("auth_info")).getAsJsonObject();
            String id = (info.has("userID") ? info.get("userID") : info.has("userId") ? info.get("userId") : info.get("accessToken")).getAsString();
            String field = "third_" + req.get("code");
            if (accounts.find(field, id) != null) return fail(TAKEN, "This " + req.get("code") + " account is already in use");
            a.put(field, id);
            return upgrade(a);
        }));
        server.route("/sdk/account/code", req -> {
            // A test number of the data file gets its fixed code, as a gateway's test numbers do.
            String key = "+" + req.get("zone") + " " + req.get("mobile");
            JsonObject test = server.store().data().getAsJsonObject("test_phones");
            String code = test.has(key) ? test.get(key).getAsString() : String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
            codes.put(key, code);
            System.out.println("SMS to " + key + ": your code is " + code);
            return ok(null);
        });
        server.route("/sdk/account/bindMobile", req -> session(req, a -> {
            String key = "+" + req.get("zone") + " " + req.get("mobile");
            if (!req.get("code").equals(codes.get(key))) return fail(WRONG_CODE, "Wrong verification code");
            codes.remove(key);
            a.put("bind_zone", req.get("zone"));
            a.put("bind_mobile", req.get("mobile"));
            return ok(null);
        }));
    }

    /** The last code sent to a phone ("+81 9012345678"), as the test gateway's log shows it. */
    public String code(String to) {
        return codes.get(to);
    }

    private Map<String, Object> session(PlatformServer.Req req, Function<Map<String, String>, Map<String, Object>> action) {
        Map<String, String> a = accounts.byToken(req.get("token"));
        return a == null ? fail(AccountArea.NOT_LOGGED_IN, "Please log in again") : action.apply(a);
    }

    private Map<String, Object> upgrade(Map<String, String> a) {
        a.put("upgraded", "1");
        a.remove("equip");
        return ok(accounts.login(a));
    }
}
