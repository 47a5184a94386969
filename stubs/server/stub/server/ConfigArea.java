// Platform server stand-in, config area: the SDK config (/sdk/config/sdkInit) and the app update
// check (/sdk/config/appIteration), answered from the Store.
package stub.server;

import com.google.gson.JsonObject;

public class ConfigArea implements PlatformServer.Area {

    @Override
    public void register(PlatformServer server) {
        Store store = server.store();
        server.route("/sdk/config/sdkInit", req -> PlatformServer.ok(store.data().get("config")));
        server.route("/sdk/config/appIteration", req -> {
            JsonObject update = store.appUpdate();
            boolean newer = update != null
                    && Long.parseLong(req.get("app_version")) < update.get("ver_code").getAsLong();
            return PlatformServer.ok(newer ? update : null);
        });
    }
}
