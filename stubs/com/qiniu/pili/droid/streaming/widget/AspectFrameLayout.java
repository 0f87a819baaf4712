/*
 * Stand-in for the Qiniu push-streaming SDK (camera streaming through native encoders, not served here), written from its caller LivePlayActivity: the frame that holds the camera preview.
 */
package com.qiniu.pili.droid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * In this stub the class measures and lays out like a plain FrameLayout. The SDK's
 * AspectFrameLayout resizes itself to keep the camera preview's aspect ratio.
 */
public class AspectFrameLayout extends FrameLayout {

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
