/*
 * Replacement for xUtils' HttpUtils, written from its callers: download(url, target, callback) really fetches
 * the URL with HttpURLConnection on a background thread into the target file (through a temporary file that
 * replaces the target when complete) and reports start, progress, success or failure on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int timeoutMillis = 15 * 1000;

    public HttpUtils() {
    }

    public HttpUtils(int connTimeout) {
        this.timeoutMillis = connTimeout;
    }

    /**
     * Returns nothing that could cancel the transfer, so onCancelled is never called, while
     * xUtils' download returns an HttpHandler that can be cancelled.
     */
    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onStart();
                }
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                fetch(url, target, callBack);
            }
        });
    }

    private void fetch(String url, String target, final RequestCallBack<File> callBack) {
        HttpURLConnection connection = null;
        final File file = new File(target);
        File temp = new File(target + ".tmp");
        try {
            if (url == null || url.length() == 0) {
                throw new HttpException(0, "empty url");
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setInstanceFollowRedirects(true);
            final int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException(code, connection.getResponseMessage());
            }
            final long total = connection.getContentLengthLong();
            final String contentType = connection.getContentType();
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot make " + parent);
            }
            long current = 0;
            long lastReport = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (callBack != null && now - lastReport >= 300) {
                        lastReport = now;
                        final long done = current;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoading(total, done, false);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (file.exists() && !file.delete()) {
                throw new IOException("cannot replace " + file);
            }
            if (!temp.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
            final long length = current;
            post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onLoading(length, length, false);
                        callBack.onSuccess(new ResponseInfo<File>(file, code, length, contentType));
                    }
                }
            });
        } catch (final HttpException e) {
            temp.delete();
            failure(callBack, e);
        } catch (final IOException | RuntimeException e) {
            temp.delete();
            failure(callBack, new HttpException(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void failure(final RequestCallBack<File> callBack, final HttpException e) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailure(e, e.getMessage() == null ? String.valueOf(e.getCause()) : e.getMessage());
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
