/*
 * Tests the app's chat through the server's MQTT broker and HTTP API. The app logs in through its
 * screens and connects its MQTT client by way of the base class. A Peer logs in over HTTP and
 * connects its own Paho client, encoding and decoding frames with the app's payload codec. Frames
 * the peer receives queue up in Peer.frames, and Peer.next takes the first of a given type while
 * the main looper keeps running, so the app's work and the network interleave. Every test gets a
 * new server process before the app is pointed at it, and the peer is disconnected after the test.
 */
package com.lorsatix.mthink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lorsatix.mthink.activity.ChattActivity;
import com.lorsatix.mthink.activity.ChattListFragment;
import com.lorsatix.mthink.activity.MemberPickerFragment;
import com.lorsatix.mthink.activity.TTTalkMainActivity;
import com.lorsatix.mthink.mqtt.payload.ChatMessage;
import com.lorsatix.mthink.mqtt.payload.ContentsType;
import com.lorsatix.mthink.mqtt.payload.LeaveMessage;
import com.lorsatix.mthink.mqtt.payload.PayloadMessage;
import com.lorsatix.mthink.mqtt.payload.PayloadMessageDemuxDecoder;
import com.lorsatix.mthink.mqtt.payload.PayloadMessageDemuxEncoder;
import com.lorsatix.mthink.mqtt.payload.SubscribeMessage;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.view.PanelGridMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StubServerProcess;

/**
 * Chat between the app (minji.kim, 101) and a second user (junho.lee 102 or seoyeon.park 103) who
 * is a plain Paho client using the app's own payload codec; both go through the stand-in server's
 * broker.
 */
public class ChatTest extends AppTestBase {

    /**
     * Stays null in tests that need no second user; disconnectPeer checks for that.
     */
    private Peer peer;

    /**
     * A fresh stand-in server for each test, so that the rooms, sessions and kept MQTT messages of
     * one test do not reach the next.
     */
    @Override
    @Before
    public void pointAppAtServer() {
        // The field is static, so the server started here replaces the class-wide one and is the
        // one the base class's stopServer closes.
        server.close();
        try {
            server = StubServerProcess.start("stubs/server/seed.json");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Runs after the new server starts, so the ports written to the app's settings are the new
        // ones.
        super.pointAppAtServer();
    }

    /** The peer goes when the test ends. */
    @After
    public void disconnectPeer() throws Exception {
        // JUnit 4 runs a subclass's @After methods before the superclass's, so the peer goes
        // before the base class ends the app's process.
        if (peer != null) {
            // A quiesce time of 0 with a 1000 ms timeout disconnects without waiting for in-flight
            // work; close then frees the client.
            peer.client.disconnectForcibly(0, 1000);
            peer.client.close();
        }
    }

    /** The chat tab lists the rooms the server has for the user, under their topics. */
    @Test
    public void theChatTabListsTheRoomsOfTheUser() throws Exception {
        ActivityController<TTTalkMainActivity> main = signIn();
        ChattListFragment tab = fragment(main.get(), ChattListFragment.class);

        // listedRoom reads the tab's adapter rows and stays null until they include the room.
        await("the rooms from GET /rest/chatt/room/101", () -> listedRoom(tab, "chat/R1") != null);
        ChattRoom r1 = listedRoom(tab, "chat/R1");
        // Checks the seeded room R1: its type, one member, and that member's id 103.
        assertEquals("the counsellor's own counselling room", 50, r1.type);
        assertEquals(1, r1.getMemberCount());
        assertEquals("103", ((UserRecord) r1.getMembers().get(0)).userId);
        // The room must also be kept in the store under its full topic, not only shown.
        assertNotNull("stored under its topic", TalkDataSet.getInstance().getChatRoom("chat/R1"));
    }

    /** A new chat with two people picked from the chat tab makes a multi-user room. */
    @Test
    public void aNewChatWithTwoPeopleMakesAMultiUserRoom() throws Exception {
        ActivityController<TTTalkMainActivity> main = signIn();
        // The app connects first, so the broker already has its client before the peer appears.
        connectMqtt();
        peer = Peer.login("junho.lee", "lee1234");
        ChattActivity room = newChat(main.get(), "Lee Junho", "Park Seoyeon");
        send(room, "hello you two");
        // The room's topic only exists once the first send has made it, so the topic is taken from
        // the frame the peer receives.
        Frame sent = peer.next(1);
        assertEquals(room.getTopic(), sent.topic);
        // Dropping the 5 characters of "chat/" gives the room id, so "chat/R7" becomes "R7".
        JSONObject made = peer.http("GET", "/rest/chatt/room/102/" + sent.topic.substring(5), null);
        assertEquals(30, made.getInt("chattRoomType"));
        // The app's user plus the two people picked.
        assertEquals(3, made.getJSONArray("members").length());
    }

    /**
     * The first send makes the room, which the chat tab then lists; the text reaches the
     * other user, the reply is shown.
     */
    @Test
    public void textReachesTheOtherUserAndTheReplyIsShown() throws Exception {
        ActivityController<TTTalkMainActivity> main = signIn();
        connectMqtt();
        peer = Peer.login("seoyeon.park", "park1234");

        ChattActivity room = newChat(main.get(), "Park Seoyeon");
        send(room, "hello seoyeon");
        ChattListFragment tab = fragment(main.get(), ChattListFragment.class);
        // getTopic is null until the server has made the room, hence the null check before
        // listing.
        await("the new room in the chat tab", () -> room.getTopic() != null && listedRoom(tab, room.getTopic()) != null);

        Frame sent = peer.next(1);
        ChatMessage chat = (ChatMessage) sent.payload;
        assertTrue(sent.topic, sent.topic.matches("chat/R\\d+"));
        assertEquals("the room the server made", sent.topic, room.getTopic());
        assertEquals("hello seoyeon", chat.getContent());
        assertEquals(101, chat.getSenderId());
        // A stored state of 1 is what this test takes as the PUBACK having marked the message
        // sent.
        await("the PUBACK marks the message sent", () -> storedState(room.getTopic(), chat.getMessageId()) == 1);
        // A type-9 frame decodes as a SubscribeMessage, and its level carries the reader's id 101.
        assertEquals("entering the room announces the reader", 101, ((SubscribeMessage) peer.next(9).payload).getLevel());

        // The reply is published with its own message id "103-reply-1" so it can be found in the
        // store below.
        peer.publish(sent.topic, new ChatMessage(ContentsType.TEXT, System.currentTimeMillis(), 103,
                "103-reply-1", new String[] {"101"}, "hi minji"));
        await("the reply in the room", () -> shown(room, "hi minji") != null);
        assertEquals("103", shown(room, "hi minji").senderId);
        // Read here because the room screen is open when the reply arrives.
        assertTrue("stored as read, the room being open",
                TalkDataSet.getInstance().getChatMessage(room.getTopic(), "103-reply-1").msgRead);
        // The row's name is computed with the open room as its context.
        assertEquals("the new room's row", "Park Seoyeon", listedRoom(tab, room.getTopic()).getDisplayName(room));
    }

    /**
     * A message in a room the app does not know yet makes it fetch the room; the message
     * is stored unread and raises a notification, the room not being open. One sent right
     * after it to another unknown room, while the first is still being fetched, is stored too.
     */
    @Test
    public void aMessageInAnUnknownRoomFetchesTheRoomAndNotifies() throws Exception {
        // No screen is kept, since the rooms are never opened in this test.
        signIn();
        connectMqtt();
        peer = Peer.login("junho.lee", "lee1234");
        // Both rooms are made over HTTP by the peer, so the app has never seen them when their
        // messages arrive.
        String topic = "chat/" + peer.http("POST", "/rest/chatt/room",
                "roomType=30&userId=102&members=101&members=103").getString("chattRoomId");
        String second = "chat/" + peer.http("POST", "/rest/chatt/room",
                "roomType=30&userId=102&members=101&members=103").getString("chattRoomId");

        // The two publishes go out back to back, so the second arrives while the first room is
        // still being fetched.
        peer.publish(topic, new ChatMessage(ContentsType.TEXT, System.currentTimeMillis(), 102,
                "102-hello-all", new String[] {"101", "103"}, "hello you two"));
        peer.publish(second, new ChatMessage(ContentsType.TEXT, System.currentTimeMillis(), 102,
                "102-hello-again", new String[] {"101", "103"}, "and again"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A posted notification is the signal that the first message was handled.
        await("a chat notification", () -> !Shadows.shadowOf(notifications).getAllNotifications().isEmpty());
        ChattRoom room = TalkDataSet.getInstance().getChatRoom(topic);
        assertNotNull("the room fetched by GET /rest/chatt/room/101/{id}", room);
        assertEquals(30, room.type);
        ChattMessage stored = TalkDataSet.getInstance().getChatMessage(topic, "102-hello-all");
        // For a text message, toRemoteJson gives the bare text; shown relies on the same.
        assertEquals("hello you two", stored.toRemoteJson());
        assertFalse(stored.msgRead);
        // Waited for separately, since the second room is fetched after the first.
        await("the second room's message stored", () -> TalkDataSet.getInstance().getChatMessage(second, "102-hello-again") != null);
    }

    /**
     * Entering a room marks its messages read once the read-enter is delivered, and
     * leaves a later unread message of another room unread.
     */
    @Test
    public void enteringARoomLeavesAnotherRoomUnread() throws Exception {
        ActivityController<TTTalkMainActivity> main = signIn();
        connectMqtt();
        peer = Peer.login("junho.lee", "lee1234");
        String entered = "chat/" + peer.http("POST", "/rest/chatt/room",
                "roomType=30&userId=102&members=101&members=103").getString("chattRoomId");
        String other = "chat/" + peer.http("POST", "/rest/chatt/room",
                "roomType=30&userId=102&members=101&members=103").getString("chattRoomId");
        // The other room's message is stamped 1000 ms later, so it is the later unread one.
        long now = System.currentTimeMillis();
        peer.publish(entered, new ChatMessage(ContentsType.TEXT, now, 102,
                "102-entered", new String[] {"101", "103"}, "read me here"));
        // Waiting between publishes makes the first message stored before the second is sent.
        await("the first message stored", () -> TalkDataSet.getInstance().getChatMessage(entered, "102-entered") != null);
        peer.publish(other, new ChatMessage(ContentsType.TEXT, now + 1000, 102,
                "102-other", new String[] {"101", "103"}, "later, elsewhere"));
        await("the second message stored", () -> TalkDataSet.getInstance().getChatMessage(other, "102-other") != null);

        ChattActivity.openRoom(main.get(), entered);
        // openRoom only records an intent; startLoaded builds the room screen from it.
        ChattActivity room = (ChattActivity) startLoaded(main.get(), ChattActivity.class);
        // Takes the read-enter frame off the queue, proving it was published before the chat
        // below.
        peer.next(9);
        // a message sent after the read-enter is acknowledged after it
        send(room, "seen");
        ChatMessage sent = (ChatMessage) peer.next(1).payload;
        // Once this message's state is 1, the read-enter sent before it has been acknowledged too.
        await("the PUBACKs", () -> storedState(entered, sent.getMessageId()) == 1);
        assertTrue(TalkDataSet.getInstance().getChatMessage(entered, "102-entered").msgRead);
        assertFalse("the other room's message", TalkDataSet.getInstance().getChatMessage(other, "102-other").msgRead);
    }

    /** A photo is uploaded to /rest/file/chat and sent as a type-1 frame with its URLs. */
    @Test
    public void aPhotoIsUploadedAndSentWithItsUrls() throws Exception {
        ActivityController<TTTalkMainActivity> main = signIn();
        connectMqtt();
        peer = Peer.login("junho.lee", "lee1234");
        ChattActivity room = newChat(main.get(), "Lee Junho");
        // The first send makes the room, so the photo goes to an existing topic; the peer drops
        // that text frame.
        send(room, "a photo follows");
        peer.next(1);

        room.findViewById(ViewIds.btn_attachement).performClick();
        // The attachment panel's first child is the grid menu, and its item tagged 0 is tapped.
        PanelGridMenu panel = (PanelGridMenu) ((ViewGroup) room.findViewById(ViewIds.layout_panel)).getChildAt(0);
        panel.findViewWithTag(0).performClick();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // Polls the activities started for a result and keeps the first with request code 10;
        // others taken meanwhile are dropped.
        await("the gallery asked for photos", () -> {
            ShadowActivity.IntentForResult started = Shadows.shadowOf(room).getNextStartedActivityForResult();
            asked[0] = started != null && started.requestCode == 10 ? started : asked[0];
            return asked[0] != null;
        });
        ShadowActivity.IntentForResult pick = asked[0];
        // Answers the gallery request with a file URI to the 120 x 80 JPEG, as a gallery would.
        Shadows.shadowOf(room).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        room.findViewById(ViewIds.btn_chatt_send).performClick();

        Frame frame = peer.next(1);
        ChatMessage chat = (ChatMessage) frame.payload;
        assertEquals(room.getTopic(), frame.topic);
        assertEquals(ContentsType.IMAGE, chat.getContentsType());
        JSONObject content = new JSONObject(chat.getContent());
        // Each URL must be a server path under /file/ that answers 200 to a GET carrying no auth
        // headers.
        for (String key : new String[] {"remote_path_url", "remote_thumb_url"}) {
            String url = content.getString(key);
            assertTrue(key + " " + url, url.startsWith("/file/"));
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + url).openConnection();
            assertEquals("served without auth: " + url, 200, c.getResponseCode());
        }
        // The width sent must match the 120-pixel photo.
        assertEquals(120, content.getInt("width"));
    }

    /** Leaving sends a type-5 frame, leaves on the server and removes the room. */
    @Test
    public void leavingARoomRemovesIt() throws Exception {
        ActivityController<TTTalkMainActivity> main = signIn();
        connectMqtt();
        peer = Peer.login("junho.lee", "lee1234");
        ChattActivity room = newChat(main.get(), "Lee Junho");
        send(room, "I am leaving");
        ChatMessage sent = (ChatMessage) peer.next(1).payload;
        String topic = room.getTopic();
        await("the message sent", () -> storedState(topic, sent.getMessageId()) == 1);

        // Taps leave in the drawer, then confirms with the dialog's first button.
        room.findViewById(ViewIds.drawer_btn_leave).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_button1).performClick();

        LeaveMessage leave = (LeaveMessage) peer.next(5).payload;
        // The leave frame's sequence number carries the leaving user's id, 101.
        assertEquals(101, leave.getSequenceNumber());
        // the room goes before its messages, both off the main thread
        await("the room and its messages removed", () -> TalkDataSet.getInstance().getChatRoom(topic) == null
                && TalkDataSet.getInstance().countChatMessages(topic) == 0 && room.isFinishing());
        // the echo of the leave frame may remove the room before the app's DELETE has reached the server
        await("the leave on the server", () -> peerRoom(topic).has("leaveUserId"));
        // Read from the server as the peer sees the room.
        assertEquals("101", peerRoom(topic).getString("leaveUserId"));
    }

    /** Deleting the messages empties the room on this device and keeps the room. */
    @Test
    public void deletingTheMessagesKeepsTheRoom() throws Exception {
        ActivityController<TTTalkMainActivity> main = signIn();
        connectMqtt();
        peer = Peer.login("junho.lee", "lee1234");
        ChattActivity room = newChat(main.get(), "Lee Junho");
        send(room, "soon gone");
        ChatMessage sent = (ChatMessage) peer.next(1).payload;
        String topic = room.getTopic();
        // Waits for both the sent state and the row, so the delete below has a shown message to
        // remove.
        await("the message sent", () -> storedState(topic, sent.getMessageId()) == 1 && shown(room, "soon gone") != null);

        // Taps delete in the drawer, then confirms with the dialog's first button.
        room.findViewById(ViewIds.drawer_btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_button1).performClick();
        await("the messages deleted", () -> shown(room, "soon gone") == null);
        assertEquals(0, TalkDataSet.getInstance().countChatMessages(topic));
        assertNotNull(TalkDataSet.getInstance().getChatRoom(topic));
        // Deleting the messages must not close the room screen.
        assertFalse(room.isFinishing());
    }

    /**
     * Ending a counselling saves the transcript with a kind from GET /rest/code/910
     * (POST /rest/chatt/room/closecounsel), and the counsellor then leaves the room.
     */
    @Test
    public void endingACounsellingSavesItAndLeaves() throws Exception {
        ActivityController<TTTalkMainActivity> main = signIn();
        connectMqtt();
        peer = Peer.login("seoyeon.park", "park1234");
        ChattListFragment tab = fragment(main.get(), ChattListFragment.class);
        // Relies on the seeded counselling room R1 being listed for the app's user.
        await("the counselling room", () -> listedRoom(tab, "chat/R1") != null);
        // Opens the room by tapping the row shown under the other user's name.
        GroupsTest.tapRow((ListView) tab.getView().findViewById(ViewIds.list_view), "Park Seoyeon");
        ChattActivity room = (ChattActivity) startLoaded(main.get(), ChattActivity.class);
        send(room, "How did the exam go?");
        assertEquals("How did the exam go?", ((ChatMessage) peer.next(1).payload).getContent());

        Button end = (Button) room.findViewById(ViewIds.title_right_button);
        // The title button's label is checked after trimming surrounding whitespace.
        assertEquals("상담종료", end.getText().toString().trim());
        end.performClick();
        // This confirmation takes the dialog's second button, unlike the first one used elsewhere.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_button2).performClick();
        // A popup window lists the kinds fetched from the server; its appearance shows they
        // loaded.
        await("the kinds of code 910", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView kinds = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(ViewIds.list_view);
        assertEquals(3, kinds.getAdapter().getCount());
        // Picking the first of the 3 kinds saves the transcript and leads to the leave frame
        // below.
        kinds.performItemClick(null, 0, 0);

        LeaveMessage leave = (LeaveMessage) peer.next(5).payload;
        assertEquals(101, leave.getSequenceNumber());
        await("the room closed", () -> TalkDataSet.getInstance().getChatRoom("chat/R1") == null);
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** A frame the peer received: its topic and the decoded payload. */
    static final class Frame {
        /**
         * The topic as the broker delivered it; the payload is already decoded with the app's
         * codec.
         */
        final String topic;
        final PayloadMessage payload;

        Frame(String topic, PayloadMessage payload) {
            this.topic = topic;
            this.payload = payload;
        }
    }

    /** The second user: logged in over HTTP, connected with its own client id and access key. */
    static final class Peer {
        /**
         * Set from the /rest/auth reply. While accessKey is null, http sends no auth headers,
         * which the login call itself needs.
         */
        String userId;
        String accessKey;
        MqttClient client;
        /**
         * A concurrent queue, because Paho's callback thread adds frames while the test thread
         * removes them.
         */
        final ConcurrentLinkedQueue<Frame> frames = new ConcurrentLinkedQueue<>();

        static Peer login(String account, String password) throws Exception {
            Peer p = new Peer();
            // The login form goes out before accessKey is set, so it carries only the device
            // headers.
            JSONObject reply = p.http("POST", "/rest/auth", "loginAccnt=" + enc(account) + "&passwd=" + enc(password)
                    + "&devicePlatform=A&deviceModel=peer&per_require=1");
            p.userId = reply.getString("userId");
            p.accessKey = reply.getJSONObject("client").getString("accessKey");
            // The client id comes from the login reply, with in-memory persistence so nothing is
            // written to disk.
            p.client = new MqttClient("tcp://127.0.0.1:" + server.mqttPort(),
                    reply.getJSONObject("client").getString("clientId"), new MemoryPersistence());
            p.client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    // Runs on Paho's callback thread; every arriving message is decoded and queued
                    // in arrival order.
                    p.frames.add(new Frame(topic, new PayloadMessageDemuxDecoder().decode(ByteBuffer.wrap(message.getPayload()))));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            // A session that is not clean keeps this client's subscriptions and queued QoS 1
            // messages on the broker across reconnects.
            options.setCleanSession(false);
            // The broker login is the user id with the access key as password.
            options.setUserName(p.userId);
            options.setPassword(p.accessKey.toCharArray());
            p.client.connect(options);
            return p;
        }

        /** The first frame of the given type not taken yet; the app runs meanwhile. */
        Frame next(int type) throws InterruptedException {
            // A one-element array carries the found frame out of the lambda.
            Frame[] found = new Frame[1];
            await("a frame of type " + type + " for " + userId, () -> {
                for (Frame f : frames) {
                    // A frame is returned only if this call's remove took it, so a frame is never
                    // handed out twice.
                    if (f.payload.getFixedHeader().getMessageType() == type && frames.remove(f)) {
                        found[0] = f;
                        return true;
                    }
                }
                return false;
            });
            return found[0];
        }

        void publish(String topic, PayloadMessage message) throws Exception {
            // Encoded with the app's own codec and sent at QoS 1, so the broker acknowledges it.
            MqttMessage m = new MqttMessage(new PayloadMessageDemuxEncoder().encode(message));
            m.setQos(1);
            client.publish(topic, m);
        }

        JSONObject http(String method, String path, String form) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + path).openConnection();
            c.setRequestMethod(method);
            // Fixed device headers identify the peer's device on every request.
            c.setRequestProperty("Device-Id", "peer-device");
            c.setRequestProperty("Device-Platform", "A");
            if (accessKey != null) {
                c.setRequestProperty("Access-Key", accessKey);
                c.setRequestProperty("User-Id", userId);
            }
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            // For status 400 and up the error stream is read, so the server's error body can show
            // in the assertion message.
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // Any status other than 200 fails with the method, path and body.
            assertEquals(method + " " + path + ": " + body, 200, code);
            // The body must be a JSON object; anything else throws JSONException.
            return new JSONObject(body.toString("UTF-8"));
        }

        static String enc(String s) throws Exception {
            // Form values are URL-encoded as UTF-8.
            return URLEncoder.encode(s, "UTF-8");
        }
    }

    /**
     * Like waitUntil, but the main looper's clock moves on with real time, so the app's delayed
     * posts (the reload 100 ms after a room is made, the batched arrivals) run as on a device.
     */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Gives up 15 seconds after the first check.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each round moves the clock 20 ms and sleeps 20 ms, so a post delayed 100 ms runs
            // after about five rounds.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // A final idle runs whatever the last check of the condition posted.
        ShadowLooper.idleMainLooper();
    }

    /** The room as the peer reads it from the server. */
    private JSONObject peerRoom(String topic) {
        try {
            // Dropping "chat/" from the topic gives the room id in the path.
            return peer.http("GET", "/rest/chatt/room/" + peer.userId + "/" + topic.substring(5), null);
        } catch (Exception e) {
            // Wrapped so the helper can be called inside lambdas that cannot throw checked
            // exceptions.
            throw new AssertionError(e);
        }
    }

    /** Logs the app in as minji.kim (101); the main screen is closed when the test ends. */
    private ActivityController<TTTalkMainActivity> signIn() throws InterruptedException {
        return login("minji.kim", "kim1234");
    }

    /** Starts a chat from the chat tab's "new chat" button with the people picked by name. */
    private ChattActivity newChat(TTTalkMainActivity main, String... names) throws InterruptedException {
        fragment(main, ChattListFragment.class).getView().findViewById(ViewIds.new_chat_button).performClick();
        // Only a picker fragment that has its view counts, so the wait ends once it is attached.
        await("the member picker", () -> fragmentOrNull(main, MemberPickerFragment.class) != null);
        View picker = fragmentOrNull(main, MemberPickerFragment.class).getView();
        ListView people = (ListView) picker.findViewById(ViewIds.list_member);
        // Each name is tapped as a row in the picker's member list, in the given order.
        for (String name : names) {
            GroupsTest.tapRow(people, name);
        }
        // The title's right button confirms the picks and starts the room screen.
        picker.findViewById(ViewIds.title_right_button).performClick();
        return (ChattActivity) startLoaded(main, ChattActivity.class);
    }

    /** Builds the screen of the given type that the app started from this one, once it has loaded. */
    private Activity startLoaded(Activity from, Class<? extends Activity> type) throws InterruptedException {
        Intent next;
        // Takes started intents in order; those for other screens are taken off the queue and not
        // built.
        while ((next = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                ActivityController<? extends Activity> screen = track(Robolectric.buildActivity(type, next).setup());
                // With a condition that is always true, the loop body never runs, so this only
                // runs the looper's due posts once.
                await(type.getSimpleName() + " loaded", () -> true);
                return screen.get();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /** Types a text and taps send, as the user does. */
    private static void send(ChattActivity room, String text) throws InterruptedException {
        ((EditText) room.findViewById(ViewIds.edit_chatt_input)).setText(text);
        room.findViewById(ViewIds.btn_chatt_send).performClick();
    }

    /**
     * Gives -1 when there is no topic yet or no stored message, so a wait for 1 simply keeps
     * polling.
     */
    private static int storedState(String topic, String msgId) {
        ChattMessage m = topic == null ? null : TalkDataSet.getInstance().getChatMessage(topic, msgId);
        return m == null ? -1 : m.msgState;
    }

    /** The message with this text in the room's list, or null. */
    private static ChattMessage shown(ChattActivity room, String text) {
        Adapter list = ((ListView) room.findViewById(ViewIds.list_view)).getAdapter();
        for (int i = 0; list != null && i < list.getCount(); i++) {
            Object item = list.getItem(i);
            try {
                // The row's text comes from toRemoteJson, whose JSONException is turned into a
                // test failure.
                if (item instanceof ChattMessage && text.equals(((ChattMessage) item).toRemoteJson())) {
                    return (ChattMessage) item;
                }
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
        return null;
    }

    /** The room with this topic among the rows of the chat tab, or null. */
    private static ChattRoom listedRoom(ChattListFragment tab, String topic) {
        Adapter list = ((ListView) tab.getView().findViewById(ViewIds.list_view)).getAdapter();
        for (int i = 0; list != null && i < list.getCount(); i++) {
            Object item = list.getItem(i);
            // Rows are matched on their topic; rows that are not ChattRoom are skipped.
            if (item instanceof ChattRoom && topic.equals(((ChattRoom) item).topic)) {
                return (ChattRoom) item;
            }
        }
        return null;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        T f = fragmentOrNull(activity, type);
        assertNotNull("no " + type.getSimpleName(), f);
        return f;
    }

    private static <T extends Fragment> T fragmentOrNull(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only a fragment with a view counts, so a fragment that is not yet attached is
            // treated as absent.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** A 120 x 80 photo in the app's files, as a gallery would hand it over. */
    private static File photo() throws Exception {
        // A blue 120 x 80 bitmap saved as JPEG at quality 90 to "photo.jpg" in the app's files,
        // replacing any earlier file.
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
