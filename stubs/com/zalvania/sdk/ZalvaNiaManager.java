/*
 * Stand-in for the beacon SDK's ZalvaNiaManager, the Bluetooth beacon scanner that the application starts.
 * The beacon is a device: this stand-in scans no radio. It finds no beacon unless one is given to it with
 * addBeacon (as a device in range would be); while ranging, it reports each given beacon to its listener on
 * the main thread (onNewBeacon once, then onUpdateBeacon with all of them), and stops ranging after the
 * ranging time. removeBeacon reports it gone. Bluetooth state is read from the device's adapter.
 */
package com.zalvania.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.zalvania.sdk.callback.ZalvaNiaManagerListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZalvaNiaManager {

    private static ZalvaNiaManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, ZalvaNia> inRange = new LinkedHashMap<String, ZalvaNia>();
    private final Map<String, ZalvaNia> reported = new LinkedHashMap<String, ZalvaNia>();
    private ZalvaNiaManagerListener listener;
    private String appKey;
    private long rangingTime;
    private boolean serviceStarted;
    private boolean ranging;

    private final Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            stopRanging();
        }
    };

    private ZalvaNiaManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ZalvaNiaManager getInstance(Context context) {
        if (instance == null) {
            instance = new ZalvaNiaManager(context);
        }
        return instance;
    }

    /** Keeps the app key where a connection reads it (only a 32-character key is used by the connection). */
    public void registerApp(String appKey) {
        this.appKey = appKey;
        SharedPreferences preferences = context.getSharedPreferences("BRTBEACONMANAGER", Context.MODE_PRIVATE);
        preferences.edit().putString("APPKEY", appKey).apply();
    }

    public String getAppKey() {
        return appKey;
    }

    public void setRangingTime(long millis) {
        this.rangingTime = millis;
    }

    public void setZalvaNiaManagerListener(ZalvaNiaManagerListener listener) {
        this.listener = listener;
    }

    public void startService() {
        serviceStarted = true;
    }

    public void stopService() {
        stopRanging();
        serviceStarted = false;
    }

    public boolean isBluetoothEnabled() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean isRanging() {
        return ranging;
    }

    public void startRanging() {
        if (!serviceStarted) {
            report(new BRTThrowable("service not started", -1));
            return;
        }
        ranging = true;
        reported.clear();
        handler.removeCallbacks(stopTask);
        if (rangingTime > 0) {
            handler.postDelayed(stopTask, rangingTime);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    public void stopRanging() {
        ranging = false;
        handler.removeCallbacks(stopTask);
    }

    /** A beacon comes into range (the stand-in's only source of beacons). */
    public synchronized void addBeacon(ZalvaNia beacon) {
        inRange.put(beacon.getMacAddress(), beacon);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    /** A beacon leaves range. */
    public void removeBeacon(final ZalvaNia beacon) {
        synchronized (this) {
            inRange.remove(beacon.getMacAddress());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ranging && reported.remove(beacon.getMacAddress()) != null && listener != null) {
                    listener.onGoneBeacon(beacon);
                }
            }
        });
    }

    private void deliver() {
        if (!ranging || listener == null) {
            return;
        }
        ArrayList<ZalvaNia> all;
        synchronized (this) {
            all = new ArrayList<ZalvaNia>(inRange.values());
        }
        for (ZalvaNia beacon : all) {
            if (!reported.containsKey(beacon.getMacAddress())) {
                reported.put(beacon.getMacAddress(), beacon);
                listener.onNewBeacon(beacon);
            }
        }
        if (!all.isEmpty()) {
            listener.onUpdateBeacon(all);
        }
    }

    private void report(final BRTThrowable throwable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(throwable);
                }
            }
        });
    }
}
