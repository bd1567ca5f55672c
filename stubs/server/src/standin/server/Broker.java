// Stand-in for the app's backend (HTTP API and MQTT broker), for tests and local runs; not the real server.
package standin.server;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small MQTT 3.1.1 (and 3.1) broker: CONNECT with user name and password, persistent sessions
 * (cleanSession=false) that keep subscriptions and queue QoS 1 messages while offline, PUBLISH QoS 0
 * and 1, SUBSCRIBE, UNSUBSCRIBE, PINGREQ and DISCONNECT. Every subscriber gets a message, the
 * publisher included. The server side can subscribe clients, publish and kick connections.
 */
final class Broker {

    /** What the broker asks the rest of the server; called without the broker's lock held. */
    interface Hooks {
        boolean allow(String userName, byte[] password);

        /** Topics a client connecting as this user must be subscribed to. */
        List<String> topics(String userName);
    }

    /** Sees what clients publish and when their connections end; called without the broker's lock held. */
    interface Observer {
        void published(String clientId, String topic, byte[] payload);

        void closed(String clientId);
    }

    static final class Msg {
        final String topic;
        final byte[] payload;
        final int qos;

        Msg(String topic, byte[] payload, int qos) {
            this.topic = topic;
            this.payload = payload;
            this.qos = qos;
        }
    }

    static final class Session {
        final String clientId;
        boolean clean;
        final Map<String, Integer> subs = new LinkedHashMap<>();
        final ArrayDeque<Msg> queue = new ArrayDeque<>();
        final Map<Integer, Msg> inflight = new LinkedHashMap<>();
        Conn conn;
        int lastId;

        Session(String clientId) {
            this.clientId = clientId;
        }

        int nextId() {
            do {
                lastId = lastId % 65535 + 1;
            } while (inflight.containsKey(lastId));
            return lastId;
        }
    }

    private final Hooks hooks;
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<Observer> observers = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private int anonymous;

    Broker(Hooks hooks) {
        this.hooks = hooks;
    }

    int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "mqtt-accept");
        t.start();
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket s = server.accept();
                new Thread(new Conn(s), "mqtt-" + s.getPort()).start();
            } catch (IOException e) {
                StubServer.log("MQTT accept failed: " + e);
                return;
            }
        }
    }

    // ---- server-side API ----------------------------------------------------------------------

    void observe(Observer o) {
        observers.add(o);
    }

    /** Subscribes a client (QoS 1), creating its persistent session if it has none yet. */
    synchronized void subscribe(String clientId, String topic) {
        Session s = sessions.computeIfAbsent(clientId, Session::new);
        s.subs.put(topic, 1);
    }

    synchronized void unsubscribe(String clientId, String topic) {
        Session s = sessions.get(clientId);
        if (s != null) {
            s.subs.remove(topic);
        }
    }

    /** Closes the network connection of a client, if it has one; its session stays. */
    synchronized void kick(String clientId) {
        Session s = sessions.get(clientId);
        if (s != null && s.conn != null) {
            s.conn.close();
        }
    }

    /** Delivers to every session with a matching subscription, at the lower of both QoS. */
    synchronized void publish(String topic, byte[] payload, int qos) {
        for (Session s : new ArrayList<>(sessions.values())) {
            int granted = -1;
            for (Map.Entry<String, Integer> e : s.subs.entrySet()) {
                if (matches(e.getKey(), topic)) {
                    granted = Math.max(granted, e.getValue());
                }
            }
            if (granted < 0) {
                continue;
            }
            Msg m = new Msg(topic, payload, Math.min(qos, granted));
            if (s.conn != null) {
                s.conn.deliver(m);
            } else if (m.qos > 0 && !s.clean) {
                s.queue.add(m);
            }
        }
    }

    static boolean matches(String filter, String topic) {
        if (topic.startsWith("$") && (filter.startsWith("+") || filter.startsWith("#"))) {
            return false;
        }
        String[] f = filter.split("/", -1);
        String[] t = topic.split("/", -1);
        for (int i = 0; i < f.length; i++) {
            if (f[i].equals("#")) {
                return true;
            }
            if (i >= t.length || !(f[i].equals("+") || f[i].equals(t[i]))) {
                return false;
            }
        }
        return f.length == t.length;
    }

    private static boolean validFilter(String filter) {
        String[] f = filter.split("/", -1);
        for (int i = 0; i < f.length; i++) {
            if ((f[i].contains("#") && (!f[i].equals("#") || i != f.length - 1))
                    || (f[i].contains("+") && !f[i].equals("+"))) {
                return false;
            }
        }
        return !filter.isEmpty();
    }

    // ---- one network connection ---------------------------------------------------------------

    final class Conn implements Runnable {
        private final Socket socket;
        private DataInputStream in;
        private OutputStream out;
        private Session session;
        private Msg will;
        private boolean closed;

        Conn(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                socket.setSoTimeout(10000);
                int header = in.read();
                if (header != 0x10 || !connect(read())) {
                    close();
                    return;
                }
                while (true) {
                    header = in.read();
                    if (header < 0) {
                        throw new EOFException();
                    }
                    if (!packet(header, ByteBuffer.wrap(read()))) {
                        return;
                    }
                }
            } catch (IOException | RuntimeException e) {
                lost();
            }
        }

        private byte[] read() throws IOException {
            int len = 0;
            int mul = 1;
            int b;
            // The remaining length is read with no cap on its length digits, unlike MQTT 3.1.1,
            // which allows at most four length bytes (a value up to 268,435,455) and treats a
            // longer encoding as malformed.
            do {
                b = in.read();
                if (b < 0) {
                    throw new EOFException();
                }
                len += (b & 127) * mul;
                mul *= 128;
            } while ((b & 128) != 0);
            byte[] body = new byte[len];
            in.readFully(body);
            return body;
        }

        private boolean connect(byte[] body) throws IOException {
            ByteBuffer b = ByteBuffer.wrap(body);
            String proto = str(b);
            int level = b.get() & 255;
            int flags = b.get() & 255;
            int keepAlive = b.getShort() & 0xffff;
            String clientId = str(b);
            Msg lastWill = null;
            if ((flags & 4) != 0) {
                String topic = str(b);
                // The will retain flag (bit 5) is never read and the will is later published
                // without retain, unlike MQTT 3.1.1, where a will with that flag set is kept as
                // the topic's retained message.
                lastWill = new Msg(topic, bytes(b), (flags >> 3) & 3);
            }
            String user = (flags & 0x80) != 0 ? str(b) : null;
            byte[] password = (flags & 0x40) != 0 ? bytes(b) : null;
            boolean v311 = "MQTT".equals(proto) && level == 4;
            boolean v31 = "MQIsdp".equals(proto) && level == 3;
            boolean clean = (flags & 2) != 0;
            int rc = 0;
            if (!v311 && !v31) {
                rc = 1;
            } else if (clientId.isEmpty() && (!clean || v31)) {
                rc = 2;
            } else if (user == null || password == null) {
                rc = 5;
            } else if (!hooks.allow(user, password)) {
                rc = 4;
            }
            if (rc != 0) {
                StubServer.log("MQTT CONNECT refused rc=" + rc + " client=" + clientId + " user=" + user);
                send(0x20, new byte[] {0, (byte) rc});
                return false;
            }
            List<String> topics = hooks.topics(user);
            socket.setSoTimeout(keepAlive > 0 ? keepAlive * 1500 : 0);
            synchronized (Broker.this) {
                if (clientId.isEmpty()) {
                    clientId = "anonymous-" + (++anonymous);
                }
                Session s = sessions.get(clientId);
                boolean present = s != null && !clean && !s.clean;
                if (s != null && s.conn != null) {
                    s.conn.close();
                }
                if (s == null || clean || s.clean) {
                    s = new Session(clientId);
                    sessions.put(clientId, s);
                }
                s.clean = clean;
                for (String t : topics) {
                    s.subs.putIfAbsent(t, 1);
                }
                s.conn = this;
                session = s;
                will = lastWill;
                StubServer.log("MQTT CONNECT client=" + clientId + " user=" + user + " clean=" + clean
                        + " subs=" + s.subs.keySet());
                send(0x20, new byte[] {(byte) (present && v311 ? 1 : 0), 0});
                for (Map.Entry<Integer, Msg> e : s.inflight.entrySet()) {
                    sendPublish(e.getKey(), e.getValue(), true);
                }
                while (!s.queue.isEmpty()) {
                    deliver(s.queue.poll());
                }
            }
            return true;
        }

        /** Handles one packet after CONNECT; false once the connection is over. */
        private boolean packet(int header, ByteBuffer b) throws IOException {
            // The low four flag bits of the fixed header are not checked for SUBSCRIBE,
            // UNSUBSCRIBE, PUBACK, PINGREQ or DISCONNECT, unlike MQTT 3.1.1, which fixes their
            // values and closes the connection on any other.
            switch (header >> 4) {
                case 3: { // PUBLISH
                    // The retain bit (bit 0 of the header) is ignored, so nothing is stored for
                    // later subscribers, unlike MQTT 3.1.1, where the broker keeps a topic's last
                    // retained message and sends it on each new matching subscription.
                    int qos = (header >> 1) & 3;
                    String topic = str(b);
                    int id = qos > 0 ? b.getShort() & 0xffff : 0;
                    byte[] payload = new byte[b.remaining()];
                    b.get(payload);
                    // A QoS 2 PUBLISH ends the connection in this stub, unlike MQTT 3.1.1, which
                    // accepts QoS 2 and answers it with PUBREC; PUBREC, PUBREL and PUBCOMP packets
                    // also fall to the default branch and close it.
                    if (qos > 1 || topic.contains("+") || topic.contains("#")) {
                        lost();
                        return false;
                    }
                    // observed first, so the server's state already has the message when it is delivered
                    for (Observer o : observers) {
                        try {
                            o.published(session.clientId, topic, payload);
                        } catch (RuntimeException e) {
                            StubServer.log("MQTT observer failed on " + topic + ": " + e);
                        }
                    }
                    publish(topic, payload, qos);
                    if (qos == 1) {
                        send(0x40, new byte[] {(byte) (id >> 8), (byte) id});
                    }
                    return true;
                }
                case 4: // PUBACK
                    synchronized (Broker.this) {
                        session.inflight.remove(b.getShort() & 0xffff);
                    }
                    return true;
                case 8: { // SUBSCRIBE
                    int id = b.getShort() & 0xffff;
                    ByteBuffer ack = ByteBuffer.allocate(2 + b.remaining());
                    ack.putShort((short) id);
                    synchronized (Broker.this) {
                        while (b.hasRemaining()) {
                            String filter = str(b);
                            int qos = Math.min(b.get() & 3, 1);
                            if (validFilter(filter)) {
                                session.subs.put(filter, qos);
                                ack.put((byte) qos);
                            } else {
                                ack.put((byte) 0x80);
                            }
                        }
                    }
                    send(0x90, java.util.Arrays.copyOf(ack.array(), ack.position()));
                    return true;
                }
                case 10: { // UNSUBSCRIBE
                    int id = b.getShort() & 0xffff;
                    synchronized (Broker.this) {
                        while (b.hasRemaining()) {
                            session.subs.remove(str(b));
                        }
                    }
                    send(0xB0, new byte[] {(byte) (id >> 8), (byte) id});
                    return true;
                }
                case 12: // PINGREQ
                    send(0xD0, new byte[0]);
                    return true;
                case 14: // DISCONNECT
                    will = null;
                    lost();
                    return false;
                default:
                    lost();
                    return false;
            }
        }

        /** Sends a message now; QoS 1 ones stay in flight until the client's PUBACK. */
        void deliver(Msg m) {
            synchronized (Broker.this) {
                int id = 0;
                if (m.qos > 0) {
                    id = session.nextId();
                    session.inflight.put(id, m);
                }
                sendPublish(id, m, false);
            }
        }

        private void sendPublish(int id, Msg m, boolean dup) {
            byte[] topic = m.topic.getBytes(StandardCharsets.UTF_8);
            ByteBuffer b = ByteBuffer.allocate(2 + topic.length + (m.qos > 0 ? 2 : 0) + m.payload.length);
            b.putShort((short) topic.length).put(topic);
            if (m.qos > 0) {
                b.putShort((short) id);
            }
            b.put(m.payload);
            try {
                send(0x30 | (dup ? 8 : 0) | (m.qos << 1), b.array());
            } catch (IOException e) {
                close();
            }
        }

        private void send(int header, byte[] body) throws IOException {
            synchronized (this) {
                byte[] head = new byte[5];
                int n = 0;
                head[n++] = (byte) header;
                int len = body.length;
                do {
                    int digit = len % 128;
                    len /= 128;
                    head[n++] = (byte) (len > 0 ? digit | 128 : digit);
                } while (len > 0);
                out.write(head, 0, n);
                out.write(body);
                out.flush();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }

        /** Ends the connection once: publishes the will unless DISCONNECT cleared it. */
        private void lost() {
            Msg lastWill;
            synchronized (Broker.this) {
                if (closed) {
                    return;
                }
                closed = true;
                close();
                if (session == null || session.conn != this) {
                    return;
                }
                session.conn = null;
                if (session.clean) {
                    sessions.remove(session.clientId);
                }
                StubServer.log("MQTT closed client=" + session.clientId);
                lastWill = will;
            }
            for (Observer o : observers) {
                o.closed(session.clientId);
            }
            if (lastWill != null) {
                // A will given with QoS 2 goes out at QoS 1 here, unlike MQTT 3.1.1, which
                // publishes the will at the QoS named in CONNECT.
                publish(lastWill.topic, lastWill.payload, Math.min(lastWill.qos, 1));
            }
        }
    }

    private static String str(ByteBuffer b) {
        return new String(bytes(b), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(ByteBuffer b) {
        byte[] v = new byte[b.getShort() & 0xffff];
        b.get(v);
        return v;
    }
}
