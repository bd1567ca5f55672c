// Stand-in for the app's backend (HTTP API and MQTT broker), for tests and local runs; not the real server.
package standin.server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.SRVRecord;
import org.xbill.DNS.Section;
import org.xbill.DNS.Type;

/**
 * A DNS server over UDP for the app's SRV login (activity/DnsLookupTask): _mthink-web._tcp.DOMAIN
 * and _mthink-mqtt._tcp.DOMAIN point at localhost. with the https and MQTT ports; any other name
 * is NXDOMAIN.
 */
final class Dns {
    /** The test domain, the seeded users' e-mail domain; a login id user@DOMAIN is user. */
    static final String DOMAIN = "mthink.test";

    private final Map<Name, Integer> ports = new HashMap<>();
    private DatagramSocket socket;

    Dns(int httpsPort, int mqttPort) {
        ports.put(Name.fromConstantString("_mthink-web._tcp." + DOMAIN + "."), httpsPort);
        ports.put(Name.fromConstantString("_mthink-mqtt._tcp." + DOMAIN + "."), mqttPort);
    }

    int start(int port) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread t = new Thread(this::serve, "stub-dns");
        t.setDaemon(true);
        t.start();
        return socket.getLocalPort();
    }

    private void serve() {
        byte[] buf = new byte[65535];
        while (true) {
            DatagramPacket in = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(in);
                byte[] out = answer(new Message(Arrays.copyOf(buf, in.getLength()))).toWire(512);
                socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
            } catch (IOException | RuntimeException e) {
                StubServer.log("DNS query failed: " + e);
            }
        }
    }

    private Message answer(Message query) {
        Record q = query.getQuestion();
        Message reply = new Message(query.getHeader().getID());
        reply.getHeader().setFlag(Flags.QR);
        reply.getHeader().setFlag(Flags.AA);
        reply.addRecord(q, Section.QUESTION);
        Integer port = ports.get(q.getName());
        if (port == null) {
            reply.getHeader().setRcode(Rcode.NXDOMAIN);
        } else if (q.getType() == Type.SRV) {
            reply.addRecord(new SRVRecord(q.getName(), DClass.IN, 60, 0, 0, port, Name.fromConstantString("localhost.")), Section.ANSWER);
        }
        StubServer.log("DNS " + q.getName() + " " + Type.string(q.getType()) + " -> " + Rcode.string(reply.getHeader().getRcode()));
        return reply;
    }
}
