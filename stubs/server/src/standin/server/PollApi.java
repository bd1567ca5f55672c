// Stand-in for the app's backend (HTTP API and MQTT broker), for tests and local runs; not the real server.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Polls (server.md §3.6): list (ongoing or finished, all or one group's), create (JSON), detail,
 * vote (JSON), stop and delete. Counts and rates come from the stored votes. A user sees the
 * polls they created or are asked in (State.isPollTarget).
 *
 * <p>Status "C"/"S"/"D" and progress "N" not started, "Y" running, "E" ended (by time or stop) as
 * response/PollResponse.pollStatus reads them. Refusals use the app's codes (ErrorResponse):
 * 40026 deleted, 40027 finished, 40028 already voted, 40030 delete and 40031 stop not allowed,
 * 40032 vote not allowed.
 */
final class PollApi {
    private final State state;
    private final Pushes pushes;

    PollApi(State state, Pushes pushes) {
        this.state = state;
        this.pushes = pushes;
    }

    void register(Http http) {
        http.authed("GET", "/rest/poll", this::list);
        http.authed("POST", "/rest/poll", this::create);
        http.authed("POST", "/rest/poll/join", this::join);
        http.authed("GET", "/rest/poll/{a}/{b}", this::detail);
        http.authed("DELETE", "/rest/poll/{a}/{b}/{action}", this::end);
    }

    // ---- state helpers --------------------------------------------------------------------------

    private State.Poll poll(String pollId) {
        for (State.Poll p : state.polls) {
            if (p.pollId.equals(pollId)) {
                return p;
            }
        }
        return null;
    }

    /** The poll named by one of two path segments (the app's segment order varies). */
    private State.Poll pollOf(Http.Req r) throws Http.ApiError {
        String uid = r.session.userId;
        String a = r.var("a");
        String b = r.var("b");
        if (!a.equals(uid) && !b.equals(uid)) {
            throw new Http.ApiError(40300, "the path names another user");
        }
        State.Poll p = poll(a.equals(uid) ? b : a);
        if (p == null) {
            p = poll(a);
        }
        if (p == null) {
            throw new Http.ApiError(40400, "no poll in " + r.exchange.getRequestURI().getPath());
        }
        return p;
    }

    static String progress(State.Poll p, long now) {
        if (!"C".equals(p.pollStatus) || now >= p.endDatetime) {
            return "E";
        }
        return now < p.startDatetime ? "N" : "Y";
    }

    /** Everyone the poll asks: the creator, "P" shares and active members of "G" shares. */
    private Set<String> electors(State.Poll p) {
        Set<String> ids = new LinkedHashSet<>();
        State.User creator = state.user(p.userId);
        if (creator != null && !creator.deleted) {
            ids.add(p.userId);
        }
        for (State.Share s : p.shares) {
            if ("P".equals(s.shareType)) {
                State.User u = state.user(s.userGrpId);
                if (u != null && !u.deleted) {
                    ids.add(u.userId);
                }
            } else if ("G".equals(s.shareType)) {
                State.Group g = state.group(s.userGrpId);
                if (g != null && !g.deleted) {
                    for (State.Member m : g.members) {
                        State.User u = state.user(m.userId);
                        if (g.hasActive(m.userId) && u != null && !u.deleted) {
                            ids.add(m.userId);
                        }
                    }
                }
            }
        }
        return ids;
    }

    private static boolean sharedWithGroup(State.Poll p, String grpId) {
        for (State.Share s : p.shares) {
            if ("G".equals(s.shareType) && grpId.equals(s.userGrpId)) {
                return true;
            }
        }
        return false;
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

    // ---- list -----------------------------------------------------------------------------------

    /**
     * finishYn 0: not started or running; 1: ended or stopped. Newest first, 1-based pages.
     * noJoinCount: running polls the user is asked in and has not answered (all groups).
     */
    private JsonElement list(Http.Req r) throws Http.ApiError {
        String uid = r.session.userId;
        int finishYn = intParam(r, "finishYn", 0, 0);
        if (finishYn > 1) {
            throw new Http.ApiError(40000, "finishYn must be 0 or 1");
        }
        int page = intParam(r, "page", 1, 1);
        int pageSize = intParam(r, "pageSize", 40, 1);
        String grpId = r.param("grpId");
        if (grpId != null && !grpId.isEmpty()) {
            State.Group g = state.group(grpId);
            if (g == null) {
                throw new Http.ApiError(40400, "no group " + grpId);
            }
            if (g.deleted) {
                throw new Http.ApiError(40038, "group " + grpId + " was closed");
            }
            if (!g.hasActive(uid)) {
                throw new Http.ApiError(40300, "not a member of " + grpId);
            }
        }
        long now = System.currentTimeMillis();
        List<State.Poll> matches = new ArrayList<>();
        int noJoin = 0;
        for (State.Poll p : state.polls) {
            if ("D".equals(p.pollStatus) || p.deleted || !state.isPollTarget(p, uid)) {
                continue;
            }
            String progress = progress(p, now);
            if ("Y".equals(progress) && !p.joined.contains(uid)) {
                noJoin++;
            }
            boolean finished = "E".equals(progress);
            if (finished == (finishYn == 1)
                    && (grpId == null || grpId.isEmpty() || sharedWithGroup(p, grpId))) {
                matches.add(p);
            }
        }
        matches.sort(Comparator.comparingLong((State.Poll p) -> p.startDatetime).reversed());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < matches.size() && i < page * pageSize; i++) {
            State.Poll p = matches.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("pollId", p.pollId);
            o.addProperty("userId", p.userId);
            o.addProperty("pollTitle", p.pollTitle);
            o.addProperty("pollContent", p.pollContent);
            o.addProperty("startDatetime", p.startDatetime);
            o.addProperty("endDatetime", p.endDatetime);
            o.addProperty("pollElecCnt", electors(p).size());
            o.addProperty("pollJoinCnt", p.joined.size());
            o.addProperty("pollJoinYn", p.joined.contains(uid) ? 1 : 0);
            o.addProperty("pollShareYn", p.pollShareYn);
            o.addProperty("pollStatus", p.pollStatus);
            o.addProperty("pollProgress", progress(p, now));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("noJoinCount", noJoin);
        o.add("list", list);
        return o;
    }

    // ---- detail ---------------------------------------------------------------------------------

    private State.Poll visiblePoll(State.Poll p, String uid) throws Http.ApiError {
        if ("D".equals(p.pollStatus) || p.deleted) {
            throw new Http.ApiError(40026, "poll " + p.pollId + " was deleted");
        }
        if (!state.isPollTarget(p, uid)) {
            throw new Http.ApiError(40032, "poll " + p.pollId + " is not for this user");
        }
        return p;
    }

    private JsonElement detail(Http.Req r) throws Http.ApiError {
        return detailJson(visiblePoll(pollOf(r), r.session.userId), r.session.userId);
    }

    /** PollDetail (server.md §3.6) as the given user sees it. */
    private JsonObject detailJson(State.Poll p, String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("pollId", p.pollId);
        o.addProperty("userId", p.userId);
        o.addProperty("pollTitle", p.pollTitle);
        o.addProperty("pollContent", p.pollContent);
        o.addProperty("startDatetime", p.startDatetime);
        o.addProperty("endDatetime", p.endDatetime);
        o.addProperty("secretYn", p.secretYn);
        o.addProperty("pollJoinYn", p.joined.contains(uid) ? 1 : 0);
        o.addProperty("pollShareYn", p.pollShareYn);
        o.addProperty("pollStatus", p.pollStatus);
        o.addProperty("pollProgress", progress(p, System.currentTimeMillis()));
        o.addProperty("pollElecCnt", electors(p).size());
        o.addProperty("pollJoinCnt", p.joined.size());
        boolean ended = "E".equals(progress(p, System.currentTimeMillis()));
        JsonArray items = new JsonArray();
        for (State.PollItem item : p.items) {
            JsonObject i = new JsonObject();
            i.addProperty("pollItemNo", item.pollItemNo);
            i.addProperty("pollItemType", item.pollItemType);
            i.addProperty("pollItemName", item.pollItemName);
            State.PollVote mine = vote(p, uid, item.pollItemNo);
            if ("SB".equals(item.pollItemType)) {
                i.addProperty("pollAnswer", mine == null ? "" : mine.pollAnswer);
                // everyone's answers once the user has voted or the poll has ended: the app adds
                // the answers of its vote's reply to those it already holds (PollVoteResponse)
                JsonArray answers = new JsonArray();
                for (State.PollVote v : p.votes) {
                    if (v.pollItemNo == item.pollItemNo && (p.joined.contains(uid) || ended)) {
                        answers.add(v.pollAnswer);
                    }
                }
                i.add("answers", answers);
            } else {
                i.addProperty("pollAnswer", mine == null ? "" : mine.pollAnswer);
                int voters = 0;
                for (State.PollVote v : p.votes) {
                    if (v.pollItemNo == item.pollItemNo) {
                        voters++;
                    }
                }
                JsonArray opts = new JsonArray();
                for (State.PollOpt opt : item.opts) {
                    int count = 0;
                    for (State.PollVote v : p.votes) {
                        if (v.pollItemNo == item.pollItemNo && chosen(v.pollAnswer).contains(opt.pollOptNo)) {
                            count++;
                        }
                    }
                    JsonObject oo = new JsonObject();
                    oo.addProperty("pollOptNo", opt.pollOptNo);
                    oo.addProperty("pollOptContent", opt.pollOptContent);
                    oo.addProperty("checkYn", mine != null && chosen(mine.pollAnswer).contains(opt.pollOptNo) ? 1 : 0);
                    oo.addProperty("pollAnswerCnt", count);
                    // percent of the people who answered this question
                    oo.addProperty("pollAnswerRt", voters == 0 ? 0 : Math.round(count * 100f / voters));
                    opts.add(oo);
                }
                i.add("opts", opts);
            }
            items.add(i);
        }
        o.add("items", items);
        return o;
    }

    private static State.PollVote vote(State.Poll p, String userId, int itemNo) {
        for (State.PollVote v : p.votes) {
            if (v.userId.equals(userId) && v.pollItemNo == itemNo) {
                return v;
            }
        }
        return null;
    }

    /** Option numbers of a choice answer "2" or "1,3". */
    private static Set<Integer> chosen(String answer) {
        Set<Integer> set = new LinkedHashSet<>();
        if (answer != null) {
            for (String s : answer.split(",")) {
                if (!s.trim().isEmpty()) {
                    try {
                        set.add(Integer.parseInt(s.trim()));
                    } catch (NumberFormatException e) {
                        // not an option number: counts for nothing
                    }
                }
            }
        }
        return set;
    }

    // ---- create ---------------------------------------------------------------------------------

    private static JsonObject body(Http.Req r) throws Http.ApiError {
        if (r.json == null || !r.json.isJsonObject()) {
            throw new Http.ApiError(40000, "a JSON object body is required");
        }
        return r.json.getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String requireStr(JsonObject o, String key) throws Http.ApiError {
        String v = str(o, key);
        if (v == null || v.trim().isEmpty()) {
            throw new Http.ApiError(40000, key + " is required");
        }
        return v;
    }

    private static int requireInt(JsonObject o, String key) throws Http.ApiError {
        try {
            return Integer.parseInt(requireStr(o, key).trim());
        } catch (NumberFormatException e) {
            throw new Http.ApiError(40000, key + " must be a number");
        }
    }

    private static long requireLong(JsonObject o, String key) throws Http.ApiError {
        try {
            return Long.parseLong(requireStr(o, key).trim());
        } catch (NumberFormatException e) {
            throw new Http.ApiError(40000, key + " must be epoch milliseconds");
        }
    }

    private static JsonArray requireArray(JsonObject o, String key) throws Http.ApiError {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) {
            throw new Http.ApiError(40000, key + " must be a non-empty array");
        }
        return e.getAsJsonArray();
    }

    private String nextPollId() {
        int max = 0;
        for (State.Poll p : state.polls) {
            try {
                max = Math.max(max, Integer.parseInt(p.pollId.substring(1)));
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                // an id of another form does not take part
            }
        }
        return "P" + (max + 1);
    }

    /** Body as PollComposeActivity.buildPollJson makes it; reply PollDetail; push 80 to the asked. */
    private JsonElement create(Http.Req r) throws Http.ApiError {
        String uid = r.session.userId;
        State.User me = state.user(uid);
        JsonObject b = body(r);
        if (!uid.equals(requireStr(b, "userId"))) {
            throw new Http.ApiError(40300, "userId must be the caller");
        }
        State.Poll p = new State.Poll();
        p.pollId = nextPollId();
        p.userId = uid;
        p.pollTitle = requireStr(b, "pollTitle");
        p.pollContent = requireStr(b, "pollContent");
        p.startDatetime = requireLong(b, "startDatetime");
        p.endDatetime = requireLong(b, "endDatetime");
        if (p.endDatetime <= p.startDatetime || p.endDatetime <= System.currentTimeMillis()) {
            throw new Http.ApiError(40000, "the poll must end after its start and in the future");
        }
        String secret = str(b, "secretYn");
        p.secretYn = secret == null ? "0" : secret;
        p.pollShareYn = b.has("pollShareYn") ? requireInt(b, "pollShareYn") : 1;

        for (JsonElement e : requireArray(b, "shares")) {
            JsonObject s = e.getAsJsonObject();
            State.Share sh = new State.Share();
            sh.shareType = requireStr(s, "shareType");
            sh.userGrpId = requireStr(s, "userGrpId");
            if ("P".equals(sh.shareType)) {
                State.User u = state.user(sh.userGrpId);
                if (u == null || u.deleted || !u.custId.equals(me.custId)) {
                    throw new Http.ApiError(40400, "no user " + sh.userGrpId);
                }
            } else if ("G".equals(sh.shareType)) {
                State.Group g = state.group(sh.userGrpId);
                if (g == null) {
                    throw new Http.ApiError(40400, "no group " + sh.userGrpId);
                }
                if (g.deleted) {
                    throw new Http.ApiError(40038, "group " + sh.userGrpId + " was closed");
                }
                if (!g.hasActive(uid)) {
                    throw new Http.ApiError(40300, "not a member of " + sh.userGrpId);
                }
            } else {
                throw new Http.ApiError(40000, "shareType must be G or P");
            }
            p.shares.add(sh);
        }

        Set<Integer> itemNos = new LinkedHashSet<>();
        for (JsonElement e : requireArray(b, "items")) {
            JsonObject i = e.getAsJsonObject();
            State.PollItem item = new State.PollItem();
            item.pollItemNo = requireInt(i, "pollItemNo");
            item.pollItemType = requireStr(i, "pollItemType");
            item.pollItemName = requireStr(i, "pollItemName");
            if (!itemNos.add(item.pollItemNo)) {
                throw new Http.ApiError(40000, "pollItemNo " + item.pollItemNo + " repeats");
            }
            switch (item.pollItemType) {
                case "SB":
                    break;
                case "CS":
                case "CM":
                case "VS":
                    Set<Integer> optNos = new LinkedHashSet<>();
                    for (JsonElement oe : requireArray(i, "opts")) {
                        JsonObject oo = oe.getAsJsonObject();
                        State.PollOpt opt = new State.PollOpt();
                        opt.pollOptNo = requireInt(oo, "pollOptNo");
                        opt.pollOptContent = requireStr(oo, "pollOptContent");
                        if (!optNos.add(opt.pollOptNo)) {
                            throw new Http.ApiError(40000, "pollOptNo " + opt.pollOptNo + " repeats");
                        }
                        item.opts.add(opt);
                    }
                    if ("VS".equals(item.pollItemType) && item.opts.size() != 2) {
                        throw new Http.ApiError(40000, "a VS question has exactly two options");
                    }
                    break;
                default:
                    throw new Http.ApiError(40000, "pollItemType must be SB, CS, CM or VS");
            }
            p.items.add(item);
        }
        long now = System.currentTimeMillis();
        p.created = now;
        p.updated = now;
        state.polls.add(p);

        JsonObject alert = new JsonObject();
        alert.addProperty("pollId", p.pollId);
        alert.addProperty("pollTitle", p.pollTitle);
        alert.addProperty("userId", p.userId);
        for (String to : electors(p)) {
            pushes.send(to, uid, 80, alert);
        }
        return detailJson(p, uid);
    }

    // ---- vote -----------------------------------------------------------------------------------

    /** Body {pollId, userId, items:[{pollItemNo, pollAnswer}]}, every question answered once. */
    private JsonElement join(Http.Req r) throws Http.ApiError {
        String uid = r.session.userId;
        JsonObject b = body(r);
        if (!uid.equals(requireStr(b, "userId"))) {
            throw new Http.ApiError(40300, "userId must be the caller");
        }
        State.Poll p = poll(requireStr(b, "pollId"));
        if (p == null) {
            throw new Http.ApiError(40400, "no poll " + str(b, "pollId"));
        }
        visiblePoll(p, uid);
        String progress = progress(p, System.currentTimeMillis());
        if ("E".equals(progress)) {
            throw new Http.ApiError(40027, "poll " + p.pollId + " has ended");
        }
        if ("N".equals(progress)) {
            throw new Http.ApiError(40032, "poll " + p.pollId + " has not started");
        }
        if (p.joined.contains(uid)) {
            throw new Http.ApiError(40028, "already voted in " + p.pollId);
        }

        List<State.PollVote> votes = new ArrayList<>();
        Set<Integer> answered = new LinkedHashSet<>();
        for (JsonElement e : requireArray(b, "items")) {
            JsonObject a = e.getAsJsonObject();
            int no = requireInt(a, "pollItemNo");
            State.PollItem item = null;
            for (State.PollItem i : p.items) {
                if (i.pollItemNo == no) {
                    item = i;
                }
            }
            if (item == null || !answered.add(no)) {
                throw new Http.ApiError(40000, "pollItemNo " + no + " is unknown or repeats");
            }
            String answer = str(a, "pollAnswer");
            answer = answer == null ? "" : answer.trim();
            if ("SB".equals(item.pollItemType)) {
                if (answer.isEmpty()) {
                    throw new Http.ApiError(40000, "question " + no + " needs an answer");
                }
            } else {
                Set<Integer> picked = chosen(answer);
                boolean many = "CM".equals(item.pollItemType);
                if (picked.isEmpty() && !many || picked.size() > 1 && !many) {
                    throw new Http.ApiError(40000, "question " + no + " takes one option");
                }
                for (Integer n : picked) {
                    boolean known = false;
                    for (State.PollOpt opt : item.opts) {
                        known |= opt.pollOptNo == n;
                    }
                    if (!known) {
                        throw new Http.ApiError(40000, "question " + no + " has no option " + n);
                    }
                }
            }
            State.PollVote v = new State.PollVote();
            v.userId = uid;
            v.pollItemNo = no;
            v.pollAnswer = answer;
            votes.add(v);
        }
        if (answered.size() != p.items.size()) {
            throw new Http.ApiError(40000, "every question needs an answer");
        }
        p.votes.addAll(votes);
        p.joined.add(uid);
        p.touch();
        return detailJson(p, uid);
    }

    // ---- stop / delete --------------------------------------------------------------------------

    /** S stops a running poll, D deletes one that has not started; only its creator may. */
    private JsonElement end(Http.Req r) throws Http.ApiError {
        String uid = r.session.userId;
        String action = r.var("action");
        if (!"S".equals(action) && !"D".equals(action)) {
            throw new Http.ApiError(40400, "the last segment must be S or D");
        }
        boolean stop = "S".equals(action);
        State.Poll p = pollOf(r);
        if ("D".equals(p.pollStatus) || p.deleted) {
            throw new Http.ApiError(40026, "poll " + p.pollId + " was deleted");
        }
        if (!p.userId.equals(uid)) {
            throw stop ? new Http.ApiError(40031, "only the creator may stop " + p.pollId)
                    : new Http.ApiError(40030, "only the creator may delete " + p.pollId);
        }
        String progress = progress(p, System.currentTimeMillis());
        if ("E".equals(progress)) {
            throw new Http.ApiError(40027, "poll " + p.pollId + " has ended");
        }
        if (stop && "N".equals(progress)) {
            throw new Http.ApiError(40031, "poll " + p.pollId + " has not started; delete it instead");
        }
        if (!stop && "Y".equals(progress)) {
            throw new Http.ApiError(40030, "poll " + p.pollId + " is running; stop it instead");
        }
        p.pollStatus = action;
        p.touch();
        return Json.status();
    }
}
