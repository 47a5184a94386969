// Platform server stand-in, customer-service area: each player's questions with their replies and
// the uploaded pictures, kept in memory; FAQ, question types and the support desk's receipt (the
// first reply to a new question) from "customer" in platform-data.json. A question's status is
// "0" waiting for support, "1" answered (the player may reply) or "2" closed (no more replies).
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import static stub.server.PlatformServer.fail;
import static stub.server.PlatformServer.ok;

public class CustomerArea implements PlatformServer.Area {
    public static final int CLOSED = 3001;
    private final List<Map<String, Object>> questions = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private String receipt;
    private AccountArea accounts;

    @Override
    public void register(PlatformServer server) {
        accounts = server.area(AccountArea.class);
        JsonObject data = server.store().data().getAsJsonObject("customer");
        receipt = data.get("receipt").getAsString();
        server.route("/sdk/account/customer/upload", req -> accounts.session(req, a -> {
            String id = "pic" + (pictures.size() + 1);
            pictures.put(id, req.files.get("file"));
            return ok(map("id", id));
        }));
        server.route("/sdk/account/customer/post", req -> accounts.session(req, a -> {
            ask(a.get("user_id"), req.params);
            return ok(null);
        }));
        PlatformServer.Handler reply = req -> question(req, q -> {
            if ("2".equals(q.get("status"))) return fail(CLOSED, "This question is closed");
            replies(q).add(reply("1", req.get("content"), req.get("images")));
            q.put("status", "0");
            return ok(null);
        });
        server.route("/sdk/account/customer/reply", reply);
        server.route("/sdk/account/replyFeedback", reply);
        server.route("/sdk/account/customer/close", req -> question(req, q -> {
            q.put("status", "2");
            return ok(null);
        }));
        server.route("/sdk/account/customer/replyList", req -> question(req, q -> ok(map("replies", replies(q)))));
        server.route("/sdk/account/customer/feedbackList", req -> accounts.session(req, a -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            questions.forEach(q -> {
                if (q.get("user_id").equals(a.get("user_id"))) mine.add(0, q);
            });
            int size = Integer.parseInt(req.get("pageSize")), from = (Integer.parseInt(req.get("page")) - 1) * size;
            return ok(map("items", mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))));
        }));
        server.route("/sdk/faq", req -> ok(data.get("faq")));
        server.route("/sdk/feedback/type", req -> ok(data.get("types")));
    }

    /** Keeps a new question of the player, answered by the support desk's receipt. */
    public synchronized void ask(String userId, Map<String, String> fields) {
        Map<String, Object> q = new ConcurrentHashMap<>(fields);
        q.keySet().retainAll(List.of("content", "images", "type", "app_name", "server", "role_name"));
        q.put("id", questions.size() + 1);
        q.put("user_id", userId);
        q.put("created_at", now());
        q.put("replies", new CopyOnWriteArrayList<>(List.of(reply("2", receipt, ""))));
        q.put("status", "1");
        questions.add(q);
    }

    /** The question with this id, or null. */
    public Map<String, Object> question(int id) {
        return id > 0 && id <= questions.size() ? questions.get(id - 1) : null;
    }

    /** The uploaded picture with this id, or null. */
    public byte[] picture(String id) {
        return pictures.get(id);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> replies(Map<String, Object> q) {
        return (List<Map<String, String>>) q.get("replies");
    }

    private static Map<String, String> reply(String type, String content, String images) {
        Map<String, String> r = map("type", type);
        r.put("content", content);
        r.put("images", images);
        r.put("created_at", now());
        return r;
    }

    private static <V> Map<String, V> map(String key, V value) {
        Map<String, V> m = new HashMap<>();
        m.put(key, value);
        return m;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Runs the action on the player's own question named by "id", else answers not found. */
    private Map<String, Object> question(PlatformServer.Req req, Function<Map<String, Object>, Map<String, Object>> action) {
        Map<String, String> a = accounts.byToken(req.get("token"));
        Map<String, Object> q = question(Integer.parseInt(req.get("id")));
        if (a == null || q == null || !q.get("user_id").equals(a.get("user_id"))) {
            return fail(PlatformServer.NOT_FOUND, "No such question");
        }
        return action.apply(q);
    }
}
