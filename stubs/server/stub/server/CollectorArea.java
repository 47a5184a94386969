// Platform server stand-in, analytics collector: takes the event posts of com.sdk.datasdk.DanaSdk
// (Base64 of GZIP of a JSON array of events), refuses a post whose Authorization is not
// md5(secret + Topic + Version + secret + body) or whose events name another app id, and keeps the
// events it was sent.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

public class CollectorArea implements PlatformServer.Area {
    private static final List<JsonObject> EVENTS = new CopyOnWriteArrayList<>();

    /** The events of that name received, in order, as the client sent them (event, did, ouid, properties...). */
    public static List<JsonObject> events(String name) {
        return EVENTS.stream().filter(e -> e.get("event").getAsString().equals(name)).collect(Collectors.toList());
    }

    @Override
    public void register(PlatformServer server) {
        String secret = server.store().key("collector");
        server.routeUnsigned("/dana/collect", req -> {
            String hash = PlatformServer.md5(secret + req.headers.getFirst("Topic") + req.headers.getFirst("Version") + secret + req.body);
            if (!hash.equals(req.headers.getFirst("Authorization"))) {
                return PlatformServer.fail(PlatformServer.SIGN_ERROR, "authorization error");
            }
            byte[] gzip = Base64.getDecoder().decode(req.body);
            String json = new String(new GZIPInputStream(new ByteArrayInputStream(gzip)).readAllBytes(), StandardCharsets.UTF_8);
            JsonArray events = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement event : events) {
                JsonElement app = event.getAsJsonObject().getAsJsonObject("properties").get("app_id");
                if (app == null || !app.getAsString().equals(server.store().appId())) {
                    return PlatformServer.fail(PlatformServer.REFUSED, "unknown app");
                }
            }
            for (JsonElement event : events) {
                EVENTS.add(event.getAsJsonObject());
                System.out.println("COLLECTOR <- " + event);
            }
            return PlatformServer.ok(events.size());
        });
        System.setProperty("dana.collector.url", server.baseUrl() + "/dana/collect");
    }
}
