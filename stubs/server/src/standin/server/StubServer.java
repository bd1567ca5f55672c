// Stand-in for the app's backend (HTTP API and MQTT broker), for tests and local runs; not the real server.
package standin.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * Starts the stand-in server: {@code --http PORT --mqtt PORT --seed FILE} (port 0 = any free
 * port), all on 127.0.0.1; with {@code --keystore FILE --storepass PASS} also the API over HTTPS
 * ({@code --https PORT}, default 0) and with {@code --dns PORT} (needs the key store) the DNS SRV
 * records of the test domain (see {@link Dns}). Prints one line
 * {@code STUB-SERVER http=<port> mqtt=<port>[ https=<port>][ dns=<port>]} to stdout, then serves
 * until killed or until stdin ends (so a parent process that dies takes it down). Everything else
 * is logged to stderr.
 */
public final class StubServer {

    private static final String USAGE = "usage: --http PORT --mqtt PORT --seed FILE"
            + " [--https PORT --keystore FILE --storepass PASS [--dns PORT]]";

    private StubServer() {
    }

    static void log(String line) {
        System.err.println("[stub-server] " + line);
    }

    public static void main(String[] args) throws Exception {
        int httpPort = 18080;
        int mqttPort = 11883;
        String seed = "stubs/server/seed.json";
        int httpsPort = 0;
        String keyStore = null;
        String storePass = "";
        int dnsPort = -1;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--http":
                    httpPort = Integer.parseInt(args[i + 1]);
                    break;
                case "--mqtt":
                    mqttPort = Integer.parseInt(args[i + 1]);
                    break;
                case "--seed":
                    seed = args[i + 1];
                    break;
                case "--https":
                    httpsPort = Integer.parseInt(args[i + 1]);
                    break;
                case "--keystore":
                    keyStore = args[i + 1];
                    break;
                case "--storepass":
                    storePass = args[i + 1];
                    break;
                case "--dns":
                    dnsPort = Integer.parseInt(args[i + 1]);
                    break;
                default:
                    throw new IllegalArgumentException(USAGE);
            }
        }
        if (dnsPort >= 0 && keyStore == null) {
            throw new IllegalArgumentException(USAGE);
        }

        State state = State.load(Paths.get(seed));
        Broker broker = new Broker(new Broker.Hooks() {
            @Override
            public boolean allow(String userName, byte[] password) {
                synchronized (state) {
                    return state.mqttAllowed(userName, password);
                }
            }

            @Override
            public List<String> topics(String userName) {
                synchronized (state) {
                    return state.topicsFor(userName);
                }
            }
        });
        Pushes pushes = new Pushes(broker);
        Http http = new Http(state);
        new AuthApi(state, broker, pushes).register(http);
        new SyncApi(state).register(http);
        new NoticeApi(state).register(http);
        new PollApi(state, pushes).register(http);
        new GroupApi(state, broker, pushes).register(http);
        new UserApi(state, pushes).register(http);
        new FeedApi(state, pushes).register(http);
        new ChatApi(state, broker).register(http);
        new FileApi(state).register(http);
        new WebApi(state).register(http);

        int mqtt = broker.start(mqttPort);
        int web = http.start(httpPort);
        String ready = "STUB-SERVER http=" + web + " mqtt=" + mqtt;
        if (keyStore != null) {
            int https = http.startHttps(httpsPort, keyStore, storePass);
            ready += " https=" + https;
            if (dnsPort >= 0) {
                ready += " dns=" + new Dns(https, mqtt).start(dnsPort);
            }
        }
        System.out.println(ready);
        System.out.flush();

        if (stdinIsDevNull()) {
            // started in the background by a shell: stdin would end at once, so serve until killed
            Thread.currentThread().join();
        }
        while (System.in.read() >= 0) {
            // input is ignored; only its end matters
        }
        log("stdin closed, exiting");
        System.exit(0);
    }

    private static boolean stdinIsDevNull() {
        try {
            Path in = Paths.get("/proc/self/fd/0");
            return Files.exists(in) && Files.readSymbolicLink(in).toString().equals("/dev/null");
        } catch (IOException | UnsupportedOperationException e) {
            return false;
        }
    }
}
