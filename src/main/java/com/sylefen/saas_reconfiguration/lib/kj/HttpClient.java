/*
 * get and post turn their arguments into a method and a full URL, and send does the rest. send
 * posts onStart to the main thread, then queues the work on a pool shared by all clients. On a
 * worker thread, execute makes one blocking connection and packs the status, headers and body into
 * a Result, retrying only when no answer came. The Result is posted back to the main thread and
 * sent to the callback. The pool and the main-thread Handler are static, so every HttpClient
 * shares them.
 */
package com.sylefen.saas_reconfiguration.lib.kj;

import android.os.Handler;
import android.os.Looper;

import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.http.BaseRequestParams;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpConfig;
import com.sylefen.saas_reconfiguration.lib.kj.http.RequestHandle;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends HTTP requests with HttpURLConnection on background threads and reports each one to its
 * ResponseCallback on the main thread: onStart, then onHeaders (which goes on to onBytes and
 * onSuccess) for a 2xx answer, or onFailure with the status code and the answer's text (onNetworkError
 * with -1 and the app's network-error message when no answer came), then onFinish. A request whose handle was canceled reports nothing more.
 */
public class HttpClient {
    public final HttpConfig config;

    /**
     * A fixed pool of four threads: at most four requests run at once across all clients, and the
     * rest wait in the queue. Daemon threads do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpClient-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private static Handler mainHandler;

    public HttpClient() {
        this(new HttpConfig());
    }

    public HttpClient(HttpConfig config) {
        this.config = config == null ? new HttpConfig() : config;
    }

    /** GET url with the parameters in its query. */
    public RequestHandle get(String url, BaseRequestParams params, ResponseCallback callback) {
        // Appends the encoded parameters with & when the URL already has a query, else with ?. For
        // example, "a?x=1" plus "y=2" gives "a?x=1&y=2". params is still passed on so its headers
        // are sent.
        String full = url;
        if (params != null) {
            String query = params.encodeParams();
            if (!query.isEmpty()) {
                full = url + (url.contains("?") ? "&" : "?") + query;
            }
        }
        return send("GET", full, params, callback);
    }

    /**
     * POST to url: the params' body as JSON when it has one, else a multipart form when it has
     * files, else the parameters as a url-encoded form.
     */
    public RequestHandle post(String url, BaseRequestParams params, ResponseCallback callback) {
        return send("POST", url, params, callback);
    }

    /** POST to url with the parameters in its query as well (the mobile-platform token travels there). */
    public RequestHandle postWithMpTokenCheck(String url, BaseRequestParams params, ResponseCallback callback) {
        String full = url;
        // Only a url-encoded form copies its parameters into the query. execute sends them again
        // in the body, while JSON and multipart requests keep the URL as given.
        if (params != null && params.body == null && !params.multipart) {
            String query = params.encodeParams();
            if (!query.isEmpty()) {
                full = url + (url.contains("?") ? "&" : "?") + query;
            }
        }
        return send("POST", full, params, callback);
    }

    /**
     * The class lock ensures only one Handler is created even when worker and main threads call
     * this first at the same time.
     */
    static void runOnMain(Runnable r) {
        synchronized (HttpClient.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }

    private RequestHandle send(final String method, final String url, final BaseRequestParams params,
                               ResponseCallback cb) {
        // A null callback becomes a default instance, so later steps never need null checks.
        final ResponseCallback callback = cb == null ? new ResponseCallback() : cb;
        final RequestHandle handle = new RequestHandle(url);
        // Posted before the work is queued. The result is always posted later to the same FIFO
        // main queue, so onStart always comes before the outcome callbacks.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!handle.isCanceled()) {
                    callback.onStart();
                }
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                // Negative retryCount counts as 0, so retryCount 2 gives up to three attempts.
                // Only code -1 (no answer) tries again; an HTTP error or -999 ends the loop at
                // once.
                int tries = Math.max(0, config.retryCount) + 1;
                for (int i = 0; i < tries && !handle.isCanceled(); i++) {
                    result = execute(method, url, params);
                    if (result.code != -1) {
                        break;
                    }
                }
                final Result r = result;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Set even for a canceled request, so finished always becomes true once
                        // the work is done.
                        handle.finished = true;
                        // r is null only when the request was canceled before its first attempt;
                        // in both cases no callback runs, not even onFinish.
                        if (handle.isCanceled() || r == null) {
                            return;
                        }
                        if (r.code >= 200 && r.code < 300) {
                            // the callback hands the answer on to onBytes and onSuccess(String)
                            callback.onHeaders(r.headers, r.body);
                        } else if (r.code == -1) {
                            callback.onNetworkError(r.code, networkErrorMessage(r.error));
                        } else {
                            // HTTP answers leave error null, so the answer body decoded as UTF-8
                            // becomes the message. A -999 result reports the exception text
                            // instead.
                            callback.onFailure(r.code, r.error != null ? r.error
                                    : new String(r.body, StandardCharsets.UTF_8));
                        }
                        callback.onFinish();
                    }
                });
            }
        });
        return handle;
    }

    /** The app's message for a request that got no answer (no network, host unreachable, timeout). */
    static String networkErrorMessage(String detail) {
        try {
            if (SaasApplication.instance != null) {
                return SaasApplication.instance.getString(R.string.netWork_error);
            }
        } catch (RuntimeException ignored) {
        }
        return detail;
    }

    /**
     * code holds the HTTP status, -1 for an I/O or runtime failure, or -999 for a failed TLS
     * handshake. body is never null.
     */
    private static final class Result {
        int code;
        byte[] body = new byte[0];
        String error;
        Map<String, String> headers = new LinkedHashMap<>();
    }

    private Result execute(String method, String url, BaseRequestParams params) {
        Result result = new Result();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            // The timeout is a static setting of HttpConfig, so every client uses the same connect
            // and read limit.
            conn.setConnectTimeout(HttpConfig.timeout);
            conn.setReadTimeout(HttpConfig.timeout);
            conn.setUseCaches(false);
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            if (config.sslFactory != null) {
                config.sslFactory.configure(conn);
            }
            if (params != null) {
                // Caller headers are set first, so for POST the Content-Type set below replaces
                // any Content-Type the caller gave.
                for (Map.Entry<String, String> h : params.headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if ("POST".equals(method)) {
                byte[] data;
                String contentType;
                if (params == null) {
                    data = new byte[0];
                    contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                } else if (params.body != null) {
                    data = params.body.getBytes(StandardCharsets.UTF_8);
                    contentType = "application/json; charset=UTF-8";
                } else if (params.multipart) {
                    // A boundary made from nanoTime is very unlikely to appear inside the field or
                    // file bytes.
                    String boundary = "----kj" + System.nanoTime();
                    data = multipart(params, boundary);
                    contentType = "multipart/form-data; boundary=" + boundary;
                } else {
                    data = params.encodeParams().getBytes(StandardCharsets.UTF_8);
                    contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                }
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                // Fixed-length mode sends an exact Content-Length without chunking, so data must
                // be complete before it is written.
                conn.setFixedLengthStreamingMode(data.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(data);
                }
            }
            // Reading the response code sends the request if it has not gone yet and waits for the
            // status line.
            result.code = conn.getResponseCode();
            // The status line shows up under a null key and is skipped; only the first value of a
            // repeated header is kept.
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() != null && h.getValue() != null && !h.getValue().isEmpty()) {
                    result.headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            // Statuses from 400 up are read from the error stream, which may be null; in that case
            // the body stays empty.
            InputStream in = result.code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            result.body = in == null ? new byte[0] : StreamUtils.readBytes(in);
        } catch (javax.net.ssl.SSLHandshakeException e) {
            // the server's certificate is not trusted (for example it has expired)
            result.code = -999;
            result.error = e.toString();
        } catch (IOException | RuntimeException e) {
            // Any other failure is marked as "no answer", which is the only code send retries.
            result.code = -1;
            result.error = e.getMessage() == null ? e.toString() : e.getMessage();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Writes the text fields first, then each file with its name, file name and content type.
     * Every part starts with "--" plus the boundary, and the body ends with the boundary followed
     * by "--".
     */
    private static byte[] multipart(BaseRequestParams params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        for (BaseRequestParams.FilePart f : params.files) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.name
                    + "\"; filename=\"" + f.fileName + "\"\r\nContent-Type: " + f.contentType
                    + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(f.data);
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }
}
