/*
 * Opens the live session held in the fragment's liveInfo field when the live card is tapped. The
 * field is read at click time, so the latest summary is used.
 */
package com.sylefen.saas_reconfiguration.modules.study.recommend;

import android.view.View;
import android.view.View.OnClickListener;

import com.sylefen.saas_reconfiguration.modules.live.launcher.LiveLauncher;

final class LiveCardClickListener implements OnClickListener {
    final RecommendFragment fragment;

    LiveCardClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LiveLauncher.launch(fragment.context, fragment.liveInfo);
    }
}
