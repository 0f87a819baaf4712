/*
 * Extends ListView with two triggers reported to one RefreshListener: a downward drag released at
 * the top calls onRefresh, and scrolling to the last row calls onLoadMore. Each trigger sets a
 * busy flag that stays set until the caller calls stopRefresh or stopLoadMore, so only one request
 * of each kind runs at a time, and load-more waits while a refresh runs. The list is its own
 * scroll listener and forwards every scroll event to listeners added by callers. An optional
 * footer row shows an empty-state text, shown or hidden only when updateEmptyView is called.
 */
package com.sylefen.saas_reconfiguration.function.list;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that refreshes when pulled down at its top and loads more when scrolled to its end, each
 * only while enabled, and shows an empty-state row when its adapter holds no items.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /** Told when the user pulls to refresh or reaches the end of the list. */
    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Pixels the finger must travel down between press and release. For example, a press at y 300
     * and release at 450 is 150 and refreshes; a release at 400 is 100 and doesn't.
     */
    private static final int PULL_DISTANCE = 120;

    private RefreshListener refreshListener;
    private final List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<>();
    private boolean refreshAble = true;
    private boolean loadMoreAble = true;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 means no press has been seen since the last release, so a release without a press never
     * refreshes.
     */
    private float downY = -1;

    private TextView emptyView;
    private String emptyTips;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself through super so the override below doesn't store it as a caller
        // listener; callers' listeners are only forwarded to.
        super.setOnScrollListener(this);
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setRefreshAble(boolean able) {
        this.refreshAble = able;
    }

    public void setLoadMoreAble(boolean able) {
        this.loadMoreAble = able;
    }

    public void enableLoadMore() {
        setLoadMoreAble(true);
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    public void finishRefresh() {
        stopRefresh();
    }

    public void finishLoadMore() {
        stopLoadMore();
    }

    /** Ends both loads and turns load-more off: there is nothing more to fetch. */
    public void stopLoading() {
        stopRefresh();
        stopLoadMore();
        // enableLoadMore turns it back on, e.g. after a refresh brings a new first page.
        setLoadMoreAble(false);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Replaces all caller listeners, like the ListView method it overrides;
        // addOnScrollListener keeps the earlier ones.
        scrollListeners.clear();
        addOnScrollListener(listener);
    }

    public void addOnScrollListener(AbsListView.OnScrollListener listener) {
        if (listener != null) {
            scrollListeners.add(listener);
        }
    }

    public void addScrollListener(AbsListView.OnScrollListener listener) {
        addOnScrollListener(listener);
    }

    // ------------------------------------------------------------------ empty state

    /** Adds the empty-state row; the style picks its text (1: no data, 2: no comments, 3: no records). */
    public void setEmptyView(int style) {
        if (emptyView == null) {
            emptyView = new TextView(getContext());
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setPadding(0, 120, 0, 120);
            emptyView.setVisibility(GONE);
            // Added once, as a non-selectable footer; later calls only change the text. Because it
            // is a footer, it counts in the ListView's totalItemCount but not in itemCount().
            addFooterView(emptyView, null, false);
        }
        // Once tips have been set, the style no longer changes the text.
        if (emptyTips == null) {
            emptyView.setText(style == 2 ? "No comments yet" : style == 3 ? "No records yet" : "No data yet");
        }
    }

    public void setEmptyViewTips(String tips) {
        emptyTips = tips;
        if (emptyView != null) {
            emptyView.setText(tips);
        }
    }

    /**
     * Takes a colour resource id and resolves it here; before setEmptyView it does nothing.
     */
    public void setEmptyViewBgColor(int colorRes) {
        if (emptyView != null) {
            emptyView.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /** Shows the empty-state row when the adapter holds no items, hides it otherwise. */
    public void updateEmptyView() {
        if (emptyView != null) {
            // Not automatic: call it after the adapter's data changes.
            emptyView.setVisibility(itemCount() == 0 ? VISIBLE : GONE);
        }
    }

    public void checkEmptyView() {
        updateEmptyView();
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    private int itemCount() {
        ListAdapter adapter = getAdapter();
        // Footers and headers make ListView wrap the adapter, so the caller's adapter is unwrapped
        // and the empty-state row itself isn't counted.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    // ------------------------------------------------------------------ pull and scroll

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                boolean atTop = getFirstVisiblePosition() == 0
                        && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
                if (downY >= 0 && atTop && ev.getY() - downY > PULL_DISTANCE && refreshAble && !refreshing
                        && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        // Always passed on, so normal scrolling and clicks still work during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        for (AbsListView.OnScrollListener l : scrollListeners) {
            l.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadMoreAble && !loadingMore && !refreshing && refreshListener != null && itemCount() > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            refreshListener.onLoadMore();
        }
        for (AbsListView.OnScrollListener l : scrollListeners) {
            l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
