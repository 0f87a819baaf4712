/*
 * Stand-in for the Baidu location SDK (a positioning service, not served here), written from its caller ZdSelectSchoolActivity: receives positions.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
