package com.sylefen.saas_reconfiguration.modules.base.dialog;

import com.sylefen.saas_reconfiguration.modules.base.bean.OrgDeviceVo;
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
 * address. The thread ends when no beacon came for a while or when it is interrupted; the
 * application starts a new one at the next scan.
 */
public class BeaconSignThread extends Thread {
    /** How long the thread waits for a beacon before it ends. */
    private static final long IDLE_SECONDS = 180;

    public final BlockingQueue<ZalvaNia> beaconQueue = new LinkedBlockingQueue<>();
    /** The company's sign-in devices, set by the application before each scan. */
    public volatile List<OrgDeviceVo> devices = new ArrayList<>();
    private final Map<String, ZalvaNia> sightings = new LinkedHashMap<>();

    public BeaconSignThread() {
        super("BeaconSignThread");
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                ZalvaNia beacon = beaconQueue.poll(IDLE_SECONDS, TimeUnit.SECONDS);
                if (beacon == null) {
                    return;
                }
                List<OrgDeviceVo> known = devices;
                if (known == null || known.isEmpty() || beacon.getMacAddress() == null) {
                    continue;
                }
                synchronized (sightings) {
                    sightings.put(beacon.getMacAddress(), beacon);
                }
            }
        } catch (InterruptedException e) {
            // ends the thread
        }
    }

    /** The beacons seen so far, one per MAC address, in the order first seen. */
    public final List<ZalvaNia> getSightings() {
        synchronized (sightings) {
            return new ArrayList<>(sightings.values());
        }
    }
}
