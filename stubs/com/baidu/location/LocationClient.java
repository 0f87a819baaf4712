/*
 * Stand-in for the Baidu location SDK (a positioning service, not served here), written from its caller ZdSelectSchoolActivity: the client. There is no positioning service here: the device's position is the one given with
 * setDeviceLocation (none at first). While started, the client reports on the main thread: once at start,
 * then every scan span (at least 1 s) when one is set, and once a second after requestLocation(). With no
 * position given, a report says TypeCriteriaException (no fix).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private static BDLocation deviceLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean requestPending;

    private final Runnable periodic = new Runnable() {
        @Override
        public void run() {
            report();
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    private final Runnable requested = new Runnable() {
        @Override
        public void run() {
            requestPending = false;
            report();
        }
    };

    public LocationClient(Context context) {
    }

    /** The device's position as a positioning service would give it (null: no fix). */
    public static synchronized void setDeviceLocation(BDLocation location) {
        deviceLocation = location;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(periodic);
    }

    public void stop() {
        started = false;
        requestPending = false;
        handler.removeCallbacks(periodic);
        handler.removeCallbacks(requested);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one more report (in a second); 0, or 6 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 6;
        }
        if (!requestPending) {
            requestPending = true;
            handler.postDelayed(requested, 1000);
        }
        return 0;
    }

    private void report() {
        if (!started) {
            return;
        }
        BDLocation location;
        synchronized (LocationClient.class) {
            location = deviceLocation == null ? new BDLocation() : new BDLocation(deviceLocation);
        }
        location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
