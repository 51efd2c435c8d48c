/*
 * A plain stand-in for the ad network's servers (tr., media., event.adnet.example), used to test
 * the SDK; not a rebuild of them. This part keeps its threads from holding a JVM open.
 */
package adnet.standin;

import com.sun.net.httpserver.HttpsServer;

import java.util.concurrent.ThreadFactory;

/**
 * Makes daemon threads for the server; run() starts the server, on one of them, since the
 * server's dispatcher thread takes the daemon flag of the thread that starts it.
 */
final class DaemonThreads implements ThreadFactory, Runnable {
    private final HttpsServer server;

    DaemonThreads(HttpsServer server) {
        this.server = server;
    }

    public Thread newThread(Runnable task) {
        Thread thread = new Thread(task, "adnet-standin");
        thread.setDaemon(true);
        return thread;
    }

    public void run() {
        server.start();
    }
}
