/*
 * Shares one local server process, started from stubs/StubServer.java, among the tests of a JVM.
 * start runs that source file with the JDK's own java launcher and logs to target/stub.log. It
 * blocks until ports 80 and 443 both accept connections. waitFor pumps the main looper so that
 * answers posted back to the main thread reach the app during the test.
 */
package ar.com.obletra;

import android.os.Looper;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in (stubs/StubServer.java) once for the test JVM, and waits on the
 * main looper for the app's answers.
 */
public final class Backend {
    private static Process process;

    public static synchronized void start() throws Exception {
        // Also skips starting when something already listens on 443, such as a server left from
        // another run.
        if (process != null || listening(443)) {
            return;
        }
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StubServer.java")
                .redirectErrorStream(true)
                .redirectOutput(new File("target/stub.log"))
                .start();
        // Destroys the server process when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long end = System.currentTimeMillis() + 60_000;
        // Polls every 200 ms for up to 60 seconds. It throws early if the process exits, since its
        // ports would then never open.
        while (!(listening(443) && listening(80))) {
            if (System.currentTimeMillis() > end || !process.isAlive()) {
                throw new IllegalStateException("the stand-in did not start, see target/stub.log");
            }
            Thread.sleep(200);
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            // A 200 ms connect timeout; any failure, refused or timed out, counts as not
            // listening.
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after 20 seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Runs every task due on the main looper before checking, so the condition sees
            // delivered results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(50);
        }
    }
}
