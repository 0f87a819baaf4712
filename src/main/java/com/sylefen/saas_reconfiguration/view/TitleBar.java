/*
 * Builds an abstract header bar. A subclass names a layout that holds a title, left and right text
 * views and left and right icons, and every constructor inflates it into this RelativeLayout. The
 * setters store title, text and image values in fields, and refreshViews turns them into
 * visibility, with text taking precedence over an icon on each side. Taps on all five views come
 * back to onClick, which forwards them by identity to the optional TitleBarCallback.
 */
package com.sylefen.saas_reconfiguration.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;

public abstract class TitleBar extends RelativeLayout implements View.OnClickListener {
    private String titleValue, leftTextValue, rightTextValue;
    /**
     * Resource id of the left icon. 0 means no icon, and refreshViews then hides the icon when
     * there is no left text either.
     */
    protected int leftImageRes;
    private int rightImageRes;
    /**
     * May be null, in which case onClick ignores every tap.
     */
    private TitleBarCallback callback;

    private TextView titleView, rightText;
    public TextView leftText;
    private ImageView rightIcon;
    public ImageView leftIcon;

    public TitleBar(Context context) {
        super(context);
        initViews();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Runs inside the superclass part of construction, so a subclass's getLayout runs before that
     * subclass's own field initialisers and must not rely on them. Inflating with a null root
     * drops the layout root's layout_ attributes, and addView then uses default params. The layout
     * must contain all five ids; otherwise findViewById gives null and the listener setup below
     * throws.
     */
    protected void initViews() {
        addView(LayoutInflater.from(getContext()).inflate(getLayout(), null));

        leftText = (TextView) findViewById(R.id.mHeaderTvLeft);
        leftIcon = (ImageView) findViewById(R.id.mHeaderIvLeft);
        titleView = (TextView) findViewById(R.id.mHeaderTvTitle);
        rightText = (TextView) findViewById(R.id.mHeaderTvRight);
        rightIcon = (ImageView) findViewById(R.id.mHeaderIvRight);

        leftText.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        titleView.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
    }

    /**
     * Only the title and the callback change here. Left and right values from earlier calls are
     * kept and drawn again.
     */
    public final void setTitleAndCallback(String title, TitleBarCallback callback) {
        this.titleValue = title;
        this.callback = callback;

        refreshViews();
    }

    public final void setTitleAndRightText(String title, String rightText, TitleBarCallback callback) {
        this.titleValue = title;
        this.rightTextValue = rightText;
        this.callback = callback;

        refreshViews();
    }

    public final void setTitleAndRightImage(String title, int rightImageRes, TitleBarCallback callback) {
        this.titleValue = title;
        this.rightImageRes = rightImageRes;
        this.callback = callback;

        refreshViews();
    }

    private void refreshViews() {
        // When both text and icon are set, only the text branch runs: the text is shown and the
        // icon keeps its previous visibility. For example, setLeftImage followed by
        // setLeftText("x") leaves both the icon and the text visible.
        if (TextUtils.isEmpty(leftTextValue)) {
            leftText.setVisibility(View.GONE);
            if (leftImageRes == 0)
                leftIcon.setVisibility(View.GONE);
            else {
                leftIcon.setImageResource(leftImageRes);
                leftIcon.setVisibility(View.VISIBLE);
            }
        } else {
            leftText.setText(leftTextValue);
            leftText.setVisibility(View.VISIBLE);
        }

        titleView.setText(titleValue);

        if (TextUtils.isEmpty(rightTextValue)) {
            rightText.setVisibility(View.GONE);
            if (rightImageRes == 0)
                rightIcon.setVisibility(View.GONE);
            else {
                rightIcon.setImageResource(rightImageRes);
                rightIcon.setVisibility(View.VISIBLE);
            }
        } else {
            rightText.setText(rightTextValue);
            rightText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the title straight to its view without refreshViews, so the side views stay as they
     * are.
     */
    public void setTitle(String title) {
        this.titleValue = title;
        titleView.setText(title);
    }

    public void setLeftText(String leftText) {
        this.leftTextValue = leftText;
        refreshViews();
    }

    public void setLeftImage(int leftImage) {
        this.leftImageRes = leftImage;
        refreshViews();
    }

    public void setRightText(String rightText) {
        this.rightTextValue = rightText;
        refreshViews();
    }

    public void setRightImage(int rightImage) {
        this.rightImageRes = rightImage;
        refreshViews();
    }

    /**
     * Replaces this class as the listener of both left views. Later left taps bypass onClick and
     * the callback, and only initViews sets this class as their listener again.
     */
    public void setLeftClickListener(OnClickListener listener) {
        leftText.setOnClickListener(listener);
        leftIcon.setOnClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
        rightIcon.setOnClickListener(listener);
    }

    /**
     * Views are matched by reference against the fields filled in initViews. With a null callback
     * every tap does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == leftText || v == leftIcon) {
            if (callback != null)
                callback.onLeftClick();
        } else if (v == rightText || v == rightIcon) {
            if (callback != null)
                callback.onRightClick();
        } else if (v == titleView)
            if (callback != null)
                callback.onTitleClick();
    }

    /**
     * Called from initViews during construction. It must return a layout that contains the header
     * ids.
     */
    protected abstract int getLayout();

    /**
     * Only onLeftClick must be implemented; right and title taps default to empty bodies.
     */
    public abstract static class TitleBarCallback {
        public abstract void onLeftClick();

        public void onRightClick() {
        }

        public void onTitleClick() {
        }
    }

    /**
     * The same callback under its other name.
     */
    public abstract static class TitleBarListener extends TitleBarCallback {
    }
}
