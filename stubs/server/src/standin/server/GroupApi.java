// Stand-in for the app's backend (HTTP API and MQTT broker), for tests and local runs; not the real server.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Work groups and channels (server.md §3.7, §4.5, §5.3 codes 60-63 and 90).
 *
 * <p>Member states as the app shows them (activity/ExpandableMemberAdapter): 1 active, 2 and 4
 * invited and not yet answered, 3 dropped, 5 refused or left. Owners (leaderType 1) and leaders
 * (2) manage members; only the owner names leaders and closes the group. Created groups are
 * type 20 with chat on; a group's chat room is chat/{grpId}, to which every active member's
 * client is subscribed. Invited, dropped and left members do not have the group (sync reports it
 * to them as D); the others see their state in the groupMembers deltas.
 *
 * <p>Path segments /{grpId}/{userId} are accepted in either order (user ids are numeric).
 */
final class GroupApi {
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private final State state;
    private final Broker broker;
    private final Pushes pushes;

    GroupApi(State state, Broker broker, Pushes pushes) {
        this.state = state;
        this.broker = broker;
        this.pushes = pushes;
    }

    void register(Http http) {
        http.authed("POST", "/rest/group", this::create);
        http.authed("PUT", "/rest/group", this::update);
        http.authed("DELETE", "/rest/group/{grpId}", this::close);
        http.authed("GET", "/rest/group/info/{grpId}", this::info);
        http.authed("PUT", "/rest/group/member/{a}/{b}", this::memberStatus);
        http.authed("PUT", "/rest/group/leader/{a}/{b}", r -> leader(r, true));
        http.authed("DELETE", "/rest/group/leader/{a}/{b}", r -> leader(r, false));
        http.authed("POST", "/rest/join/invite", this::invite);
        http.authed("POST", "/rest/channel/subscribe", this::subscribe);
        http.authed("DELETE", "/rest/channel/unsubscribe/{a}/{b}", this::unsubscribe);
    }

    // ---- JSON -----------------------------------------------------------------------------------

    /** Group as store/GroupBuilder.parseJsonObject reads it (server.md §4.5). */
    static JsonObject groupJson(State state, State.Group g, Http.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("grpId", g.grpId);
        o.addProperty("grpName", g.grpName);
        o.addProperty("grpType", g.grpType);
        o.addProperty("thumbUrl", r.abs(g.thumbUrl));
        o.addProperty("imageUrl", r.abs(g.imageUrl));
        o.addProperty("skinColor", g.skinColor);
        o.addProperty("grpChatYn", g.grpChatYn);
        o.addProperty("chattRoomId", g.grpId);
        JsonArray members = new JsonArray();
        for (State.Member m : g.members) {
            State.User u = state.user(m.userId);
            if (!m.deleted && u != null) {
                JsonObject mo = new JsonObject();
                mo.addProperty("userId", m.userId);
                mo.addProperty("grpId", g.grpId);
                mo.addProperty("leaderType", m.leaderType);
                mo.addProperty("mbrStatus", m.mbrStatus);
                mo.add("user", Json.user(u, r));
                members.add(mo);
            }
        }
        o.add("members", members);
        return o;
    }

    /** GroupMember push contents (store/GroupMember.restoreFromJson) plus who caused it. */
    private JsonObject memberPush(State.Group g, State.Member m, String senderId, Http.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("grpId", g.grpId);
        o.addProperty("grpName", g.grpName);
        o.addProperty("userId", m.userId);
        o.addProperty("leaderType", m.leaderType);
        o.addProperty("mbrStatus", m.mbrStatus);
        o.add("user", Json.user(state.user(m.userId), r));
        o.addProperty("senderId", senderId);
        return o;
    }

    // ---- helpers --------------------------------------------------------------------------------

    private State.Group liveGroup(String grpId) throws Http.ApiError {
        State.Group g = state.group(grpId);
        if (g == null) {
            throw new Http.ApiError(40400, "no group " + grpId);
        }
        if (g.deleted) {
            throw new Http.ApiError(40038, "group " + grpId + " was closed");
        }
        return g;
    }

    private static boolean manages(State.Group g, String userId) {
        State.Member m = g.member(userId);
        return g.hasActive(userId) && (m.leaderType == 1 || m.leaderType == 2);
    }

    private static boolean owns(State.Group g, String userId) {
        return g.hasActive(userId) && g.member(userId).leaderType == 1;
    }

    private static void requireSelf(Http.Req r, String userId) throws Http.ApiError {
        if (!r.session.userId.equals(userId)) {
            throw new Http.ApiError(40300, "userId must be the caller");
        }
    }

    private static int intParam(Http.Req r, String name) throws Http.ApiError {
        try {
            return Integer.parseInt(r.require(name).trim());
        } catch (NumberFormatException e) {
            throw new Http.ApiError(40000, name + " must be a number");
        }
    }

    /** A live user of the caller's customer. */
    private State.User colleague(Http.Req r, String userId) throws Http.ApiError {
        State.User me = state.user(r.session.userId);
        State.User u = state.user(userId);
        if (u == null || u.deleted || !u.custId.equals(me.custId)) {
            throw new Http.ApiError(40400, "no user " + userId);
        }
        return u;
    }

    private void joinRoom(State.Group g, String userId) {
        if (g.grpChatYn == 1) {
            broker.subscribe(State.clientIdOf(userId), "chat/" + g.grpId);
        }
    }

    private void leaveRoom(State.Group g, String userId) {
        broker.unsubscribe(State.clientIdOf(userId), "chat/" + g.grpId);
    }

    private List<String> activeMembers(State.Group g) {
        List<String> ids = new ArrayList<>();
        for (State.Member m : g.members) {
            if (g.hasActive(m.userId)) {
                ids.add(m.userId);
            }
        }
        return ids;
    }

    private List<String> managers(State.Group g) {
        List<String> ids = new ArrayList<>();
        for (State.Member m : g.members) {
            if (manages(g, m.userId)) {
                ids.add(m.userId);
            }
        }
        return ids;
    }

    /**
     * Invites a user (state 4, or 2 when asked for): a new member, or one who was dropped or
     * refused. Members who are in or already invited are left as they are. Push 60 to them.
     */
    private boolean invite(State.Group g, String userId, int pending, Http.Req r) {
        State.Member m = g.member(userId);
        if (m != null && !m.deleted && m.mbrStatus != 3 && m.mbrStatus != 5) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (m == null) {
            m = new State.Member();
            m.userId = userId;
            m.created = now;
            g.members.add(m);
        }
        m.deleted = false;
        m.leaderType = 0;
        m.mbrStatus = pending;
        m.updated = now;
        pushes.send(userId, r.session.userId, 60, memberPush(g, m, r.session.userId, r));
        return true;
    }

    /** The image of an upload batch the caller made under fileKey (its first file). */
    private State.StoredFile upload(Http.Req r, String fileKey) throws Http.ApiError {
        for (State.StoredFile f : state.filesUnder(fileKey)) {
            if (f.userId.equals(r.session.userId) && f.webUrl != null) {
                return f;
            }
        }
        throw new Http.ApiError(40000, "nothing was uploaded under fileKey " + fileKey);
    }

    private String nextGroupId() {
        int max = 0;
        for (State.Group g : state.groups) {
            try {
                max = Math.max(max, Integer.parseInt(g.grpId.substring(1)));
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                // an id of another form does not take part
            }
        }
        return "G" + (max + 1);
    }

    /** {grpId, userId} from two path segments in either order. */
    private String[] groupAndUser(Http.Req r) throws Http.ApiError {
        String a = r.var("a");
        String b = r.var("b");
        if (state.group(a) != null) {
            return new String[] {a, b};
        }
        if (state.group(b) != null) {
            return new String[] {b, a};
        }
        throw new Http.ApiError(40400, "no group in " + r.exchange.getRequestURI().getPath());
    }

    // ---- groups ---------------------------------------------------------------------------------

    /** Form userId, custId, grpName, [fileKey], memberIds*, skinColor. Reply Group. */
    private JsonElement create(Http.Req r) throws Http.ApiError {
        requireSelf(r, r.require("userId"));
        State.User me = state.user(r.session.userId);
        if (!me.custId.equals(r.require("custId"))) {
            throw new Http.ApiError(40300, "custId must be the caller's");
        }
        String name = r.require("grpName").trim();
        if (name.isEmpty()) {
            throw new Http.ApiError(40000, "grpName is required");
        }
        Set<String> invitees = new LinkedHashSet<>();
        for (String id : r.params("memberIds")) {
            if (!id.equals(me.userId)) {
                colleague(r, id);
                invitees.add(id);
            }
        }
        State.Group g = new State.Group();
        g.grpId = nextGroupId();
        g.grpName = name;
        g.grpType = 20;
        g.grpChatYn = 1;
        g.skinColor = intParam(r, "skinColor");
        String fileKey = r.param("fileKey");
        if (fileKey != null && !fileKey.isEmpty()) {
            State.StoredFile f = upload(r, fileKey);
            g.imageUrl = f.webUrl;
            g.thumbUrl = f.thumbUrl != null ? f.thumbUrl : f.webUrl;
        }
        long now = System.currentTimeMillis();
        g.created = now;
        g.updated = now;
        State.Member owner = new State.Member();
        owner.userId = me.userId;
        owner.leaderType = 1;
        owner.mbrStatus = 1;
        owner.created = now;
        owner.updated = now;
        g.members.add(owner);
        state.groups.add(g);
        joinRoom(g, me.userId);
        for (String id : invitees) {
            invite(g, id, 4, r);
        }
        return groupJson(state, g, r);
    }

    /** Form userId, grpId, grpName, skinColor, grpIntro, [fileKey], [addMemberIds*]. Reply Group. */
    private JsonElement update(Http.Req r) throws Http.ApiError {
        requireSelf(r, r.require("userId"));
        State.Group g = liveGroup(r.require("grpId"));
        if (!manages(g, r.session.userId)) {
            throw new Http.ApiError(40300, "only the owner or a leader edits " + g.grpId);
        }
        String name = r.require("grpName").trim();
        if (name.isEmpty()) {
            throw new Http.ApiError(40000, "grpName is required");
        }
        int color = intParam(r, "skinColor");
        List<String> added = new ArrayList<>();
        for (String id : r.params("addMemberIds")) {
            colleague(r, id);
            added.add(id);
        }
        String fileKey = r.param("fileKey");
        State.StoredFile f = fileKey == null || fileKey.isEmpty() ? null : upload(r, fileKey);
        g.grpName = name;
        g.skinColor = color;
        if (f != null) {
            g.imageUrl = f.webUrl;
            g.thumbUrl = f.thumbUrl != null ? f.thumbUrl : f.webUrl;
        }
        g.touch();
        for (String id : added) {
            invite(g, id, 4, r);
        }
        return groupJson(state, g, r);
    }

    /** Closes a work group (owner only): push 90 to the other members; rooms unsubscribed. */
    private JsonElement close(Http.Req r) throws Http.ApiError {
        State.Group g = liveGroup(r.var("grpId"));
        String uid = r.session.userId;
        if (!owns(g, uid)) {
            throw new Http.ApiError(40300, "only the owner closes " + g.grpId);
        }
        if (g.grpType == 10) {
            throw new Http.ApiError(40300, "the company group cannot be closed");
        }
        List<String> notify = activeMembers(g);
        g.deleted = true;
        g.touch();
        JsonObject closed = new JsonObject();
        closed.addProperty("state", "D");
        closed.addProperty("grpId", g.grpId);
        closed.addProperty("grpName", g.grpName);
        closed.addProperty("grpType", g.grpType);
        closed.addProperty("thumbUrl", r.abs(g.thumbUrl));
        closed.addProperty("imageUrl", r.abs(g.imageUrl));
        closed.addProperty("skinColor", g.skinColor);
        closed.addProperty("grpChatYn", g.grpChatYn);
        closed.addProperty("senderId", uid);
        for (State.Member m : g.members) {
            leaveRoom(g, m.userId);
        }
        for (String id : notify) {
            if (!id.equals(uid)) {
                pushes.send(id, uid, 90, closed);
            }
        }
        return Json.status();
    }

    private JsonElement info(Http.Req r) throws Http.ApiError {
        State.Group g = liveGroup(r.var("grpId"));
        if (!g.hasActive(r.session.userId)) {
            throw new Http.ApiError(40300, "not a member of " + g.grpId);
        }
        return groupJson(state, g, r);
    }

    /**
     * mbrStatus 1 accept (self; reply Group), 5 refuse or leave (self), 3 drop, 4 or 2 invite
     * again (owner or leader). pushId names the invitation being answered (not needed here).
     */
    private JsonElement memberStatus(Http.Req r) throws Http.ApiError {
        String[] ids = groupAndUser(r);
        State.Group g = liveGroup(ids[0]);
        String target = ids[1];
        String uid = r.session.userId;
        int status = intParam(r, "mbrStatus");
        if (g.grpType == 10) {
            throw new Http.ApiError(40300, "membership of the company group follows the user list");
        }
        State.Member m = g.member(target);
        boolean pending = m != null && !m.deleted && (m.mbrStatus == 2 || m.mbrStatus == 4);
        long now = System.currentTimeMillis();
        switch (status) {
            case 1: {
                requireSelf(r, target);
                if (!pending) {
                    throw new Http.ApiError(40048, "no open invitation to " + g.grpId);
                }
                m.mbrStatus = 1;
                // the membership starts now: the next sync brings the whole group
                m.created = now;
                m.updated = now;
                joinRoom(g, uid);
                JsonObject push = memberPush(g, m, uid, r);
                for (String id : activeMembers(g)) {
                    pushes.send(id, uid, 61, push);
                }
                return groupJson(state, g, r);
            }
            case 5: {
                requireSelf(r, target);
                if (pending) {
                    m.mbrStatus = 5;
                    m.updated = now;
                    JsonObject push = memberPush(g, m, uid, r);
                    List<String> to = managers(g);
                    to.add(uid);
                    for (String id : to) {
                        pushes.send(id, uid, 62, push);
                    }
                    return Json.status();
                }
                if (!g.hasActive(uid)) {
                    throw new Http.ApiError(40034, "not in " + g.grpId);
                }
                if (m.leaderType == 1) {
                    throw new Http.ApiError(40300, "the owner closes the group instead of leaving");
                }
                List<String> notify = activeMembers(g);
                m.mbrStatus = 5;
                m.leaderType = 0;
                m.updated = now;
                leaveRoom(g, uid);
                JsonObject push = memberPush(g, m, uid, r);
                for (String id : notify) {
                    pushes.send(id, uid, 63, push);
                }
                return Json.status();
            }
            case 3: {
                if (!manages(g, uid)) {
                    throw new Http.ApiError(40300, "only the owner or a leader drops members");
                }
                if (target.equals(uid) || m == null || !g.hasActive(target)) {
                    throw new Http.ApiError(40034, target + " is not an active member of " + g.grpId);
                }
                if (m.leaderType == 1 || m.leaderType == 2 && !owns(g, uid)) {
                    throw new Http.ApiError(40300, "only the owner drops a leader; nobody drops the owner");
                }
                List<String> notify = activeMembers(g);
                m.mbrStatus = 3;
                m.leaderType = 0;
                m.updated = now;
                leaveRoom(g, target);
                JsonObject push = memberPush(g, m, uid, r);
                for (String id : notify) {
                    pushes.send(id, uid, 63, push);
                }
                return Json.status();
            }
            case 2:
            case 4: {
                if (!manages(g, uid)) {
                    throw new Http.ApiError(40300, "only the owner or a leader invites members");
                }
                colleague(r, target);
                if (!invite(g, target, status, r)) {
                    throw new Http.ApiError(40048, target + " is already in or invited to " + g.grpId);
                }
                return Json.status();
            }
            default:
                throw new Http.ApiError(40000, "mbrStatus must be 1 to 5");
        }
    }

    /** PUT names an active member leader (2), DELETE makes a leader a plain member (0); owner only. */
    private JsonElement leader(Http.Req r, boolean set) throws Http.ApiError {
        String[] ids = groupAndUser(r);
        State.Group g = liveGroup(ids[0]);
        if (!owns(g, r.session.userId)) {
            throw new Http.ApiError(40300, "only the owner names leaders of " + g.grpId);
        }
        State.Member m = g.member(ids[1]);
        if (m == null || !g.hasActive(ids[1])) {
            throw new Http.ApiError(40034, ids[1] + " is not an active member of " + g.grpId);
        }
        if (m.leaderType != (set ? 0 : 2)) {
            throw new Http.ApiError(40048, ids[1] + (set ? " is already a leader or the owner" : " is not a leader"));
        }
        m.leaderType = set ? 2 : 0;
        m.touch();
        return Json.status();
    }

    /**
     * Form grpId, emails*. Addresses of colleagues are invited as members (push 60); other
     * well-formed ones are kept as outside invitations. Reply as network/response/
     * OutsideInviteResponse: status 200 when every address was taken, else 400 with the
     * malformed ones and those of members already in or invited.
     */
    private JsonElement invite(Http.Req r) throws Http.ApiError {
        State.Group g = liveGroup(r.require("grpId"));
        if (!g.hasActive(r.session.userId)) {
            throw new Http.ApiError(40300, "not a member of " + g.grpId);
        }
        List<String> emails = r.params("emails");
        if (emails.isEmpty()) {
            throw new Http.ApiError(40000, "emails is required");
        }
        State.User me = state.user(r.session.userId);
        JsonArray invalid = new JsonArray();
        JsonArray existing = new JsonArray();
        for (String raw : emails) {
            String email = raw.trim();
            if (!EMAIL.matcher(email).matches()) {
                invalid.add(raw);
                continue;
            }
            State.User u = null;
            for (State.User c : state.colleagues(me)) {
                if (!c.deleted && email.equalsIgnoreCase(c.email)) {
                    u = c;
                }
            }
            if (u != null) {
                if (!invite(g, u.userId, 4, r)) {
                    existing.add(raw);
                }
            } else if (!g.invitedEmails.contains(email.toLowerCase())) {
                g.invitedEmails.add(email.toLowerCase());
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", invalid.size() == 0 && existing.size() == 0 ? "200" : "400");
        o.add("invalidEmails", invalid);
        o.add("existingEmails", existing);
        return o;
    }

    // ---- channels -------------------------------------------------------------------------------

    private State.Channel channel(String chnlId) throws Http.ApiError {
        for (State.Channel c : state.channels) {
            if (c.chnlId.equals(chnlId) && !c.deleted) {
                return c;
            }
        }
        throw new Http.ApiError(40400, "no channel " + chnlId);
    }

    /**
     * Form chnlId and, for a closed channel (one with an access code), chnlUserId: the id typed
     * into the app's quick-login dialog, which must be that code. Company channels (type 30)
     * are not subscribed by hand.
     */
    private JsonElement subscribe(Http.Req r) throws Http.ApiError {
        State.Channel c = channel(r.require("chnlId"));
        String uid = r.session.userId;
        if (c.chnlType == 30) {
            throw new Http.ApiError(40300, "company channel " + c.chnlId + " cannot be subscribed by hand");
        }
        if (c.subscribers.contains(uid)) {
            throw new Http.ApiError(40048, "already subscribed to " + c.chnlId);
        }
        if (c.accessCode != null && !c.accessCode.equals(r.param("chnlUserId"))) {
            throw new Http.ApiError(40101, "wrong code for closed channel " + c.chnlId);
        }
        c.subscribers.add(uid);
        c.touch();
        return Json.status();
    }

    /** /{chnlId}/{userId}, either order; only for oneself. */
    private JsonElement unsubscribe(Http.Req r) throws Http.ApiError {
        String uid = r.session.userId;
        String a = r.var("a");
        String b = r.var("b");
        if (!a.equals(uid) && !b.equals(uid)) {
            throw new Http.ApiError(40300, "the path names another user");
        }
        State.Channel c = channel(a.equals(uid) ? b : a);
        if (c.chnlType == 30) {
            throw new Http.ApiError(40300, "company channel " + c.chnlId + " cannot be unsubscribed");
        }
        if (!c.subscribers.remove(uid)) {
            throw new Http.ApiError(40048, "not subscribed to " + c.chnlId);
        }
        c.touch();
        return Json.status();
    }
}
