// Platform server stand-in, account area: accounts kept in memory as maps of the login answer's
// fields (plus "pass", the md5 of the password), each login giving a new token, access_token and
// login_code. Account and guest login, register, login by code, user info, logout, red dot,
// agreement texts, deletion info and delete/restore. Other areas use find/byToken/create/login
// and mark an account by putting a field into its map.
package stub.server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import static stub.server.PlatformServer.fail;
import static stub.server.PlatformServer.ok;

public class AccountArea implements PlatformServer.Area {
    public static final int NO_ACCOUNT = 2001, WRONG_PASSWORD = 2002, NAME_TAKEN = 2003, NOT_LOGGED_IN = 2004,
            CODE_EXPIRED = 2005;
    private final List<Map<String, String>> accounts = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(100000);

    @Override
    public void register(PlatformServer server) {
        Store store = server.store();
        server.route("/sdk/account/loginAccount", req -> {
            Map<String, String> a = find("username", req.get("username"));
            if (a == null || !a.containsKey("pass")) return fail(NO_ACCOUNT, "This account does not exist");
            return a.get("pass").equals(req.get("pass")) ? ok(login(a)) : fail(WRONG_PASSWORD, "Wrong password");
        });
        server.route("/sdk/account/regEmail", req -> {
            if (find("username", req.get("username")) != null) return fail(NAME_TAKEN, "This account already exists");
            Map<String, String> a = create(req.get("username"), "1");
            a.put("pass", req.get("pass"));
            return ok(login(a));
        });
        server.route("/sdk/guest/login", req -> {
            Map<String, String> a = find("equip", req.get("equip"));
            boolean created = a == null;
            if (created) {
                a = create("Guest" + ids.get(), "0");
                a.put("equip", req.get("equip"));
            }
            Map<String, String> data = login(a);
            data.put("is_register", String.valueOf(created));
            return ok(data);
        });
        server.route("/sdk/account/loginCode", req -> {
            Map<String, String> a = find("user_id", req.get("user_id"));
            boolean valid = a != null && a.get("login_code").equals(req.get("login_code"));
            return valid ? ok(login(a)) : fail(CODE_EXPIRED, "Login expired, please log in again");
        });
        server.route("/sdk/account/userInfo", req -> session(req, a -> ok(answer(a))));
        server.route("/sdk/account/logout", req -> session(req, a -> {
            a.remove("token");
            return ok(null);
        }));
        server.route("/sdk/account/redDot", req -> session(req,
                a -> ok(Collections.singletonMap("customer_service_dot", a.getOrDefault("customer_service_dot", "0")))));
        server.route("/sdk/account/deleteInfo", req -> session(req, a -> ok(store.data().get("delete_info"))));
        server.route("/user/delete", req -> session(req, a -> {
            boolean delete = "delete".equals(req.get("type"));
            a.put("delete_account", delete ? "1" : "2");
            a.put("delete_msg", delete ? "This account will be deleted in 7 days." : "");
            return ok(null);
        }));
        server.route("/sdk/config/agreement", req -> {
            JsonObject config = store.data().getAsJsonObject("config"), texts = new JsonObject();
            for (String k : new String[]{"user_protocol", "user_privacy_protocol", "user_subscribe_service"}) {
                texts.add(k, config.get(k));
            }
            return ok(texts);
        });
    }

    /** The first account whose field has the value, or null. */
    public Map<String, String> find(String field, String value) {
        return accounts.stream().filter(a -> value != null && value.equals(a.get(field))).findFirst().orElse(null);
    }

    /** The account logged in with this token, or null. */
    public Map<String, String> byToken(String token) {
        return find("token", token);
    }

    /** A new account without password; upgraded "0" marks a guest not yet upgraded. */
    public Map<String, String> create(String username, String upgraded) {
        Map<String, String> a = new ConcurrentHashMap<>();
        a.put("user_id", String.valueOf(ids.getAndIncrement()));
        a.put("username", username);
        a.put("upgraded", upgraded);
        a.put("login_code", "");
        accounts.add(a);
        return a;
    }

    /** Logs the account in (new token, access_token, login_code) and returns the login answer. */
    public Map<String, String> login(Map<String, String> account) {
        account.put("token", UUID.randomUUID().toString());
        account.put("access_token", UUID.randomUUID().toString());
        account.put("login_code", UUID.randomUUID().toString());
        return answer(account);
    }

    private Map<String, String> answer(Map<String, String> account) {
        Map<String, String> data = new ConcurrentHashMap<>(account);
        data.remove("pass");
        return data;
    }

    /** Answers for the player the request's token names, or refuses when no one is logged in with it. */
    public Map<String, Object> session(PlatformServer.Req req, Function<Map<String, String>, Map<String, Object>> action) {
        Map<String, String> a = byToken(req.get("token"));
        return a == null ? fail(NOT_LOGGED_IN, "Please log in again") : action.apply(a);
    }
}
