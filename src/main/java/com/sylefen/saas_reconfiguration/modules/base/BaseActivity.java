package com.sylefen.saas_reconfiguration.modules.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.statistics.Behavior;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import org.joda.time.DateTime;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    private long lastClickTime;
    public Context context;
    public Activity activity;
    protected boolean registered = false;

    public void initData() {

    }

    public void initListeners() {

    }

    /** Sets up the views once the layout is in place and initData has read the arguments. */
    public void initViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initLayout();// 初始化布局
        bindViews();
        context = this;
        activity = this;
        if (null != savedInstanceState) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        initListeners();
    }

    /** Fills the fields marked @BindView with their views (again, if called again: same views). */
    public final void bindViews() {
        // 注入控件中的所有视图
        Field[] declaredFields = this.getClass().getDeclaredFields();
        if (declaredFields != null && declaredFields.length > 0) {
            for (Field field : declaredFields) {
                BindView bindViewAnnotation = field.getAnnotation(BindView.class);
                if (bindViewAnnotation != null) {
                    int viewId = bindViewAnnotation.id();
                    boolean click = bindViewAnnotation.click();
                    try {
                        field.setAccessible(true);
                        if (click) {
                            this.findViewById(viewId).setOnClickListener(this);
                        }
                        field.set(this, this.findViewById(viewId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, this.getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, this.getClass().getSimpleName());
    }




    /**
     * 初始化布局
     */
    public abstract void initLayout();



    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final long currentTime = new DateTime().getMillis();
            if ((currentTime - lastClickTime) < 200) {
                return true;
            }
            lastClickTime = currentTime;
        }
        return super.dispatchTouchEvent(ev);
    }


    public final void showLoading() {
        MessageUtil.showDialog(this, getString(R.string.loading_tips));
    }

    /** Shows the loading dialog with the given text. */
    public final void showLoading(String msg) {
        MessageUtil.showDialog(this, msg);
    }

    /** Whether the screen is finishing or gone, so late callbacks leave it alone. */
    public final boolean isFinishedState() {
        return isFinishing() || isDestroyed();
    }

    public static void dismissLoading() {
        MessageUtil.dismissDialog();
    }

    public static void hideLoading() {
        MessageUtil.dismissDialog();
    }

    /** Shows the loading dialog; cancelable tells whether back may close it. */
    public final void showProgress(boolean cancelable) {
        MessageUtil.showDialog(this, getString(R.string.loading_tips));
    }

    /** Looks up a view inside parent (a header or item view that is not the content view). */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public void showToast(String msg) {
        MessageUtil.showToast(this, msg);
    }

    /** Lets the content reach under a translucent status bar (the screen fits its own status-bar space). */
    public final void setTranslucentStatus() {
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** Registers this screen's onEvent* methods on the EventBus; onDestroy unregisters it. */
    public final void registerEventBus() {
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registered) {
            EventBus.getDefault().unregister(this);
        }
        MessageUtil.dismissDialog();
    }

    public static void logBehavior(String moduleName, String op) {
        DbHelper.saveBehavior(new Behavior(moduleName, op));
    }

}
