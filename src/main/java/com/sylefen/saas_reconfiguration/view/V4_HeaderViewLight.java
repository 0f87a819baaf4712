/*
 * A TitleBar with the back-arrow image, its own layout and a fixed background colour resource. The
 * colour is applied after the base has built its views, and init forwards to setTitleAndCallback.
 */
package com.sylefen.saas_reconfiguration.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sylefen.saas_reconfiguration.R;

/**
 * The light twin of V4_HeaderViewDark: a white title header with dark text and a back arrow on the
 * left. The screens set its title and callback with the TitleBar setters (or init).
 */
public class V4_HeaderViewLight extends TitleBar {

    public V4_HeaderViewLight(Context context) {
        super(context);
    }

    public V4_HeaderViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V4_HeaderViewLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Set before super.initViews() runs, so the value is in place while the base builds its
        // views.
        leftImageRes = R.drawable.form_back;
        super.initViews();
        // Applied after the base setup, so this colour replaces any background set during that
        // setup.
        setBackgroundColor(getResources().getColor(R.color.v4_sup_ffffff));
    }

    @Override
    protected int getLayout() {
        return R.layout.v4_header_view_light;
    }

    public final void init(String title, TitleBarCallback callback) {
        setTitleAndCallback(title, callback);
    }
}
