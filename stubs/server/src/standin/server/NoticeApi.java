// Stand-in for the app's backend (HTTP API and MQTT broker), for tests and local runs; not the real server.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The notice box (server.md §3.5): list with search and category, detail (which marks the notice
 * read), delete one, delete all, read all. A user sees the notices sent by users of the same
 * customer that the user has not deleted. Category "G000" (the app's default box) is every
 * category; any other notiCatCd is that category alone.
 */
final class NoticeApi {
    static final String ALL_CATEGORIES = "G000";

    private final State state;

    NoticeApi(State state) {
        this.state = state;
    }

    void register(Http http) {
        http.authed("GET", "/rest/notice", this::list);
        http.authed("GET", "/rest/notice/content/{a}/{b}/{c}", this::content);
        http.authed("DELETE", "/rest/notice/{notiMsgId}", this::delete);
        http.authed("POST", "/rest/notice/deleteall", this::deleteAll);
        http.authed("POST", "/rest/notice/readall", this::readAll);
    }

    /** Whether the user's notice box holds this notice. */
    private boolean visible(State.Notice n, State.User u) {
        State.User sender = state.user(n.sendUserId);
        return !n.deleted && sender != null && sender.custId.equals(u.custId) && !n.deletedBy.contains(u.userId);
    }

    private static boolean inCategory(State.Notice n, String notiCatCd) {
        return notiCatCd == null || notiCatCd.isEmpty() || ALL_CATEGORIES.equals(notiCatCd)
                || notiCatCd.equals(n.notiCatCd);
    }

    private List<State.Notice> box(State.User u, String notiCatCd) {
        List<State.Notice> list = new ArrayList<>();
        for (State.Notice n : state.notices) {
            if (visible(n, u) && inCategory(n, notiCatCd)) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparingLong((State.Notice n) -> n.issueDatetime).reversed());
        return list;
    }

    private static int intParam(Http.Req r, String name, int fallback, int min) throws Http.ApiError {
        String v = r.param(name);
        if (v == null || v.isEmpty()) {
            return fallback;
        }
        try {
            int i = Integer.parseInt(v.trim());
            if (i < min) {
                throw new Http.ApiError(40000, name + " must be at least " + min);
            }
            return i;
        } catch (NumberFormatException e) {
            throw new Http.ApiError(40000, name + " must be a number: " + v);
        }
    }

    private String senderName(State.Notice n) {
        State.User sender = state.user(n.sendUserId);
        return sender == null ? "" : sender.userName;
    }

    /** A page (1-based) of the box, newest first; unreadCount covers the whole box of the user. */
    private JsonElement list(Http.Req r) throws Http.ApiError {
        State.User u = state.user(r.session.userId);
        int page = intParam(r, "page", 1, 1);
        int pageSize = intParam(r, "pageSize", 40, 1);
        String search = r.param("srchValue");
        search = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);

        List<State.Notice> matches = new ArrayList<>();
        for (State.Notice n : box(u, r.param("notiCatCd"))) {
            if (search.isEmpty() || contains(n.notiTitle, search) || contains(n.notiMessage, search)
                    || contains(senderName(n), search)) {
                matches.add(n);
            }
        }
        int unread = 0;
        for (State.Notice n : box(u, null)) {
            if (!n.readBy.contains(u.userId)) {
                unread++;
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < matches.size() && i < page * pageSize; i++) {
            State.Notice n = matches.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("notiMsgId", n.notiMsgId);
            o.addProperty("sendUserId", n.sendUserId);
            o.addProperty("sendUserName", senderName(n));
            o.addProperty("notiTitle", n.notiTitle);
            o.addProperty("issueDatetime", n.issueDatetime);
            o.addProperty("readCnt", n.readBy.size());
            o.addProperty("readYn", n.readBy.contains(u.userId) ? 1 : 0);
            o.addProperty("fileCnt", 0);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("unreadCount", unread);
        o.add("list", list);
        return o;
    }

    private static boolean contains(String text, String lowerNeedle) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(lowerNeedle);
    }

    /**
     * The app sends /{userId}/{notiMsgId}/{clientId}; the notice is whichever segment names one.
     * The reply shows the notice as it was before this read (the app counts the read itself).
     */
    private JsonElement content(Http.Req r) throws Http.ApiError {
        String uid = r.session.userId;
        State.Notice n = null;
        for (String seg : new String[] {r.var("b"), r.var("a"), r.var("c")}) {
            n = notice(seg);
            if (n != null) {
                break;
            }
        }
        if (n == null) {
            throw new Http.ApiError(40400, "no notice in " + r.exchange.getRequestURI().getPath());
        }
        if (!r.var("a").equals(uid) && !r.var("b").equals(uid)) {
            throw new Http.ApiError(40300, "the path names another user");
        }
        State.User u = state.user(uid);
        if (n.deleted || n.deletedBy.contains(uid)) {
            throw new Http.ApiError(40047, "notice " + n.notiMsgId + " was deleted");
        }
        if (!visible(n, u)) {
            throw new Http.ApiError(40300, "notice " + n.notiMsgId + " is not for this user");
        }
        JsonObject o = new JsonObject();
        o.addProperty("notiMsgId", n.notiMsgId);
        o.addProperty("sendUserId", n.sendUserId);
        o.addProperty("sendUserName", senderName(n));
        o.addProperty("notiTitle", n.notiTitle);
        o.addProperty("notiMessage", n.notiMessage);
        o.addProperty("readYn", n.readBy.contains(uid) ? 1 : 0);
        o.addProperty("readCnt", n.readBy.size());
        o.addProperty("htmlYn", n.htmlYn);
        o.addProperty("issueDatetime", n.issueDatetime);
        o.add("files", new JsonArray());
        if (!n.readBy.contains(uid)) {
            n.readBy.add(uid);
            n.touch();
        }
        return o;
    }

    private State.Notice notice(String notiMsgId) {
        for (State.Notice n : state.notices) {
            if (n.notiMsgId.equals(notiMsgId)) {
                return n;
            }
        }
        return null;
    }

    /**
     * Removes notices from the caller's box only. The app sends one id, or the ids selected in the
     * list joined with commas (NoticeToolbarClickListener); all of them must be in the box.
     */
    private JsonElement delete(Http.Req r) throws Http.ApiError {
        String uid = r.session.userId;
        List<State.Notice> found = new ArrayList<>();
        for (String id : r.var("notiMsgId").split(",")) {
            State.Notice n = notice(id.trim());
            if (n == null) {
                throw new Http.ApiError(40400, "no notice " + id);
            }
            if (n.deleted || n.deletedBy.contains(uid)) {
                throw new Http.ApiError(40047, "notice " + n.notiMsgId + " was deleted");
            }
            if (!visible(n, state.user(uid))) {
                throw new Http.ApiError(40300, "notice " + n.notiMsgId + " is not for this user");
            }
            found.add(n);
        }
        for (State.Notice n : found) {
            n.deletedBy.add(uid);
            n.touch();
        }
        return Json.status();
    }

    private JsonElement deleteAll(Http.Req r) throws Http.ApiError {
        String uid = r.session.userId;
        for (State.Notice n : box(state.user(uid), r.require("notiCatCd"))) {
            n.deletedBy.add(uid);
            n.touch();
        }
        return Json.status();
    }

    private JsonElement readAll(Http.Req r) throws Http.ApiError {
        String uid = r.session.userId;
        for (State.Notice n : box(state.user(uid), r.require("notiCatCd"))) {
            if (!n.readBy.contains(uid)) {
                n.readBy.add(uid);
                n.touch();
            }
        }
        return Json.status();
    }
}
