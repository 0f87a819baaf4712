/*
 * Shows a cached advertisement as a splash screen before the home screen, or goes straight home
 * when no ad image is stored. initData parses the stored advertisement JSON, and initListeners
 * decides whether to show it. When it does, it starts a Timer that posts a message every 100 ms to
 * the Handler, which advances the round progress view and goes home once the count passes
 * maxProgress. Tapping the progress view skips the ad, and the check button opens the ad's target.
 * The jumped flag in goHome keeps the home screen from being started twice.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.activitys.launcher.ActivityLauncher;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.login.bean.AdvertisementInfoBean;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.H5Activity;
import com.sylefen.saas_reconfiguration.view.V4_RoundProgressView;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertisingActivity extends BaseActivity {

    @BindView(id = R.id.iv_advertising)
    private ImageView adImage;
    @BindView(click = true, id = R.id.item_task_progress)
    private V4_RoundProgressView progressView;
    @BindView(id = R.id.bt_check, click = true)
    private Button checkButton;

    private Timer timer;
    private AdvertisementInfoBean advertisementInfo;
    /**
     * Number of 100 ms ticks the countdown runs. With 50, progress is drawn for 0 through 50 (51
     * ticks), and the 52nd tick, about 5.1 s after start, goes home.
     */
    private int maxProgress = 50;
    private int currentProgress = 0;
    /**
     * Set by the first goHome call so that later calls do nothing, such as a tick message already
     * queued when the user taps skip.
     */
    private boolean jumped = false;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_advertising);
    }

    @Override
    public final void initData() {
        super.initData();
        // Parses the stored advertisement JSON; initListeners treats a null result the same as
        // having no ad.
        advertisementInfo = JsonUtils.fromJson(UserPrefs.getString("", ""), AdvertisementInfoBean.class);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        // Without an ad image there is nothing to show, so the timer is never created and timer
        // stays null.
        if (advertisementInfo == null || TextUtils.isEmpty(advertisementInfo.getActivityImg())) {
            goHome();
        } else {
            // Records the time at which this ad was shown.
            UserPrefs.putLong("", System.currentTimeMillis());
            if (advertisementInfo != null && ("".equals(advertisementInfo.getActivityType()) && !TextUtils.isEmpty(advertisementInfo.getActivityUrl())
                    || "".equals(advertisementInfo.getActivityType()) && advertisementInfo.getActivityId() != 0)) {
                checkButton.setVisibility(View.VISIBLE);
            }
            ImageLoaderUtils.loadImage(adImage, advertisementInfo.getActivityImg());
            progressView.setRoundMaxProgress(maxProgress);
            // Timer runs its task on a background thread, so each tick only posts a message and
            // the Handler does the view work. A delay of 0 makes the first tick immediate.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 100);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.item_task_progress:
                timer.cancel();
                goHome();
                break;
            case R.id.bt_check:
                timer.cancel();
                String activityType = advertisementInfo.getActivityType();
                if (activityType.equals("")) {
                    if (!TextUtils.isEmpty(advertisementInfo.getActivityUrl())) {
                        // Starting both intents together puts HomeActivity beneath H5Activity, so
                        // backing out of the ad page lands on the home screen.
                        Intent[] intents = new Intent[2];
                        intents[0] = new Intent(context, HomeActivity.class);
                        intents[1] = new Intent(this, H5Activity.class);
                        intents[1].putExtra("url", advertisementInfo.getActivityUrl());
                        startActivities(intents);
                        finish();
                    } else {
                        goHome();
                    }
                } else if (activityType.equals("")) {
                    if (advertisementInfo.getObjectId() != 0) {
                        ActivityLauncher.openActivityDetail(context, advertisementInfo.getObjectId() + "", "", advertisementInfo.getActivityId() + "");
                    } else {
                        goHome();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timer is null when no ad was shown; cancelling it stops further ticks once the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Created along with the activity, so it is bound to the main looper and handleMessage may
     * touch views.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The test is strictly greater, so the step equal to maxProgress is still drawn before
            // leaving.
            if (currentProgress > maxProgress) {
                timer.cancel();
                goHome();
            } else {
                progressView.setRoundProgress(currentProgress);
                progressView.postInvalidate();
                currentProgress++;
            }
        }
    };

    public final void goHome() {
        if (!jumped) {
            jumped = true;
            startActivity(new Intent(context, HomeActivity.class));
            finish();
        }
    }
}
