/*
 * Gives the tests shared helpers. startToolkit starts JavaFX once per JVM, and injector builds a
 * Guice injector that mvvmFX then uses. onFx and waitFor run work on the FX thread and wait for it
 * from the test thread. FakeTracker opens a loopback server on a free port, publishes that port in
 * the jd2xx.devices system property, records every line it receives and replies through a
 * replaceable answer function. A test creates the tracker before the code under test looks for
 * devices, and closes it afterwards so the property is cleared.
 */
package ua.lannolia;

import com.google.inject.Guice;
import com.google.inject.Injector;

import de.saxsys.mvvmfx.MvvmFX;
import de.saxsys.mvvmfx.guice.internal.MvvmfxModule;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.concurrent.Callable;

import javafx.application.Platform;

/**
 * Shared test support: the JavaFX toolkit started once (headless through the surefire properties),
 * a Guice injector joined to mvvmFX as MvvmfxGuiceApplication joins it, and a tracker played on a
 * local socket that the jd2xx stand-in reaches.
 */
public final class FxTestSupport {
    /**
     * Guarded by the class lock in startToolkit. Platform.startup throws if the toolkit is already
     * running, so this flag keeps later test classes from starting it again.
     */
    private static boolean started;

    private FxTestSupport() {
    }

    public static synchronized void startToolkit() throws InterruptedException {
        if (started) {
            return;
        }
        CountDownLatch latch = new CountDownLatch(1);
        Platform.startup(latch::countDown);
        // Keeps the toolkit alive when a test closes its last window, because a stopped toolkit
        // cannot be started again in the same JVM.
        Platform.setImplicitExit(false);
        // Waits up to 10 seconds for the startup callback before marking the toolkit as started.
        latch.await(10, TimeUnit.SECONDS);
        started = true;
    }

    /** A new injector, as the program's start creates one. */
    public static Injector injector() throws InterruptedException {
        startToolkit();
        // Each call builds a new injector, so Guice singletons are not shared between tests that
        // call it separately.
        Injector injector = Guice.createInjector(new MvvmfxModule());
        // From here on, mvvmFX creates views and view models through this injector, replacing any
        // injector set earlier.
        MvvmFX.setCustomDependencyInjector(injector::getInstance);
        return injector;
    }

    public static <T> T onFx(Callable<T> work) throws Exception {
        // Carries either the result or the thrown exception back from the FX thread to the waiting
        // caller.
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(work.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        // A failure comes back wrapped in ExecutionException, and TimeoutException is thrown after
        // 20 seconds. Calling onFx from the FX thread itself blocks until that timeout, because
        // the queued work cannot run while the thread waits.
        return result.get(20, TimeUnit.SECONDS);
    }

    public static void onFx(Runnable work) throws Exception {
        // Wraps the Runnable as a Callable returning null, so both forms share one queueing path.
        onFx(() -> {
            work.run();
            return null;
        });
    }

    /** Waits until the condition holds, checked on the FX thread, or fails after the timeout. */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            // Each check runs on the FX thread, so the condition may read JavaFX state. With a 50
            // ms sleep between checks, a 1000 ms timeout allows about 20 checks.
            if (onFx(condition::getAsBoolean)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * A tracker on a local port: every line it receives is recorded, and the answer function's
     * lines are sent back, each ended with CRLF. The stand-in's device list points at it.
     */
    public static class FakeTracker implements AutoCloseable {
        /**
         * Holds every received line in arrival order. It is copy-on-write so the test thread can
         * read it while the server thread appends.
         */
        public final List<String> received = new CopyOnWriteArrayList<>();
        private final ServerSocket server;
        /**
         * These fields are volatile because serve and setAnswer write them on one thread while
         * send, connectionClosed and the serve loop read them on another.
         */
        private volatile OutputStream out;
        private volatile Function<String, List<String>> answer;
        private volatile boolean closed;

        public FakeTracker(Function<String, List<String>> answer) throws IOException {
            this.answer = answer;
            // Port 0 asks the system for any free port, the loopback address keeps the server
            // local, and 50 is the accept backlog.
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            System.setProperty("jd2xx.devices", "127.0.0.1:" + server.getLocalPort());
            Thread thread = new Thread(this::serve, "fake-tracker");
            // A daemon thread, so a server left blocked in accept does not keep the JVM from
            // exiting.
            thread.setDaemon(true);
            thread.start();
        }

        public void setAnswer(Function<String, List<String>> answer) {
            this.answer = answer;
        }

        private void serve() {
            try {
                // Serves one connection at a time and then accepts the next, so the program may
                // close and reopen its port within one test.
                while (!server.isClosed()) {
                    Socket socket = server.accept();
                    // Reset for each new connection, so connectionClosed reports only on the
                    // current one.
                    closed = false;
                    // send writes to the most recent connection and needs one to exist, because
                    // out stays null until the first accept.
                    out = socket.getOutputStream();
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    try {
                        String line;
                        // readLine returns null when the program closes its end, which ends this
                        // connection's loop.
                        while ((line = in.readLine()) != null) {
                            received.add(line);
                            // The answer function is read again for each line, so setAnswer takes
                            // effect from the next received line; an empty list sends nothing.
                            for (String reply : answer.apply(line)) {
                                send(reply);
                            }
                        }
                    } catch (IOException e) {
                        // the program closed the port
                    }
                    closed = true;
                }
            } catch (IOException e) {
                // closed by the test
            }
        }

        /** Sends one line to the program. */
        public synchronized void send(String line) throws IOException {
            // "OK" goes out as the UTF-8 bytes of "OK\r\n".
            out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        /** Whether the program closed its connection. */
        public boolean connectionClosed() {
            return closed;
        }

        public boolean receivedContaining(String text) {
            // A substring match over every line received so far, so "getparam 0245" matches a
            // received "getparam 0245;".
            return received.stream().anyMatch(line -> line.contains(text));
        }

        @Override
        public void close() throws IOException {
            // The property is cleared first so later tests cannot reach a closed port. Closing the
            // server makes accept throw, which ends serve.
            System.clearProperty("jd2xx.devices");
            server.close();
        }
    }
}
