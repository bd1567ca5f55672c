/*
 * Process-wide singleton that owns the MQTT client and a TaskQueue, and turns each outgoing chat
 * operation into a task that the queue runs later. queueChatArrived gathers arriving chats and
 * keeps rescheduling one main-thread flush while they come close together. Publishes made with a
 * listener arm a five-second main-thread timeout that cancelAckTimeout clears. Listener lists are
 * guarded by locking the list itself, and remoteRooms maps each topic to a set of client ids.
 * connect replaces the client whenever the session user name no longer matches.
 */
package com.lorsatix.mthink.mqtt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorsatix.mthink.environment.BadgeCounter;
import com.lorsatix.mthink.environment.SessionConfig;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.job.MqttJob;
import com.lorsatix.mthink.mqtt.job.TaskQueue;
import com.lorsatix.mthink.mqtt.client.MQTTNClient;
import com.lorsatix.mthink.mqtt.payload.PayloadMessageDemuxDecoder;
import com.lorsatix.mthink.mqtt.payload.PayloadMessageDemuxEncoder;
import com.lorsatix.mthink.settings.HashTagStore;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.Feed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttController {
    /**
     * Built on the first getInstance call and reused for the rest of the process.
     */
    private static MqttController instance = null;

    MQTTNClient mqttClient = null;
    private PushHandler gcmHandler = null;
    /**
     * Runs the flush, timeout and notification runnables on the main thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    BadgeCounter chatStore = BadgeCounter.getInstance();
    TaskQueue taskRunner = new TaskQueue();
    ConcurrentHashMap pendingRequests = new ConcurrentHashMap();
    /**
     * Chats waiting for the flush. queueChatArrived appends here and checks the size after
     * appending.
     */
    ConcurrentLinkedQueue<ChattMessage> arrivedChats = new ConcurrentLinkedQueue<ChattMessage>();
    ConcurrentHashMap<String, Long> sentMessages = new ConcurrentHashMap<String, Long>();

    /**
     * Time of the previous arrival. Starting at 0 puts the first real timestamp far outside the
     * 1500 ms window.
     */
    private long lastArrivalTime = 0L;

    /**
     * Multiplier for the flush delay: it grows by one per arrival inside a burst and falls back to
     * 1 otherwise.
     */
    private int dispatchCount = 0;

    /**
     * Set by connect and disconnect before the client call is made.
     */
    MqttActionType connectState = MqttActionType.CONNECT;

    PayloadMessageDemuxEncoder userCache = new PayloadMessageDemuxEncoder();
    PayloadMessageDemuxDecoder statusTracker = new PayloadMessageDemuxDecoder();

    /**
     * Each timer runnable is a single long-lived instance, so Handler.removeCallbacks can find and
     * drop the copy posted earlier.
     */
    private Runnable dispatchTask = new FlushPendingRunnable(this);
    private Runnable ackTimeoutTask = new PublishFeedbackRunnable(this);
    private Runnable retryTask = new DeliveryRetryRunnable(this);
    /**
     * Keeps the application context, not the caller's, so the singleton does not hold an Activity.
     */
    final Context appContext;

    ArrayList connectionListeners = new ArrayList();
    /**
     * Both listener lists are plain ArrayLists guarded by synchronizing on the list. A listener
     * added twice is stored twice.
     */
    ArrayList<MessageStatusListener> messageListeners = new ArrayList<MessageStatusListener>();
    ConnectResultListener connectCallback = null;
    /**
     * Maps each topic to a HashSet of remote client ids. A set emptied by popRemoteRoom stays here
     * until removeRemoteRoomTopic.
     */
    private ConcurrentHashMap remoteRooms = new ConcurrentHashMap();

    private MqttController(Context context) {
        appContext = context.getApplicationContext();
        init();
    }

    /**
     * The context matters only on the first call. Later calls return the existing instance
     * whatever they pass.
     */
    public static MqttController getInstance(Context context) {
        if(instance == null)
            instance = new MqttController(context);
        return instance;
    }

    private void init() {
        // The queue is started before the first task is enqueued below.
        taskRunner.start();
        if(AppLogger.DEBUG) {
            AppLogger.info("MQTTNController",
                    "================================[ init MQTTNController ] ====================================");
        }



        mqttClient = new MQTTNClient(appContext, SessionConfig.getMqttUri(), SessionConfig.getUserName());
        mqttClient.setCallback(new MqttControllerCallback(this, appContext));


        gcmHandler = new PushHandler(this, appContext);

       ControlInitTask  mStartChat  = new ControlInitTask(this, 0);
        taskRunner.enqueue(mStartChat);

    }

    /**
     * Any client exception is logged and reported as not connected instead of being thrown.
     * isConnecting follows the same rule.
     */
    public boolean isConnected() {
        boolean connected;
        try {
            connected = mqttClient.isConnected();
        } catch (Exception ex) {
            connected = false;
            AppLogger.exception("MQTTNController", "isConnected - Exception=" + ex.getMessage(), ex);
        }
        return connected;
    }

    public boolean isConnecting() {
        boolean connecting;
        try {
            connecting = mqttClient.isConnecting();
        } catch (Exception ex) {
            connecting = false;
            AppLogger.exception("MQTTNController", "isConnecting - Exception=" + ex.getMessage(), ex);
        }
        return connecting;
    }

    public void connect(ConnectResultListener callback) throws MqttException {
        if(AppLogger.DEBUG || AppLogger.TRACE) {
            AppLogger.info("MQTTNController",
                    "connect - connecting MQTT, userId=" + SessionConfig.getServerAddress() + ", clientId=" + SessionConfig.getUserName());
        }

        String clientId = mqttClient.getClientId();
        // When the session's client id no longer matches, the old client is detached from its
        // callback and closed before being replaced, so it stops reporting into this controller
        // and holds no receiver or service binding.
        if(clientId == null || !clientId.equals(SessionConfig.getUserName())) {
            AppLogger.error("MQTTNController",
                    "connect - [NAVER GET HERE] connecting MQTT, clientId is missmatch");
            mqttClient.setCallback(null);
            mqttClient.close();
            mqttClient = new MQTTNClient(appContext, SessionConfig.getMqttUri(), SessionConfig.getUserName());
            mqttClient.setCallback(new MqttControllerCallback(this, appContext));
        }

        // Keep-alive comes from the session refresh interval, and the MQTT user name from
        // SessionConfig.getServerAddress(). Clean session is off, so under MQTT the broker keeps
        // subscriptions and queued QoS 1 messages for this client id between connections.
        connectState = MqttActionType.CONNECT;
        MqttConnectOptions options = new MqttConnectOptions();
        options.setKeepAliveInterval(SessionConfig.getRefreshInterval());
        options.setUserName(SessionConfig.getServerAddress());
        options.setPassword(SessionConfig.getPasswordChars());
        options.setCleanSession(false);
        // Stored before the asynchronous connect starts, replacing any callback from an earlier
        // connect.
        setConnectCallback(callback);
        mqttClient.connect(options, null, new MqttConnectListener(this, MqttActionType.CONNECT));
    }

    public void disconnect() {
        connectState = MqttActionType.DISCONNECT;
        mqttClient.disconnect();
    }

    /**
     * Publishes at QoS 1, not retained, then arms the five-second timeout. Each call posts it
     * again, and one cancelAckTimeout removes every pending post.
     */
    IMqttDeliveryToken publishWithListener(String topic, byte[] bytes, IMqttActionListener listener) throws MqttException {
        IMqttDeliveryToken token = mqttClient.publish(topic, bytes, 1, false, null, listener);
        scheduleAckTimeout();
        return token;
    }

    /**
     * Same QoS and retain flag as publishWithListener, but it takes no listener and arms no
     * timeout.
     */
    IMqttDeliveryToken publish(String topic, byte[] bytes) throws MqttException {
        MqttMessage message = new MqttMessage(bytes);
        message.setQos(1);
        message.setRetained(false);
        return mqttClient.publish(topic, message);
    }

    /**
     * Goes through sendJoinNotice, so it queues an InviteUserTask with no listener.
     */
    public void sendMessage(Context context, String topic, String pid, String message) {
        sendJoinNotice(context, topic, pid, message, null);
    }

    /**
     * Goes through sendWithListener, so it queues a SendInviteUserTask with no listener.
     */
    public void sendRoomMessage(Context context, String topic, String pid, String message) {
        sendWithListener(context, topic, pid, message, null);
    }

    public void sendChatItem(ChattRoom room) {
        // The room's badge count is cleared before the main-thread notification is posted.
        chatStore.setCountForKey(room.topic, 0);
        mainHandler.post(new NotifyChatMessageRunnable(this, room));
    }

    public void addTask(MqttJob job) {
        taskRunner.enqueue(job);
    }

    /**
     * This and the send methods below only build a task and enqueue it, so they return before
     * anything is published. None of them passes its Context on.
     */
    public void sendStoreChat(Context context, String jsonValue, ChattMessage chatMessage, IMqttActionListener listener) {
        SendChatMessageTask runnable = new SendChatMessageTask(this, 2, chatMessage, jsonValue, listener);
        taskRunner.enqueue(runnable);
    }

    public void sendLeaveNotice(Context context, String topic, String pid, String jsonValue, IMqttActionListener listener) {
        ExitRoomTask leaveTask = new ExitRoomTask(this, 2, pid, jsonValue, topic, listener);
        taskRunner.enqueue(leaveTask);
    }

    public void sendJoinNotice(Context context, String topic, String pid, String message, IMqttActionListener listener) {
        InviteUserTask runnable = new InviteUserTask(this, 2, pid, message, topic, listener);
        taskRunner.enqueue(runnable);
    }

    public void sendWithListener(Context context, String topic, String pid, String message, IMqttActionListener listener) {
        SendInviteUserTask runnable = new SendInviteUserTask(this, 2, pid, message, topic, listener);
        taskRunner.enqueue(runnable);
    }

    /**
     * Queues a SendVideoCallingTask.
     */
    public void sendInvite(Context context, String topic, String pid, String message, IMqttActionListener listener) {
        SendVideoCallingTask runnable = new SendVideoCallingTask(this, 2, pid, message, topic, listener);
        taskRunner.enqueue(runnable);
    }

    /**
     * The next three methods queue a SendChatReadEnterTask, a SendChatReadHereTask and a
     * SendChatReadLeaveTask.
     */
    public void sendReadAck(String topic, long timestamp) {
        SendChatReadEnterTask task = new SendChatReadEnterTask(this, 2, timestamp, topic);
        taskRunner.enqueue(task);
    }

    public void sendCommand(String topic, String message) {
        SendChatReadHereTask task = new SendChatReadHereTask(this, 2, topic, message);
        taskRunner.enqueue(task);
    }

    public void sendTyping(String topic, String message) {
        SendChatReadLeaveTask task = new SendChatReadLeaveTask(this, 2, topic, message);
        taskRunner.enqueue(task);
    }

    void queueChatArrived(ChattMessage message, long timestamp) {
        arrivedChats.add(message);
        boolean isOverHead = false;
        // Example: a previous arrival at 10000 and this one at 10800 leave an 800 ms gap. If the
        // queue now holds 3 chats, the pending flush is removed, dispatchCount goes from 1 to 2,
        // and a flush is posted 500 ms out.
        if(timestamp - lastArrivalTime < 1500L) {
            if(arrivedChats.size() < 12) {
                isOverHead = true;
                mainHandler.removeCallbacks(dispatchTask);
                if(AppLogger.DEBUG || AppLogger.TRACE) {
                    AppLogger.info("MQTTNController",
                            "putChatArrived - pedding time=" + (timestamp - lastArrivalTime));
                }
            }
        }

        // Updated on every arrival, so the window measures the gap between consecutive chats, not
        // from the start of a burst.
        lastArrivalTime = timestamp;
        // A gap of 1500 ms or more, or 12 or more queued chats, resets the count to 1. The earlier
        // pending flush is then left in place beside the new 250 ms one.
        if(isOverHead)
            dispatchCount += 1;
        else
            dispatchCount = 1;

        if(AppLogger.DEBUG || AppLogger.TRACE) {
            AppLogger.info("MQTTNController",
                    "putChatArrived - isOverHead=" + isOverHead + ", mDispathCount=" + dispatchCount + ", QueueSize=" + arrivedChats.size());
        }

        mainHandler.postDelayed(dispatchTask, 250L * dispatchCount);
    }

    private void scheduleAckTimeout() {
        // Runs ackTimeoutTask after five seconds unless cancelAckTimeout removes it first.
        mainHandler.postDelayed(ackTimeoutTask, 5000L);
    }

    final void cancelAckTimeout() {
        mainHandler.removeCallbacks(ackTimeoutTask);
    }

    void applyNotificationSettings(Feed feed) {
        // A feed without hashtags leaves the store untouched.
        if(!feed.hasNoHashTags()){
            HashTagStore store = HashTagStore.getInstance(appContext);
            boolean changed = false;
            Iterator iterator = feed.getHashTags().iterator();
            while(iterator.hasNext()){
                String tag = (String)iterator.next();
                // The non-short-circuit | makes addTag run for every tag even after a change was
                // seen. The store is saved once, only if some addTag call returned true.
                changed = store.addTag(tag) | changed;
            }
            if(changed)
                store.save();
        }
    }

    public void notifyTopic(String topic) {
        mainHandler.post(new NotifyStateChangeRunnable(this, topic));
    }

    public void addConnectionListener(MqttEventListener listener) {
        // Locking the list makes these calls wait for any code that iterates it while holding the
        // same lock.
        synchronized (connectionListeners) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(MqttEventListener listener) {
        synchronized (connectionListeners) {
            connectionListeners.remove(listener);
        }
    }

    public void clearConnectionListeners() {
        synchronized (connectionListeners) {
            connectionListeners.clear();
        }
    }

    public void addMessageListener(MessageStatusListener listener) {
        synchronized (messageListeners) {
            messageListeners.add(listener);
        }
    }

    /**
     * remove drops one occurrence, so a listener added twice still receives notifications after
     * one removal.
     */
    public void removeMessageListener(MessageStatusListener listener) {
        synchronized (messageListeners) {
            messageListeners.remove(listener);
        }
    }

    public void clearMessageListeners() {
        synchronized (messageListeners) {
            messageListeners.clear();
        }
    }

    /**
     * Plain field write with no lock; each connect overwrites it.
     */
    public void setConnectCallback(ConnectResultListener listener) {
        connectCallback = listener;
    }

    public void onGcmMessage(String resourceId, int type, String resourceGroupCode) {
        // gcmHandler is set in init, so the null branch only logs.
        if(gcmHandler != null)
            gcmHandler.onMessageArrived(resourceId, type, resourceGroupCode);
        else {
            AppLogger.error("MQTTNController",
                    "putGCMMessageArrived - [NAVER GET HERE] mGCMHandler is NULL !!!!!!!!!!");
        }
    }

    /**
     * True only when the topic has a set holding at least one client id. The TRACE branch returns
     * the same answer and only adds logging.
     */
    public boolean hasRemoteRoom(String clientId) {
        boolean result = false;
        if(AppLogger.TRACE) {
            HashSet clients = (HashSet)remoteRooms.get(clientId);
            if(clients != null){
                boolean isEmpty = clients.isEmpty();
                AppLogger.error("MQTTNController",
                        "[ROMOTE_ROOM][HAS] hasRemoteRoom - contains=" + isEmpty
                                + ", topic=" + clientId);
                result = !isEmpty;
            } else {
                AppLogger.error("MQTTNController",
                        "[ROMOTE_ROOM][HAS] hasRemoteRoom - contains= false, topic=" + clientId);
            }
        } else {
            HashSet clients = (HashSet)remoteRooms.get(clientId);
            if(clients == null || clients.isEmpty())
                result = false;
            else
                result = true;
        }
        return result;
    }

    public void putRemoteRoom(String clientId, String remote) {
        if(AppLogger.TRACE)
            AppLogger.error("MQTTNController", "[ROMOTE_ROOM][PUT] putRemoteRoom - topic=" + clientId
                    + ", clientId=" + remote);
        // The first client for a topic creates its set; a client id already present is not added
        // again.
        HashSet clients = (HashSet)remoteRooms.get(clientId);
        if(clients == null) {
            clients = new HashSet();
            clients.add(remote);
            if(AppLogger.TRACE)
                AppLogger.error("MQTTNController", "[ROMOTE_ROOM][PUT] putRemoteRoom - put clientId");
            remoteRooms.put(clientId, clients);
        } else {
            clients.add(remote);
        }
    }

    public boolean popRemoteRoom(String clientId, String remote) {
        if(AppLogger.TRACE) {
            AppLogger.error("MQTTNController",
                    "[ROMOTE_ROOM][POP] popRemoteRoom - topic=" + clientId + ", clientId=" + remote);
        }
        HashSet clients = (HashSet) remoteRooms.get(clientId);
        // Returns true when the topic's set is empty after removal, even if the client was never
        // in it. An unknown topic returns false, and the set stays in the map.
        if(clients != null) {
            clients.remove(remote);
            if(clients.isEmpty()) {
                if(AppLogger.TRACE){
                    AppLogger.error("MQTTNController", "[ROMOTE_ROOM][POP] popRemoteRoom - remove clientId");
                }
                return true;
            }
        }
        return false;
    }

    public void popRemoteRoomByClient(String clientId) {
        // An empty map returns at once. Otherwise topics are visited in ConcurrentHashMap order,
        // and those after the stopping topic keep this client id.
        if(!remoteRooms.isEmpty()) {
            Iterator iterator = remoteRooms.keySet().iterator();
            String key;
            // stops at the first topic left without readers
            do {
                if(!iterator.hasNext())
                    return;
                key = (String)iterator.next();
            } while(!popRemoteRoom(key, clientId));
            if(AppLogger.TRACE) {
                AppLogger.error("MQTTNController",
                        "[ROMOTE_ROOM][POP] popRemoteRoom - topic=" + key + ", clientId=" + clientId);
            }
        }
    }

    public void removeRemoteRoomTopic(String topic) {
        if(AppLogger.TRACE)
            AppLogger.error("MQTTNController",
                    "[ROMOTE_ROOM][POP] popRemoteRoomTopic - mMapReaderRemote size=" + remoteRooms.size());
        // Drops the topic with its whole set, whatever clients remain in it.
        remoteRooms.remove(topic);
    }
}
