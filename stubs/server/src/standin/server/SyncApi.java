// Stand-in for the app's backend (HTTP API and MQTT broker), for tests and local runs; not the real server.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.InetSocketAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * The app's data sync (server.md §3.2, §4.2), gzip replies. Cache time 19700101000000 asks for
 * everything; any other cache time (an updDatetime this server handed out) asks for the rows that
 * changed since, each with its state I, U or D.
 */
final class SyncApi {
    static final String INITIAL = "19700101000000";

    private final State state;

    SyncApi(State state) {
        this.state = state;
    }

    void register(Http http) {
        http.authedGzip("GET", "/rest/cache/app/{userId}/{cacheTime}", this::app);
        http.authedGzip("GET", "/restasync/cache/app/groupmember/{userId}/{grpId}/{cacheTime}", this::groupMembers);
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        f.setLenient(false);
        return f;
    }

    private static long since(String cacheTime) throws Http.ApiError {
        try {
            return format().parse(cacheTime).getTime();
        } catch (ParseException e) {
            throw new Http.ApiError(40000, "cacheTime must be yyyyMMddHHmmss: " + cacheTime);
        }
    }

    private static void requireSelf(Http.Req r) throws Http.ApiError {
        if (!r.session.userId.equals(r.var("userId"))) {
            throw new Http.ApiError(40300, "not allowed for user " + r.var("userId"));
        }
    }

    private JsonElement app(Http.Req r) throws Http.ApiError {
        requireSelf(r);
        boolean full = INITIAL.equals(r.var("cacheTime"));
        long since = since(r.var("cacheTime"));
        String uid = r.session.userId;
        JsonObject o = new JsonObject();
        o.addProperty("updDatetime", format().format(System.currentTimeMillis()));

        JsonArray users = new JsonArray();
        for (State.User u : state.colleagues(state.user(uid))) {
            if (full || u.updated >= since) {
                JsonObject row = Json.user(u, r);
                row.addProperty("state", full ? (u.deleted ? "D" : "I") : u.syncState(since));
                users.add(row);
            }
        }
        o.add("users", users);

        JsonArray groups = new JsonArray();
        JsonArray members = new JsonArray();
        for (State.Group g : state.groups) {
            State.Member me = g.member(uid);
            if (me == null) {
                continue;
            }
            // invited (not yet joined), dropped and left members do not have the group
            boolean gone = g.deleted || me.deleted || me.mbrStatus != 1;
            if (gone) {
                // left, dropped or closed since the last sync: the group goes away on the device
                if (!full && Math.max(g.updated, me.updated) >= since) {
                    groups.add(groupRow(g, r, "D"));
                }
                continue;
            }
            boolean joined = full || me.created >= since;
            if (joined || g.updated >= since) {
                groups.add(groupRow(g, r, joined ? "I" : g.syncState(since)));
            }
            for (State.Member m : g.members) {
                if (joined ? !m.deleted : m.updated >= since) {
                    members.add(memberRow(g, m, joined ? "I" : m.syncState(since)));
                }
            }
        }
        o.add("groups", groups);
        o.add("groupMembers", members);

        JsonArray channels = new JsonArray();
        for (State.Channel c : state.channels) {
            if (full || c.updated >= since) {
                JsonObject row = new JsonObject();
                row.addProperty("state", full ? (c.deleted ? "D" : "I") : c.syncState(since));
                row.addProperty("chnlId", c.chnlId);
                row.addProperty("chnlName", c.chnlName);
                row.addProperty("subscribeYn", c.subscribers.contains(uid) ? 1 : 0);
                row.addProperty("chnlType", c.chnlType);
                row.addProperty("thumbUrl", r.abs(c.thumbUrl));
                row.addProperty("imageUrl", r.abs(c.imageUrl));
                channels.add(row);
            }
        }
        o.add("channels", channels);

        // tags, menus and options always go whole: the app merges tags and replaces menus
        JsonArray tags = new JsonArray();
        state.hashtags.forEach(tags::add);
        o.add("hashtags", tags);
        if (state.linkMenu != null) {
            o.add("linkMenu", menu(state.linkMenu, r));
        }
        if (state.notiMenu != null) {
            o.add("notiMenu", menu(state.notiMenu, r));
        }
        JsonArray opts = new JsonArray();
        for (JsonElement e : state.custOpts) {
            // the app's sync parser reads only these two keys and cannot skip others
            JsonObject opt = new JsonObject();
            opt.add("optCode", e.getAsJsonObject().get("optCode"));
            opt.add("optValue", e.getAsJsonObject().get("optValue"));
            opts.add(opt);
        }
        o.add("custOpts", opts);
        return o;
    }

    private JsonElement groupMembers(Http.Req r) throws Http.ApiError {
        requireSelf(r);
        boolean full = INITIAL.equals(r.var("cacheTime"));
        long since = since(r.var("cacheTime"));
        State.Group g = state.group(r.var("grpId"));
        if (g == null) {
            throw new Http.ApiError(40400, "no group " + r.var("grpId"));
        }
        if (g.member(r.session.userId) == null) {
            throw new Http.ApiError(40300, "not a member of " + g.grpId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("updDatetime", format().format(System.currentTimeMillis()));
        JsonArray members = new JsonArray();
        for (State.Member m : g.members) {
            if (full ? !m.deleted : m.updated >= since) {
                members.add(memberRow(g, m, full ? "I" : m.syncState(since)));
            }
        }
        o.add("groupMembers", members);
        return o;
    }

    /**
     * A menu section with root-relative links made absolute on this server's address: the app
     * opens links as they come (web view, browser), and its Host header carries no port.
     */
    private static JsonObject menu(JsonObject section, Http.Req r) {
        JsonObject copy = section.deepCopy();
        InetSocketAddress self = r.exchange.getLocalAddress();
        for (JsonElement e : copy.getAsJsonArray("menus")) {
            JsonObject item = e.getAsJsonObject();
            String link = item.has("linkText") ? item.get("linkText").getAsString() : null;
            if (link != null && link.startsWith("/")) {
                item.addProperty("linkText", "http://" + self.getHostString() + ":" + self.getPort() + link);
            }
        }
        return copy;
    }

    private static JsonObject groupRow(State.Group g, Http.Req r, String rowState) {
        JsonObject row = new JsonObject();
        row.addProperty("state", rowState);
        row.addProperty("grpId", g.grpId);
        row.addProperty("grpName", g.grpName);
        row.addProperty("grpType", g.grpType);
        row.addProperty("thumbUrl", r.abs(g.thumbUrl));
        row.addProperty("imageUrl", r.abs(g.imageUrl));
        row.addProperty("skinColor", g.skinColor);
        row.addProperty("grpChatYn", g.grpChatYn);
        return row;
    }

    private static JsonObject memberRow(State.Group g, State.Member m, String rowState) {
        JsonObject row = new JsonObject();
        row.addProperty("state", rowState);
        row.addProperty("userId", m.userId);
        row.addProperty("grpId", g.grpId);
        row.addProperty("leaderType", m.leaderType);
        row.addProperty("mbrStatus", m.mbrStatus);
        return row;
    }
}
