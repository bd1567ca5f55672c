// Stand-in for the app's backend (HTTP API and MQTT broker), for tests and local runs; not the real server.
package standin.server;

import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Server-originated pushes: MQTT payload type 6 on the recipient's push topic (server.md §5.3),
 * body {"id","type","contents"}. The app acknowledges each one with GET /restasync/push/...,
 * which records the state it reports.
 */
final class Pushes {

    static final class Push {
        String id;
        String toUserId;
        String fromUserId;
        int type;
        JsonObject contents;
        /** 0 sent; then whatever the app's acknowledgement reports (8 arrived). */
        int state;
    }

    private final Broker broker;
    private final Map<String, Push> pushes = new HashMap<>();
    private long lastId;

    Pushes(Broker broker) {
        this.broker = broker;
    }

    Push send(String toUserId, String fromUserId, int type, JsonObject contents) {
        Push p = new Push();
        p.id = String.valueOf(++lastId);
        p.toUserId = toUserId;
        p.fromUserId = fromUserId;
        p.type = type;
        p.contents = contents;
        pushes.put(p.id, p);

        JsonObject body = new JsonObject();
        body.addProperty("id", p.id);
        body.addProperty("type", type);
        body.add("contents", contents);
        byte[] json = body.toString().getBytes(StandardCharsets.UTF_8);
        // int64 timestamp, u8 type 6, i32 sender user id, then the JSON
        ByteBuffer frame = ByteBuffer.allocate(8 + 1 + 4 + json.length);
        frame.putLong(System.currentTimeMillis()).put((byte) 6).putInt(Integer.parseInt(fromUserId)).put(json);
        broker.publish(State.pushTopic(toUserId), frame.array(), 1);
        return p;
    }

    Push get(String id) {
        return pushes.get(id);
    }
}
