/*
 * Keeps the local content-provider database in step with the server's incremental sync feed and
 * tells listeners what changed. syncAllWith and syncFrom queue server requests on the shared task
 * queue and hand each response handler this controller and the cache time in use. Each
 * package-private sync method reads one JSON section from a JsonReader and maps every record's
 * state code (I, U or D) to an insert, update or delete operation. It applies those operations as
 * a single content-provider batch and returns how many there were. A cache time equal to the
 * sentinel tested by isInitialSync switches most of the parsers to plain inserts. Change notices
 * and all post events are wrapped in notifier runnables and queued on a main-looper Handler, so
 * listeners always run on the UI thread.
 */
package com.lorsatix.mthink.common;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.http.FeedUploadState;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.MqttController;
import com.lorsatix.mthink.settings.HashTagStore;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.ChatRoomEntry;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TTTalkContent.Channel;
import com.lorsatix.mthink.store.TTTalkContent.ExtendMenu;
import com.lorsatix.mthink.store.TTTalkContent.Poll;
import com.lorsatix.mthink.store.TTTalkDBProvider;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.UserRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

@SuppressWarnings("WeakerAccess")
public class SyncDataController {
    static String TAG = "SyncDataController";
    /**
     * Created lazily by getInstance and never replaced, so reset clears the existing object's
     * state instead of building a new one.
     */
    private static SyncDataController sInstance = null;
    /**
     * Application context used for the content resolver, the MQTT controller and the settings
     * stores during sync.
     */
    Context appContext;
    /**
     * Queue that every server sync request is registered on; reset cancels all of its tasks.
     */
    private TaskRegistry mTaskQueue = new TaskRegistry();
    /**
     * Feed listeners; addListener and removeListener lock on the list itself while they change it.
     */
    ArrayList<FeedListener> listeners = new ArrayList<FeedListener>();
    /**
     * A single sync listener; each setCallback call replaces the one set before.
     */
    SyncListener callback = null;
    /**
     * Shared local store, used in incremental sync for existence checks, lookups of stored rows
     * and cache eviction.
     */
    TalkDataSet store = TalkDataSet.getInstance();
    /**
     * Bound to the main looper, so each notifier posted here runs on the UI thread, in posting
     * order, whichever thread posted it.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    TaskRegistry pendingTasks = new TaskRegistry();
    /**
     * Private so that instances come only from getInstance.
     */
    private SyncDataController(Context context) {
        // Holding only the application context means this long-lived singleton keeps no reference
        // to the caller's Activity or Service.
        appContext = context.getApplicationContext();
        if (AppLogger.DEBUG)
            AppLogger.debug(TAG, "DataSyncController.construct - create DataSyncController");
    }
    /**
     * Returns the shared instance, creating it on first use.
     */
    public static SyncDataController getInstance(Context appContext) {
        // The context argument is used only on the first call; later calls return the existing
        // instance and ignore it.
        if (sInstance == null) {
            sInstance = new SyncDataController(appContext);
        }
        return sInstance;
    }
    /**
     * Cancels in-flight sync requests and drops every feed listener; the sync listener set through
     * setCallback is left in place.
     */
    public void reset() {
        mTaskQueue.cancelAll();
        listeners.clear();
    }
    public void addListener(FeedListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }
    public void removeListener(FeedListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
    /**
     * Passing null clears the current sync listener.
     */
    public void setCallback(SyncListener listener) {
        callback = listener;
    }
    /**
     * Each post method wraps its arguments in a notifier runnable and queues it on the main-thread
     * handler, so a worker thread returns at once and delivery happens later on the UI thread.
     */
    public void postGroup(final Group group) {
        handler.post(new ArrayItemNotifier(this, group));
    }
    public void postUser(final UserRecord user) {
        handler.post(new UserNotifier(this, user));
    }
    public void postGroupMember(final ChatRoomEntry entry) {
        handler.post(new ChatRoomEntryNotifier(this, entry));
    }
    public void postChannel(Channel channel) {
        handler.post(new ChannelChangedNotifier(this, channel));
    }
    /**
     * Carries no payload; the notifier gets only this controller.
     */
    public void postUsersRefresh() {
        handler.post(new RefreshNotifier(this));
    }
    public void postInt(int value) {
        handler.post(new CountChangedNotifier(this, value));
    }
    public void postFolder(final ChattRoom folder) {
        handler.post(new ItemChangedNotifier(this, folder));
    }
    public void postFolderRemoved(final ChattRoom folder) {
        handler.post(new ItemRemovedNotifier(this, folder));
    }
    public void postFolderUpdated(final ChattRoom folder) {
        handler.post(new FileNotifier(this, folder));
    }
    /**
     * The group id and the Feed array reference go to the notifier together, so listeners learn
     * which group the messages belong to.
     */
    public void postMessagesFor(final String groupId, final Feed[] messages) {
        handler.post(new StringArrayNotifier(this, groupId, messages));
    }
    public void postRoomInfo(final String roomId, final FeedUploadState info) {
        handler.post(new TextNotifier(this, roomId, info));
    }
    public void postMessage(final String groupId, final Feed message) {
        handler.post(new ItemNotifier(this, groupId, message));
    }
    public void postUnreadFeedCountChanged() {
        handler.post(new UnreadFeedCountChangedNotifier(this));
    }
    public void postFeedListReset() {
        handler.post(new FeedListResetNotifier(this));
    }
    public void postMessageAdded(final Feed message) {
        handler.post(new MessageAddedNotifier(this, message));
    }
    public void postMessagesRemoved(final String groupId, final Feed[] messages) {
        handler.post(new MessagesRemovedNotifier(this, groupId, messages));
    }
    public void postMessageRemoved(final Feed message) {
        handler.post(new MessageRemovedNotifier(this, message));
    }
    /**
     * All four values are fixed when the notifier is built, so the caller can reuse its variables
     * at once.
     */
    public void postTimedEvent(final int contextId, final String eventId,
                               final long eventTime, final int retryCount) {
        handler.post(new TimedEventNotifier(this, contextId, eventId,
                eventTime, retryCount));
    }
    public void postStringEvent(final String value) {
        handler.post(new StringNotifier(this, value));
    }
    public void postFlaggedEvent(final int contextId, final String eventId,
                                 final boolean flag) {
        handler.post(new FlaggedEventNotifier(this, contextId,
                eventId, flag));
    }
    public void postMixedEvent(
            final String eventId, final boolean flag, final int count) {
        handler.post(new MixedEventNotifier(this, eventId,
                flag, count));
    }
    public void postUnreadNoticeCountChanged() {
        handler.post(new UnreadNoticeCountChangedNotifier(this));
    }
    public void postPoll(final Poll poll) {
        handler.post(new PollNotifier(this, poll));
    }
    public void postPollRemoved(final Poll poll) {
        handler.post(new PollRemovedNotifier(this, poll));
    }
    public void postPollUpdated(final Poll poll) {
        handler.post(new PollUpdatedNotifier(this, poll));
    }
    public void postNoticeRead(final String value) {
        handler.post(new NoticeReadNotifier(this, value));
    }
    public void postPendingPollCountChanged() {
        handler.post(new PendingPollCountChangedNotifier(this));
    }
    public void postBoolEvent(String groupId, boolean value) {
        handler.post(new BoolEventNotifier(this, groupId, value));
    }
    public void postIntEventB(final int value) {
        handler.post(new IntEventBNotifier(this, value));
    }
    public void postNoticeDeleted(final String value) {
        handler.post(new NoticeDeletedNotifier(this, value));
    }
    public void postNotificationsMarkedRead() {
        handler.post(new NotificationsMarkedReadNotifier(this));
    }
    public void postPollRead(final String value) {
        handler.post(new PollReadNotifier(this, value));
    }
    public void postSettingChanged(final int value) {
        handler.post(new SettingChangedNotifier(this, value));
    }
    /**
     * Exact string comparison against the sentinel cache time; null or any other value counts as
     * incremental sync.
     */
    final boolean isInitialSync(final String cacheTime) {
        return "19700101000000".equals(cacheTime);
    }
    /**
     * Incremental sync of all sections that keeps the existing local store.
     */
    public void syncAll() {
        syncAllWith(false);
    }
    /**
     * Reads the last stored cache time, so the request is incremental unless that time equals the
     * sentinel. The request is registered on mTaskQueue so that reset can cancel it, and it is
     * started through executeSerially with an empty argument array.
     */
    public void syncAllWith(final boolean cleanStore) {
        final SettingStore settings = SettingStore
                .getInstance(appContext);
        final String cacheTime = settings.getLastCacheTime();
        final String accessToken = DeviceInfo.getUserId();
        // The response handler gets the same cache time that was sent, so the sync methods it is
        // given can decide between initial and incremental handling.
        final DataSyncResponseHandler responseHandler =
                new DataSyncResponseHandler(this, cleanStore, cacheTime, settings);
        ServerAPIs.cacheApp(
                mTaskQueue, accessToken, cacheTime, responseHandler).executeSerially(new Void[0]);
    }
    /**
     * Syncs the members of one group. If the store holds no member rows for that group, the
     * sentinel cache time is sent instead of the group's own, which makes syncGroupMembers insert
     * every non-deleted record. For example, a group with 0 stored members gets a full member
     * list.
     */
    public void syncFrom(final String groupId) {
        final SettingStore settings = SettingStore
                .getInstance(appContext);
        final String accessToken = DeviceInfo.getUserId();
        final int memberCount = store.countGroupMembers(groupId);
        final String cacheTime;
        if (memberCount < 1) {
            // nothing stored locally yet: request a full sync
            cacheTime = "19700101000000";
        } else {
            // Each group keeps its own last cache time, separate from the app-wide one used by
            // syncAllWith.
            cacheTime = settings.getLastCacheTimeFor(groupId);
        }
        final GroupDataSyncResponseHandler responseHandler = new GroupDataSyncResponseHandler(
                this, cacheTime, settings, groupId);
        ServerAPIs.cacheGroupMember(
                mTaskQueue, accessToken, groupId, cacheTime, responseHandler).executeSerially(new Void[0]);
    }
    /**
     * Checks the next token without consuming it; a JSON null makes every field test below fail
     * and fall through to skipValue, which consumes the null and leaves the field at its default.
     */
    boolean hasValue(final JsonReader in)
            throws IOException {
        return in.peek() != JsonToken.NULL;
    }
    /**
     * The three state tests are exact and case-sensitive; null, empty or other codes such as "H"
     * match none of them.
     */
    private boolean isInsertState(final String state) {
        return (!TextUtils.isEmpty(state) && state
                .equals("I"));
    }
    private boolean isUpdateState(final String state) {
        return (!TextUtils.isEmpty(state) && state
                .equals("U"));
    }
    private boolean isDeleteState(final String state) {
        return (!TextUtils.isEmpty(state) && state
                .equals("D"));
    }
    /**
     * Parses an array of group records. In initial sync every non-deleted record is inserted. In
     * incremental sync insert and update codes become an insert or an update depending on whether
     * the group is already stored. Delete codes only mark stored groups for removal after the
     * batch. The return value counts batch operations, not records.
     */
    @SuppressWarnings("TypeMayBeWeakened")
    int syncGroups(final JsonReader jr, final String cacheTime)
            throws OperationApplicationException,
            RemoteException, IOException {
        // Keyed by group id so that a second insert or update for the same group in one response
        // is skipped and the first record wins.
        final HashMap<String, Group> changed = new HashMap<String, Group>();
        // Holds the stored copies of groups to remove, keyed by id, so duplicate delete records
        // collapse to one entry.
        final HashMap<String, Group> cleared = new HashMap<String, Group>();
        final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        jr.beginArray();
        while (jr.hasNext()) {
            String state = null;
            final Group item = new Group();
            jr.beginObject();
            while (jr.hasNext()) {
                final String jsonName = jr.nextName();
                // Fields may arrive in any order; every record is fully read before its state is
                // acted on.
                if (jsonName.equals("state") && hasValue(jr)) {
                    state = jr.nextString();
                } else if (jsonName.equals("grpId") && hasValue(jr)) {
                    item.groupId = jr.nextString();
                } else if (jsonName.equals("grpName") && hasValue(jr)) {
                    item.groupName = jr.nextString();
                } else if (jsonName.equals("grpType") && hasValue(jr)) {
                    item.groupType = jr.nextInt();
                } else if (jsonName.equals("thumbUrl") && hasValue(jr)) {
                    item.thumbUrl = jr.nextString();
                } else if (jsonName.equals("imageUrl") && hasValue(jr)) {
                    item.imageUrl = jr.nextString();
                } else if (jsonName.equals("skinColor") && hasValue(jr)) {
                    item.groupColor = jr.nextInt();
                } else if (jsonName.equals("grpChatYn") && hasValue(jr)) {
                    item.groupChat = jr.nextInt() == 1;
                } else {
                    jr.skipValue();
                }
            }
            // Initial sync neither checks the store nor fills the change maps, so no change
            // notifier is posted for it.
            if (isInitialSync(cacheTime)) {
                if (!isDeleteState(state)) {
                    AppLogger.info(TAG, "syncGroups - [STATE_SYNC_INSERT] group="
                            + item.toString());
                    ops.add(ContentProviderOperation.newInsert(Group.GROUP_URI)
                            .withValues(item.toContentValues()).build());
                }
            } else {
                if (isInsertState(state) || isUpdateState(state)) {
                    // A repeated id is ignored even if the later record carries different values.
                    if (!changed.containsKey(item.groupId)) {
                        if (!store.existsGroup(item.groupId)) {
                            ops.add(ContentProviderOperation.newInsert(Group.GROUP_URI)
                                    .withValues(item.toContentValues()).build());
                            // changeType tells listeners how the group changed: 0 added, 1
                            // updated, 2 deleted, as the inline notes show.
                            item.changeType = 0; // added
                            AppLogger.info(TAG, "syncGroups - [STATE_SYNC_INSERT] group=" + item.toString());
                        } else {
                            ops.add(ContentProviderOperation.newUpdate(Group.buildGroupIdUri(item.groupId))
                                    .withValues(item.toContentValues()).build());
                            item.changeType = 1; // updated
                            AppLogger.info(TAG, "syncGroups - [STATE_SYNC_UPDATE] group=" + item.toString());
                        }
                        changed.put(item.groupId, item);
                    }
                } else if (isDeleteState(state)) {
                    // The stored copy is kept, not the parsed record, so the later removal works
                    // on the locally held values such as groupChat. A delete for a group that is
                    // not stored is ignored.
                    final Group stored = store.getGroup(item.groupId);
                    if (stored != null) {
                        AppLogger.info(TAG, "syncGroups - [STATE_SYNC_DELETE] group=" + item.toString());
                        cleared.put(item.groupId, stored);
                    }
                }
                // Runs for every incremental record, whatever its state code, including unknown
                // codes.
                store.removeGroupCache(item.groupId);
            }
            jr.endObject();
        }
        jr.endArray();
        // Counts operations only; deletions add none here. For example, a new group, a delete of a
        // stored group and a repeated update of the new group give a result of 1.
        final int result = ops.size();
        // If applyBatch throws, the exception leaves the method and no notifier is posted. The
        // group removals below are skipped too.
        if (!ops.isEmpty()) {
            appContext.getContentResolver().applyBatch(
                    TTTalkDBProvider.authority, ops);
            if (!changed.isEmpty()) {
                handler.post(new GroupsChangedNotifier(this, changed));
            }
        }
        // Runs even when no batch was applied, because deletions are not part of the batch.
        if (!cleared.isEmpty()) {
            final MqttController mqtt = MqttController.getInstance(appContext);
            for (Group removed : cleared.values()) {
                // Only groups with groupChat set are removed with delete2 and marked as deleted;
                // every group in cleared still reaches the refresh notifier.
                if (removed.groupChat) {
                    // The direct chat room is looked up before delete2 runs and is sent over MQTT
                    // afterwards only if one was found.
                    final ChattRoom direct = store.findDirectChatRoom(removed.groupId);
                    removed.delete2(appContext);
                    removed.changeType = 2; // deleted
                    if (direct != null)
                        mqtt.sendChatItem(direct);
                }
            }
            handler.post(new GroupsRefreshedNotifier(this, cleared));
        }
        return result;
    }
    /**
     * Parses an array of user records. Users are never physically deleted: a delete code stores
     * the row with userState 0. In initial sync every record is inserted, active or not. The
     * return value counts batch operations.
     */
    int syncUsers(final JsonReader jr, final String cacheTime)
            throws OperationApplicationException,
            RemoteException, IOException {
        // The signed-in user's id, compared below to spot updates to that user's own profile.
        final String playerId = DeviceInfo.getUserId();
        final HashMap<String, UserRecord> changed = new HashMap<String, UserRecord>();
        final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        jr.beginArray();
        while (jr.hasNext()) {
            String state = null;
            final UserRecord item = new UserRecord();
            jr.beginObject();
            while (jr.hasNext()) {
                final String jsonName = jr.nextName();
                if (jsonName.equals("state") && hasValue(jr)) {
                    state = jr.nextString();
                } else if (jsonName.equals("userId") && hasValue(jr)) {
                    item.userId = jr.nextString(); // sync key
                } else if (jsonName.equals("userName") && hasValue(jr)) {
                    item.userName = jr.nextString();
                } else if (jsonName.equals("deptName") && hasValue(jr)) {
                    item.deptName = jr.nextString();
                } else if (jsonName.equals("tel") && hasValue(jr)) {
                    item.cellPhone = jr.nextString();
                } else if (jsonName.equals("thumbUrl") && hasValue(jr)) {
                    item.thumbUrl = jr.nextString();
                } else if (jsonName.equals("imageUrl") && hasValue(jr)) {
                    item.imageUrl = jr.nextString();
                } else if (jsonName.equals("telOpenYn") && hasValue(jr)) {
                    item.openCellPhone = jr.nextInt() == 1;
                } else if (jsonName.equals("chattingAllowYn") && hasValue(jr)) {
                    item.chattAllow = jr.nextInt() == 1;
                } else if (jsonName.equals("appInstallYn") && hasValue(jr)) {
                    item.appInstall = jr.nextInt() == 1;
                } else if (jsonName.equals("email") && hasValue(jr)) {
                    item.email = jr.nextString();
                } else if (jsonName.equals("userSortSeq") && hasValue(jr)) {
                    item.userSort = jr.nextString();
                } else {
                    jr.skipValue();
                }
            }
            // Deleted users are still inserted in initial sync, with userState 0, so their rows
            // exist for later lookups.
            if (isInitialSync(cacheTime)) {
                if (!isDeleteState(state)) {
                    item.userState = 1; // active
                } else {
                    item.userState = 0; // removed
                }
                ops.add(ContentProviderOperation.newInsert(UserRecord.USER_URI)
                        .withValues(item.toContentValues()).build());
                AppLogger.info(TAG, "syncUsers - [STATE_SYNC_INSERT] user=" + item.toString());
            } else if (isInsertState(state) || isUpdateState(state)) {
                // As with groups, only the first insert or update for a user id in one response is
                // used.
                if (!changed.containsKey(item.userId)) {
                    if (!store.existsUser(item.userId)) {
                        item.changeType = 0;
                        item.userState = 1;
                        ops.add(ContentProviderOperation.newInsert(UserRecord.USER_URI)
                                .withValues(item.toContentValues()).build());
                        AppLogger.info(TAG, "syncUsers - [STATE_SYNC_INSERT] user=" + item.toString());
                    } else {
                        item.changeType = 1;
                        item.userState = 1;
                        ops.add(ContentProviderOperation.newUpdate(UserRecord.buildUserUri(item.userId))
                                .withValues(item.toContentValues()).build());
                        AppLogger.info(TAG, "syncUsers - [STATE_SYNC_UPDATE] user=" + item.toString());
                        // Only the update path copies the name and thumbnail into settings; a
                        // first-time insert of the signed-in user does not.
                        if (playerId.equals(item.userId)) {
                            // the current user's own profile changed
                            final SettingStore settings = SettingStore
                                    .getInstance(appContext);
                            final SharedPreferences.Editor edit = settings.edit();
                            settings.setUserName(edit, item.userName);
                            settings.setUserThumbUrl(edit, item.thumbUrl);
                            settings.commitEditor(edit);
                        }
                    }
                    // Both caches are evicted because the user's data may be cached under group
                    // and user entries alike.
                    store.removeGroupCache(item.userId);
                    store.removeUserCache(item.userId);
                    changed.put(item.userId, item);
                }
            } else if (isDeleteState(state)) {
                // A delete for an unknown user inserts an inactive row instead of skipping it.
                // There is no duplicate check here, so a delete after an insert for the same id
                // replaces that id's entry in changed.
                if (!store.existsUser(item.userId)) {
                    item.changeType = 2;
                    item.userState = 0;
                    ops.add(ContentProviderOperation.newInsert(UserRecord.USER_URI)
                            .withValues(item.toContentValues()).build());
                } else {
                    item.changeType = 2;
                    item.userState = 0;
                    ops.add(ContentProviderOperation.newUpdate(UserRecord.buildUserUri(item.userId))
                            .withValues(item.toContentValues()).build());
                }
                AppLogger.info(TAG, "syncUsers - [STATE_SYNC_DELETE] user=" + item.toString());
                store.removeGroupCache(item.userId);
                store.removeUserCache(item.userId);
                changed.put(item.userId, item);
            }
            jr.endObject();
        }
        jr.endArray();
        // One operation per handled record, so a response of 5 records with one repeated update
        // gives 4.
        final int result = ops.size();
        if (!ops.isEmpty()) {
            appContext.getContentResolver().applyBatch(
                    TTTalkDBProvider.authority, ops);
            if (!changed.isEmpty()) {
                handler.post(new MembersChangedNotifier(this, changed));
            }
        }
        return result;
    }
    /**
     * Parses an array of group-membership records, each identified by the pair of user id and
     * group id. Unlike the group and user parsers it has no duplicate check, so repeated records
     * each add an operation and a change entry. Stored rows are updated or deleted by their row
     * id.
     */
    final int syncGroupMembers(final JsonReader jr, final String cacheTime)
            throws OperationApplicationException,
            RemoteException, IOException {
        final ArrayList<ChatRoomEntry> changed = new ArrayList<ChatRoomEntry>();
        final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        jr.beginArray();
        while (jr.hasNext()) {
            String state = null;
            final ChatRoomEntry item = new ChatRoomEntry();
            jr.beginObject();
            while (jr.hasNext()) {
                final String jsonName = jr.nextName();
                if (jsonName.equals("state") && hasValue(jr)) {
                    state = jr.nextString();
                } else if (jsonName.equals("userId") && hasValue(jr)) {
                    item.userId = jr.nextString();
                } else if (jsonName.equals("grpId") && hasValue(jr)) {
                    item.groupId = jr.nextString();
                } else if (jsonName.equals("leaderType") && hasValue(jr)) {
                    item.member = jr.nextInt();
                } else if (jsonName.equals("mbrStatus") && hasValue(jr)) {
                    item.state = jr.nextInt();
                } else {
                    jr.skipValue();
                }
            }
            if (isInitialSync(cacheTime)) {
                if (!isDeleteState(state)) {
                    ops.add(ContentProviderOperation.newInsert(ChatRoomEntry.USER_GROUP_URI)
                            .withValues(item.toContentValues()).build());
                }
            } else if (isInsertState(state) || isUpdateState(state)) {
                // The stored membership supplies the row id; the parsed record has none of its
                // own.
                final ChatRoomEntry stored =
                        store.getUserGroup(item.userId, item.groupId);
                if (stored != null) {
                    ops.add(ContentProviderOperation.newUpdate(ChatRoomEntry.buildIdUri(stored.rowId))
                            .withValues(item.toContentValues()).build());
                    item.changeType = 1;
                } else {
                    ops.add(ContentProviderOperation.newInsert(ChatRoomEntry.USER_GROUP_URI)
                            .withValues(item.toContentValues()).build());
                    item.changeType = 0;
                }
                changed.add(item);
            } else if (isDeleteState(state)) {
                final ChatRoomEntry stored =
                        store.getUserGroup(item.userId, item.groupId);
                // Deletes for memberships that are not stored add no operation and no change
                // entry.
                if (stored != null) {
                    ops.add(ContentProviderOperation.newDelete(ChatRoomEntry.buildIdUri(stored.rowId))
                            .build());
                    item.changeType = 2;
                    changed.add(item);
                }
            }
            jr.endObject();
        }
        jr.endArray();
        final int result = ops.size();
        if (!ops.isEmpty()) {
            appContext.getContentResolver().applyBatch(
                    TTTalkDBProvider.authority, ops);
            if (!changed.isEmpty()) {
                handler.post(new ItemsChangedNotifier(this, changed));
            }
        }
        return result;
    }
    /**
     * Parses an array of channel records. There is no delete operation: a delete code becomes
     * channelState 0 and is written like any other change. Incremental records are compared with
     * the stored channel and skipped when nothing differs.
     */
    final int syncChannels(final JsonReader jr, final String cacheTime)
            throws OperationApplicationException,
            RemoteException, IOException {
        final ArrayList<Channel> changed = new ArrayList<Channel>();
        final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        jr.beginArray();
        while (jr.hasNext()) {
            final Channel item = new Channel();
            jr.beginObject();
            while (jr.hasNext()) {
                final String jsonName = jr.nextName();
                // The state code maps straight to channelState: "D" gives 0, "H" gives 2, and
                // anything else, including "I", "U" or empty, gives 1. If the field is absent or
                // null, channelState keeps its default.
                if (jsonName.equals("state") && hasValue(jr)) {
                    final String stateCode = jr.nextString();
                    if (isDeleteState(stateCode)) {
                        item.channelState = 0; // deleted
                    } else if (!TextUtils.isEmpty(stateCode) && stateCode
                            .equals("H")) {
                        item.channelState = 2; // hidden
                    } else {
                        item.channelState = 1; // running
                    }
                } else if (jsonName.equals("chnlId") && hasValue(jr)) {
                    item.channelId = jr.nextString(); // sync key
                } else if (jsonName.equals("chnlName") && hasValue(jr)) {
                    item.channelName = jr.nextString();
                } else if (jsonName.equals("subscribeYn") && hasValue(jr)) {
                    item.subscribed = jr.nextInt() == 1;
                } else if (jsonName.equals("chnlType") && hasValue(jr)) {
                    item.channelType = jr.nextInt();
                } else if (jsonName.equals("thumbUrl") && hasValue(jr)) {
                    item.thumbUrl = jr.nextString();
                } else if (jsonName.equals("imageUrl") && hasValue(jr)) {
                    item.imageUrl = jr.nextString();
                } else {
                    jr.skipValue();
                }
            }
            // Every record is inserted in initial sync, deleted or hidden ones included, carrying
            // their state value.
            if (isInitialSync(cacheTime)) {
                ops.add(ContentProviderOperation.newInsert(Channel.channelUri)
                        .withValues(item.toContentValues()).build());
            } else {
                final Channel stored = store.getChannel(item.channelId);
                if (stored != null) {
                    // An unchanged channel produces no operation and no notice, so the result
                    // counts only real changes.
                    if (!item.isSameAs(stored)) {
                        ops.add(ContentProviderOperation.newUpdate(Channel.buildChannelUri(stored.rowId))
                                .withValues(item.toContentValues()).build());
                        changed.add(item);
                    }
                } else {
                    ops.add(ContentProviderOperation.newInsert(Channel.channelUri)
                            .withValues(item.toContentValues()).build());
                    changed.add(item);
                }
            }
            jr.endObject();
        }
        jr.endArray();
        final int result = ops.size();
        if (!ops.isEmpty()) {
            appContext.getContentResolver().applyBatch(
                    TTTalkDBProvider.authority, ops);
            if (!changed.isEmpty()) {
                handler.post(new ChannelsChangedNotifier(this, changed));
            }
        }
        return result;
    }
    /**
     * Consumes an array of objects without reading them, leaving the reader after the array;
     * cacheTime is not used. Each element must be an object, or beginObject throws.
     */
    final void skipArray(final JsonReader jr, final String cacheTime)
            throws IOException {
        jr.beginArray();
        while (jr.hasNext()) {
            jr.beginObject();
            while (jr.hasNext()) {
                jr.skipValue();
            }
            jr.endObject();
        }
        jr.endArray();
    }
    /**
     * Reads an array of hashtag strings into the tag store and saves at most once. Each element
     * must be a string, since nextString throws on a JSON null.
     */
    final void syncPreferences(final JsonReader jr, final String cacheTime)
            throws IOException {
        boolean stateChanged = false;
        final HashTagStore tags = HashTagStore.getInstance(appContext);
        jr.beginArray();
        while (jr.hasNext()) {
            final String hashTag = jr.nextString();
            if (!TextUtils.isEmpty(hashTag))
                stateChanged |= tags.addTag(hashTag);
        }
        jr.endArray();
        if (stateChanged)
            tags.save();
    }
    /**
     * Reads one menu section object for a menu type: an optional section title saved to settings
     * and a menu array synced against the stored menus of that type. Stored menus whose codes the
     * array no longer contains are deleted, in initial sync as well. The return value counts batch
     * operations.
     */
    @SuppressWarnings("UnusedParameters")
    int syncExtendMenus(final JsonReader jr,
                                final String cacheTime, final int menuType)
            throws OperationApplicationException,
            RemoteException, IOException {
        final ArrayList<ExtendMenu> changed = new ArrayList<ExtendMenu>();
        final ArrayList<ExtendMenu> all = new ArrayList<ExtendMenu>();
        final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        jr.beginObject();
        while (jr.hasNext()) {
            final String jsonName = jr.nextName();
            if (jsonName.equals("sectionTitle") && hasValue(jr)) {
                // Type 20 stores the title as the section link and type 10 as the section notice,
                // each with its own commit.
                if (menuType == 20) {
                    final SettingStore settings = SettingStore
                            .getInstance(appContext);
                    final SharedPreferences.Editor edit = settings.edit();
                    settings.setSectionLink(edit, jr.nextString());
                    settings.commitEditor(edit);
                } else if (menuType == 10) {
                    final SettingStore settings = SettingStore
                            .getInstance(appContext);
                    final SharedPreferences.Editor edit = settings.edit();
                    settings.setSectionNotice(edit, jr.nextString());
                    settings.commitEditor(edit);
                }
            } else if (jsonName.equals("menus") && hasValue(jr)) {
                // Every code stored for this type starts in currents; each code that appears in
                // the array is taken out, and the codes left over are deleted.
                final ArrayList<ExtendMenu> stored = store.getExtendMenusByType(menuType);
                // menu codes stored locally; whatever the server no longer sends gets deleted
                final HashMap<String, String> currents = new HashMap<String, String>();
                for (final ExtendMenu menu : stored) {
                    currents.put(menu.menuCode, menu.menuCode);
                }
                jr.beginArray();
                while (jr.hasNext()) {
                    final ExtendMenu item = new ExtendMenu();
                    jr.beginObject();
                    item.menuType = menuType;
                    while (jr.hasNext()) {
                        final String menuName = jr.nextName();
                        if (menuName.equals("menuCode") && hasValue(jr)) {
                            item.menuCode = jr.nextString();
                            // Removed as soon as the code is read, before the link-type check, so
                            // a stored menu that now arrives with link type 50 is neither updated
                            // nor deleted.
                            currents.remove(item.menuCode);
                        } else if (menuName.equals("menuName") && hasValue(jr)) {
                            item.menuName = jr.nextString();
                        } else if (menuName.equals("linkType") && hasValue(jr)) {
                            item.linkType = jr.nextString();
                        } else if (menuName.equals("linkText") && hasValue(jr)) {
                            item.linkText = jr.nextString();
                        } else if (menuName.equals("downloadUrl") && hasValue(jr)) {
                            item.downloadUrl = jr.nextString();
                        } else {
                            jr.skipValue();
                        }
                    }
                    // menus with link type 50 are not stored
                    if (!TextUtils.isEmpty(item.linkType) && item.linkType
                            .equals(String.valueOf(50))) {
                        // The object has to be closed before skipping to the next element, or the
                        // next hasNext would still read inside it.
                        jr.endObject();
                        continue;
                    }
                    all.add(item);
                    // Initial sync inserts without a lookup and adds nothing to changed; only
                    // deletions of leftover codes can trigger a notice then.
                    if (isInitialSync(cacheTime)) {
                        ops.add(ContentProviderOperation.newInsert(ExtendMenu.extendMenuUri)
                                .withValues(item.toContentValues()).build());
                    } else {
                        // The stored menu is found by menu code alone, not by code and type.
                        final ExtendMenu stored_ = store.getExtendMenu(item.menuCode);
                        if (stored_ != null) {
                            if (!item.isSameAs(stored_)) {
                                ops.add(ContentProviderOperation.newUpdate(ExtendMenu.buildExtendMenuUri(stored_.rowId))
                                        .withValues(item.toContentValues()).build());
                                changed.add(item);
                            }
                        } else {
                            ops.add(ContentProviderOperation.newInsert(ExtendMenu.extendMenuUri)
                                    .withValues(item.toContentValues()).build());
                            changed.add(item);
                        }
                    }
                    jr.endObject();
                }
                jr.endArray();
                // For example, with A, B and C stored and only A and B received, C is left in
                // currents and gets a delete operation with changeType 2.
                if (!currents.isEmpty()) {
                    final Set<String> keySet = currents.keySet();
                    for (final String menuCode : keySet) {
                        final ExtendMenu remove = store.getExtendMenu(menuCode);
                        if (remove != null) {
                            remove.changeType = 2;
                            // Deleted by a URI built from the menu code, not by row id.
                            ops.add(ContentProviderOperation.newDelete(ExtendMenu.buildExtendMenuCodeUri(remove.menuCode))
                                    .build());
                            changed.add(remove);
                        }
                    }
                }
            } else {
                jr.skipValue();
            }
        }
        jr.endObject();
        // Inserts, updates and deletions all count in the result.
        final int result = ops.size();
        if (!ops.isEmpty()) {
            appContext.getContentResolver().applyBatch(
                    TTTalkDBProvider.authority, ops);
            if (!changed.isEmpty()) {
                handler.post(new ExtendMenusChangedNotifier(this, changed));
            }
        }
        return result;
    }
    /**
     * Reads an array of option objects whose code and value arrive as strings and applies each one
     * to settings straight away. No database operation is made, so the result is always 0.
     */
    @SuppressWarnings({"UnusedParameters", "unused"})
    int syncOptions(final JsonReader jr)
            throws IOException {
        jr.beginArray();
        while (jr.hasNext()) {
            jr.beginObject();
            // Defaults: a missing code stays 0, which matches no case in applyOption, and a
            // missing value counts as enabled.
            int optCode = 0;
            boolean optValue = true;
            while (jr.hasNext()) {
                final String jsonName = jr.nextName();
                if (jsonName.equals("optCode") && hasValue(jr)) {
                    final String value = jr.nextString();
                    // A string that is not an integer throws NumberFormatException, which leaves
                    // this method unchecked and stops the options after it.
                    optCode = Integer.valueOf(value);
                } else if (jsonName.equals("optValue") && hasValue(jr)) {
                    final String value = jr.nextString();
                    // "1" gives true and any other number gives false; for example,
                    // {"optCode":"84","optValue":"0"} ends up as setOptionUserPhoto(false).
                    optValue = Integer.valueOf(value) == 1;
                } else {
                    jr.skipValue();
                }
            }
            jr.endObject();
            // Each option is committed on its own as soon as its object is read, so options
            // applied before a parse failure stay in effect.
            applyOption(optCode, optValue);
        }
        jr.endArray();
        return 0;
    }
    /**
     * Maps one numeric option code to its settings setter and commits the edit. Settings come from
     * the application's static context, not from appContext.
     */
    private void applyOption(final int optCode, final boolean optValue) {
        try {
            final SettingStore settings = SettingStore
                    .getInstance(TTTalkApplication.sContext);
            final SharedPreferences.Editor edit = settings.edit();
            // Codes without a case leave the editor untouched, but it is still committed below.
            switch (optCode) {
                case 81:
                    settings.setOptionName(edit, optValue);
                    break;
                case 82:
                    settings.setOptionPhoneNumber(edit, optValue);
                    break;
                case 84:
                    settings.setOptionUserPhoto(edit, optValue);
                    break;
                case 85:
                    settings.setOptionPassword(edit, optValue);
                    break;
                case 91:
                    settings.setOptionChannel(edit, optValue);
                    break;
                case 92:
                    settings.setOptionInviteOutside(edit, optValue);
                    break;
                case 93:
                    settings.setOptionPollPhoto(edit, optValue);
                    break;
                case 94:
                    settings.setOptionLogout(edit, optValue);
                    break;
                case 95:
                    settings.setOptionShareOutside(edit, optValue);
                    break;
            }
            settings.commitEditor(edit);
        } catch (Exception e) {
            // Any exception from the settings store is printed and swallowed, so a failed option
            // never stops syncOptions.
            e.printStackTrace();
        }
    }
}
