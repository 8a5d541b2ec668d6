// Stand-in host part (stubs/host): starts and stops the stand-in HTTPS servers (stubs/servers/StandinServers.java) as a child process.
// The server must not run inside the Robolectric JVM (its Conscrypt resets the connection), so it is always a separate java process.
package standin.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

public class Servers {

    // State lives in system properties, so every class loader that loads this class sees the same server.
    static final String PID_KEY = "standin.servers.pid";
    static final String FILE_KEY = "standin.servers.file";
    // An interned string literal: the same lock object in every class loader.
    static final Object LOCK = "standin.host.Servers.lock";

    static final long WAIT_MS = 60000;

    /** Starts the servers with this settings file (relative to the project root) unless they already run with it. */
    public static void start(String settingsFile) {
        synchronized (LOCK) {
            ProcessHandle running = runningServer();
            if (running != null && settingsFile.equals(System.getProperty(FILE_KEY)) && portOpen()) {
                return;
            }
            stop();
            if (portOpen()) {
                throw new IllegalStateException("127.0.0.1:443 is taken by a program this launcher did not start");
            }
            Process process;
            try {
                String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
                ProcessBuilder builder = new ProcessBuilder(java, "-Dstandin.parentPipe=true",
                        "stubs/servers/StandinServers.java", settingsFile);
                builder.redirectErrorStream(true);
                process = builder.start();
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the stand-in servers", e);
            }
            System.setProperty(PID_KEY, String.valueOf(process.pid()));
            System.setProperty(FILE_KEY, settingsFile);
            Thread output = pumpOutput(process);

            long end = System.currentTimeMillis() + WAIT_MS;
            while (!portOpen()) {
                if (!process.isAlive()) {
                    clearState();
                    join(output);
                    throw new IllegalStateException("the stand-in servers exited with " + process.exitValue());
                }
                if (System.currentTimeMillis() > end) {
                    stop();
                    throw new IllegalStateException("the stand-in servers did not open 127.0.0.1:443 in time");
                }
                sleep(100);
            }
        }
    }

    /** Stops the servers this launcher started (in any class loader) and waits until the port is closed. */
    public static void stop() {
        synchronized (LOCK) {
            ProcessHandle running = runningServer();
            if (running != null) {
                running.destroy();
                try {
                    running.onExit().get(10, TimeUnit.SECONDS);
                } catch (Exception e) {
                    running.destroyForcibly();
                }
                long end = System.currentTimeMillis() + WAIT_MS;
                while (portOpen() && System.currentTimeMillis() < end) {
                    sleep(100);
                }
            }
            clearState();
        }
    }

    static ProcessHandle runningServer() {
        String pid = System.getProperty(PID_KEY);
        if (pid == null) {
            return null;
        }
        Optional<ProcessHandle> handle = ProcessHandle.of(Long.parseLong(pid));
        return handle.isPresent() && handle.get().isAlive() ? handle.get() : null;
    }

    static void clearState() {
        System.clearProperty(PID_KEY);
        System.clearProperty(FILE_KEY);
    }

    static boolean portOpen() {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 1000);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    // The child's lines go through System.out, so the test runner captures them (a raw inherited stdout would not be).
    static Thread pumpOutput(final Process process) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    for (String line; (line = reader.readLine()) != null; ) {
                        System.out.println(line);
                    }
                } catch (IOException ignored) {
                }
            }
        }, "standin-servers-output");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    // Lets the child's last lines (e.g. why it failed) come out before start() throws.
    static void join(Thread thread) {
        try {
            thread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
