/*
 * Runs as one daemon thread fed through beaconQueue: the scanner side offers beacons, run() takes
 * them one at a time, and bind() sends a request whose answer may start an activity. sightings is
 * written by run() and copied by getSightings() from other threads, so both lock on it. Thread
 * objects can't be restarted, so sightings start empty with every new instance.
 */
package com.sylefen.saas_reconfiguration.modules.base.dialog;

import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.base.bean.OrgDeviceVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.SignDeflneVo;
import com.sylefen.saas_reconfiguration.modules.home.activity.BluetoothSignActivity;
import com.zalvania.sdk.ZalvaNia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Works off the beacons that the scan reports (SaasApplication offers each new one to beaconQueue)
 * while the company has sign-in devices: it keeps the last sighting of each beacon by its MAC
 * address. A beacon seen for the first time is bound (ApiRequests.bindDevice): when the server
 * answers with the sign-ins open at that device, BluetoothSignActivity offers them. The thread ends when no beacon came for a while or when it is interrupted; the
 * application starts a new one at the next scan.
 */
public class BeaconSignThread extends Thread {
    /** How long the thread waits for a beacon before it ends. */
    private static final long IDLE_SECONDS = 180;

    /**
     * Unbounded queue, so offering a beacon never blocks the scan's thread.
     */
    public final BlockingQueue<ZalvaNia> beaconQueue = new LinkedBlockingQueue<>();
    /** The company's sign-in devices, set by the application before each scan. */
    public volatile List<OrgDeviceVo> devices = new ArrayList<>();
    /**
     * Maps each MAC address to its latest beacon; the order is that of first sighting, because put
     * on an existing key keeps its place.
     */
    private final Map<String, ZalvaNia> sightings = new LinkedHashMap<>();

    public BeaconSignThread() {
        super("BeaconSignThread");
        // A daemon thread doesn't keep the JVM from exiting.
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                // Waits up to 180 seconds; null means nothing came in that time, and the thread
                // ends.
                ZalvaNia beacon = beaconQueue.poll(IDLE_SECONDS, TimeUnit.SECONDS);
                if (beacon == null) {
                    return;
                }
                // The volatile field is read once, so the checks below use one list even if it is
                // replaced meanwhile.
                List<OrgDeviceVo> known = devices;
                if (known == null || known.isEmpty() || beacon.getMacAddress() == null) {
                    continue;
                }
                boolean first;
                synchronized (sightings) {
                    // put returns the previous beacon for that MAC, null only on a first sighting;
                    // later sightings replace the stored beacon without binding again. Example:
                    // sightings A, B, A bind A and B once each.
                    first = sightings.put(beacon.getMacAddress(), beacon) == null;
                }
                if (first) {
                    bind(beacon.getMacAddress());
                }
            }
        } catch (InterruptedException e) {
            // ends the thread
        }
    }

    /** Asks which sign-ins the device offers; shows them in BluetoothSignActivity. */
    private static void bind(final String deviceId) {
        // The request is asynchronous: run() goes on to the next beacon without waiting for the
        // answer.
        ApiRequests.bindDevice(deviceId, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                List<SignDeflneVo> signs = JsonUtils.fromJsonArray(result, SignDeflneVo[].class);
                if (CommonUtil.isCollectionEmpty(signs) || SaasApplication.instance == null) {
                    return;
                }
                Intent intent = new Intent(SaasApplication.instance, BluetoothSignActivity.class);
                // Starting an activity from the application context, not from an activity,
                // requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Copied into an ArrayList so the extra is Serializable.
                intent.putExtra("signList", new ArrayList<>(signs));
                intent.putExtra("deviceId", deviceId);
                SaasApplication.instance.startActivity(intent);
            }
        });
    }

    /** The beacons seen so far, one per MAC address, in the order first seen. */
    public final List<ZalvaNia> getSightings() {
        synchronized (sightings) {
            return new ArrayList<>(sightings.values());
        }
    }
}
