// Stand-in for the app's backend (HTTP API and MQTT broker), for tests and local runs; not the real server.
package standin.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * Starts the stand-in server: {@code --http PORT --mqtt PORT --seed FILE} (port 0 = any free
 * port), both on 127.0.0.1. Prints one line {@code STUB-SERVER http=<port> mqtt=<port>} to stdout,
 * then serves until killed or until stdin ends (so a parent process that dies takes it down).
 * Everything else is logged to stderr.
 */
public final class StubServer {

    private StubServer() {
    }

    static void log(String line) {
        System.err.println("[stub-server] " + line);
    }

    public static void main(String[] args) throws Exception {
        int httpPort = 18080;
        int mqttPort = 11883;
        String seed = "stubs/server/seed.json";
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
                default:
                    throw new IllegalArgumentException("usage: --http PORT --mqtt PORT --seed FILE");
            }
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
        System.out.println("STUB-SERVER http=" + web + " mqtt=" + mqtt);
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
