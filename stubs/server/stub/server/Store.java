// Platform server stand-in: its in-memory store. The data file platform-data.json (class-path
// resource; "{base}" in it becomes the server's base URL) plus what the server was told to keep.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Store {
    private final JsonObject data;
    private volatile JsonObject appUpdate;

    Store(String baseUrl) throws Exception {
        try (InputStream in = Store.class.getResourceAsStream("platform-data.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            data = JsonParser.parseString(text).getAsJsonObject();
        }
        appUpdate = data.getAsJsonObject("app_update");
    }

    /** The data file (mutable: tests may change the config in place). */
    public JsonObject data() {
        return data;
    }

    /** A key from the data file's "keys": app (sign), xxtea, pay, mycard, razer. */
    public String key(String name) {
        return data.getAsJsonObject("keys").get(name).getAsString();
    }

    /** The app id of the game this platform serves. */
    public String appId() {
        return data.get("app_id").getAsString();
    }

    public JsonObject appUpdate() {
        return appUpdate;
    }

    /** Sets the stored app update (AppUpgradeInfo fields, ver_code a version code), null for none. */
    public void setAppUpdate(Map<String, ?> update) {
        appUpdate = update == null ? null : new Gson().toJsonTree(update).getAsJsonObject();
    }
}
