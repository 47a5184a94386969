// Platform server stand-in, third-party login area: /third/authorize finds the account marked
// "third_<code>" with the id of the sign-in result, or creates it (is_register "true"), and logs
// it in. Accounts are kept by AccountArea.
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import static stub.server.PlatformServer.fail;
import static stub.server.PlatformServer.ok;

public class ThirdArea implements PlatformServer.Area {
    @Override
    public void register(PlatformServer server) {
        AccountArea accounts = server.area(AccountArea.class);
        server.route("/third/authorize", req -> {
            JsonObject info = JsonParser.parseString(req.get("auth_info")).getAsJsonObject();
            String id = id(info), field = "third_" + req.get("code");
            if (id == null) return fail(PlatformServer.REFUSED, "The sign-in result carries no account");
            Map<String, String> a = accounts.find(field, id);
            boolean created = a == null;
            if (created) {
                a = accounts.create(info.has("userName") ? info.get("userName").getAsString() : req.get("code") + "_" + id, "1");
                a.put(field, id);
            }
            Map<String, String> data = accounts.login(a);
            data.put("is_register", String.valueOf(created));
            return ok(data);
        });
    }

    /**
     * Google and Facebook send userID, Twitter userId; LINE sends only its access token, which the
     * stand-in takes as the LINE user (it has no LINE to ask for the profile).
     */
    static String id(JsonObject info) {
        for (String key : new String[]{"userID", "userId", "accessToken"}) {
            if (info.has(key)) return info.get(key).getAsString();
        }
        return null;
    }
}
