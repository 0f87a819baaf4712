/*
 * Robolectric shadow that replaces libcore's InetAddressUtils.parseNumericAddressNoThrow on API 29
 * and up. Only text that looks like a literal IPv4 or IPv6 address gets an address; any host name
 * yields null.
 */
package com.sylefen.saas_reconfiguration.modules.workstation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * libcore's numeric address check as a device makes it: a host name is no numeric address.
 * Robolectric's own shadow resolves names, so the OSS SDK took "localhost" for an IP address and
 * sent a null Host header.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false, minSdk = 29)
public class DeviceNumericAddress {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (!address.matches("[0-9.]+|[0-9a-fA-F.]*:[0-9a-fA-F:.%]*")) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            // Text that matches the pattern but does not parse also gives null, never an
            // exception.
            return null;
        }
    }
}
