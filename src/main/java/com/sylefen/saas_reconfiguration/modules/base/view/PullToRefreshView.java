/*
 * Drives a three-state machine (idle, header refreshing, footer refreshing) over a header, the
 * content child and a footer, stacked vertically. onInterceptTouchEvent watches moves and takes
 * the gesture only when the content is at its top or bottom. onTouchEvent then turns finger
 * movement into the signed pulled distance, and setPulled shows it by resizing the header or
 * footer. On release past the trigger height, the state leaves idle and the listener runs; all
 * touches are then swallowed until the matching complete call collapses the views.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A vertical layout around one scrolling child (a list, grid or scroll view, given in the
 * layout) that refreshes on pull: pulling down at the top past the header's height calls the
 * header listener, pulling up at the bottom (when the foot is enabled) calls the footer listener.
 * The view stays in its refreshing state until onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh();
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh();
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_HEADER_REFRESHING = 1;
    private static final int STATE_FOOTER_REFRESHING = 2;

    private TextView headerView;
    private TextView footerView;
    private View contentView;
    /**
     * 60 dp in pixels; a pull of at least this much, after halving, starts a refresh, and it is
     * also the height the view rests at while refreshing.
     */
    private int triggerHeight;
    /**
     * The platform's minimum travel for a drag, so taps and small jitters still reach the content.
     */
    private int touchSlop;
    private float lastY;
    private int pulled; // > 0: header pulled down, < 0: footer pulled up
    private int state = STATE_IDLE;
    private boolean enableHead = true;
    private boolean enableFoot = true;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        headerView = newStateView(context);
        footerView = newStateView(context);
    }

    private TextView newStateView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first inflated child is taken as content before the header is inserted at index 0,
        // which would otherwise make the header child 0.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        // The header goes first and the footer last, both zero high, so they show only while
        // pulled.
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    /** Whether pulling up at the bottom loads more (off when there is no further page). */
    public void setEnableFoot(boolean enable) {
        enableFoot = enable;
    }

    public void setEnableHead(boolean enable) {
        enableHead = enable;
    }

    public void onHeaderRefreshComplete() {
        // The state resets only if the header was refreshing, so this call cannot end a footer
        // refresh; the views collapse either way.
        if (state == STATE_HEADER_REFRESHING) {
            state = STATE_IDLE;
        }
        setPulled(0);
    }

    public void onFooterRefreshComplete() {
        if (state == STATE_FOOTER_REFRESHING) {
            state = STATE_IDLE;
        }
        setPulled(0);
    }

    private boolean isContentAtTop() {
        if (contentView == null) {
            return true;
        }
        if (contentView instanceof AbsListView) {
            AbsListView list = (AbsListView) contentView;
            // An empty list has nothing to scroll, so it counts as being at the top.
            if (list.getChildCount() == 0) {
                return true;
            }
            // The first row must be fully shown, not just the first visible one: its top must be
            // at or below the top padding.
            return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        if (contentView instanceof ScrollView) {
            return contentView.getScrollY() <= 0;
        }
        return !contentView.canScrollVertically(-1);
    }

    private boolean isContentAtBottom() {
        if (contentView == null) {
            return true;
        }
        if (contentView instanceof AbsListView) {
            AbsListView list = (AbsListView) contentView;
            int count = list.getCount();
            if (count == 0 || list.getChildCount() == 0) {
                return true;
            }
            View last = list.getChildAt(list.getChildCount() - 1);
            // The same check at the bottom: the last item is visible and its bottom lies inside
            // the bottom padding.
            return list.getLastVisiblePosition() == count - 1
                    && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        // Covers ScrollView and other views through canScrollVertically(1), which is false when no
        // further downward scrolling is possible.
        return !contentView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, no new pull can start and moves go to the content.
        if (state != STATE_IDLE) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The screen Y at touch down is the base for the slop check on later moves.
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                // A downward move past the slop at the top, with pulling on and a listener set, is
                // taken over; lastY is reset so the pull counts from here, not from touch down.
                if (dy > touchSlop && enableHead && headerListener != null && isContentAtTop()) {
                    lastY = ev.getRawY();
                    return true;
                }
                // The mirror case: an upward move past the slop at the bottom, with the foot
                // enabled and a footer listener set.
                if (dy < -touchSlop && enableFoot && footerListener != null && isContentAtBottom()) {
                    lastY = ev.getRawY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Swallows every event while a refresh runs, so the pinned header or footer cannot be
        // dragged.
        if (state != STATE_IDLE) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Each move adds half its travel since the last one; e.g. a finger moving 100 px
                // down changes pulled by 50, so a 60 dp trigger needs 120 dp of finger travel.
                float dy = event.getRawY() - lastY;
                lastY = event.getRawY();
                // Half of the finger's movement, so the pull feels resisted.
                int next = pulled + (int) (dy / 2);
                // A move may shrink a pull back to zero but cannot carry it across to the other
                // side; e.g. pulled 30 with dy -80 gives next -10, which becomes 0. From zero,
                // either side can begin.
                if (pulled > 0 && next < 0 || pulled < 0 && next > 0) {
                    next = 0;
                }
                setPulled(next);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulled >= triggerHeight && headerListener != null) {
                    // The state is set before setPulled so that the idle prompts are not written;
                    // then the header is pinned at triggerHeight and given the refreshing text.
                    state = STATE_HEADER_REFRESHING;
                    setPulled(triggerHeight);
                    headerView.setText("正在刷新...");
                    headerListener.onHeaderRefresh();
                } else if (-pulled >= triggerHeight && footerListener != null && enableFoot) {
                    state = STATE_FOOTER_REFRESHING;
                    setPulled(-triggerHeight);
                    footerView.setText("正在加载...");
                    footerListener.onFooterRefresh();
                } else {
                    // A short pull collapses back with no callback.
                    setPulled(0);
                }
                return true;
            default:
                // Other actions, such as ACTION_DOWN, are claimed so that the rest of the gesture
                // comes here.
                return true;
        }
    }

    private void setPulled(int value) {
        pulled = value;
        LayoutParams headParams = (LayoutParams) headerView.getLayoutParams();
        LayoutParams footParams = (LayoutParams) footerView.getLayoutParams();
        // Before onFinishInflate adds the header and footer they have no layout params; the value
        // is still kept in pulled.
        if (headParams == null || footParams == null) {
            return;
        }
        // One signed value drives both views: a positive value sizes the header, a negative one
        // the footer, and the other stays at zero.
        headParams.height = Math.max(0, value);
        footParams.height = Math.max(0, -value);
        // The prompts change only while idle, so the refreshing text set on release stays until
        // the refresh completes.
        if (state == STATE_IDLE) {
            headerView.setText(value >= triggerHeight ? "松开刷新" : "下拉刷新");
            footerView.setText(-value >= triggerHeight ? "松开加载" : "上拉加载更多");
        }
        headerView.setLayoutParams(headParams);
        footerView.setLayoutParams(footParams);
    }
}
