// Stand-in for the app's backend (HTTP API and MQTT broker), for tests and local runs; not the real server.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Feed posts, shares, likes, bookmarks and comments (server.md §3.4, §4.4), the alarm read-all
 * and the alerts list of pending group invitations. List GETs are gzip routes (the app reads them
 * through RequestExecutor), newest first, pages 1-based.
 * <p>
 * Who sees a post: its author, each "P" recipient and the active members of each "G" recipient;
 * a channel post everyone (in the all list only subscribers who asked for channel posts, and not
 * after they cleared their channel box). New posts and shares go to their recipients as push 20,
 * comments to the post's author and earlier commenters as push 30, 31 with an image (§5.3).
 * Attachments are the StoredFiles that POST /rest/file put under the post's fileKey.
 */
final class FeedApi {
    private final State state;
    private final Pushes pushes;
    private long lastFeedNo;
    private long lastCommentNo;

    FeedApi(State state, Pushes pushes) {
        this.state = state;
        this.pushes = pushes;
        for (State.Feed f : state.feeds) {
            lastFeedNo = Math.max(lastFeedNo, number(f.feedId, "F"));
        }
        for (State.FeedComment c : state.feedComments) {
            lastCommentNo = Math.max(lastCommentNo, number(c.feedCmntId, "FC"));
        }
    }

    void register(Http http) {
        // routes with literal segments first: the router takes the first match of path and method
        http.authedGzip("GET", "/rest/feed/channel/{chnlId}/{userId}/{page}/{size}", this::channelList);
        http.authedGzip("GET", "/rest/feed/my/{userId}/{page}/{size}", this::myList);
        http.authedGzip("GET", "/rest/feed/bookmark/{userId}/{page}/{size}", this::bookmarkList);
        http.authedGzip("GET", "/rest/feed/hashtag", this::hashtagList);
        http.authedGzip("GET", "/rest/feed/{userId}/{withChannel}/{grpId}/{page}/{size}", this::list);
        http.authed("GET", "/rest/feed/comment/{feedId}", this::comments);
        http.authed("GET", "/rest/feed/{feedId}/{userId}", this::detail);
        http.authed("DELETE", "/rest/feed/{feedId}/{userId}", this::delete);
        http.authed("POST", "/rest/feed", this::create);
        http.authed("PUT", "/rest/feed", this::update);
        http.authed("POST", "/rest/feed/share", this::share);
        http.authed("POST", "/rest/feed/symp/{userId}/{feedId}/{sympType}", this::like);
        http.authed("DELETE", "/rest/feed/symp/{userId}/{feedId}", this::unlike);
        http.authed("POST", "/rest/feed/bookmark/{userId}/{feedId}", this::bookmark);
        http.authed("DELETE", "/rest/feed/bookmark/{userId}/{feedId}", this::unbookmark);
        http.authed("POST", "/rest/feed/comment", this::comment);
        http.authed("PUT", "/rest/feed/comment", this::editComment);
        http.authed("DELETE", "/rest/feed/comment/{feedCmntId}/{userId}", this::deleteComment);
        http.authed("POST", "/rest/feed/channel/deleteall", this::clearChannel);
        http.authed("POST", "/rest/alarm/readall", this::readAll);
        http.authed("GET", "/rest/group/leader", this::pendingMembers);
    }

    // ---- lists ----------------------------------------------------------------------------------

    /** All posts the user sees (segment grpId "0"), or those shared with one group. */
    private JsonElement list(Http.Req r) throws Http.ApiError {
        String uid = r.var("userId");
        requireSelf(r, uid);
        String grpId = r.var("grpId");
        if ("0".equals(grpId)) {
            boolean withChannel = "1".equals(r.var("withChannel"));
            return page(r, uid, r.var("page"), r.var("size"), f -> f.feedType == 2
                    ? withChannel && subscribed(f.chnlId, uid) && !f.hiddenFor.contains(uid)
                    : canSee(f, uid));
        }
        State.Group g = state.group(grpId);
        if (g == null) {
            throw new Http.ApiError(40400, "no group " + grpId);
        }
        if (g.deleted) {
            throw new Http.ApiError(40033, "group " + grpId + " was closed");
        }
        if (!g.hasActive(uid)) {
            throw new Http.ApiError(40300, "not a member of " + grpId);
        }
        return page(r, uid, r.var("page"), r.var("size"), f -> f.feedType != 2 && sharedWith(f, "G", grpId));
    }

    private JsonElement channelList(Http.Req r) throws Http.ApiError {
        String uid = r.var("userId");
        requireSelf(r, uid);
        String chnlId = r.var("chnlId");
        State.Channel c = channel(chnlId);
        if (c == null || c.deleted) {
            throw new Http.ApiError(40400, "no channel " + chnlId);
        }
        return page(r, uid, r.var("page"), r.var("size"),
                f -> f.feedType == 2 && chnlId.equals(f.chnlId) && !f.hiddenFor.contains(uid));
    }

    /** The user's own posts and shares. */
    private JsonElement myList(Http.Req r) throws Http.ApiError {
        String uid = r.var("userId");
        requireSelf(r, uid);
        return page(r, uid, r.var("page"), r.var("size"), f -> f.feedType != 2 && uid.equals(f.regUserId));
    }

    private JsonElement bookmarkList(Http.Req r) throws Http.ApiError {
        String uid = r.var("userId");
        requireSelf(r, uid);
        return page(r, uid, r.var("page"), r.var("size"), f -> f.bookmarkBy.contains(uid) && canSee(f, uid));
    }

    /** Posts the caller sees that carry the tag (compared without a leading '#', ignoring case). */
    private JsonElement hashtagList(Http.Req r) throws Http.ApiError {
        String uid = r.session.userId;
        String tag = bareTag(r.require("hashtag"));
        return page(r, uid, r.require("page"), r.require("pageSize"), f -> {
            if (!canSee(f, uid)) {
                return false;
            }
            for (String t : f.hashtags) {
                if (bareTag(t).equalsIgnoreCase(tag)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** One page, newest post first, of the live posts that pass the filter: {"list":[Feed]}. */
    private JsonElement page(Http.Req r, String viewer, String page, String size, Predicate<State.Feed> which)
            throws Http.ApiError {
        int p = positive(page, "page");
        int n = positive(size, "pageSize");
        List<State.Feed> match = new ArrayList<>();
        for (int i = state.feeds.size() - 1; i >= 0; i--) {
            State.Feed f = state.feeds.get(i);
            if (!f.deleted && which.test(f)) {
                match.add(f);
            }
        }
        JsonArray list = new JsonArray();
        long from = (long) (p - 1) * n;
        for (long i = from; i < match.size() && i < from + n; i++) {
            list.add(feedJson(match.get((int) i), viewer, r));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    // ---- one post -------------------------------------------------------------------------------

    /** One post; opening it marks it read by the caller. */
    private JsonElement detail(Http.Req r) throws Http.ApiError {
        String[] ids = feedAndUser(r.var("feedId"), r.var("userId"));
        requireSelf(r, ids[1]);
        State.Feed f = visibleFeed(ids[0], ids[1]);
        if (!f.readBy.contains(ids[1])) {
            f.readBy.add(ids[1]);
        }
        return feedJson(f, ids[1], r);
    }

    private JsonElement delete(Http.Req r) throws Http.ApiError {
        String[] ids = feedAndUser(r.var("feedId"), r.var("userId"));
        requireSelf(r, ids[1]);
        State.Feed f = visibleFeed(ids[0], ids[1]);
        if (!ids[1].equals(f.regUserId)) {
            throw new Http.ApiError(40300, "only the author deletes " + f.feedId);
        }
        f.deleted = true;
        f.touch();
        return Json.status();
    }

    private JsonElement create(Http.Req r) throws Http.ApiError {
        String uid = r.require("userId");
        requireSelf(r, uid);
        State.Feed f = new State.Feed();
        f.feedType = 1;
        f.regUserId = uid;
        fill(r, f);
        List<State.StoredFile> files = uploads(r.param("fileKey"));
        f.feedId = "F" + (++lastFeedNo);
        f.created = System.currentTimeMillis();
        f.updated = f.created;
        for (State.StoredFile sf : files) {
            f.fileIds.add(sf.fileId);
        }
        state.feeds.add(f);
        announce(f, r);
        JsonObject o = new JsonObject();
        o.addProperty("feedId", f.feedId);
        savedParts(o, f, r);
        return o;
    }

    /** Edit by the author: the fields are sent whole; delFileIds drop files, fileKey adds uploads. */
    private JsonElement update(Http.Req r) throws Http.ApiError {
        String uid = r.require("userId");
        requireSelf(r, uid);
        State.Feed f = visibleFeed(r.require("feedId"), uid);
        if (!uid.equals(f.regUserId) || f.feedType != 1) {
            throw new Http.ApiError(40300, "only the author edits " + f.feedId);
        }
        State.Feed edited = new State.Feed();
        fill(r, edited);
        List<State.StoredFile> added = uploads(r.param("fileKey"));
        f.feedContent = edited.feedContent;
        f.shares = edited.shares;
        f.hashtags = edited.hashtags;
        f.schedule = edited.schedule;
        f.gpsInfo = edited.gpsInfo;
        f.fileIds.removeAll(r.params("delFileIds"));
        for (State.StoredFile sf : added) {
            if (!f.fileIds.contains(sf.fileId)) {
                f.fileIds.add(sf.fileId);
            }
        }
        f.touch();
        JsonObject o = new JsonObject();
        o.addProperty("feedId", f.feedId);
        savedParts(o, f, r);
        return o;
    }

    /** A share is a post of type 3 pointing at the original post (a share of a share at its origin). */
    private JsonElement share(Http.Req r) throws Http.ApiError {
        String uid = r.session.userId;
        State.Feed src = visibleFeed(r.require("shareFeedId"), uid);
        State.Feed origin = src.feedType == 3 ? findFeed(src.shareFeedId) : src;
        if (origin == null || origin.deleted) {
            throw new Http.ApiError(40025, "the shared feed was deleted");
        }
        State.Feed f = new State.Feed();
        f.feedType = 3;
        f.regUserId = uid;
        f.shareFeedId = origin.feedId;
        f.shares = recipients(r, uid);
        f.feedId = "F" + (++lastFeedNo);
        f.created = System.currentTimeMillis();
        f.updated = f.created;
        state.feeds.add(f);
        announce(f, r);
        JsonObject o = new JsonObject();
        o.addProperty("feedId", f.feedId);
        o.addProperty("regDatetime", f.created);
        o.addProperty("updDatetime", f.updated);
        return o;
    }

    private JsonElement like(Http.Req r) throws Http.ApiError {
        return mark(r, true, f -> f.sympBy);
    }

    private JsonElement unlike(Http.Req r) throws Http.ApiError {
        return mark(r, false, f -> f.sympBy);
    }

    private JsonElement bookmark(Http.Req r) throws Http.ApiError {
        return mark(r, true, f -> f.bookmarkBy);
    }

    private JsonElement unbookmark(Http.Req r) throws Http.ApiError {
        return mark(r, false, f -> f.bookmarkBy);
    }

    private interface UserList {
        List<String> of(State.Feed f);
    }

    /** Adds the caller to, or removes them from, one of a post's user lists (likes, bookmarks). */
    private JsonElement mark(Http.Req r, boolean add, UserList which) throws Http.ApiError {
        String[] ids = feedAndUser(r.var("feedId"), r.var("userId"));
        requireSelf(r, ids[1]);
        List<String> users = which.of(visibleFeed(ids[0], ids[1]));
        if (add && !users.contains(ids[1])) {
            users.add(ids[1]);
        } else if (!add) {
            users.remove(ids[1]);
        }
        return Json.status();
    }

    // ---- comments -------------------------------------------------------------------------------

    /**
     * A post's comments, the users who read it and those who like it. The app asks for them each
     * time it opens a post it already holds, so this marks the post read by the caller as well.
     */
    private JsonElement comments(Http.Req r) throws Http.ApiError {
        State.Feed f = visibleFeed(r.var("feedId"), r.session.userId);
        if (!f.readBy.contains(r.session.userId)) {
            f.readBy.add(r.session.userId);
        }
        JsonArray comments = new JsonArray();
        for (State.FeedComment c : state.feedComments) {
            if (!c.deleted && f.feedId.equals(c.feedId)) {
                comments.add(commentJson(c, r));
            }
        }
        JsonObject o = new JsonObject();
        o.add("feedComments", comments);
        o.add("feedReads", userRows(f.readBy));
        o.add("feedSymps", userRows(f.sympBy));
        return o;
    }

    private JsonElement comment(Http.Req r) throws Http.ApiError {
        String uid = r.require("userId");
        requireSelf(r, uid);
        State.Feed f = visibleFeed(r.require("feedId"), uid);
        String fileKey = r.param("fileKey");
        List<State.StoredFile> files = uploads(fileKey);
        State.FeedComment c = new State.FeedComment();
        c.feedCmntId = "FC" + (++lastCommentNo);
        c.feedId = f.feedId;
        c.regUserId = uid;
        c.commentContent = r.param("commentContent") == null ? "" : r.param("commentContent");
        c.fileId = files.isEmpty() ? null : files.get(0).fileId;
        c.created = System.currentTimeMillis();
        c.updated = c.created;
        List<String> told = new ArrayList<>();
        told.add(uid);
        for (State.FeedComment earlier : state.feedComments) {
            if (!earlier.deleted && f.feedId.equals(earlier.feedId) && !told.contains(earlier.regUserId)) {
                told.add(earlier.regUserId);
            }
        }
        state.feedComments.add(c);
        JsonObject contents = commentJson(c, r);
        if (f.regUserId != null && !told.contains(f.regUserId)) {
            told.add(1, f.regUserId);
        }
        for (String to : told.subList(1, told.size())) {
            State.User u = state.user(to);
            if (u != null && !u.deleted && canSee(f, to)) {
                pushes.send(to, uid, c.fileId == null ? 30 : 31, contents);
            }
        }
        return commentReply(c, r);
    }

    /** Edit by the comment's author: remFileId drops its file, fileKey puts a new upload in. */
    private JsonElement editComment(Http.Req r) throws Http.ApiError {
        String uid = r.require("userId");
        requireSelf(r, uid);
        State.FeedComment c = liveComment(r.require("feedCmntId"));
        if (!uid.equals(c.regUserId)) {
            throw new Http.ApiError(40300, "only the author edits " + c.feedCmntId);
        }
        visibleFeed(c.feedId, uid);
        List<State.StoredFile> files = uploads(r.param("fileKey"));
        String rem = r.param("remFileId");
        if (rem != null && rem.equals(c.fileId)) {
            c.fileId = null;
        }
        if (!files.isEmpty()) {
            c.fileId = files.get(0).fileId;
        }
        c.commentContent = r.param("commentContent") == null ? "" : r.param("commentContent");
        c.touch();
        return commentReply(c, r);
    }

    private JsonElement deleteComment(Http.Req r) throws Http.ApiError {
        String a = r.var("feedCmntId");
        String b = r.var("userId");
        boolean swapped = comment(a) == null && comment(b) != null;
        String cmntId = swapped ? b : a;
        String uid = swapped ? a : b;
        requireSelf(r, uid);
        State.FeedComment c = liveComment(cmntId);
        if (!uid.equals(c.regUserId)) {
            throw new Http.ApiError(40300, "only the author deletes " + cmntId);
        }
        c.deleted = true;
        c.touch();
        return Json.status();
    }

    // ---- boxes and alerts -----------------------------------------------------------------------

    /** Clears a channel box for the caller: the channel's posts leave their lists. */
    private JsonElement clearChannel(Http.Req r) throws Http.ApiError {
        String uid = r.session.userId;
        String chnlId = r.require("chnlId");
        State.Channel c = channel(chnlId);
        if (c == null || c.deleted) {
            throw new Http.ApiError(40400, "no channel " + chnlId);
        }
        for (State.Feed f : state.feeds) {
            if (f.feedType == 2 && chnlId.equals(f.chnlId) && !f.hiddenFor.contains(uid)) {
                f.hiddenFor.add(uid);
            }
        }
        return Json.status();
    }

    /** Marks every post the caller sees, and every notice of their company, read. */
    private JsonElement readAll(Http.Req r) throws Http.ApiError {
        String uid = r.session.userId;
        for (State.Feed f : state.feeds) {
            if (!f.deleted && canSee(f, uid) && !f.readBy.contains(uid)) {
                f.readBy.add(uid);
            }
        }
        State.User me = state.user(uid);
        for (State.Notice n : state.notices) {
            State.User sender = state.user(n.sendUserId);
            if (!n.deleted && sender != null && sender.custId.equals(me.custId) && !n.readBy.contains(uid)) {
                n.readBy.add(uid);
            }
        }
        return Json.status();
    }

    /**
     * The caller's own memberships in the asked state (memberStatus=4: invitations waiting for an
     * answer), as GroupMember rows {grpId, grpName, userId, leaderType, mbrStatus, user}.
     */
    private JsonElement pendingMembers(Http.Req r) throws Http.ApiError {
        int status;
        try {
            status = Integer.parseInt(r.require("memberStatus"));
        } catch (NumberFormatException e) {
            throw new Http.ApiError(40000, "memberStatus must be a number");
        }
        String uid = r.session.userId;
        State.User me = state.user(uid);
        JsonArray list = new JsonArray();
        for (State.Group g : state.groups) {
            State.Member m = g.deleted ? null : g.member(uid);
            if (m != null && !m.deleted && m.mbrStatus == status) {
                JsonObject row = new JsonObject();
                row.addProperty("grpId", g.grpId);
                row.addProperty("grpName", g.grpName);
                row.addProperty("userId", m.userId);
                row.addProperty("leaderType", m.leaderType);
                row.addProperty("mbrStatus", m.mbrStatus);
                row.add("user", Json.user(me, r));
                list.add(row);
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    // ---- request fields -------------------------------------------------------------------------

    /** Content, recipients, hashtags, event and place of a post as the compose form sends them. */
    private void fill(Http.Req r, State.Feed f) throws Http.ApiError {
        f.feedContent = r.param("feedContent") == null ? "" : r.param("feedContent");
        f.shares = recipients(r, f.regUserId == null ? r.session.userId : f.regUserId);
        f.hashtags = new ArrayList<>();
        for (String tag : r.params("hashtags")) {
            if (!tag.isEmpty() && !f.hashtags.contains(tag)) {
                f.hashtags.add(tag);
            }
            // a new tag reaches everyone's tag list with their next sync
            if (!tag.isEmpty() && !state.hashtags.contains(tag)) {
                state.hashtags.add(tag);
            }
        }
        f.schedule = null;
        if (r.param("startDate") != null) {
            State.Schedule s = new State.Schedule();
            s.startDate = longParam(r, "startDate");
            s.endDate = longParam(r, "endDate");
            s.alldayYn = (int) longParam(r, "alldayYn");
            s.repeatOpt = (int) longParam(r, "repeatOpt");
            s.alarmOpt = r.param("alarmOpt") == null ? 0 : (int) longParam(r, "alarmOpt");
            if (s.endDate < s.startDate) {
                throw new Http.ApiError(40000, "endDate is before startDate");
            }
            f.schedule = s;
        }
        f.gpsInfo = null;
        if (r.param("latitude") != null || r.param("longitude") != null) {
            State.Place p = new State.Place();
            p.countryCode = r.param("countryCode") == null ? "" : r.param("countryCode");
            p.latitude = doubleParam(r, "latitude");
            p.longitude = doubleParam(r, "longitude");
            p.addr = r.param("addr") == null ? "" : r.param("addr");
            f.gpsInfo = p;
        }
    }

    /** groupIds (groups the sender is an active member of) and userIds (colleagues), at least one. */
    private List<State.Share> recipients(Http.Req r, String senderId) throws Http.ApiError {
        List<State.Share> shares = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (String grpId : r.params("groupIds")) {
            State.Group g = state.group(grpId);
            if (g == null || g.deleted) {
                throw new Http.ApiError(40400, "no group " + grpId);
            }
            if (!g.hasActive(senderId)) {
                throw new Http.ApiError(40300, "not a member of " + grpId);
            }
            if (!seen.contains("G" + grpId)) {
                seen.add("G" + grpId);
                shares.add(share("G", grpId));
            }
        }
        State.User sender = state.user(senderId);
        for (String userId : r.params("userIds")) {
            State.User u = state.user(userId);
            if (u == null || u.deleted || !u.custId.equals(sender.custId)) {
                throw new Http.ApiError(40400, "no user " + userId);
            }
            if (!seen.contains("P" + userId)) {
                seen.add("P" + userId);
                shares.add(share("P", userId));
            }
        }
        if (shares.isEmpty()) {
            throw new Http.ApiError(40000, "groupIds or userIds is required");
        }
        return shares;
    }

    private static State.Share share(String type, String id) {
        State.Share s = new State.Share();
        s.shareType = type;
        s.userGrpId = id;
        return s;
    }

    /** The files uploaded under a fileKey (the last upload of each fileSeq); none without a key. */
    private List<State.StoredFile> uploads(String fileKey) throws Http.ApiError {
        if (fileKey == null || fileKey.isEmpty()) {
            return new ArrayList<>();
        }
        Map<Integer, State.StoredFile> bySeq = new LinkedHashMap<>();
        for (State.StoredFile sf : state.filesUnder(fileKey)) {
            bySeq.remove(sf.fileSeq);
            bySeq.put(sf.fileSeq, sf);
        }
        if (bySeq.isEmpty()) {
            throw new Http.ApiError(40000, "nothing was uploaded under fileKey " + fileKey);
        }
        List<State.StoredFile> files = new ArrayList<>(bySeq.values());
        files.sort((a, b) -> Integer.compare(a.fileSeq, b.fileSeq));
        return files;
    }

    private static long longParam(Http.Req r, String name) throws Http.ApiError {
        try {
            return Long.parseLong(r.require(name).trim());
        } catch (NumberFormatException e) {
            throw new Http.ApiError(40000, name + " must be a number");
        }
    }

    private static double doubleParam(Http.Req r, String name) throws Http.ApiError {
        try {
            return Double.parseDouble(r.require(name).trim());
        } catch (NumberFormatException e) {
            throw new Http.ApiError(40000, name + " must be a number");
        }
    }

    private static int positive(String value, String name) throws Http.ApiError {
        try {
            int n = Integer.parseInt(value);
            if (n >= 1) {
                return n;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Http.ApiError(40000, name + " must be a number from 1: " + value);
    }

    // ---- lookups and rules ----------------------------------------------------------------------

    private static void requireSelf(Http.Req r, String userId) throws Http.ApiError {
        if (!r.session.userId.equals(userId)) {
            throw new Http.ApiError(40300, "not allowed for user " + userId);
        }
    }

    private static long number(String id, String prefix) {
        if (id != null && id.startsWith(prefix)) {
            try {
                return Long.parseLong(id.substring(prefix.length()));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    private static String bareTag(String tag) {
        String t = tag.trim();
        return t.startsWith("#") ? t.substring(1) : t;
    }

    private State.Feed findFeed(String feedId) {
        for (State.Feed f : state.feeds) {
            if (f.feedId.equals(feedId)) {
                return f;
            }
        }
        return null;
    }

    private State.FeedComment comment(String feedCmntId) {
        for (State.FeedComment c : state.feedComments) {
            if (c.feedCmntId.equals(feedCmntId)) {
                return c;
            }
        }
        return null;
    }

    private State.FeedComment liveComment(String feedCmntId) throws Http.ApiError {
        State.FeedComment c = comment(feedCmntId);
        if (c == null || c.deleted) {
            throw new Http.ApiError(40400, "no comment " + feedCmntId);
        }
        return c;
    }

    private State.Channel channel(String chnlId) {
        for (State.Channel c : state.channels) {
            if (c.chnlId.equals(chnlId)) {
                return c;
            }
        }
        return null;
    }

    private State.StoredFile file(String fileId) {
        for (State.StoredFile sf : state.files) {
            if (sf.fileId.equals(fileId)) {
                return sf;
            }
        }
        return null;
    }

    /**
     * The app's paths do not keep one order of feed and user id (server.md §0): the feed id is
     * whichever of the two names a post; returns {feedId, userId}.
     */
    private String[] feedAndUser(String feedId, String userId) {
        if (findFeed(feedId) == null && findFeed(userId) != null) {
            return new String[] {userId, feedId};
        }
        return new String[] {feedId, userId};
    }

    /** A post the user may see; a deleted one answers 40025, the app's "feed was deleted". */
    private State.Feed visibleFeed(String feedId, String userId) throws Http.ApiError {
        State.Feed f = findFeed(feedId);
        if (f == null) {
            throw new Http.ApiError(40400, "no feed " + feedId);
        }
        if (f.deleted) {
            throw new Http.ApiError(40025, "feed " + feedId + " was deleted");
        }
        if (!canSee(f, userId)) {
            throw new Http.ApiError(40300, "feed " + feedId + " is not shared with " + userId);
        }
        return f;
    }

    private boolean canSee(State.Feed f, String userId) {
        if (f.feedType == 2) {
            State.Channel c = channel(f.chnlId);
            return c != null && !c.deleted;
        }
        if (userId.equals(f.regUserId) || sharedWith(f, "P", userId)) {
            return true;
        }
        for (State.Share s : f.shares) {
            State.Group g = "G".equals(s.shareType) ? state.group(s.userGrpId) : null;
            if (g != null && g.hasActive(userId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean sharedWith(State.Feed f, String type, String id) {
        for (State.Share s : f.shares) {
            if (type.equals(s.shareType) && id.equals(s.userGrpId)) {
                return true;
            }
        }
        return false;
    }

    private boolean subscribed(String chnlId, String userId) {
        State.Channel c = channel(chnlId);
        return c != null && c.subscribers.contains(userId);
    }

    /** Push 20 with the post, as each recipient sees it, to everyone but the author who sees it. */
    private void announce(State.Feed f, Http.Req r) {
        for (State.User u : state.users) {
            if (!u.deleted && !u.userId.equals(f.regUserId) && canSee(f, u.userId)) {
                pushes.send(u.userId, f.regUserId, 20, feedJson(f, u.userId, r));
            }
        }
    }

    // ---- JSON -----------------------------------------------------------------------------------

    /** Only non-null strings: push bodies keep JSON nulls, which the app's org.json reads as "null". */
    private static void put(JsonObject o, String key, String value) {
        if (value != null) {
            o.addProperty(key, value);
        }
    }

    /** A post as one viewer sees it (server.md §4.4). */
    private JsonObject feedJson(State.Feed f, String viewer, Http.Req r) {
        JsonObject o = new JsonObject();
        put(o, "feedId", f.feedId);
        // before feedContent: the app's stream parser reads a share's content by the type seen so far
        o.addProperty("feedType", f.feedType);
        put(o, "regUserId", f.regUserId);
        if (f.feedType == 2) {
            // after regUserId: for channel posts the app takes the sender from whichever comes last
            put(o, "chnlId", f.chnlId);
        }
        put(o, "feedTitle", f.feedTitle);
        if (f.feedType == 3) {
            State.Feed origin = findFeed(f.shareFeedId);
            o.addProperty("feedContent", origin == null ? "{}" : feedJson(origin, viewer, r).toString());
        } else {
            put(o, "feedContent", f.feedContent == null ? "" : f.feedContent);
        }
        o.addProperty("htmlYn", f.htmlYn);
        o.addProperty("regDatetime", f.created);
        o.addProperty("updDatetime", f.updated);
        int comments = 0;
        for (State.FeedComment c : state.feedComments) {
            if (!c.deleted && f.feedId.equals(c.feedId)) {
                comments++;
            }
        }
        o.addProperty("commentCnt", comments);
        o.addProperty("sympCnt", f.sympBy.size());
        o.addProperty("sympYn", f.sympBy.contains(viewer) ? 1 : 0);
        o.addProperty("bookMarkYn", f.bookmarkBy.contains(viewer) ? 1 : 0);
        o.addProperty("readYn", viewer.equals(f.regUserId) || f.readBy.contains(viewer) ? 1 : 0);
        o.addProperty("delYn", f.deleted ? 1 : 0);
        JsonArray tags = new JsonArray();
        f.hashtags.forEach(tags::add);
        o.add("hashtags", tags);
        JsonArray shares = new JsonArray();
        for (State.Share s : f.shares) {
            JsonObject row = new JsonObject();
            put(row, "userGrpId", s.userGrpId);
            put(row, "shareType", s.shareType);
            if ("G".equals(s.shareType)) {
                State.Group g = state.group(s.userGrpId);
                put(row, "userGrpName", g == null ? null : g.grpName);
            } else {
                State.User u = state.user(s.userGrpId);
                put(row, "userGrpName", u == null ? null : u.userName);
            }
            shares.add(row);
        }
        o.add("feedShareList", shares);
        if (f.schedule != null) {
            JsonObject s = new JsonObject();
            s.addProperty("startDate", f.schedule.startDate);
            s.addProperty("endDate", f.schedule.endDate);
            s.addProperty("alldayYn", f.schedule.alldayYn);
            s.addProperty("repeatOpt", f.schedule.repeatOpt);
            o.add("schedule", s);
        }
        if (f.gpsInfo != null) {
            o.add("gpsInfo", gpsJson(f.gpsInfo));
        }
        o.add("files", filesJson(f, r));
        return o;
    }

    private static JsonObject gpsJson(State.Place p) {
        JsonObject g = new JsonObject();
        g.addProperty("latitude", p.latitude);
        g.addProperty("longitude", p.longitude);
        put(g, "addr", p.addr);
        return g;
    }

    private JsonArray filesJson(State.Feed f, Http.Req r) {
        JsonArray files = new JsonArray();
        for (String fileId : f.fileIds) {
            State.StoredFile sf = file(fileId);
            if (sf != null) {
                files.add(fileJson(sf, r));
            }
        }
        return files;
    }

    private static JsonObject fileJson(State.StoredFile sf, Http.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("seq", sf.fileSeq);
        o.addProperty("contentType", sf.contentType);
        put(o, "fileId", sf.fileId);
        put(o, "fileName", sf.fileName);
        o.addProperty("fileSize", sf.fileSize);
        o.addProperty("width", sf.width);
        o.addProperty("height", sf.height);
        put(o, "webUrl", r.abs(sf.webUrl));
        put(o, "thumbUrl", r.abs(sf.thumbUrl));
        return o;
    }

    /** The reply to a post or edit: times, place and files with the seq the app matches them by. */
    private void savedParts(JsonObject o, State.Feed f, Http.Req r) {
        o.addProperty("regDatetime", f.created);
        o.addProperty("updDatetime", f.updated);
        if (f.gpsInfo != null) {
            o.add("gpsInfo", gpsJson(f.gpsInfo));
        }
        o.add("files", filesJson(f, r));
    }

    private static JsonArray userRows(List<String> userIds) {
        JsonArray rows = new JsonArray();
        for (String id : userIds) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", id);
            rows.add(row);
        }
        return rows;
    }

    /** A comment (server.md §4.4). */
    private JsonObject commentJson(State.FeedComment c, Http.Req r) {
        JsonObject o = commentReply(c, r);
        put(o, "commentContent", c.commentContent);
        put(o, "regUserId", c.regUserId);
        State.User u = state.user(c.regUserId);
        put(o, "regUserName", u == null ? null : u.userName);
        return o;
    }

    /** What the comment post and edit replies carry: id, times and the attached image. */
    private JsonObject commentReply(State.FeedComment c, Http.Req r) {
        JsonObject o = new JsonObject();
        put(o, "feedCmntId", c.feedCmntId);
        put(o, "feedId", c.feedId);
        o.addProperty("regDatetime", c.created);
        o.addProperty("updDatetime", c.updated);
        State.StoredFile sf = c.fileId == null ? null : file(c.fileId);
        if (sf != null) {
            o.add("file", fileJson(sf, r));
        }
        return o;
    }
}
