// Platform server stand-in, forgotten password area: finds the account by its email (bindInfo) or
// bound phone (getUsernameByMobile, fields bind_zone and bind_mobile) and gives an auth_token for
// it; sends codes (kept by where they went, "+zone mobile" or the email, and printed as a test
// gateway would), checks them, and sets the new password with the code, which is then used up.
package stub.server;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static stub.server.PlatformServer.fail;
import static stub.server.PlatformServer.ok;

public class RecoveryArea implements PlatformServer.Area {
    public static final int NO_PHONE = 2101, WRONG_CODE = 2102;
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> tokens = new ConcurrentHashMap<>();
    private final Random random = new SecureRandom();
    private Store store;

    @Override
    public void register(PlatformServer server) {
        AccountArea accounts = server.area(AccountArea.class);
        store = server.store();
        server.route("/sdk/account/bindInfo", req -> {
            Map<String, String> a = accounts.find("username", req.get("email"));
            if (a == null) return fail(AccountArea.NO_ACCOUNT, "This account does not exist");
            Map<String, Object> data = new HashMap<>();
            data.put("auth_token", token(a));
            data.put("email", a.get("username"));
            data.put("mobile", a.containsKey("bind_mobile") ? Collections.singletonMap("mobile", a.get("bind_mobile")) : null);
            return ok(data);
        });
        server.route("/sdk/account/getUsernameByMobile", req -> {
            Map<String, String> a = accounts.find("bind_mobile", req.get("mobile"));
            if (a == null || !String.valueOf(a.get("bind_zone")).equals(req.get("zone"))) {
                return fail(NO_PHONE, "No account is bound to this phone number");
            }
            Map<String, String> data = new HashMap<>();
            data.put("auth_token", token(a));
            data.put("username", a.get("username"));
            data.put("mobile", a.get("bind_mobile"));
            return ok(data);
        });
        server.route("/sdk/account/code", req -> send(req, false));
        server.route("/sdk/email/sendCode", req -> send(req, true));
        server.route("/sdk/account/checkCode", req -> check(req, false));
        server.route("/sdk/email/checkCode", req -> check(req, true));
        server.route("/sdk/account/findPassByMobile", req -> check(req, false));
        server.route("/sdk/account/findPassByEmail", req -> check(req, true));
    }

    /** The last code sent to a phone ("+82 1012345678") or an email, for tests. */
    public String code(String to) {
        return codes.get(to);
    }

    private String token(Map<String, String> account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return token;
    }

    private Map<String, String> account(PlatformServer.Req req) {
        return req.get("auth_token") == null ? null : tokens.get(req.get("auth_token"));
    }

    /** The account's email or bound phone for an auth_token, else the phone sent with its zone (bind phone). */
    private String to(PlatformServer.Req req, boolean mail) {
        Map<String, String> a = account(req);
        if (a != null) return mail ? a.get("username") : phone(a.get("bind_zone"), a.get("bind_mobile"));
        return mail ? null : phone(req.get("zone"), req.get("mobile"));
    }

    private static String phone(String zone, String mobile) {
        return mobile == null ? null : "+" + zone + " " + mobile;
    }

    private Map<String, Object> send(PlatformServer.Req req, boolean mail) {
        String to = to(req, mail);
        if (to == null) return fail(NO_PHONE, "There is nowhere to send the code to");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(to, code);
        System.out.println((mail ? "MAIL to " : "SMS to ") + to + ": your code is " + code);
        return ok(null);
    }

    /** Checks the code; with a new password (pass) sets it, and the code and auth_token are used up. */
    private Map<String, Object> check(PlatformServer.Req req, boolean mail) {
        String to = to(req, mail), code = req.get("code");
        if (to == null || code == null || !code.equals(codes.get(to))) {
            return fail(WRONG_CODE, "The code is wrong or has expired");
        }
        if (req.get("pass") != null) {
            Map<String, String> a = account(req);
            if (a == null) return fail(AccountArea.NO_ACCOUNT, "This account does not exist");
            a.put("pass", req.get("pass"));
            tokens.remove(req.get("auth_token"));
            codes.remove(to);
        }
        return ok(null);
    }
}
