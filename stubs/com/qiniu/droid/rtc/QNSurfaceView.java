/*
 * Stand-in for the Qiniu RTC SDK (real-time video calls through native code and a media server, not served here), written from its caller VideoCallActivity: the view that a track is rendered to.
 */
package com.qiniu.droid.rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class QNSurfaceView extends SurfaceView {

    public QNSurfaceView(Context context) {
        super(context);
    }

    public QNSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
