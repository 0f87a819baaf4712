/*
 * A TitleBar that sets the back-arrow image before the base builds its views and inflates its own
 * layout. It paints its background through ThemeUtils and falls back to a fixed colour resource
 * when that call throws IllegalArgumentException. The many init and setTitle variants all forward
 * to the same three TitleBar setters, so screens can call whichever name they use.
 */
package com.sylefen.saas_reconfiguration.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;

/**
 * Title header in the app's theme colour with light text and a back arrow on the left. The screens
 * set its title, right text or icon and callback with the TitleBar setters (or the init* names).
 */
public class V4_HeaderViewDark extends TitleBar {

    public V4_HeaderViewDark(Context context) {
        super(context);
    }

    public V4_HeaderViewDark(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V4_HeaderViewDark(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Set before super.initViews() runs, so the value is in place while the base builds its
        // views.
        leftImageRes = R.drawable.form_back;
        super.initViews();
        // In the layout editor's preview the theme lookup is skipped, and the background stays as
        // the layout sets it.
        if (!isInEditMode()) {
            try {
                ThemeUtils.applyBackground(this);
            } catch (IllegalArgumentException e) {
                // No company colour yet (before log-in): the plain dark bar.
                setBackgroundColor(getResources().getColor(R.color.v4_sup_373d49));
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.v4_header_view_dark;
    }

    /**
     * init, initTitle, initHeader, initTitleBar and setTitle below all do the same thing. Because
     * they are final, a subclass cannot make one of them behave differently.
     */
    public final void init(String title, TitleBarCallback callback) {
        setTitleAndCallback(title, callback);
    }

    public final void initTitle(String title, TitleBarCallback callback) {
        setTitleAndCallback(title, callback);
    }

    public final void initHeader(String title, TitleBarCallback callback) {
        setTitleAndCallback(title, callback);
    }

    public final void initTitleBar(String title, TitleBarCallback callback) {
        setTitleAndCallback(title, callback);
    }

    public final void setTitle(String title, TitleBarCallback callback) {
        setTitleAndCallback(title, callback);
    }

    /**
     * Shows a title plus a text on the right. The callback is passed on unchanged to TitleBar.
     */
    public final void initTitleWithRightText(String title, String rightText, TitleBarCallback callback) {
        setTitleAndRightText(title, rightText, callback);
    }

    /**
     * rightImageRes is a drawable resource id, shown on the right in place of a text.
     */
    public final void initWithRightIcon(String title, int rightImageRes, TitleBarCallback callback) {
        setTitleAndRightImage(title, rightImageRes, callback);
    }
}
