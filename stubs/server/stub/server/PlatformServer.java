// Platform server stand-in: a plain HTTP server on loopback (com.sun.net.httpserver + Gson) playing
// the game platform's server for the SDK. It decodes form, multipart and XXTEA bodies, checks each
// request's sign and app id and answers from what it is sent, what it stored (Store) and
// platform-data.json.
// Areas (classes listed under "areas" in the data file) register their endpoints with route().
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class PlatformServer {
    public static final int OK = 0, SIGN_ERROR = 1001, REFUSED = 1002, NOT_FOUND = 1004, FAILED = 1500;
    private static final String[] LANGS = {"/zh_cn", "/jpn", "/cht", "/kor", "/th", "/en"};
    private static final int DELTA = 0x9E3779B9;
    private static PlatformServer shared;

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    public interface Area {
        void register(PlatformServer server);
    }

    /** A decoded request: path without the language segment; tail is set when a parent path matched. */
    public static class Req {
        public final String path;
        public String tail, body;
        public com.sun.net.httpserver.Headers headers;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Req(String path) {
            this.path = path;
        }

        public String get(String key) {
            return params.get(key);
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Set<String> unsigned = ConcurrentHashMap.newKeySet();
    private final Map<Class<?>, Area> areas = new HashMap<>();
    private final HttpServer http;
    private final Store store;
    private volatile boolean refuseAll;

    public PlatformServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        store = new Store(baseUrl());
        for (JsonElement area : store.data().getAsJsonArray("areas")) {
            Area a = (Area) Class.forName(area.getAsString()).getDeclaredConstructor().newInstance();
            areas.put(a.getClass(), a);
            a.register(this);
        }
        http.start();
    }

    /** One server per class loader, started on first use; points the SDK at it (sdk.base.url). */
    public static synchronized PlatformServer shared() {
        if (shared == null) {
            try {
                shared = new PlatformServer(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("sdk.base.url", shared.baseUrl());
        }
        return shared;
    }

    public static void main(String[] args) throws Exception {
        System.out.println(new PlatformServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** The running instance of an area listed in the data file, for tests and other areas. */
    public <T extends Area> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    public void setRefuseAll(boolean refuse) {
        refuseAll = refuse;
    }

    /** Registers a handler whose requests must carry a valid sign (SignUtils' scheme). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Registers a handler that checks its requests itself (pay channels, collector...). */
    public void routeUnsigned(String path, Handler handler) {
        unsigned.add(path);
        routes.put(path, handler);
    }

    public void stop() {
        http.stop(0);
    }

    public static Map<String, Object> ok(Object data) {
        return answer(OK, "success", data);
    }

    public static Map<String, Object> fail(int code, String msg) {
        return answer(code, msg, null);
    }

    public static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /** md5 of the params sorted by key as "k1=v1&...&key=" + key, "sign" left out. */
    public static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        new TreeMap<>(params).forEach((k, v) -> {
            if (!k.equals("sign")) sb.append(k).append('=').append(v).append('&');
        });
        return md5(sb.append("key=").append(key).toString());
    }

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        int status = 200;
        try {
            Req req = read(ex);
            String key = req.path;
            if (!routes.containsKey(key) && key.lastIndexOf('/') > 0) {
                key = key.substring(0, key.lastIndexOf('/'));
                req.tail = req.path.substring(key.length() + 1);
            }
            Handler h = routes.get(key);
            if (h == null) {
                status = 404;
                out = fail(NOT_FOUND, "no such api: " + req.path);
            } else if (refuseAll) {
                out = fail(REFUSED, "server refused");
            } else if (!ownApp(req.params)) {
                out = fail(REFUSED, "unknown app");
            } else if (!unsigned.contains(key) && !sign(req.params, store.key("app")).equals(req.get("sign"))) {
                out = fail(SIGN_ERROR, "sign error");
            } else {
                out = h.handle(req);
            }
        } catch (Exception e) {
            out = fail(FAILED, String.valueOf(e));
        }
        byte[] body = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** The platform serves the game of its data file alone: an app id sent must be that one. */
    private boolean ownApp(Map<String, String> params) {
        return Stream.of("appid", "app_id", "app_key").map(params::get)
                .allMatch(id -> id == null || id.equals(store.appId()));
    }

    private Req read(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        for (String lang : LANGS) {
            if (path.startsWith(lang + "/")) {
                path = path.substring(lang.length());
                break;
            }
        }
        Req req = new Req(path);
        form(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        req.body = new String(body, StandardCharsets.UTF_8);
        req.headers = ex.getRequestHeaders();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), req);
        } else {
            form(new String(body, StandardCharsets.UTF_8), req.params);
        }
        if ("xxtea".equals(ex.getRequestHeaders().getFirst("encrypt-type"))) {
            form(decrypt(req.params.remove("data"), store.key("xxtea")), req.params);
        }
        return req;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(String body, String boundary, Req req) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            byte[] content = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (head.contains("filename=")) {
                req.files.put(name.group(1), content);
            } else {
                req.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    /** Reverses XXUtils: Base64, XXTEA with the 16-byte key, last word = byte length. */
    static String decrypt(String data, String key) {
        byte[] b = Base64.getDecoder().decode(data);
        int[] v = new int[b.length / 4];
        int[] k = new int[4];
        for (int i = 0; i < v.length * 4; i++) v[i >>> 2] |= (b[i] & 0xff) << ((i & 3) << 3);
        byte[] kb = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < 16; i++) k[i >>> 2] |= (kb[i] & 0xff) << ((i & 3) << 3);
        int n = v.length - 1, rounds = 6 + 52 / v.length, sum = rounds * DELTA, y = v[0], z;
        while (rounds-- > 0) {
            int e = (sum >>> 2) & 3, p;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
        byte[] out = new byte[v[n]];
        for (int i = 0; i < out.length; i++) out[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }
}
