// Stand-in for the app's backend server: a small HTTP server on 127.0.0.1 that tests and the start
// command run in-process. It answers a request for the URL path /a/b/c (GET or POST alike, the query
// is ignored) with the classpath resource server/data/a/b/c.json, and 404 when there is none.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendStandIn {

    /** How many of the last requests requests() keeps. */
    private static final int KEPT_REQUESTS = 200;

    private static HttpServer server;
    private static final List<String> REQUESTS = new ArrayList<>();
    private static final List<String> QUERIES = new ArrayList<>();
    /** Answers that replace a path's data file until clearAnswers() (a test's refusal, say). */
    private static final Map<String, byte[]> ANSWERS = new HashMap<>();
    private static final Map<String, Integer> STATUSES = new HashMap<>();

    private BackendStandIn() {
    }

    /**
     * Starts the server on an ephemeral port of 127.0.0.1 (once; later calls return the same port)
     * and points the system properties saas.host and saas.platform.host at it.
     */
    public static synchronized int start() {
        if (server == null) {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                s.createContext("/", new DataHandler());
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "BackendStandIn");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
                server = s;
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
        }
        int port = server.getAddress().getPort();
        String host = "http://127.0.0.1:" + port;
        System.setProperty("saas.host", host);
        System.setProperty("saas.platform.host", host);
        return port;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The last requests received, oldest first, each as "METHOD /path body". */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return Collections.unmodifiableList(new ArrayList<>(REQUESTS));
        }
    }

    /** The last requests' query strings, decoded, each as "/path?query". */
    public static List<String> queries() {
        synchronized (REQUESTS) {
            return Collections.unmodifiableList(new ArrayList<>(QUERIES));
        }
    }

    public static void clearRequests() {
        synchronized (REQUESTS) {
            QUERIES.clear();
            REQUESTS.clear();
        }
    }

    /** Answers the URL path with this JSON instead of its data file, until clearAnswers(). */
    public static void answer(String path, String json) {
        answer(path, 200, json);
    }

    /** The same with an HTTP status (401: the user is no longer logged in, say). */
    public static void answer(String path, int status, String json) {
        synchronized (ANSWERS) {
            ANSWERS.put(path, json.getBytes(StandardCharsets.UTF_8));
            STATUSES.put(path, status);
        }
    }

    public static void clearAnswers() {
        synchronized (ANSWERS) {
            ANSWERS.clear();
            STATUSES.clear();
        }
    }

    private static final class DataHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (REQUESTS) {
                QUERIES.add(path + "?" + java.net.URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), "UTF-8"));
                REQUESTS.add(exchange.getRequestMethod() + " " + path + " " + new String(body, StandardCharsets.UTF_8));
                while (QUERIES.size() > KEPT_REQUESTS) {
                    QUERIES.remove(0);
                }
                while (REQUESTS.size() > KEPT_REQUESTS) {
                    REQUESTS.remove(0);
                }
            }
            byte[] answer;
            int status = 200;
            synchronized (ANSWERS) {
                answer = ANSWERS.get(path);
                if (answer != null) {
                    status = STATUSES.get(path);
                }
            }
            if (answer == null && !path.contains("..")) {
                String resource = "server/data" + (path.startsWith("/") ? path : "/" + path) + ".json";
                try (InputStream in = BackendStandIn.class.getClassLoader().getResourceAsStream(resource)) {
                    if (in != null) {
                        // a data file names the stand-in's own address (an upload endpoint, say) as localhost:${port}
                        answer = new String(readAll(in), StandardCharsets.UTF_8)
                                .replace("${port}", String.valueOf(exchange.getLocalAddress().getPort()))
                                .getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
            if (answer == null) {
                answer = ("{\"flag\":false,\"msg\":\"no data for " + path + "\"}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(404, answer.length);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(status, answer.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
