// Platform server stand-in, bind area: a guest upgraded to an email account or a third-party way
// (upgraded becomes "1", the device's guest link dropped), and binding a phone with the code that
// RecoveryArea's /sdk/account/code sent to it.
package stub.server;

import com.google.gson.JsonParser;

import java.util.Map;

import static stub.server.PlatformServer.fail;
import static stub.server.PlatformServer.ok;

public class BindArea implements PlatformServer.Area {
    public static final int TAKEN = 2201;
    private AccountArea accounts;

    @Override
    public void register(PlatformServer server) {
        accounts = server.area(AccountArea.class);
        RecoveryArea recovery = server.area(RecoveryArea.class);
        server.route("/sdk/guest/upgradeToAccount", req -> accounts.session(req, a -> {
            if (accounts.find("username", req.get("username")) != null) return fail(TAKEN, "This account already exists");
            a.put("username", req.get("username"));
            a.put("pass", req.get("pass"));
            return upgrade(a);
        }));
        server.route("/sdk/guest/upgradeToThirdAccount", req -> accounts.session(req, a -> {
            String id = ThirdArea.id(JsonParser.parseString(req.get("auth_info")).getAsJsonObject());
            String field = "third_" + req.get("code");
            if (accounts.find(field, id) != null) return fail(TAKEN, "This " + req.get("code") + " account is already in use");
            a.put(field, id);
            return upgrade(a);
        }));
        server.route("/sdk/account/bindMobile", req -> accounts.session(req, a -> {
            if (!req.get("code").equals(recovery.code("+" + req.get("zone") + " " + req.get("mobile")))) {
                return fail(RecoveryArea.WRONG_CODE, "The code is wrong or has expired");
            }
            a.put("bind_zone", req.get("zone"));
            a.put("bind_mobile", req.get("mobile"));
            return ok(null);
        }));
    }

    private Map<String, Object> upgrade(Map<String, String> a) {
        a.put("upgraded", "1");
        a.remove("equip");
        return ok(accounts.login(a));
    }
}
