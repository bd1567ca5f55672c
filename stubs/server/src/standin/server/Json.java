// Stand-in for the app's backend (HTTP API and MQTT broker), for tests and local runs; not the real server.
package standin.server;

import com.google.gson.JsonObject;

/**
 * JSON shapes shared by several endpoints (server.md §4).
 */
final class Json {

    private Json() {
    }

    /** The User object (server.md §4.1) without the sync "state". */
    static JsonObject user(State.User u, Http.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("userName", u.userName);
        o.addProperty("deptName", u.deptName);
        o.addProperty("tel", u.tel);
        o.addProperty("thumbUrl", r.abs(u.thumbUrl));
        o.addProperty("imageUrl", r.abs(u.imageUrl));
        o.addProperty("email", u.email);
        o.addProperty("telOpenYn", u.telOpenYn);
        o.addProperty("chattingAllowYn", u.chattingAllowYn);
        o.addProperty("appInstallYn", u.appInstallYn);
        o.addProperty("userSortSeq", u.userSortSeq);
        return o;
    }

    static JsonObject status() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        return o;
    }

    /** defaults overlaid with the given values (either may be null). */
    static JsonObject merged(JsonObject defaults, JsonObject values) {
        JsonObject o = defaults == null ? new JsonObject() : defaults.deepCopy();
        if (values != null) {
            values.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        }
        return o;
    }
}
