// Stand-in for the app's backend (HTTP API and MQTT broker), for tests and local runs; not the real server.
package standin.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs {@link StubServer} as a child process on free ports, for tests:
 * {@code try (StubServerProcess server = StubServerProcess.start("stubs/server/seed.json")) {...}}.
 * The child uses this JVM's class path, logs to this process's stderr, and exits when this
 * process ends (its stdin closes).
 */
public final class StubServerProcess implements AutoCloseable {
    private static final Pattern READY = Pattern.compile("STUB-SERVER http=(\\d+) mqtt=(\\d+)");

    private final Process process;
    private final int httpPort;
    private final int mqttPort;

    private StubServerProcess(Process process, int httpPort, int mqttPort) {
        this.process = process;
        this.httpPort = httpPort;
        this.mqttPort = mqttPort;
    }

    public static StubServerProcess start(String seedPath) throws IOException {
        return start(seedPath, 0, 0);
    }

    /** Starts the server on the given ports (0 = any free port). */
    public static StubServerProcess start(String seedPath, int http, int mqtt) throws IOException {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                StubServer.class.getName(), "--http", String.valueOf(http), "--mqtt", String.valueOf(mqtt), "--seed", seedPath)
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .start();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        Matcher m = line == null ? null : READY.matcher(line);
        if (m == null || !m.matches()) {
            p.destroyForcibly();
            throw new IOException("stub server did not start: " + line);
        }
        return new StubServerProcess(p, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
    }

    public int httpPort() {
        return httpPort;
    }

    public int mqttPort() {
        return mqttPort;
    }

    @Override
    public void close() {
        process.destroy();
        try {
            if (!process.waitFor(5, TimeUnit.SECONDS)) {
                process.destroyForcibly();
            }
        } catch (InterruptedException e) {
            process.destroyForcibly();
            Thread.currentThread().interrupt();
        }
    }
}
