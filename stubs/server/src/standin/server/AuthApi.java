// Stand-in for the app's backend (HTTP API and MQTT broker), for tests and local runs; not the real server.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Login, logout, agreement check, push token, push acknowledgement and badge counts
 * (server.md §3.1).
 */
final class AuthApi {
    private final State state;
    private final Broker broker;
    private final Pushes pushes;

    AuthApi(State state, Broker broker, Pushes pushes) {
        this.state = state;
        this.broker = broker;
        this.pushes = pushes;
    }

    void register(Http http) {
        http.open("POST", "/rest/auth", this::login);
        http.open("POST", "/rest/auth/hit", this::agreement);
        http.open("POST", "/common/auth/registerSiteAgree.api", this::siteAgree);
        http.authed("DELETE", "/rest/auth/{userId}", this::logout);
        http.authed("PUT", "/rest/client", this::pushToken);
        http.authed("GET", "/restasync/push/{clientId}/{pushId}/{pushState}", this::pushAck);
        http.authed("GET", "/restasync/badge/count/{userId}", this::badgeCount);
    }

    private State.User checkPassword(Http.Req r) throws Http.ApiError {
        State.User u = state.userByAccount(r.require("loginAccnt"));
        if (u == null || u.deleted || !u.passwd.equals(r.require("passwd"))) {
            throw new Http.ApiError(40101, "wrong login id or password");
        }
        return u;
    }

    /**
     * One device per account: a login from another device (Device-Id header) while a session is
     * live answers 40102, unless forceYn=1, which ends the old session (its key then gets 40108).
     * An app older than the seeded minAppVer (App-Ver header) gets 40106 with the update link.
     */
    private JsonElement login(Http.Req r) throws Http.ApiError {
        String appVer = r.header("App-Ver");
        if (appVer != null && appVer.matches("\\d+") && Integer.parseInt(appVer) < state.minAppVer) {
            throw new Http.ApiError(40106, "version " + state.minAppVer + " or later is required", state.appLink);
        }
        State.User u = checkPassword(r);
        String device = r.header("Device-Id");
        State.Session old = state.sessionOf(u.userId);
        if (old != null) {
            boolean otherDevice = old.deviceId != null && !old.deviceId.isEmpty()
                    && device != null && !device.isEmpty() && !old.deviceId.equals(device);
            if (otherDevice && !"1".equals(r.param("forceYn"))) {
                throw new Http.ApiError(40102, "the account is registered on another device");
            }
            state.endSession(old, otherDevice ? 40108 : 40104);
            broker.kick(old.clientId);
        }
        if ("1".equals(r.param("per_require"))) {
            u.agreeYn = 1;
        }
        if (r.param("per_option") != null) {
            u.agreeOption = r.param("per_option");
        }
        State.Session s = state.newSession(u, device, r.param("deviceModel"));
        for (String topic : state.topicsFor(u.userId)) {
            broker.subscribe(s.clientId, topic);
        }
        if (u.appInstallYn != 1) {
            // first login: colleagues see the install in their next sync and as push 70
            u.appInstallYn = 1;
            u.touch();
            for (State.User other : state.colleagues(u)) {
                if (!other.deleted && !other.userId.equals(u.userId)) {
                    pushes.send(other.userId, u.userId, 70, Json.user(u, r));
                }
            }
        }

        JsonObject o = new JsonObject();
        o.addProperty("loginAccnt", u.loginAccnt);
        o.addProperty("userId", u.userId);
        o.addProperty("userName", u.userName);
        o.addProperty("userNameReal", u.userNameReal);
        o.addProperty("thumbUrl", r.abs(u.thumbUrl));
        o.addProperty("custId", u.custId);
        o.addProperty("userNo", u.userNo);
        JsonObject client = new JsonObject();
        client.addProperty("clientId", s.clientId);
        client.addProperty("accessKey", s.accessKey);
        o.add("client", client);
        JsonObject option = new JsonObject();
        option.add("userOption", Json.merged(state.userOption, u.userOption));
        JsonArray groupOptions = new JsonArray();
        for (State.Group g : state.groups) {
            if (g.hasActive(u.userId)) {
                JsonObject go = Json.merged(state.groupOption, g.member(u.userId).option);
                go.addProperty("grpId", g.grpId);
                groupOptions.add(go);
            }
        }
        option.add("groupOptions", groupOptions);
        option.add("custOpts", state.custOpts.deepCopy());
        o.add("option", option);
        return o;
    }

    /** Whether the agreement screen must be shown: only until the user gave the required consent. */
    private JsonElement agreement(Http.Req r) throws Http.ApiError {
        State.User u = checkPassword(r);
        JsonObject o = new JsonObject();
        o.addProperty("strAgreeYn", String.valueOf(u.agreeYn));
        o.addProperty("strAgreeDisplayYn", u.agreeYn == 1 ? "0" : "1");
        o.addProperty("userNo", u.userNo);
        o.addProperty("loginAccnt", u.loginAccnt);
        o.addProperty("userType", u.userType);
        o.addProperty("userId", u.userId);
        return o;
    }

    /**
     * The consent that the agreement check registers at its own address (the app's
     * config_site_agree_url, pointed here): userId is the login id; the reply is that service's
     * rtnCode and msg.
     */
    private JsonElement siteAgree(Http.Req r) throws Http.ApiError {
        State.User u = state.userByAccount(r.require("userId"));
        JsonObject o = new JsonObject();
        if (u == null || u.deleted) {
            o.addProperty("rtnCode", "fail");
            o.addProperty("msg", "no user " + r.param("userId"));
            return o;
        }
        u.agreeYn = 1;
        StubServer.log("consent of " + u.loginAccnt + " registered for " + r.param("infoSys"));
        o.addProperty("rtnCode", "success");
        return o;
    }

    private static void requireSelf(Http.Req r, String userId) throws Http.ApiError {
        if (!r.session.userId.equals(userId)) {
            throw new Http.ApiError(40300, "not allowed for user " + userId);
        }
    }

    private JsonElement logout(Http.Req r) throws Http.ApiError {
        requireSelf(r, r.var("userId"));
        state.endSession(r.session, 40104);
        broker.kick(r.session.clientId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", r.session.userId);
        return o;
    }

    private JsonElement pushToken(Http.Req r) throws Http.ApiError {
        requireSelf(r, r.require("userId"));
        r.session.deviceToken = r.require("deviceToken");
        return Json.status();
    }

    private JsonElement pushAck(Http.Req r) throws Http.ApiError {
        Pushes.Push p = pushes.get(r.var("pushId"));
        if (p == null) {
            throw new Http.ApiError(40400, "no push " + r.var("pushId"));
        }
        requireSelf(r, p.toUserId);
        try {
            p.state = Integer.parseInt(r.var("pushState"));
        } catch (NumberFormatException e) {
            throw new Http.ApiError(40000, "push state must be a number");
        }
        return Json.status();
    }

    /** Unread notices and open polls the user has not answered. */
    private JsonElement badgeCount(Http.Req r) throws Http.ApiError {
        requireSelf(r, r.var("userId"));
        State.User u = state.user(r.session.userId);
        int notices = 0;
        for (State.Notice n : state.notices) {
            State.User sender = state.user(n.sendUserId);
            if (!n.deleted && sender != null && sender.custId.equals(u.custId) && !n.readBy.contains(u.userId)) {
                notices++;
            }
        }
        int polls = 0;
        long now = System.currentTimeMillis();
        for (State.Poll p : state.polls) {
            if (!p.deleted && p.startDatetime <= now && now < p.endDatetime
                    && state.isPollTarget(p, u.userId) && !p.joined.contains(u.userId)) {
                polls++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("notice", notices);
        o.addProperty("poll", polls);
        return o;
    }
}
