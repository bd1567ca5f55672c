// Stand-in for the app's backend (HTTP API and MQTT broker), for tests and local runs; not the real server.
package standin.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs {@link StubServer} as a child process on free ports, for tests:
 * {@code try (StubServerProcess server = StubServerProcess.start("stubs/server/seed.json")) {...}}.
 * The child uses this JVM's class path, logs to this process's stderr, and exits when this
 * process ends (its stdin closes). When this JVM has a trust store (javax.net.ssl.trustStore, the
 * build's stand-in key store), the child also serves HTTPS with its key and DNS, on free ports.
 */
public final class StubServerProcess implements AutoCloseable {
    private static final Pattern READY = Pattern.compile("STUB-SERVER http=(\\d+) mqtt=(\\d+)(?: https=(\\d+))?(?: dns=(\\d+))?");

    private final Process process;
    private final int httpPort;
    private final int mqttPort;
    private final int httpsPort;
    private final int dnsPort;

    private StubServerProcess(Process process, Matcher ready) {
        this.process = process;
        this.httpPort = Integer.parseInt(ready.group(1));
        this.mqttPort = Integer.parseInt(ready.group(2));
        this.httpsPort = ready.group(3) == null ? 0 : Integer.parseInt(ready.group(3));
        this.dnsPort = ready.group(4) == null ? 0 : Integer.parseInt(ready.group(4));
    }

    public static StubServerProcess start(String seedPath) throws IOException {
        return start(seedPath, 0, 0);
    }

    /** Starts the server on the given ports (0 = any free port). */
    public static StubServerProcess start(String seedPath, int http, int mqtt) throws IOException {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        List<String> command = new ArrayList<>(Arrays.asList(java, "-cp", System.getProperty("java.class.path"),
                StubServer.class.getName(), "--http", String.valueOf(http), "--mqtt", String.valueOf(mqtt), "--seed", seedPath));
        String keyStore = System.getProperty("javax.net.ssl.trustStore");
        if (keyStore != null) {
            command.addAll(Arrays.asList("--https", "0", "--keystore", keyStore,
                    "--storepass", System.getProperty("javax.net.ssl.trustStorePassword", ""), "--dns", "0"));
        }
        Process p = new ProcessBuilder(command)
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .start();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        Matcher m = line == null ? null : READY.matcher(line);
        if (m == null || !m.matches()) {
            p.destroyForcibly();
            throw new IOException("stub server did not start: " + line);
        }
        return new StubServerProcess(p, m);
    }

    public int httpPort() {
        return httpPort;
    }

    public int mqttPort() {
        return mqttPort;
    }

    /** The HTTPS port, 0 when the child serves no HTTPS. */
    public int httpsPort() {
        return httpsPort;
    }

    /** The DNS port (UDP), 0 when the child serves no DNS. */
    public int dnsPort() {
        return dnsPort;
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
