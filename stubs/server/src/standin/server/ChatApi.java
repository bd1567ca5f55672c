// Stand-in for the app's backend (HTTP API and MQTT broker), for tests and local runs; not the real server.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Chat rooms, counselling close and code lists (server.md §3.3, §4.3, §5.4). Room ids are bare
 * ("R2"); the MQTT topic is chat/{id}, and a group's room is chat/{grpId}. The server subscribes
 * every member's client id to the room topic through the broker (offline members too: their
 * persistent session keeps the subscription and queues QoS 1 messages) and watches what clients
 * publish there to keep each room's last message, unread counts and members' read state.
 */
final class ChatApi implements Broker.Observer {
    static final int ONE_TO_ONE = 20;
    static final int MULTI = 30;
    static final int GROUP = 10;

    private final State state;
    private final Broker broker;

    ChatApi(State state, Broker broker) {
        this.state = state;
        this.broker = broker;
    }

    void register(Http http) {
        http.authed("GET", "/rest/chatt/room/{userId}", this::rooms);
        http.authed("GET", "/rest/chatt/room/{userId}/{roomId}", this::room);
        http.authed("POST", "/rest/chatt/room", this::create);
        http.authed("POST", "/rest/chatt/room/member", this::addMembers);
        http.authed("DELETE", "/rest/chatt/room/member/{userId}/{roomId}/{roomType}", this::leave);
        http.authed("POST", "/rest/chatt/room/closecounsel", this::closeCounsel);
        http.authed("GET", "/rest/code/{majorCode}", this::codes);
        broker.observe(this);
    }

    // ---- HTTP -----------------------------------------------------------------------------------

    private static String requireSelf(Http.Req r, String userId) throws Http.ApiError {
        if (!r.session.userId.equals(userId)) {
            throw new Http.ApiError(40300, "not allowed for user " + userId);
        }
        return userId;
    }

    /** A room id as sent: bare, or by mistake the topic "chat/{id}". */
    private static String bare(String roomId) {
        return roomId != null && roomId.startsWith("chat/") ? roomId.substring(5) : roomId;
    }

    private static boolean numeric(String s) {
        return s != null && !s.isEmpty() && s.chars().allMatch(Character::isDigit);
    }

    /** Path vars userId and roomId, in either order (user ids are numeric, room ids are not). */
    private static String[] userAndRoom(Http.Req r) {
        String a = r.var("userId");
        String b = bare(r.var("roomId"));
        return !numeric(a) && numeric(b) ? new String[] {b, a} : new String[] {a, b};
    }

    private static int intParam(String value, String name) throws Http.ApiError {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Http.ApiError(40000, name + " must be a number: " + value);
        }
    }

    /** The request's member ids: distinct, without the caller, each a live user. */
    private List<String> memberIds(Http.Req r, String self) throws Http.ApiError {
        Set<String> ids = new LinkedHashSet<>(r.params("members"));
        ids.remove(self);
        for (String id : ids) {
            State.User u = state.user(id);
            if (u == null || u.deleted) {
                throw new Http.ApiError(40400, "no user " + id);
            }
        }
        if (ids.isEmpty()) {
            throw new Http.ApiError(40000, "members is required");
        }
        return new ArrayList<>(ids);
    }

    private JsonElement rooms(Http.Req r) throws Http.ApiError {
        String uid = requireSelf(r, r.var("userId"));
        List<JsonObject> list = new ArrayList<>();
        for (State.Room room : state.rooms) {
            if (room.hasActive(uid)) {
                list.add(roomJson(room, uid, r));
            }
        }
        for (State.Group g : state.groups) {
            if (g.grpChatYn == 1 && g.hasActive(uid)) {
                list.add(groupRoomJson(g, uid, r));
            }
        }
        list.sort((a, b) -> Long.compare(b.get("updDatetime").getAsLong(), a.get("updDatetime").getAsLong()));
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        JsonObject o = new JsonObject();
        o.add("list", array);
        return o;
    }

    private JsonElement room(Http.Req r) throws Http.ApiError {
        String[] ids = userAndRoom(r);
        String uid = requireSelf(r, ids[0]);
        State.Room room = state.room(ids[1]);
        if (room != null) {
            if (!room.hasActive(uid)) {
                throw new Http.ApiError(40300, "not a member of room " + ids[1]);
            }
            return roomJson(room, uid, r);
        }
        State.Group g = state.group(ids[1]);
        if (g == null) {
            throw new Http.ApiError(40400, "no room " + ids[1]);
        }
        if (g.grpChatYn != 1 || !g.hasActive(uid)) {
            throw new Http.ApiError(40300, "not a member of room " + ids[1]);
        }
        return groupRoomJson(g, uid, r);
    }

    /**
     * Type 20 with one other member reuses the pair's one-to-one room (members who had left it
     * join again); type 30 always opens a new room. The creator is always a member.
     */
    private JsonElement create(Http.Req r) throws Http.ApiError {
        String uid = requireSelf(r, r.require("userId"));
        int type = intParam(r.require("roomType"), "roomType");
        if (type != ONE_TO_ONE && type != MULTI) {
            throw new Http.ApiError(40000, "roomType must be 20 or 30");
        }
        List<String> others = memberIds(r, uid);
        if (type == ONE_TO_ONE && others.size() != 1) {
            throw new Http.ApiError(40000, "a one-to-one room takes exactly one other member");
        }
        long now = System.currentTimeMillis();
        State.Room room = type == ONE_TO_ONE ? pairRoom(uid, others.get(0)) : null;
        if (room != null) {
            for (State.RoomMember m : room.members) {
                if (m.left) {
                    join(room, m.joinUserId, now);
                }
            }
            room.leaveUserId = null;
            room.updDatetime = now;
        } else {
            room = new State.Room();
            room.chattRoomId = nextRoomId();
            room.chattRoomType = type;
            room.openDatetime = now;
            room.updDatetime = now;
            state.rooms.add(room);
            join(room, uid, now);
            for (String id : others) {
                join(room, id, now);
            }
        }
        StubServer.log("chat room " + room.chattRoomId + " type " + type + " for " + uid + " with " + others);
        return roomJson(room, uid, r);
    }

    /** The live one-to-one room of exactly these two users (counselling rooms excluded). */
    private State.Room pairRoom(String a, String b) {
        for (State.Room room : state.rooms) {
            if (!room.deleted && room.chattRoomType == ONE_TO_ONE && room.counselUserId == null
                    && room.members.size() == 2 && room.member(a) != null && room.member(b) != null) {
                return room;
            }
        }
        return null;
    }

    private String nextRoomId() {
        int max = 0;
        for (State.Room room : state.rooms) {
            String id = room.chattRoomId;
            if (id.startsWith("R") && numeric(id.substring(1))) {
                max = Math.max(max, Integer.parseInt(id.substring(1)));
            }
        }
        return "R" + (max + 1);
    }

    /** Makes a user an active member and subscribes their client to the room topic. */
    private void join(State.Room room, String userId, long now) {
        State.RoomMember m = room.member(userId);
        if (m == null) {
            m = new State.RoomMember();
            m.joinUserId = userId;
            room.members.add(m);
        }
        m.left = false;
        m.joinDatetime = now;
        State.RoomTraffic t = traffic(room.chattRoomId);
        // earlier messages are not delivered to a new member, so none of them are unread for them
        t.unread.put(userId, 0);
        t.readDatetime.put(userId, now);
        broker.subscribe(State.clientIdOf(userId), topic(room.chattRoomId));
    }

    /**
     * Adds members to a room the caller is in: 40005 if all of them are in already. A one-to-one
     * room only takes back a member who left it (the app starts a new room for a third person).
     */
    private JsonElement addMembers(Http.Req r) throws Http.ApiError {
        String uid = requireSelf(r, r.require("userId"));
        String roomId = bare(r.require("roomId"));
        State.Room room = state.room(roomId);
        if (room == null || room.deleted) {
            throw new Http.ApiError(40400, "no room " + roomId);
        }
        if (!room.hasActive(uid)) {
            throw new Http.ApiError(40300, "not a member of room " + roomId);
        }
        List<String> added = new ArrayList<>();
        for (String id : memberIds(r, uid)) {
            if (!room.hasActive(id)) {
                added.add(id);
            }
        }
        if (added.isEmpty()) {
            throw new Http.ApiError(40005, "already a member of room " + roomId);
        }
        if (room.chattRoomType == ONE_TO_ONE) {
            for (String id : added) {
                if (room.member(id) == null) {
                    throw new Http.ApiError(40000, "a one-to-one room takes no new members: " + id);
                }
            }
        }
        long now = System.currentTimeMillis();
        for (String id : added) {
            join(room, id, now);
        }
        if (added.contains(room.leaveUserId)) {
            room.leaveUserId = null;
        }
        room.updDatetime = now;
        StubServer.log("chat room " + roomId + ": " + uid + " added " + added);
        return roomJson(room, uid, r);
    }

    /** The caller leaves (40023 if they left already); the last one out closes the room. */
    private JsonElement leave(Http.Req r) throws Http.ApiError {
        String[] ids = userAndRoom(r);
        String uid = requireSelf(r, ids[0]);
        State.Room room = state.room(ids[1]);
        if (room == null) {
            throw new Http.ApiError(40400, "no room " + ids[1]);
        }
        State.RoomMember m = room.member(uid);
        if (m == null) {
            throw new Http.ApiError(40300, "not a member of room " + ids[1]);
        }
        if (m.left || room.deleted) {
            throw new Http.ApiError(40023, "already left room " + ids[1]);
        }
        int type = intParam(r.var("roomType"), "roomType");
        if (type != room.chattRoomType) {
            throw new Http.ApiError(40000, "room " + ids[1] + " is of type " + room.chattRoomType + ", not " + type);
        }
        long now = System.currentTimeMillis();
        m.left = true;
        room.leaveUserId = uid;
        room.updDatetime = now;
        broker.unsubscribe(State.clientIdOf(uid), topic(room.chattRoomId));
        State.RoomTraffic t = traffic(room.chattRoomId);
        t.unread.remove(uid);
        t.present.values().removeIf(uid::equals);
        boolean anyone = false;
        for (State.RoomMember other : room.members) {
            anyone |= !other.left;
        }
        room.deleted = !anyone;
        StubServer.log("chat room " + room.chattRoomId + ": " + uid + " left" + (room.deleted ? ", room closed" : ""));
        return Json.status();
    }

    /** Closes a counselling: the caller must be the room's counsellor, cselKind a code-910 kind. */
    private JsonElement closeCounsel(Http.Req r) throws Http.ApiError {
        String uid = requireSelf(r, r.require("cselUserId"));
        String roomId = bare(r.require("chattRoomId"));
        State.Room room = state.room(roomId);
        if (room == null || room.deleted) {
            throw new Http.ApiError(40400, "no room " + roomId);
        }
        if (!uid.equals(room.counselUserId) || !room.hasActive(uid)) {
            throw new Http.ApiError(40300, "not the counsellor of room " + roomId);
        }
        String student = r.require("studUserId");
        if (room.member(student) == null || student.equals(uid)) {
            throw new Http.ApiError(40000, "studUserId " + student + " is not the student of room " + roomId);
        }
        int kind = intParam(r.require("cselKind"), "cselKind");
        if (!isCode("910", kind)) {
            throw new Http.ApiError(40000, "cselKind " + kind + " is not a code 910 kind");
        }
        State.Counsel c = new State.Counsel();
        c.cselTitle = r.param("cselTitle");
        c.cselContent = r.require("cselContent");
        c.cselKind = kind;
        c.cselUserId = uid;
        c.studUserId = student;
        c.closeDatetime = System.currentTimeMillis();
        room.counsels.add(c);
        StubServer.log("chat room " + roomId + ": counselling of " + student + " closed, kind " + kind);
        return Json.status();
    }

    private boolean isCode(String major, int minor) {
        JsonElement list = state.codes.get(major);
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonElement code = e.getAsJsonObject().get("minorCode");
                if (code != null && code.getAsInt() == minor) {
                    return true;
                }
            }
        }
        return false;
    }

    /** {"910":[{minorCode, minorName}, ...]} for GET /rest/code/910. */
    private JsonElement codes(Http.Req r) throws Http.ApiError {
        String major = r.var("majorCode");
        JsonElement list = state.codes.get(major);
        if (list == null) {
            throw new Http.ApiError(40400, "no code list " + major);
        }
        JsonObject o = new JsonObject();
        o.add(major, list.deepCopy());
        return o;
    }

    // ---- room JSON (server.md §4.3) -------------------------------------------------------------

    private static String topic(String roomId) {
        return "chat/" + roomId;
    }

    private State.RoomTraffic traffic(String roomId) {
        return state.traffic.computeIfAbsent(roomId, k -> new State.RoomTraffic());
    }

    private JsonObject roomJson(State.Room room, String forUser, Http.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("chattRoomId", room.chattRoomId);
        o.addProperty("chattRoomType", room.chattRoomType);
        o.addProperty("openDatetime", room.openDatetime);
        if (room.counselUserId != null) {
            o.addProperty("counselUserId", room.counselUserId);
        }
        if (room.leaveUserId != null) {
            o.addProperty("leaveUserId", room.leaveUserId);
        }
        List<String> members = new ArrayList<>();
        for (State.RoomMember m : room.members) {
            if (!m.left) {
                members.add(m.joinUserId);
            }
        }
        addState(o, room.chattRoomId, Math.max(room.openDatetime, room.updDatetime), members, forUser, r);
        return o;
    }

    private JsonObject groupRoomJson(State.Group g, String forUser, Http.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("chattRoomId", g.grpId);
        o.addProperty("chattRoomType", GROUP);
        o.addProperty("grpId", g.grpId);
        o.addProperty("openDatetime", g.created);
        addState(o, g.grpId, Math.max(g.created, g.updated), groupMembers(g), forUser, r);
        return o;
    }

    private static List<String> groupMembers(State.Group g) {
        List<String> ids = new ArrayList<>();
        for (State.Member m : g.members) {
            if (g.hasActive(m.userId)) {
                ids.add(m.userId);
            }
        }
        return ids;
    }

    /**
     * updDatetime (the later of the room's own change and its last message), the members with
     * their read state, and what the server saw on the topic: the caller's unreadCnt and the last
     * message (the app's room parsers read neither; they are the server's view of the room).
     */
    private void addState(JsonObject o, String roomId, long changed, List<String> members, String forUser,
            Http.Req r) {
        State.RoomTraffic t = state.traffic.get(roomId);
        o.addProperty("updDatetime", t == null ? changed : Math.max(changed, t.updDatetime));
        JsonArray array = new JsonArray();
        for (String id : members) {
            JsonObject m = new JsonObject();
            m.addProperty("joinUserId", id);
            Long read = t == null ? null : t.readDatetime.get(id);
            m.addProperty("readDatetime", read == null ? 0 : read);
            State.User u = state.user(id);
            if (u != null) {
                m.add("user", Json.user(u, r));
            }
            array.add(m);
        }
        o.add("members", array);
        Integer unread = t == null ? null : t.unread.get(forUser);
        o.addProperty("unreadCnt", unread == null ? 0 : unread);
        if (t != null && t.lastMsgId != null) {
            JsonObject last = new JsonObject();
            last.addProperty("msgId", t.lastMsgId);
            last.addProperty("contentsType", t.lastContentsType);
            last.addProperty("senderId", t.lastSenderId);
            last.addProperty("content", t.lastContent);
            last.addProperty("msgDatetime", t.lastMsgDatetime);
            o.add("lastMessage", last);
        }
    }

    // ---- MQTT observation (server.md §5.3) ------------------------------------------------------

    /** Active members of a chat room or a group room, or null if the id names neither. */
    private List<String> roomMembers(String roomId) {
        State.Room room = state.room(roomId);
        if (room != null) {
            List<String> ids = new ArrayList<>();
            for (State.RoomMember m : room.members) {
                if (room.hasActive(m.joinUserId)) {
                    ids.add(m.joinUserId);
                }
            }
            return ids;
        }
        State.Group g = state.group(roomId);
        return g != null && g.grpChatYn == 1 ? groupMembers(g) : null;
    }

    @Override
    public void published(String clientId, String topic, byte[] payload) {
        if (!topic.startsWith("chat/") || payload.length < 9) {
            return;
        }
        synchronized (state) {
            String roomId = topic.substring(5);
            List<String> members = roomMembers(roomId);
            if (members == null) {
                return;
            }
            try {
                observe(clientId, roomId, members, ByteBuffer.wrap(payload));
            } catch (BufferUnderflowException | IllegalArgumentException | NegativeArraySizeException e) {
                StubServer.log("MQTT malformed frame on " + topic + " from " + clientId + ": " + e);
            }
        }
    }

    /**
     * Type 1 chat: a message not seen before is unread for every member but the sender and those
     * with the room open. Type 9 read (room entered) and 10 read-leave: the reader has read all;
     * 9 marks the publishing client present, 10 ends that.
     */
    private void observe(String clientId, String roomId, List<String> members, ByteBuffer b) {
        long sent = b.getLong();
        int type = b.get() & 255;
        long now = System.currentTimeMillis();
        State.RoomTraffic t = traffic(roomId);
        switch (type) {
            case 1: {
                int contentsType = b.get() & 255;
                String sender = String.valueOf(b.getInt());
                byte[] id = new byte[b.getShort()];
                b.get(id);
                String msgId = new String(id, StandardCharsets.UTF_8);
                int targets = b.getShort();
                b.position(b.position() + 4 * targets);
                byte[] content = new byte[b.remaining()];
                b.get(content);
                if (!t.msgIds.add(msgId)) {
                    return; // a resend (dup) of a message already counted
                }
                t.lastMsgId = msgId;
                t.lastContentsType = contentsType;
                t.lastSenderId = sender;
                t.lastContent = new String(content, StandardCharsets.UTF_8);
                t.lastMsgDatetime = sent;
                t.updDatetime = now;
                Set<String> reading = new HashSet<>(t.present.values());
                reading.add(sender);
                for (String m : members) {
                    if (reading.contains(m)) {
                        t.unread.put(m, 0);
                        t.readDatetime.put(m, now);
                    } else {
                        t.unread.merge(m, 1, Integer::sum);
                    }
                }
                return;
            }
            case 9:
            case 10: {
                String reader = String.valueOf(b.getInt());
                if (!members.contains(reader)) {
                    return;
                }
                if (type == 9) {
                    t.present.put(clientId, reader);
                } else {
                    t.present.remove(clientId);
                }
                t.unread.put(reader, 0);
                t.readDatetime.put(reader, now);
                return;
            }
            default:
                // invite, admission, leave, push and logout frames are peer-to-peer only
        }
    }

    @Override
    public void closed(String clientId) {
        synchronized (state) {
            for (State.RoomTraffic t : state.traffic.values()) {
                t.present.remove(clientId);
            }
        }
    }
}
