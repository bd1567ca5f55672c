// Stand-in for the app's backend (HTTP API and MQTT broker), for tests and local runs; not the real server.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All server data, in memory. The seed file has the same field names as the classes below (and
 * the app's JSON). Every entity keeps when it was created and last changed, and deleted ones stay
 * as tombstones, so the sync endpoints can answer "what changed after cacheTime".
 * Handlers run one at a time, synchronized on this object.
 */
final class State {

    static class Entity {
        transient long created;
        transient long updated;
        boolean deleted;

        void touch() {
            updated = System.currentTimeMillis();
        }

        /** Sync row state relative to a cache time: D deleted, I new since then, else U. */
        String syncState(long since) {
            return deleted ? "D" : created >= since ? "I" : "U";
        }
    }

    static final class User extends Entity {
        String userId;
        String loginAccnt;
        String passwd;
        String userName;
        String userNameReal;
        String deptName;
        String tel;
        String email;
        String thumbUrl;
        String imageUrl;
        String custId;
        String userNo;
        String userType;
        String userSortSeq = "999999";
        int telOpenYn;
        int chattingAllowYn = 1;
        int appInstallYn;
        /** Required personal-info consent (per_require); optional consent (per_option). */
        int agreeYn;
        String agreeOption;
        /** The user's settings as sent in the login's option.userOption; null = the defaults. */
        JsonObject userOption;
    }

    static final class Member extends Entity {
        String userId;
        /** 0 member, 1 owner, 2 leader. */
        int leaderType;
        /** 1 active, 2 and 4 invited (pending), 3 dropped, 5 refused or left. */
        int mbrStatus = 1;
        /** This member's group alarm settings (login groupOptions); null = the defaults. */
        JsonObject option;
    }

    static final class Group extends Entity {
        String grpId;
        String grpName;
        /** 10 is the base (company-wide) group. */
        int grpType;
        String thumbUrl;
        String imageUrl;
        int skinColor;
        int grpChatYn = 1;
        List<Member> members = new ArrayList<>();
        /** Outsiders invited by e-mail (POST /rest/join/invite). */
        List<String> invitedEmails = new ArrayList<>();

        Member member(String userId) {
            for (Member m : members) {
                if (m.userId.equals(userId)) {
                    return m;
                }
            }
            return null;
        }

        boolean hasActive(String userId) {
            Member m = member(userId);
            return !deleted && m != null && !m.deleted && m.mbrStatus == 1;
        }
    }

    static final class Channel extends Entity {
        String chnlId;
        String chnlName;
        int chnlType;
        String thumbUrl;
        String imageUrl;
        /** A closed channel (type 10): the id a subscriber must give (chnlUserId). */
        String accessCode;
        List<String> subscribers = new ArrayList<>();
    }

    static final class Notice extends Entity {
        String notiMsgId;
        String sendUserId;
        String notiTitle;
        String notiMessage;
        String notiCatCd;
        int htmlYn;
        long issueDatetime;
        List<String> readBy = new ArrayList<>();
        /** Users who removed the notice from their notice box. */
        List<String> deletedBy = new ArrayList<>();
    }

    static final class Share {
        /** "G" group or "P" person. */
        String shareType;
        String userGrpId;
    }

    static final class Poll extends Entity {
        String pollId;
        String userId;
        String pollTitle;
        String pollContent;
        long startDatetime;
        long endDatetime;
        List<Share> shares = new ArrayList<>();
        List<String> joined = new ArrayList<>();
        /** "C" created, "S" stopped, "D" deleted. */
        String pollStatus = "C";
        String secretYn = "0";
        int pollShareYn = 1;
        List<PollItem> items = new ArrayList<>();
        List<PollVote> votes = new ArrayList<>();
    }

    /** A question: "SB" text, "CS" one choice, "CM" several choices, "VS" one of two. */
    static final class PollItem {
        int pollItemNo;
        String pollItemType;
        String pollItemName;
        List<PollOpt> opts = new ArrayList<>();
    }

    static final class PollOpt {
        int pollOptNo;
        String pollOptContent;
    }

    /** One user's answer to one question: option numbers ("2", "1,3") or the text of an SB. */
    static final class PollVote {
        String userId;
        int pollItemNo;
        String pollAnswer;
    }

    /** A feed post: feedType 1 personal, 2 channel (chnlId; seeded only), 3 share of shareFeedId. */
    static final class Feed extends Entity {
        String feedId;
        int feedType = 1;
        String regUserId;
        String chnlId;
        String feedTitle;
        String feedContent;
        int htmlYn;
        String shareFeedId;
        List<String> hashtags = new ArrayList<>();
        /** Recipients of types 1 and 3: "G" groups and "P" persons. */
        List<Share> shares = new ArrayList<>();
        /** The post's event, or null. */
        Schedule schedule;
        /** The post's place, or null. */
        Place gpsInfo;
        /** Attached StoredFile ids, in upload order. */
        List<String> fileIds = new ArrayList<>();
        List<String> readBy = new ArrayList<>();
        List<String> sympBy = new ArrayList<>();
        List<String> bookmarkBy = new ArrayList<>();
        /** Users who cleared this channel post from their channel box. */
        List<String> hiddenFor = new ArrayList<>();
    }

    /** A feed event: epoch ms, all day 0|1, repeat option as the app sends it. */
    static final class Schedule {
        long startDate;
        long endDate;
        int alldayYn;
        int repeatOpt;
        int alarmOpt;
    }

    static final class Place {
        String countryCode;
        double latitude;
        double longitude;
        String addr;
    }

    static final class FeedComment extends Entity {
        String feedCmntId;
        String feedId;
        String regUserId;
        String commentContent;
        /** The attached StoredFile id, or null. */
        String fileId;
    }

    /** A member of a chat room; one who left stays with left set, so a 1:1 room can take them back. */
    static final class RoomMember {
        String joinUserId;
        long joinDatetime;
        boolean left;
    }

    /** A counselling record closed in a room (POST /rest/chatt/room/closecounsel). */
    static final class Counsel {
        String cselTitle;
        String cselContent;
        int cselKind;
        String cselUserId;
        String studUserId;
        long closeDatetime;
    }

    /** A chat room: 20 one-to-one, 30 several people (group rooms are the groups, chat/{grpId}). */
    static final class Room {
        /** Bare id; the MQTT topic is chat/{chattRoomId}. */
        String chattRoomId;
        int chattRoomType;
        long openDatetime;
        /** Last change of the room itself (members joined or left). */
        long updDatetime;
        /** The counsellor of a counselling room; the app shows it to that user as type 50. */
        String counselUserId;
        /** The member who left last, while others stay. */
        String leaveUserId;
        boolean deleted;
        List<RoomMember> members = new ArrayList<>();
        List<Counsel> counsels = new ArrayList<>();

        RoomMember member(String userId) {
            for (RoomMember m : members) {
                if (m.joinUserId.equals(userId)) {
                    return m;
                }
            }
            return null;
        }

        boolean hasActive(String userId) {
            RoomMember m = member(userId);
            return !deleted && m != null && !m.left;
        }
    }

    /** What the server saw on a room topic chat/{id}, for chat rooms and group rooms alike. */
    static final class RoomTraffic {
        String lastMsgId;
        int lastContentsType;
        String lastSenderId;
        String lastContent;
        /** The sender's timestamp of the last message; updDatetime is when the server saw it. */
        long lastMsgDatetime;
        long updDatetime;
        final Map<String, Integer> unread = new HashMap<>();
        final Map<String, Long> readDatetime = new HashMap<>();
        /** Clients with the room open (read frame seen, no read-leave yet): clientId to userId. */
        final Map<String, String> present = new HashMap<>();
        final Set<String> msgIds = new HashSet<>();
    }

    /** An upload (POST /rest/file, /rest/file/chat); URLs are root-relative paths of blobs. */
    static final class StoredFile {
        String fileId;
        /** The client's key of one feed, comment, group or profile upload batch; null for chat. */
        String fileKey;
        int fileSeq;
        String userId;
        int contentType;
        String fileName;
        String fileExt;
        long fileSize;
        int width;
        int height;
        String webUrl;
        String thumbUrl;
        /** True once a thumbnail was uploaded (thumbFile part or thumbType 30), not derived. */
        boolean thumbUploaded;
        long regDatetime;
    }

    /** Bytes served at a file URL. */
    static final class Blob {
        String contentType;
        byte[] bytes;
    }

    /** One logged-in device of a user. */
    static final class Session {
        String userId;
        String accessKey;
        String clientId;
        String deviceId;
        String deviceModel;
        String deviceToken;
    }

    // ---- seeded ---------------------------------------------------------------------------------
    List<User> users = new ArrayList<>();
    List<Group> groups = new ArrayList<>();
    List<Channel> channels = new ArrayList<>();
    List<Notice> notices = new ArrayList<>();
    List<Poll> polls = new ArrayList<>();
    List<Feed> feeds = new ArrayList<>();
    List<FeedComment> feedComments = new ArrayList<>();
    List<Room> rooms = new ArrayList<>();
    /** Code lists by major code, e.g. "910": [{minorCode, minorName}] (counselling end kinds). */
    JsonObject codes = new JsonObject();
    JsonObject notiMenu;
    JsonObject linkMenu;
    JsonArray custOpts = new JsonArray();
    List<String> hashtags = new ArrayList<>();
    /** Apps older than this versionCode (App-Ver header) must update from appLink before logging in. */
    int minAppVer;
    String appLink = "";
    /** Defaults for every user's option.userOption and per-group groupOptions. */
    JsonObject userOption = new JsonObject();
    JsonObject groupOption = new JsonObject();

    // ---- runtime --------------------------------------------------------------------------------
    private final transient Map<String, Session> sessionsByKey = new HashMap<>();
    /** Access keys that ended, with the error code a later request with them gets. */
    private final transient Map<String, Integer> endedKeys = new HashMap<>();
    private final transient SecureRandom random = new SecureRandom();
    final transient Map<String, RoomTraffic> traffic = new HashMap<>();
    final transient List<StoredFile> files = new ArrayList<>();
    /** By "{area}/{blobId}", the path of /file/{area}/{blobId}/{name}. */
    final transient Map<String, Blob> blobs = new HashMap<>();

    static State load(Path seed) throws IOException {
        State s;
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, State.class);
        }
        long now = System.currentTimeMillis();
        List<Entity> all = new ArrayList<>();
        all.addAll(s.users);
        all.addAll(s.channels);
        all.addAll(s.notices);
        all.addAll(s.polls);
        all.addAll(s.feeds);
        all.addAll(s.feedComments);
        for (Group g : s.groups) {
            all.add(g);
            all.addAll(g.members);
        }
        for (Entity e : all) {
            e.created = now;
            e.updated = now;
        }
        return s;
    }

    User user(String userId) {
        for (User u : users) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    /** The user of a login id; user@ the test domain (the DNS SRV login's id) is user. */
    User userByAccount(String loginAccnt) {
        String suffix = "@" + Dns.DOMAIN;
        if (loginAccnt.regionMatches(true, loginAccnt.length() - suffix.length(), suffix, 0, suffix.length())) {
            loginAccnt = loginAccnt.substring(0, loginAccnt.length() - suffix.length());
        }
        for (User u : users) {
            if (u.loginAccnt.equalsIgnoreCase(loginAccnt)) {
                return u;
            }
        }
        return null;
    }

    /** Users of the same customer, deleted ones included (sync reports them as D). */
    List<User> colleagues(User of) {
        List<User> list = new ArrayList<>();
        for (User u : users) {
            if (u.custId.equals(of.custId)) {
                list.add(u);
            }
        }
        return list;
    }

    Group group(String grpId) {
        for (Group g : groups) {
            if (g.grpId.equals(grpId)) {
                return g;
            }
        }
        return null;
    }

    /** Users a poll asks: its creator, each "P" share and the active members of each "G" share. */
    boolean isPollTarget(Poll p, String userId) {
        if (p.userId.equals(userId)) {
            return true;
        }
        for (Share s : p.shares) {
            if ("P".equals(s.shareType) && s.userGrpId.equals(userId)) {
                return true;
            }
            Group g = "G".equals(s.shareType) ? group(s.userGrpId) : null;
            if (g != null && g.hasActive(userId)) {
                return true;
            }
        }
        return false;
    }

    // ---- sessions -------------------------------------------------------------------------------

    static String pushTopic(String userId) {
        return "user/" + userId;
    }

    Room room(String chattRoomId) {
        for (Room r : rooms) {
            if (r.chattRoomId.equals(chattRoomId)) {
                return r;
            }
        }
        return null;
    }

    /** Files uploaded under a fileKey, by fileSeq. */
    List<StoredFile> filesUnder(String fileKey) {
        List<StoredFile> list = new ArrayList<>();
        for (StoredFile f : files) {
            if (fileKey != null && fileKey.equals(f.fileKey)) {
                list.add(f);
            }
        }
        list.sort((a, b) -> Integer.compare(a.fileSeq, b.fileSeq));
        return list;
    }

    /** The MQTT client id of a user's app, also before the user ever logged in. */
    static String clientIdOf(String userId) {
        return "m-" + userId;
    }

    /** The MQTT topics a user's clients are subscribed to: the push topic, group and chat rooms. */
    List<String> topicsFor(String userId) {
        List<String> topics = new ArrayList<>();
        topics.add(pushTopic(userId));
        for (Group g : groups) {
            if (g.grpChatYn == 1 && g.hasActive(userId)) {
                topics.add("chat/" + g.grpId);
            }
        }
        for (Room r : rooms) {
            if (r.hasActive(userId)) {
                topics.add("chat/" + r.chattRoomId);
            }
        }
        return topics;
    }

    Session sessionOf(String userId) {
        for (Session s : sessionsByKey.values()) {
            if (s.userId.equals(userId)) {
                return s;
            }
        }
        return null;
    }

    Session newSession(User u, String deviceId, String deviceModel) {
        Session s = new Session();
        s.userId = u.userId;
        s.clientId = clientIdOf(u.userId);
        s.deviceId = deviceId;
        s.deviceModel = deviceModel;
        byte[] key = new byte[16];
        random.nextBytes(key);
        StringBuilder hex = new StringBuilder();
        for (byte b : key) {
            hex.append(String.format("%02x", b));
        }
        s.accessKey = hex.toString();
        sessionsByKey.put(s.accessKey, s);
        return s;
    }

    /** Ends a session; its key then gets endCode (40104 logged out, 40108 replaced elsewhere). */
    void endSession(Session s, int endCode) {
        sessionsByKey.remove(s.accessKey);
        endedKeys.put(s.accessKey, endCode);
    }

    /** The session behind Access-Key and User-Id headers, or the error the app expects. */
    Session authenticate(String accessKey, String userId) throws Http.ApiError {
        Session s = accessKey == null ? null : sessionsByKey.get(accessKey);
        if (s == null || !s.userId.equals(userId)) {
            Integer code = accessKey == null ? null : endedKeys.get(accessKey);
            throw new Http.ApiError(code != null ? code : 40104,
                    code != null && code == 40108 ? "logged in on another device" : "access key is not valid");
        }
        return s;
    }

    /** MQTT CONNECT check: user name is the userId, password its current access key. */
    boolean mqttAllowed(String userId, byte[] password) {
        Session s = sessionsByKey.get(new String(password, StandardCharsets.UTF_8));
        return s != null && s.userId.equals(userId);
    }
}
