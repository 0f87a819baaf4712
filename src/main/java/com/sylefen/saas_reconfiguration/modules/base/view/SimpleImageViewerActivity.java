/*
 * Opens a bare activity whose whole content is one black ImageView. start packs the address into
 * the "imageurl" extra, onCreate reads it back and hands it to ImageLoaderUtils, and a click on
 * the view finishes the activity.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;

/**
 * Shows one picture (extra "imageurl": a URL or a local path) over the whole screen on black;
 * a tap closes it.
 */
public class SimpleImageViewerActivity extends Activity {

    public static void start(Context context, String imageUrl) {
        Intent intent = new Intent(context, SimpleImageViewerActivity.class);
        intent.putExtra("imageurl", imageUrl);
        // Android requires a new task when an activity is started from a context that is not an
        // Activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        // FIT_CENTER shows the whole picture at its aspect ratio, with black filling the rest.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
        String url = getIntent().getStringExtra("imageurl");
        // With no address the screen stays black, but a tap still closes it.
        if (url != null && url.length() > 0) {
            ImageLoaderUtils.loadImage(imageView, url);
        }
    }
}
