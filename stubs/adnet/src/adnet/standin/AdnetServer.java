/*
 * A plain stand-in for the ad network's servers (tr., media., event.adnet.example), used to test
 * the SDK; not a rebuild of them. It serves https on 127.0.0.1:443 from stubs/adnet/adnet-data.json;
 * a JVM reaches it through -Djdk.net.hosts.file=stubs/hosts and trusts it through
 * -Djavax.net.ssl.trustStore=stubs/adnet/adnet.jks, which is also its key store.
 */
package adnet.standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Starts the stand-in once per JVM and records every request (path and query as sent, in order).
 * Robolectric loads test classes again in each sandbox, so each copy of this class passes its
 * calls to the copy of the system class loader, which holds the one server and record.
 */
public final class AdnetServer {
    private static final List<String> REQUESTS = new ArrayList<String>();
    private static HttpsServer server;

    /** Starts the server unless it runs already; the key store and data file sit side by side. */
    public static synchronized void start() {
        if (home() != AdnetServer.class) {
            callHome("start");
            return;
        }
        try {
            if (server != null) {
                return;
            }
            File store = new File(System.getProperty("javax.net.ssl.trustStore", "stubs/adnet/adnet.jks")).getAbsoluteFile();
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore keys = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keyManagers.getKeyManagers(), null, null);
            File dataFile = new File(store.getParentFile(), "adnet-data.json");
            JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));

            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", new AdnetHandler(data.getJSONObject("apps"), data.getJSONObject("zones")));
            DaemonThreads threads = new DaemonThreads(https);
            https.setExecutor(Executors.newCachedThreadPool(threads));
            Thread starter = threads.newThread(threads);
            starter.start();
            starter.join();
            server = https;
            System.out.println("[adnet] stand-in on https://127.0.0.1:443 with " + dataFile);
        } catch (Exception e) {
            throw new IllegalStateException("adnet stand-in did not start", e);
        }
    }

    /** Every request so far, oldest first, as "/path?query" with the query as sent. */
    @SuppressWarnings("unchecked")
    public static List<String> requests() {
        if (home() != AdnetServer.class) {
            return (List<String>) callHome("requests");
        }
        synchronized (REQUESTS) {
            return new ArrayList<String>(REQUESTS);
        }
    }

    /** The requests whose "/path?query" starts with pathPrefix, oldest first. */
    public static List<String> requests(String pathPrefix) {
        List<String> found = new ArrayList<String>();
        for (String request : requests()) {
            if (request.startsWith(pathPrefix)) {
                found.add(request);
            }
        }
        return found;
    }

    /** Forgets the requests recorded so far. */
    public static void clear() {
        if (home() != AdnetServer.class) {
            callHome("clear");
        } else {
            synchronized (REQUESTS) {
                REQUESTS.clear();
            }
        }
    }

    static void record(String request) {
        synchronized (REQUESTS) {
            REQUESTS.add(request);
        }
    }

    private static Class<?> home() {
        try {
            return Class.forName(AdnetServer.class.getName(), false, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            return AdnetServer.class;
        }
    }

    private static Object callHome(String method) {
        try {
            return home().getMethod(method).invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("adnet stand-in: " + method + " failed", e);
        }
    }
}
