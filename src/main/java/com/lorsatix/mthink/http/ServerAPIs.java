package com.lorsatix.mthink.http;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.SettingsHolder;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.environment.FeatureFlags;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.DefaultSettings;
import com.lorsatix.mthink.settings.SettingsHost;
import com.lorsatix.mthink.store.ChattFile;
import com.lorsatix.mthink.store.ChattPhoto;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.ChatVideo;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.FeedShare;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachFile;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachImage;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachPlace;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachVideo;
import com.lorsatix.mthink.store.UserRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Static builders for REST URLs and request starters. Every server URL here is the
 * DeviceInfo.getServerUrl() base followed by a path and, in most cases, path segments in a fixed
 * order per endpoint.
 */
public class ServerAPIs {

    public static String apiUrl(String path) {
        return new StringBuilder(String.valueOf(DeviceInfo.getServerUrl())).append(path).toString();
    }

    /**
     * Turns a path relative to the server into a full URL. Anything that does not start with "/"
     * comes back unchanged, including null and strings that are already absolute.
     */
    public static String absoluteUrl(String relativeUrl) {
        String absUrl;
        if (relativeUrl == null || !relativeUrl.startsWith("/")) {
            absUrl = relativeUrl;
        } else {
            // the port is only written out when it is not 80
            int port;
            if (DeviceInfo.getServerUrl().toLowerCase().startsWith("https")) {
                port = DeviceInfo.getHttpsPort();
            } else {
                port = DeviceInfo.getHttpPort();
            }
            if (port == 80) {
                absUrl = new StringBuilder(String.valueOf(DeviceInfo.getServerUrl())).append(relativeUrl).toString();
            } else {
                absUrl = new StringBuilder(String.valueOf(DeviceInfo.getServerUrl())).append(":").append(port).append(relativeUrl).toString();
            }
        }
        return absUrl;
    }

    /**
     * requestNoticeDelete also uses this URL as its DELETE target, passing a notice id as the only
     * segment.
     */
    public static String noticeUrl(String userId) {
        // Every segment builder below works the same way. It parses the apiUrl result and appends
        // each argument with appendPath, which percent-encodes the value as a single segment. It
        // then decodes the whole string with Uri.decode.
        Uri.Builder b = Uri.parse(apiUrl("/rest/notice")).buildUpon();
        b.appendPath(userId);
        // Uri.decode undoes the encoding, so the caller gets raw characters back. A segment "a b"
        // is appended as "a%20b" and returned as "a b". A "/" inside a value comes back as a real
        // path separator.
        return Uri.decode(b.build().toString());
    }

    /**
     * Yields /rest/feed/{userId}/{feedId}: the user segment comes first even though feedId is the
     * first parameter. requestFeedDelete sends its DELETE to this URL.
     */
    public static String feedUrl(String feedId, String userId) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/feed")).buildUpon();
        b.appendPath(userId);
        b.appendPath(feedId);
        return Uri.decode(b.build().toString());
    }

    /**
     * Builds the same /rest/feed/{userId}/{feedId} shape as feedUrl. requestFeedByPath calls it
     * with (userId, token), which puts token in the first segment and userId in the second.
     */
    public static String feedPathUrl(String feedId, String userId) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/feed")).buildUpon();
        b.appendPath(userId);
        b.appendPath(feedId);
        return Uri.decode(b.build().toString());
    }

    /**
     * Yields /rest/feed/{userId}/{1|0}/{hashTag}/{page}/{size}, where hashTagMy true writes "1".
     * Example: ("u1", "news", true, 2, 20) gives /rest/feed/u1/1/news/2/20.
     */
    public static String feedListUrl(String userId, String hashTag, boolean hashTagMy, int pageNum, int pageSize) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/feed")).buildUpon();
        b.appendPath(userId);
        b.appendPath(hashTagMy ? "1" : "0");
        b.appendPath(hashTag);
        b.appendPath(toText(pageNum));
        b.appendPath(toText(pageSize));
        return Uri.decode(b.build().toString());
    }

    /**
     * The hashTag segment comes before the userId segment, so ("u1", "c9", 1, 10) gives
     * /rest/feed/channel/c9/u1/1/10.
     */
    public static String channelFeedUrl(String userId, String hashTag, int pageNum, int pageSize) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/feed/channel")).buildUpon();
        b.appendPath(hashTag);
        b.appendPath(userId);
        b.appendPath(toText(pageNum));
        b.appendPath(toText(pageSize));
        return Uri.decode(b.build().toString());
    }

    /**
     * Yields /rest/feed/my/{userId}/{page}/{size}. requestMyFeed reads it with a GET.
     */
    public static String myFeedUrl(String userId, int pageNum, int pageSize) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/feed/my")).buildUpon();
        b.appendPath(userId);
        b.appendPath(toText(pageNum));
        b.appendPath(toText(pageSize));
        return Uri.decode(b.build().toString());
    }

    /**
     * Paged list form, /rest/feed/bookmark/{userId}/{page}/{size}. Overload resolution on the two
     * int arguments picks it over the two-string form below.
     */
    public static String bookmarkUrl(String userId, int pageNum, int pageSize) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/feed/bookmark")).buildUpon();
        b.appendPath(userId);
        b.appendPath(toText(pageNum));
        b.appendPath(toText(pageSize));
        return Uri.decode(b.build().toString());
    }

    /**
     * Single-item form, with feedId before userId. updateBookmark calls it with (userId, token),
     * so its URL is /rest/feed/bookmark/{userId}/{token}, and the same URL serves both POST and
     * DELETE.
     */
    public static String bookmarkUrl(String feedId, String userId) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/feed/bookmark")).buildUpon();
        b.appendPath(feedId);
        b.appendPath(userId);
        return Uri.decode(b.build().toString());
    }

    /**
     * Three-segment form, /rest/feed/symp/{feedId}/{userId}/{temptCd}. requestSymptomList calls it
     * with the literal "10" as the last segment.
     */
    public static String symptomUrl(String feedId, String userId, String temptCd) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/feed/symp")).buildUpon();
        b.appendPath(feedId);
        b.appendPath(userId);
        b.appendPath(temptCd);
        return Uri.decode(b.build().toString());
    }

    /**
     * Two-segment form. requestSymptomDelete uses it as its DELETE target.
     */
    public static String symptomUrl(String feedId, String userId) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/feed/symp")).buildUpon();
        b.appendPath(feedId);
        b.appendPath(userId);
        return Uri.decode(b.build().toString());
    }

    /**
     * One-segment form, /rest/feed/comment/{feedCmntId}. requestComment reads it with a GET.
     */
    public static String commentUrl(String feedCmntId) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/feed/comment")).buildUpon();
        b.appendPath(feedCmntId);
        return Uri.decode(b.build().toString());
    }

    /**
     * Appends userId before feedCmntId, the reverse of the parameter order.
     */
    public static String commentUrl(String feedCmntId, String userId) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/feed/comment")).buildUpon();
        b.appendPath(userId);
        b.appendPath(feedCmntId);
        return Uri.decode(b.build().toString());
    }

    /**
     * The channel id comes before the user id, so ("u1", "c3") gives
     * /rest/channel/unsubscribe/c3/u1.
     */
    public static String unsubscribeUrl(String userId, String chnlId) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/channel/unsubscribe")).buildUpon();
        b.appendPath(chnlId);
        b.appendPath(userId);
        return Uri.decode(b.build().toString());
    }

    /**
     * Yields /rest/chatt/room/member/{userId}/{roomId}/{roomType}, with roomType as decimal text.
     * requestChattRoomExit sends a DELETE here after remapping the type.
     */
    public static String chattMemberUrl(String userId, String roomId, int roomType) {
        return Uri.decode(Uri.parse(apiUrl("/rest/chatt/room/member")).buildUpon().appendPath(userId).appendPath(roomId).appendPath(toText(roomType)).build().toString());
    }

    /**
     * One-segment room URL. requestChattRoomById passes a room id here, which gives
     * /rest/chatt/room/{roomId}.
     */
    public static String chattRoomUrl(String userId) {
        return Uri.decode(Uri.parse(apiUrl("/rest/chatt/room")).buildUpon().appendPath(userId).build().toString());
    }

    /**
     * Two-segment room URL, /rest/chatt/room/{userId}/{roomId}. requestChattRoomInfo reads it once
     * it has parsed a room id from a topic.
     */
    public static String chattRoomUrl(String userId, String roomId) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/chatt/room")).buildUpon();
        b.appendPath(userId);
        b.appendPath(roomId);
        return Uri.decode(b.build().toString());
    }

    public static String groupUrl(String grpId) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/group")).buildUpon();
        b.appendPath(grpId);
        return Uri.decode(b.build().toString());
    }

    /**
     * requestGroupInfo reads this URL with a GET. groupUrl above, without "info", is the DELETE
     * target of requestGroupDelete.
     */
    public static String groupInfoUrl(String grpId) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/group/info")).buildUpon();
        b.appendPath(grpId);
        return Uri.decode(b.build().toString());
    }

    /**
     * Appends userId, then grpId. The member-status requests call it as groupMemberUrl(grpId,
     * userId), so their URL is /rest/group/member/{grpId}/{userId}.
     */
    public static String groupMemberUrl(String userId, String grpId) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/group/member")).buildUpon();
        b.appendPath(userId);
        b.appendPath(grpId);
        return Uri.decode(b.build().toString());
    }

    /**
     * Same argument swap as groupMemberUrl: requestGroupLeaderSet and requestGroupLeaderRemove
     * both produce /rest/group/leader/{grpId}/{userId}.
     */
    public static String groupLeaderUrl(String userId, String grpId) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/group/leader")).buildUpon();
        b.appendPath(userId);
        b.appendPath(grpId);
        return Uri.decode(b.build().toString());
    }

    /**
     * cacheApp passes albmId and attachType, which gives /rest/cache/app/{albmId}/{attachType}.
     */
    public static String cacheAppUrl(String appId, String userId) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/cache/app")).buildUpon();
        b.appendPath(appId).appendPath(userId);
        return Uri.decode(b.build().toString());
    }

    /**
     * Unlike most builders, this one uses the /restasync prefix. cacheGroupMember fills the grpId,
     * userId and appId segments with its albmId, attachType and groupId, in that order.
     */
    public static String cacheGroupMemberUrl(String grpId, String userId, String appId) {
        Uri.Builder b = Uri.parse(apiUrl("/restasync/cache/app/groupmember")).buildUpon();
        b.appendPath(grpId).appendPath(userId).appendPath(appId);
        return Uri.decode(b.build().toString());
    }

    public static String optionGroupUrl(String grpId) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/option/group")).buildUpon();
        b.appendPath(grpId);
        return Uri.decode(b.build().toString());
    }

    /**
     * The path is notiId, notiSeq and platformCd, in that order.
     */
    public static String noticeContentUrl(String notiId, String notiSeq, String platformCd) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/notice/content")).buildUpon();
        b.appendPath(notiId);
        b.appendPath(notiSeq);
        b.appendPath(platformCd);
        return Uri.decode(b.build().toString());
    }

    /**
     * noticeBadgeCount passes a group id into the userId segment, which gives
     * /restasync/badge/count/{grpId}.
     */
    public static String badgeCountUrl(String userId) {
        Uri.Builder b = Uri.parse(apiUrl("/restasync/badge/count")).buildUpon();
        b.appendPath(userId);
        return Uri.decode(b.build().toString());
    }

    /**
     * Two-string form, /rest/poll/{userId}/{finishYn}. requestPollDetail passes a poll id as the
     * second argument, so that id fills the finishYn segment.
     */
    public static String pollUrl(String userId, String finishYn) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/poll")).buildUpon();
        b.appendPath(userId);
        b.appendPath(finishYn);
        return Uri.decode(b.build().toString());
    }

    /**
     * Three-string form that writes grpId, then pollId, then finishYn. requestPollDelete calls it
     * as (userId, pollId, "D"), giving /rest/poll/{pollId}/{userId}/D. requestPollRemove gives
     * /rest/poll/{pollMmbrId}/{userId}/S.
     */
    public static String pollUrl(String pollId, String grpId, String finishYn) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/poll")).buildUpon();
        b.appendPath(grpId);
        b.appendPath(pollId);
        b.appendPath(finishYn);
        return Uri.decode(b.build().toString());
    }

    /**
     * deleteUserAuth passes a token rather than a user id, so its DELETE goes to
     * /rest/auth/{secretToken}.
     */
    public static String authUrl(String userId) {
        Uri.Builder b = Uri.parse(apiUrl("/rest/auth")).buildUpon();
        b.appendPath(userId);
        return Uri.decode(b.build().toString());
    }

    /**
     * This base path ends in "/" before appendPath adds the segments. pushAckYn is written as
     * decimal text, so ("u1", "tok", 1) adds the segments u1, tok and 1.
     */
    public static String pushUrl(String userId, String deviceToken, int pushAckYn) {
        Uri.Builder b = Uri.parse(apiUrl("/restasync/push/")).buildUpon();
        b.appendPath(userId);
        b.appendPath(deviceToken);
        b.appendPath(toText(pushAckYn));
        return Uri.decode(b.build().toString());
    }

    /**
     * The compiler picks a toText overload by argument type. An int goes through Integer.toString
     * and a long through Long.toString; both give plain decimal text such as "42".
     */
    private static String toText(long value) {
        return Long.toString(value);
    }

    private static String toText(int value) {
        return Integer.toString(value);
    }

    /**
     * Double.toString always writes a fractional part and switches to scientific notation for very
     * small or very large values, so 37.0 becomes "37.0" and 0.0001 becomes "1.0E-4".
     */
    private static String toText(double value) {
        return Double.toString(value);
    }

    /**
     * Every multipart upload below passes its file and thumbnail paths through here, so each file
     * parameter holds the string that HttpRequestParams.toContentUri makes from the local path.
     */
    private static String contentUri(String path) {
        return HttpRequestParams.toContentUri(path);
    }

    /**
     * Sends a GET with an empty parameter set. All the data travels in the pushUrl segments, with
     * deviceId filling the deviceToken segment.
     */
    public static HttpMethodRequestTask requestPush(Context context, int taskId, String userId, String deviceId, int pushAckYn, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startGetRequest(context, taskId, pushUrl(userId, deviceId, pushAckYn), params, resultObserver);
    }

    //-------------------------HTTP REQUEST ---------------------------------------------------
    public static HttpMethodRequestTask loginAuth(Context context, int tID, String id, String passWord, boolean chkSaveAuth, String key, ResultCallback cb) {
        // loginAuth, requestAuth and forceAuth build the same form fields. loginAuth differs only
        // in posting to /rest/auth/hit instead of /rest/auth.
        HttpRequestParams param = new HttpRequestParams();
        param.addParam("loginAccnt", id);
        param.addParam("passwd", passWord);
        param.addParam("devicePlatform", "A");
        param.addParam("deviceModel", Build.MODEL);
        // per_require carries the save-auth flag as "1" or "0".
        param.addParam("per_require", String.valueOf(chkSaveAuth ? 1 : 0));
        // per_option is sent only for a key that is neither null nor "", since TextUtils.isEmpty
        // treats both as empty.
        if (!TextUtils.isEmpty(key)) {
            param.addParam("per_option", key);
        }
        return HttpRequestSender.startPostRequest(context, tID, apiUrl("/rest/auth/hit"), param, cb);
    }

    /**
     * Posts to the URL from DefaultSettings.getSiteAgreeUrl instead of an apiUrl path, so this
     * request does not use the DeviceInfo server base. infoSys is always "CM".
     */
    public static HttpMethodRequestTask siteAgreeAuth(Context context, int tID, String getUserId, ResultCallback cb) {
        HttpRequestParams param = new HttpRequestParams();
        param.addParam("userId", getUserId);
        param.addParam("infoSys", "CM");
        return HttpRequestSender.startPostRequest(context, tID, DefaultSettings.getSiteAgreeUrl(), param, cb);
    }

    public static HttpMethodRequestTask requestAuth(Context context, int tID, String id, String passWord, boolean chkSaveAuth, String key, ResultCallback cb) {
        HttpRequestParams param = new HttpRequestParams();
        param.addParam("loginAccnt", id);
        param.addParam("passwd", passWord);
        param.addParam("devicePlatform", "A");
        param.addParam("deviceModel", Build.MODEL);
        param.addParam("per_require", String.valueOf(chkSaveAuth ? 1 : 0));
        if (!TextUtils.isEmpty(key)) {
            param.addParam("per_option", key);
        }
        return HttpRequestSender.startPostRequest(context, tID, apiUrl("/rest/auth"), param, cb);
    }

    /**
     * Sends newToken in the loginAccnt field and oldToken in the passwd field, and adds forceYn
     * "1". The other fields and the /rest/auth target match requestAuth.
     */
    public static HttpMethodRequestTask forceAuth(Context context, int tID, String newToken, String oldToken, boolean chkSaveAuth, String key, ResultCallback cb) {
        HttpRequestParams param = new HttpRequestParams();
        param.addParam("loginAccnt", newToken);
        param.addParam("passwd", oldToken);
        param.addParam("devicePlatform", "A");
        param.addParam("deviceModel", Build.MODEL);
        param.addParam("forceYn", toText(1));
        param.addParam("per_require", String.valueOf(chkSaveAuth ? 1 : 0));
        if (!TextUtils.isEmpty(key)) {
            param.addParam("per_option", key);
        }
        return HttpRequestSender.startPostRequest(context, tID, apiUrl("/rest/auth"), param, cb);
    }

    /**
     * DELETE with no form fields: the token is the only data and travels as a path segment.
     */
    public static HttpMethodRequestTask deleteUserAuth(Context context, int tID, String secretToken, ResultCallback cb) {
        HttpRequestParams param = new HttpRequestParams();
        return HttpRequestSender.startDeleteRequest(context, tID, authUrl(secretToken), param, cb);
    }

    /**
     * PUT to /rest/user/password with the current password, the new one and its repeat. Nothing
     * here compares the two new values before sending.
     */
    public static HttpMethodRequestTask requestPasswordChange(Context context, int tID, String ixnxPwd, String ixnxNewPwd, String ixnxNewPwdChk, ResultCallback cb) {
        HttpRequestParams param = new HttpRequestParams();
        param.addParam("oPasswd", ixnxPwd);
        param.addParam("nPasswd", ixnxNewPwd);
        param.addParam("cPasswd", ixnxNewPwdChk);
        return HttpRequestSender.startPutRequest(context, tID, apiUrl("/rest/user/password"), param, cb);
    }

    /**
     * GET to /rest/user with the search key sent as srchValue.
     */
    public static HttpMethodRequestTask searchUser(Context context, int taskId, String key, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("srchValue", key);
        return HttpRequestSender.startGetRequest(context, taskId, apiUrl("/rest/user"), params, resultObserver);
    }

    /**
     * The finish flag, page and page size go as request parameters on the bare /rest/poll URL, not
     * as path segments. requestGroupPollList sends the same request with grpId added.
     */
    public static HttpMethodRequestTask requestPollList(Context context, int taskId, int finishYn, int offSet, int limit, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("finishYn", toText(finishYn));
        params.addParam("page", toText(offSet));
        params.addParam("pageSize", toText(limit));
        return HttpRequestSender.startGetRequest(context, taskId, apiUrl("/rest/poll"), params, resultObserver);
    }

    public static HttpMethodRequestTask requestGroupPollList(Context context, int taskId, String grpId, int finishYn, int offSet, int limit, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("grpId", grpId);
        params.addParam("finishYn", toText(finishYn));
        params.addParam("page", toText(offSet));
        params.addParam("pageSize", toText(limit));
        return HttpRequestSender.startGetRequest(context, taskId, apiUrl("/rest/poll"), params, resultObserver);
    }

    /**
     * This resolves to the two-string pollUrl, so the request is GET /rest/poll/{userId}/{pollId}.
     */
    public static HttpMethodRequestTask requestPollDetail(Context context, int taskId, String userId, String pollId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startGetRequest(context, taskId, pollUrl(userId, pollId), params, resultObserver);
    }

    /**
     * The userId string is handed to startFormPostRequest as is, and no HttpRequestParams is built.
     */
    public static HttpMethodRequestTask requestPollSubmit(Context context, int taskId, String userId, ResultCallback resultObserver) {
        return HttpRequestSender.startFormPostRequest(context, taskId, apiUrl("/rest/poll"), userId, resultObserver);
    }

    /**
     * Same form-post pattern as requestPollSubmit, aimed at /rest/poll/join.
     */
    public static HttpMethodRequestTask requestPollJoin(Context context, int taskId, String userId, ResultCallback resultObserver) {
        return HttpRequestSender.startFormPostRequest(context, taskId, apiUrl("/rest/poll/join"), userId, resultObserver);
    }

    /**
     * DELETE with an empty parameter set. requestPollRemove differs only in its trailing "S"
     * segment and in passing a member id where this method passes a poll id.
     */
    public static HttpMethodRequestTask requestPollDelete(Context context, int taskId, String userId, String pollId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startDeleteRequest(context, taskId, pollUrl(userId, pollId, "D"), params, resultObserver);
    }

    public static HttpMethodRequestTask requestPollRemove(Context context, int taskId, String userId, String pollMmbrId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startDeleteRequest(context, taskId, pollUrl(userId, pollMmbrId, "S"), params, resultObserver);
    }

    /**
     * POST to /rest/notice/readall that carries only the category code.
     */
    public static HttpMethodRequestTask requestNoticeReadAll(Context context, int taskId, String notiCatCd, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("notiCatCd", notiCatCd);
        return HttpRequestSender.startPostRequest(context, taskId, apiUrl("/rest/notice/readall"), params, resultObserver);
    }

    public static HttpMethodRequestTask requestNoticeList(Context context, int taskId, int pageNum, int pageSize, String hashTag, String notiCatCd, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("page", Integer.toString(pageNum));
        params.addParam("pageSize", Integer.toString(pageSize));
        // The search value is skipped when it is null or only whitespace, but when it is sent it
        // keeps its surrounding spaces: "  " is dropped, while " tag " is sent as " tag ".
        if (hashTag != null && !TextUtils.isEmpty(hashTag.trim())) {
            params.addParam("srchValue", hashTag);
        }
        // notiCatCd is sent whenever it is non-empty, with no trimming.
        if (!TextUtils.isEmpty(notiCatCd)) {
            params.addParam("notiCatCd", notiCatCd);
        }
        return HttpRequestSender.startGetRequest(context, taskId, apiUrl("/rest/notice"), params, resultObserver);
    }

    /**
     * noticeContentUrl puts notiCatCd in its platformCd segment, and the GET carries no
     * parameters.
     */
    public static HttpMethodRequestTask requestNoticeContent(Context context, int taskId, String notiId, String notiSeq, String notiCatCd, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startGetRequest(context, taskId, noticeContentUrl(notiId, notiSeq, notiCatCd), params, resultObserver);
    }

    /**
     * GET with no parameters; the group id is the last path segment.
     */
    public static HttpMethodRequestTask noticeBadgeCount(Context context, int taskId, String grpId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startGetRequest(context, taskId, badgeCountUrl(grpId), params, resultObserver);
    }

    /**
     * The value string goes to startFormGetRequest unchanged. requestOption does the same against
     * /rest/option, without a group segment.
     */
    public static HttpMethodRequestTask requestGroupOption(Context context, int tID, String grpId, String value, ResultCallback cb) {
        return HttpRequestSender.startFormGetRequest(context, tID, ServerAPIs.optionGroupUrl(grpId), value, cb);
    }

    public static HttpMethodRequestTask requestOption(Context context, int tID, String value, ResultCallback cb) {
        return HttpRequestSender.startFormGetRequest(context, tID, apiUrl("/rest/option"), value, cb);
    }

    /**
     * PUT to /rest/client that pairs a user id with a push token.
     */
    public static HttpMethodRequestTask requestClientRegister(Context context, int tID, String id, String pushId, ResultCallback cb) {
        HttpRequestParams param = new HttpRequestParams();
        param.addParam("userId", id);
        param.addParam("deviceToken", pushId);
        return HttpRequestSender.startPutRequest(context, tID, apiUrl("/rest/client"), param, cb);
    }

    /**
     * Builds the PUT body from three inputs. user becomes userId, the UserRecord supplies the
     * name, phone and flags, and name is sent as fileKey only when it is not null.
     */
    public static HttpMethodRequestTask requestUserUpdate(Context context, int tID, String user, String name, UserRecord u, ResultCallback cb) {
        HttpRequestParams param = new HttpRequestParams();
        param.addParam("userId", user);
        param.addParam("userName", u.userName);
        SettingsHost s = SettingsHolder.getSettings();
        // telModifyYn "0" is added when the phone feature is off or settings option 13 is
        // selected. Only the case with the feature on and option 13 off leaves it out.
        if (!FeatureFlags.isPhoneNumberEnabled() || s.isSelected(13)) {
            param.addParam("telModifyYn", "0");
        }
        // Three exclusive cases decide which contact fields are sent. With option 13 selected,
        // only chattingAllowYn and fileKey follow. With it off and the phone feature on, tel and
        // telOpenYn are sent as well. With both off, telOpenYn is sent but tel is not. Example:
        // feature on, option off, chattAllow true, openCellPhone false gives tel, telOpenYn "0"
        // and chattingAllowYn "1".
        if (s.isSelected(13)) {
            param.addParam("chattingAllowYn", toText(u.chattAllow ? 1 : 0));
            if (name != null) {
                param.addParam("fileKey", name);
            }
        } else if (FeatureFlags.isPhoneNumberEnabled()) {
            param.addParam("tel", u.cellPhone);
            param.addParam("telOpenYn", toText(u.openCellPhone ? 1 : 0));
            param.addParam("chattingAllowYn", toText(u.chattAllow ? 1 : 0));
            if (name != null) {
                param.addParam("fileKey", name);
            }
        } else {
            param.addParam("chattingAllowYn", toText(u.chattAllow ? 1 : 0));
            param.addParam("telOpenYn", toText(u.openCellPhone ? 1 : 0));
            if (name != null) {
                param.addParam("fileKey", name);
            }
        }
        return HttpRequestSender.startPutRequest(context, tID, apiUrl("/rest/user"), param, cb);
    }

    /**
     * Loader variant: it takes a TaskRegistry instead of a Context and returns an
     * HttpRequestLoaderTask from sendLoaderRequest. The URL carries all the data and the parameter
     * set stays empty.
     */
    public static HttpRequestLoaderTask cacheApp(TaskRegistry registry, String albmId, String attachType, JsonResultCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.sendLoaderRequest(registry, cacheAppUrl(albmId, attachType), params, callback);
    }

    /**
     * The three strings fill the grpId, userId and appId segments of cacheGroupMemberUrl, in
     * order.
     */
    public static HttpRequestLoaderTask cacheGroupMember(TaskRegistry registry, String albmId, String attachType, String groupId, JsonResultCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.sendLoaderRequest(registry, cacheGroupMemberUrl(albmId, attachType, groupId), params, callback);
    }

    /**
     * When the post holds a share, the shared feed id and every recipient id are posted to
     * /rest/feed/share.
     */
    public static HttpMethodRequestTask requestFeedShare(Context context, int taskId, FeedSharePost share, ResultCallback resultObserver) {
        if (share.hasShare()) {
            FeedShare feed = share.getShare();
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("shareFeedId", feed.feedId);
            // addParam is called once per id under the same name, group ids first and user ids
            // after.
            Iterator it = share.getGroupRecipientIds().iterator();
            while (it.hasNext()) {
                params.addParam("groupIds", (String) it.next());
            }
            it = share.getUserRecipientIds().iterator();
            while (it.hasNext()) {
                params.addParam("userIds", (String) it.next());
            }
            return HttpRequestSender.startPostRequest(context, taskId, apiUrl("/rest/feed/share"), params, resultObserver);
        }
        // Without a share, nothing is sent. A TimeoutTask for this task id is posted to run on the
        // main thread after 1000 ms and null is returned, so callers must accept a null task and
        // get the outcome through the callback.
        MainHandler.postToMainDelayed(new TimeoutTask(resultObserver, taskId), 1000L);
        return null;
    }

    /**
     * Sends a new feed as one POST to /rest/feed. Attachments are only linked, through fileKey set
     * to the feed's deviceId; no upload happens in this method.
     */
    public static HttpMethodRequestTask requestFeedCreate(Context context, int taskId, String userId, FeedUploadState feed, boolean postFeedRetryYn, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("userId", userId);
        params.addParam("feedContent", feed.message);
        Iterator it = feed.groupRecipientIds.iterator();
        while (it.hasNext()) {
            params.addParam("groupIds", (String) it.next());
        }
        it = feed.userRecipientIds.iterator();
        while (it.hasNext()) {
            params.addParam("userIds", (String) it.next());
        }
        // Hashtags are added only when hasNoHashTags is false, each under the repeated hashtags
        // name.
        if (!feed.hasNoHashTags()) {
            Iterator it2 = feed.getHashTags().iterator();
            while (it2.hasNext()) {
                params.addParam("hashtags", (String) it2.next());
            }
        }
        if (feed.hasAttachments()) {
            params.addParam("fileKey", feed.deviceId);
        }
        // Event fields, including the fixed alarmOpt "0", are sent only for events. retryYn "1" is
        // added only when postFeedRetryYn is true and the feed is an event, so a retry flag on a
        // plain feed is not sent.
        if (feed.isEvent()) {
            params.addParam("startDate", toText(feed.eventStart));
            params.addParam("endDate", toText(feed.eventEnd));
            params.addParam("alldayYn", toText(feed.eventAllDay ? 1 : 0));
            params.addParam("repeatOpt", toText(feed.eventRepeat));
            params.addParam("alarmOpt", toText(0));
            if (postFeedRetryYn) {
                params.addParam("retryYn", toText(1));
            }
        }
        if (feed.hasPlace()) {
            FeedAttachPlace place = feed.getPlace();
            // countryCode comes from the country of the default Locale, which is an empty string
            // when the locale has no country.
            params.addParam("countryCode", Locale.getDefault().getCountry());
            params.addParam("latitude", toText(place.latitude));
            params.addParam("longitude", toText(place.longitude));
            params.addParam("addr", place.address);
        }
        return HttpRequestSender.startPostRequest(context, taskId, apiUrl("/rest/feed"), params, resultObserver);
    }

    /**
     * Returns nothing, unlike requestFeedCreate. Without attachments it sends a PUT to /rest/feed
     * directly. With attachments it starts the upload and hands the finished parameter set to a
     * FeedPostCallback.
     */
    public static void requestFeedUpdate(Context context, int taskId, String userId, FeedDraftSaver draft, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("userId", userId);
        params.addParam("feedId", draft.feedId);
        params.addParam("feedContent", draft.message);
        Iterator it = draft.groupRecipientIds.iterator();
        while (it.hasNext()) {
            params.addParam("groupIds", (String) it.next());
        }
        it = draft.userRecipientIds.iterator();
        while (it.hasNext()) {
            params.addParam("userIds", (String) it.next());
        }
        if (!draft.hasNoHashTags()) {
            it = draft.getHashTags().iterator();
            while (it.hasNext()) {
                params.addParam("hashtags", (String) it.next());
            }
        }
        if (draft.isEvent()) {
            params.addParam("startDate", toText(draft.eventStart));
            params.addParam("endDate", toText(draft.eventEnd));
            params.addParam("alldayYn", toText(draft.eventAllDay ? 1 : 0));
            params.addParam("repeatOpt", toText(draft.eventRepeat));
            params.addParam("alarmOpt", toText(0));
        }
        // Each key from getUploadedKeys is sent as a delFileIds entry.
        if (draft.hasUploadedKeys()) {
            it = draft.getUploadedKeys().iterator();
            while (it.hasNext()) {
                params.addParam("delFileIds", (String) it.next());
            }
        }
        if (draft.hasPlace()) {
            FeedAttachPlace place = draft.getPlace();
            params.addParam("countryCode", Locale.getDefault().getCountry());
            params.addParam("latitude", toText(place.latitude));
            params.addParam("longitude", toText(place.longitude));
            params.addParam("addr", place.address);
        }
        // This check comes last so that every field, plus fileKey, is already in params when they
        // go to FeedPostCallback. The return skips the direct PUT below and leaves the send to
        // that callback.
        if (draft.hasAttachments()) {
            params.addParam("fileKey", draft.deviceId);
            draft.uploadAttachments(context, userId, new FeedPostCallback(draft, context, params, resultObserver));
            return;
        }
        HttpRequestSender.startPutRequest(context, taskId, apiUrl("/rest/feed"), params, resultObserver);
    }

    public static HttpMethodRequestTask requestNoticeDelete(Context context, int taskId, String notiId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startDeleteRequest(context, taskId, noticeUrl(notiId), params, resultObserver);
    }

    public static HttpMethodRequestTask channelBoxDeleteAll(Context context, int taskId, String chnlId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("chnlId", chnlId);
        return HttpRequestSender.startPostRequest(context, taskId, apiUrl("/rest/feed/channel/deleteall"), params, resultObserver);
    }

    public static HttpMethodRequestTask noticeBoxDeleteAll(Context context, int taskId, String notiCatCd, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("notiCatCd", notiCatCd);
        return HttpRequestSender.startPostRequest(context, taskId, apiUrl("/rest/notice/deleteall"), params, resultObserver);
    }

    /**
     * DELETE to /rest/feed/{userId}/{feedId}, built by feedUrl.
     */
    public static HttpMethodRequestTask requestFeedDelete(Context context, int taskId, String feedId, String userId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startDeleteRequest(context, taskId, feedUrl(feedId, userId), params, resultObserver);
    }

    /**
     * The two overloads differ in their third argument. A boolean leads to a null userId; a String
     * leads to myBoardFlag false. Both go through startFeedList.
     */
    public static HttpRequestTask requestFeedList(int taskId, String channelType, boolean myBoardFlag, int offSet, int limit, JsonResultCallback jsonObserver) {
        return startFeedList(taskId, channelType, null, myBoardFlag, offSet, limit, jsonObserver);
    }

    public static HttpRequestTask requestFeedList(int taskId, String channelType, String userId, int offSet, int limit, JsonResultCallback jsonObserver) {
        return startFeedList(taskId, channelType, userId, false, offSet, limit, jsonObserver);
    }

    /**
     * Calls feedListUrl with channelType in its userId slot and userId, or "0" when userId is
     * empty, in its hashTag slot. Example: ("news", null, true, 1, 20) gives
     * /rest/feed/news/1/0/1/20.
     */
    private static HttpRequestTask startFeedList(int taskId, String channelType, String userId, boolean myBoardFlag, int offSet, int limit, JsonResultCallback jsonObserver) {
        HttpRequestParams params = new HttpRequestParams();
        if (!TextUtils.isEmpty(userId)) {
            // sendRequest takes no Context and returns an HttpRequestTask that reports through a
            // JsonResultCallback, like the other feed list requests below.
            return HttpRequestSender.sendRequest(taskId, feedListUrl(channelType, userId, myBoardFlag, offSet, limit), params, jsonObserver);
        }
        return HttpRequestSender.sendRequest(taskId, feedListUrl(channelType, "0", myBoardFlag, offSet, limit), params, jsonObserver);
    }

    /**
     * channelFeedUrl writes hashTag before userId, so this yields
     * /rest/feed/channel/{chnlUserId}/{chnlId}/{page}/{size}.
     */
    public static HttpRequestTask requestChannelFeed(int taskId, String chnlId, String chnlUserId, int offSet, int limit, JsonResultCallback jsonObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.sendRequest(taskId, channelFeedUrl(chnlId, chnlUserId, offSet, limit), params, jsonObserver);
    }

    public static HttpRequestTask requestMyFeed(int taskId, String userId, int offSet, int limit, JsonResultCallback jsonObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.sendRequest(taskId, myFeedUrl(userId, offSet, limit), params, jsonObserver);
    }

    public static HttpRequestTask requestBookmarks(int taskId, String userId, int offSet, int limit, JsonResultCallback jsonObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.sendRequest(taskId, bookmarkUrl(userId, offSet, limit), params, jsonObserver);
    }

    /**
     * Unlike the other feed lists, the hashtag and paging values go as request parameters on
     * /rest/feed/hashtag, not as path segments.
     */
    public static HttpRequestTask requestHashtagFeeds(int taskId, String hashtag, int offSet, int limit, JsonResultCallback jsonObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("hashtag", hashtag);
        params.addParam("page", toText(offSet));
        params.addParam("pageSize", toText(limit));
        return HttpRequestSender.sendRequest(taskId, apiUrl("/rest/feed/hashtag"), params, jsonObserver);
    }

    /**
     * isAdd picks the verb: POST when true and DELETE when false, both at
     * /rest/feed/bookmark/{userId}/{token}.
     */
    public static HttpMethodRequestTask updateBookmark(Context context, int taskId, String userId, String token, boolean isAdd, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return isAdd ? HttpRequestSender.startPostRequest(context, taskId, bookmarkUrl(userId, token), params, resultObserver) : HttpRequestSender.startDeleteRequest(context, taskId, bookmarkUrl(userId, token), params, resultObserver);
    }

    /**
     * Posts an empty body to /rest/feed/symp/{feedId}/{tempType}/10, with tempType filling the
     * userId segment.
     */
    public static HttpMethodRequestTask requestSymptomList(Context context, int taskId, String feedId, String tempType, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startPostRequest(context, taskId, symptomUrl(feedId, tempType, "10"), params, resultObserver);
    }

    public static HttpMethodRequestTask requestSymptomDelete(Context context, int taskId, String feedId, String userId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startDeleteRequest(context, taskId, symptomUrl(feedId, userId), params, resultObserver);
    }

    /**
     * feedPathUrl receives (userId, token) in its (feedId, userId) slots, so the GET goes to
     * /rest/feed/{token}/{userId}.
     */
    public static HttpMethodRequestTask requestFeedByPath(Context context, int taskId, String userId, String token, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startGetRequest(context, taskId, feedPathUrl(userId, token), params, resultObserver);
    }

    /**
     * fileKey is set to the comment's uniqueId only when an image is attached; this method does
     * not start the upload.
     */
    public static HttpMethodRequestTask createCommentRequest(Context context, int taskId, String userId, FeedImageDraft comment, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("userId", userId);
        params.addParam("feedId", comment.feedId);
        params.addParam("commentContent", comment.content);
        if (comment.hasAttachImage()) {
            params.addParam("fileKey", comment.uniqueId);
        }
        return HttpRequestSender.startPostRequest(context, taskId, apiUrl("/rest/feed/comment"), params, resultObserver);
    }

    /**
     * Works like requestFeedUpdate, for comments. With an image, uploadAttachments starts and the
     * PUT is left to FeedCommentCallback; without one, the PUT is sent at once.
     */
    public static void updateCommentRequest(Context context, int taskId, String userId, String prevFileDeviceId, FeedImageTask task, ResultCallback resultObserver) {
        if (AppLogger.enabled) {
            AppLogger.debug("ServerAPIs", "requestFeedCommentUpdate - hasAttachments=" + task.hasAttachImage());
        }
        FeedComment detail = task.post;
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("userId", userId);
        params.addParam("feedCmntId", detail.commentId);
        // remFileId is sent only when the previous file id is non-empty.
        if (!TextUtils.isEmpty(prevFileDeviceId)) {
            params.addParam("remFileId", prevFileDeviceId);
        }
        params.addParam("commentContent", task.content);
        if (task.hasAttachImage()) {
            params.addParam("fileKey", task.deviceId);
            task.uploadAttachments(context, userId, new FeedCommentCallback(resultObserver, context, params));
            return;
        }
        HttpRequestSender.startPutRequest(context, taskId, apiUrl("/rest/feed/comment"), params, resultObserver);
    }

    /**
     * commentUrl appends its second argument first, so ("u1", "f7") yields DELETE
     * /rest/feed/comment/f7/u1.
     */
    public static HttpMethodRequestTask deleteCommentRequest(Context context, int taskId, String userId, String feedId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startDeleteRequest(context, taskId, commentUrl(userId, feedId), params, resultObserver);
    }

    public static HttpMethodRequestTask requestComment(Context context, int taskId, String feedCmntId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startGetRequest(context, taskId, commentUrl(feedCmntId), params, resultObserver);
    }

    /**
     * The chnlId field carries subscriberId and the chnlUserId field carries chnlId. The
     * three-argument overload below posts chnlId alone.
     */
    public static HttpMethodRequestTask channelSubscribe(Context context, int taskId, String subscriberId, String chnlId, String page, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("chnlId", subscriberId);
        params.addParam("chnlUserId", chnlId);
        return HttpRequestSender.startPostRequest(context, taskId, apiUrl("/rest/channel/subscribe"), params, resultObserver);
    }

    public static HttpMethodRequestTask channelSubscribe(Context context, int taskId, String chnlId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("chnlId", chnlId);
        return HttpRequestSender.startPostRequest(context, taskId, apiUrl("/rest/channel/subscribe"), params, resultObserver);
    }

    /**
     * DELETE to /rest/channel/unsubscribe/{chnlId}/{userId} with no form fields.
     */
    public static HttpMethodRequestTask channelUnsubscribe(Context context, int taskId, String userId, String chnlId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startDeleteRequest(context, taskId, unsubscribeUrl(userId, chnlId), params, resultObserver);
    }

    public static HttpMethodRequestTask requestCode910(Context context, int taskId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startGetRequest(context, taskId, apiUrl("/rest/code/910"), params, resultObserver);
    }

    public static HttpMethodRequestTask requestCloseCounsel(Context context, int taskId, String cselTitle, String cselContent, String cselKindCd, String chattRoomId, String studUserId, ResultCallback resultObserver) {
        HttpRequestParams param = new HttpRequestParams();
        param.addParam("cselTitle", cselTitle);
        param.addParam("cselContent", cselContent);
        param.addParam("cselKind", cselKindCd);
        param.addParam("chattRoomId", chattRoomId);
        // cselUserId is taken from DeviceInfo.getUserId(), not from any argument.
        param.addParam("cselUserId", DeviceInfo.getUserId());
        param.addParam("studUserId", studUserId);
        return HttpRequestSender.startPostRequest(context, taskId, apiUrl("/rest/chatt/room/closecounsel"), param, resultObserver);
    }

    /**
     * roomType is sent as decimal text, and each members entry is added under the repeated members
     * name. A null members array throws NullPointerException in the loop.
     */
    public static HttpMethodRequestTask requestChattRoomCreate(Context context, int taskId, int roomType, String userId, String[] members, ResultCallback resultObserver) {
        if (AppLogger.enabled) {
            AppLogger.info("ServerAPIs", "requestChattRoomMake - request Make ChattRoom, roomType=" + roomType);
        }
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("roomType", toText(roomType));
        params.addParam("userId", userId);
        for (String str : members) {
            params.addParam("members", str);
        }

        return HttpRequestSender.startPostRequest(context, taskId, apiUrl("/rest/chatt/room"), params, resultObserver);
    }

    /**
     * Uses the one-argument chattRoomUrl, so the room id is the only segment.
     */
    public static HttpMethodRequestTask requestChattRoomById(Context context, int taskId, String roomId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startGetRequest(context, taskId, chattRoomUrl(roomId), params, resultObserver);
    }

    public static HttpMethodRequestTask requestChattRoomInfo(Context context, int taskId, String userId, String topic, ResultCallback resultObserver) {
        if (AppLogger.enabled) {
            AppLogger.info("ServerAPIs", "requestChattRoom - request ChattRoom info");
        }
        // The room id is parsed from the topic. When the result is null or empty, the error is
        // logged even with AppLogger.enabled false, and null is returned without any request, so
        // callers must handle null.
        String roomId = ChattRoom.parseRoomId(topic);
        if (!TextUtils.isEmpty(roomId)) {
            return HttpRequestSender.startGetRequest(context, taskId, chattRoomUrl(userId, roomId), new HttpRequestParams(), resultObserver);
        }
        AppLogger.error("ServerAPIs", "requestChattRoom - roomId is NULL, topic=" + topic);
        return null;
    }

    public static HttpMethodRequestTask requestChattMemberAdd(Context context, int taskId, String userId, String topic, String[] members, ResultCallback resultObserver) {
        if (AppLogger.enabled) {
            // members.length is read here only when logging is on. members is iterated again below
            // once a room id is found.
            AppLogger.info("ServerAPIs", "requestChattMemberAdd - request Add ChattMembers, memembers=" + members.length);
        }
        String roomId = ChattRoom.parseRoomId(topic);
        if (!TextUtils.isEmpty(roomId)) {
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("userId", userId);
            params.addParam("roomId", roomId);
            for (String addParam : members) {
                params.addParam("members", addParam);
            }
            return HttpRequestSender.startPostRequest(context, taskId, apiUrl("/rest/chatt/room/member"), params, resultObserver);
        }
        AppLogger.error("ServerAPIs", "requestChattRoom - roomId is NULL, topic=" + topic);
        return null;
    }

    /**
     * emails is a raw ArrayList and each element is cast to String, so a non-String element throws
     * ClassCastException.
     */
    public static HttpMethodRequestTask requestGroupInvite(Context context, int taskId, String groupId, ArrayList emails, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("grpId", groupId);
        Iterator it = emails.iterator();
        while (it.hasNext()) {
            params.addParam("emails", (String) it.next());
        }
        return HttpRequestSender.startPostRequest(context, taskId, apiUrl("/rest/join/invite"), params, resultObserver);
    }

    public static HttpMethodRequestTask requestChattRoomExit(Context context, int taskId, String userId, int roomType, String topic, ResultCallback resultObserver) {
        if (AppLogger.enabled) {
            AppLogger.info("ServerAPIs", "requestChattRoomExit - request exit ChattRoom, roomType=" + roomType);
        }
        // room types 40, 50 and 51 are left as type 20
        int mappedRoomType = roomType;
        switch (mappedRoomType) {
            case 40:
            case 51:
                mappedRoomType = 20;
                break;
            case 50:
                mappedRoomType = 20;
                break;
        }

        // Returns null, as requestChattRoomInfo does, when the topic yields no room id. Example:
        // roomType 51 with a parsed id "r5" deletes /rest/chatt/room/member/{userId}/r5/20, while
        // roomType 10 is sent as 10.
        String roomId = ChattRoom.parseRoomId(topic);
        if (!TextUtils.isEmpty(roomId)) {
            return HttpRequestSender.startDeleteRequest(context, taskId, chattMemberUrl(userId, roomId, mappedRoomType), new HttpRequestParams(), resultObserver);
        }
        AppLogger.error("ServerAPIs", "requestChattRoomExit - roomId is NULL, topic=" + topic);
        return null;
    }

    /**
     * custId comes from task.path, and each getTags entry is sent as memberIds. Unlike
     * requestGroupUpdate, there is no null check on getTags, so a null array throws
     * NullPointerException.
     */
    public static HttpMethodRequestTask requestGroupCreate(Context context, int taskId, String userId, ImageUploadTask task, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("userId", userId);
        params.addParam("custId", task.path);
        params.addParam("grpName", task.groupName);
        if (task.hasImage()) {
            params.addParam("fileKey", task.deviceId);
        }
        for (String addParam : task.getTags()) {
            params.addParam("memberIds", addParam);
        }
        params.addParam("skinColor", toText(task.groupColor));
        return HttpRequestSender.startPostRequest(context, taskId, apiUrl("/rest/group"), params, resultObserver);
    }

    public static HttpMethodRequestTask requestGroupUpdate(Context context, int taskId, String userId, ImageUploadWrapper task, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("userId", userId);
        params.addParam("grpId", task.groupId);
        params.addParam("grpName", task.groupName);
        params.addParam("skinColor", toText(task.groupColor));
        // grpIntro is always a single space.
        params.addParam("grpIntro", " ");
        if (task.hasImage()) {
            params.addParam("fileKey", task.deviceId);
        }
        String[] ids = task.getTags();
        // Member ids are added as addMemberIds only for an array that is not null and not empty.
        if (ids != null && ids.length > 0) {
            for (String addParam : ids) {
                params.addParam("addMemberIds", addParam);
            }
        }
        return HttpRequestSender.startPutRequest(context, taskId, apiUrl("/rest/group"), params, resultObserver);
    }

    public static HttpMethodRequestTask requestGroupDelete(Context context, int taskId, String grpId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startDeleteRequest(context, taskId, groupUrl(grpId), params, resultObserver);
    }

    public static HttpMethodRequestTask requestGroupInfo(Context context, int taskId, String grpId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startGetRequest(context, taskId, groupInfoUrl(grpId), params, resultObserver);
    }

    /**
     * The member-status requests are all PUTs to /rest/group/member/{grpId}/{userId} and differ
     * only in mbrStatus: 1 here, 5 for leave, 4 for approve, 2 for reject and 3 for suspend. Join
     * and leave also send pushId.
     */
    public static HttpMethodRequestTask requestGroupMemberJoin(Context context, int taskId, String userId, String grpId, String pushId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mbrStatus", toText(1));
        params.addParam("pushId", pushId);
        return HttpRequestSender.startPutRequest(context, taskId, groupMemberUrl(grpId, userId), params, resultObserver);
    }

    public static HttpMethodRequestTask requestGroupMemberLeave(Context context, int taskId, String userId, String grpId, String pushId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mbrStatus", toText(5));
        params.addParam("pushId", pushId);
        return HttpRequestSender.startPutRequest(context, taskId, groupMemberUrl(grpId, userId), params, resultObserver);
    }

    public static HttpMethodRequestTask requestGroupMemberApprove(Context context, int taskId, String userId, String grpId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mbrStatus", toText(4));
        return HttpRequestSender.startPutRequest(context, taskId, groupMemberUrl(grpId, userId), params, resultObserver);
    }

    public static HttpMethodRequestTask requestGroupMemberReject(Context context, int taskId, String userId, String grpId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mbrStatus", toText(2));
        return HttpRequestSender.startPutRequest(context, taskId, groupMemberUrl(grpId, userId), params, resultObserver);
    }

    public static HttpMethodRequestTask requestGroupMemberSuspend(Context context, int taskId, String userId, String grpId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mbrStatus", toText(3));
        return HttpRequestSender.startPutRequest(context, taskId, groupMemberUrl(grpId, userId), params, resultObserver);
    }

    /**
     * This PUT with no fields sets the entry at /rest/group/leader/{grpId}/{userId};
     * requestGroupLeaderRemove sends a DELETE to the same URL.
     */
    public static HttpMethodRequestTask requestGroupLeaderSet(Context context, int taskId, String userId, String grpId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startPutRequest(context, taskId, groupLeaderUrl(grpId, userId), params, resultObserver);
    }

    public static HttpMethodRequestTask requestGroupLeaderRemove(Context context, int taskId, String userId, String grpId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startDeleteRequest(context, taskId, groupLeaderUrl(grpId, userId), params, resultObserver);
    }

    /**
     * GET of /rest/group/leader filtered by memberStatus 4, the same value
     * requestGroupMemberApprove sends.
     */
    public static HttpMethodRequestTask requestGroupLeaders(Context context, int taskId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("memberStatus", toText(4));
        return HttpRequestSender.startGetRequest(context, taskId, apiUrl("/rest/group/leader"), params, resultObserver);
    }

    public static HttpMethodRequestTask requestAlarmReadAll(Context context, int taskId, ResultCallback resultObserver) {
        HttpRequestParams params = new HttpRequestParams();
        return HttpRequestSender.startPostRequest(context, taskId, apiUrl("/rest/alarm/readall"), params, resultObserver);
    }

    /**
     * Chat uploads post multipart to /rest/file/chat without fileKey or fileSeq. Photo, video and
     * file uploads differ in contentType, in thumbType, and in whether they send a thumbnail file
     * or real dimensions.
     */
    public static MultipartTask requestChattPhotoUpload(Context context, int taskId, String userId, ChattPhoto photo, ProgressCallback uploadCallback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("userId", userId);
        params.addParam("contentType", "20");
        params.addParam("thumbType", "20");
        params.addParam("width", toText(photo.width));
        params.addParam("height", toText(photo.height));
        params.addParam("uploadFileName", photo.fileName);
        // The file parameter is a content-URI string built from the local cache path.
        // RequestSender.send gets the ProgressCallback that reports the upload.
        params.addParam("file", contentUri(photo.localCachePath));
        return RequestSender.send(context, taskId, apiUrl("/rest/file/chat"), params, uploadCallback);
    }

    public static MultipartTask requestChattVideoUpload(Context context, int taskId, String userId, ChatVideo video, ProgressCallback uploadCallback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("userId", userId);
        params.addParam("contentType", "30");
        params.addParam("thumbType", "20");
        params.addParam("width", toText(video.width));
        params.addParam("height", toText(video.height));
        params.addParam("uploadFileName", video.fileName);
        params.addParam("file", contentUri(video.localVideoPath));
        // Video uploads carry a second file, thumbFile, built from the local thumbnail path.
        params.addParam("thumbFile", contentUri(video.localThumbPath));
        return RequestSender.send(context, taskId, apiUrl("/rest/file/chat"), params, uploadCallback);
    }

    public static MultipartTask requestChattFileUpload(Context context, int taskId, String userId, ChattFile file, ProgressCallback uploadCallback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("userId", userId);
        params.addParam("contentType", "10");
        params.addParam("thumbType", "10");
        // Generic chat files always send width and height as "0".
        params.addParam("width", toText(0));
        params.addParam("height", toText(0));
        params.addParam("uploadFileName", file.fileName);
        params.addParam("file", contentUri(file.localFilePath));
        return RequestSender.send(context, taskId, apiUrl("/rest/file/chat"), params, uploadCallback);
    }

    /**
     * fileSeq is fixed at "0" here. This method and requestFileImageThumbUpload differ only in
     * thumbType, "40" here and "30" there.
     */
    public static MultipartTask requestFileImageUpload(Context context, int taskId, String userId, String fileKey, FileLoader.FileImage image, ProgressCallback uploadCallback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("userId", userId);
        params.addParam("fileKey", fileKey);
        params.addParam("fileSeq", toText(0));
        params.addParam("contentType", "20");
        params.addParam("thumbType", "40");
        params.addParam("width", toText(image.width));
        params.addParam("height", toText(image.height));
        params.addParam("uploadFileName", image.fileName);
        params.addParam("file", contentUri(image.localPath));
        return RequestSender.send(context, taskId, apiUrl("/rest/file"), params, uploadCallback);
    }

    public static MultipartTask requestFileImageThumbUpload(Context context, int taskId, String userId, String fileKey, FileLoader.FileImage image, ProgressCallback uploadCallback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("userId", userId);
        params.addParam("fileKey", fileKey);
        params.addParam("fileSeq", toText(0));
        params.addParam("contentType", "20");
        params.addParam("thumbType", "30");
        params.addParam("width", toText(image.width));
        params.addParam("height", toText(image.height));
        params.addParam("uploadFileName", image.fileName);
        params.addParam("file", contentUri(image.localPath));
        return RequestSender.send(context, taskId, apiUrl("/rest/file"), params, uploadCallback);
    }

    /**
     * taskId serves both as the request's task id and as fileSeq, so taskId 3 sends fileSeq "3".
     */
    public static MultipartTask requestFeedImageUpload(Context context, int taskId, String userId, String fileKey, FeedAttachImage image, ProgressCallback uploadCallback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("userId", userId);
        params.addParam("fileKey", fileKey);
        params.addParam("fileSeq", toText(taskId));
        params.addParam("contentType", "20");
        params.addParam("thumbType", "20");
        params.addParam("width", toText(image.width));
        params.addParam("height", toText(image.height));
        params.addParam("uploadFileName", image.fileName);
        params.addParam("file", contentUri(image.localPath));
        return RequestSender.send(context, taskId, apiUrl("/rest/file"), params, uploadCallback);
    }

    /**
     * Generic feed files send zero dimensions, as chat files do.
     */
    public static MultipartTask requestFeedFileUpload(Context context, int taskId, String userId, String fileKey, FeedAttachFile file, ProgressCallback uploadCallback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("userId", userId);
        params.addParam("fileKey", fileKey);
        params.addParam("fileSeq", toText(taskId));
        params.addParam("contentType", "10");
        params.addParam("thumbType", "10");
        params.addParam("width", toText(0));
        params.addParam("height", toText(0));
        params.addParam("uploadFileName", file.fileName);
        params.addParam("file", contentUri(file.localPath));
        return RequestSender.send(context, taskId, apiUrl("/rest/file"), params, uploadCallback);
    }

    /**
     * Like the chat video upload, this sends a thumbFile besides the video, but to /rest/file with
     * fileKey and fileSeq.
     */
    public static MultipartTask requestFeedVideoUpload(Context context, int taskId, String userId, String fileKey, FeedAttachVideo video, ProgressCallback uploadCallback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("userId", userId);
        params.addParam("fileKey", fileKey);
        params.addParam("fileSeq", toText(taskId));
        params.addParam("contentType", "30");
        params.addParam("thumbType", "20");
        params.addParam("width", toText(video.width));
        params.addParam("height", toText(video.height));
        params.addParam("uploadFileName", video.fileName);
        params.addParam("file", contentUri(video.localPath));
        params.addParam("thumbFile", contentUri(video.localThumbPath));
        return RequestSender.send(context, taskId, apiUrl("/rest/file"), params, uploadCallback);
    }

    /**
     * A place is uploaded as a file with contentType "50" and its own width, height, file name and
     * local path. Its coordinates and address go with requestFeedCreate or requestFeedUpdate
     * instead.
     */
    public static MultipartTask requestFeedPlaceUpload(Context context, int taskId, String userId, String fileKey, FeedAttachPlace place, ProgressCallback uploadCallback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("userId", userId);
        params.addParam("fileKey", fileKey);
        params.addParam("fileSeq", toText(taskId));
        params.addParam("contentType", "50");
        params.addParam("thumbType", "10");
        params.addParam("width", toText(place.width));
        params.addParam("height", toText(place.height));
        params.addParam("uploadFileName", place.fileName);
        params.addParam("file", contentUri(place.localPath));
        return RequestSender.send(context, taskId, apiUrl("/rest/file"), params, uploadCallback);
    }
}
