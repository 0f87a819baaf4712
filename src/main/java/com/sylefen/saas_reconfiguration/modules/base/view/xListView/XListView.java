/*
 * The header and footer are LinearLayouts built in code. The header is added at construction and
 * the footer on the first setAdapter call. onTouchEvent drives the header: each move changes the
 * height of the header's inner content by the finger distance divided by 1.8. On release it starts
 * a refresh if the content is taller than 60dp, or folds it to zero. Load-more starts from a
 * footer click, a fast upward drag at the last row, or onScroll reaching the end; startLoadMore
 * sets pullLoading, so onLoadMore fires once until stopLoadMore.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.xListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;

/**
 * ListView with pull-down-to-refresh (a header that grows as the list is pulled past its top) and
 * load-more (a footer that asks for the next page when it is clicked or scrolled into view). The
 * listener's onRefresh/onLoadMore run once per gesture; the screen ends them with stopRefresh and
 * stopLoadMore. Load-more is off until setPullLoadEnable(true).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Finger movement is divided by this before it is added to the header, so a 90px drag grows it
     * by 50px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Raw pixels, not dp: an upward move of more than 50px in one move event at the last row
     * starts load-more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    /**
     * Raw screen Y of the previous touch event; -1 means no gesture is in progress.
     */
    private float lastY = -1;
    private OnScrollListener scrollListener;
    private XListViewListener listViewListener;

    private LinearLayout headerView;
    private View headerContent;
    private TextView headerHint;
    private ProgressBar headerProgress;
    /**
     * 60dp: on release, content taller than this starts a refresh, and the header holds this
     * height while the refresh runs.
     */
    private int headerViewHeight;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;

    private LinearLayout footerView;
    private TextView footerHint;
    private ProgressBar footerProgress;
    private boolean enablePullLoad;
    private boolean pullLoading;
    /**
     * Makes sure the footer is added only once across repeated setAdapter calls.
     */
    private boolean isFooterReady = false;
    /**
     * Last count seen in onScroll, header and footer rows included; onTouchEvent compares the last
     * visible position with it.
     */
    private int totalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initWithContext(Context context) {
        // The superclass's slot gets this view; the overridden setOnScrollListener only stores the
        // outer listener, to which both callbacks forward.
        super.setOnScrollListener(this);

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.BOTTOM);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setLayoutParams(new LinearLayout.LayoutParams(dp(24), dp(24)));
        headerProgress.setVisibility(View.GONE);
        headerHint = new TextView(context);
        headerHint.setTextColor(Color.GRAY);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        headerHint.setPadding(dp(8), 0, 0, 0);
        content.addView(headerProgress);
        content.addView(headerHint);
        headerContent = content;
        headerViewHeight = dp(60);
        // The list measures a header of height 0 as unbounded, so the shown height is the content's.
        headerView.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added as a non-selectable header with no data.
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setMinimumHeight(dp(48));
        footerProgress = new ProgressBar(context);
        footerProgress.setLayoutParams(new LinearLayout.LayoutParams(dp(24), dp(24)));
        footerProgress.setVisibility(View.GONE);
        footerHint = new TextView(context);
        footerHint.setTextColor(Color.GRAY);
        footerHint.setText(R.string.xlistview_footer_hint_normal);
        footerHint.setPadding(dp(8), 0, 0, 0);
        footerView.addView(footerProgress);
        footerView.addView(footerHint);
        // setPullLoadEnable later replaces or removes this listener, and startLoadMore ignores
        // clicks while load-more is off.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, last, so that it stays below the rows.
        if (!isFooterReady) {
            isFooterReady = true;
            addFooterView(footerView, null, false);
            // Visibility follows the flag as it stands at the first setAdapter call; later changes
            // go through setPullLoadEnable.
            footerView.setVisibility(enablePullLoad ? View.VISIBLE : View.GONE);
        }
        super.setAdapter(adapter);
    }

    /** Turns pull-down refresh on or off. */
    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        if (!enable) {
            // Folds a partly pulled header; a running refresh stays flagged until stopRefresh.
            setHeaderHeight(0);
        }
    }

    /** Turns load-more on (footer shown) or off (footer hidden). */
    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enable) {
            pullLoading = false;
            // Hidden only: the footer stays in the list as a row.
            footerView.setVisibility(View.GONE);
            footerView.setOnClickListener(null);
        } else {
            // Turning load-more on also clears any running load and resets the footer to its
            // normal hint.
            pullLoading = false;
            footerView.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.GONE);
            footerHint.setText(R.string.xlistview_footer_hint_normal);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /** Ends a refresh: the header folds away. */
    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
        }
        headerProgress.setVisibility(View.GONE);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        // The header jumps straight to zero height, with no animation.
        setHeaderHeight(0);
    }

    /** Ends a load-more: the footer shows its normal hint again. */
    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
        }
        footerProgress.setVisibility(View.GONE);
        // The footer stays shown; setPullLoadEnable(false) is what hides it when there are no more
        // pages.
        footerHint.setText(R.string.xlistview_footer_hint_normal);
    }

    /** Whether a pull-to-refresh is running. */
    public boolean isRefreshing() {
        return pullRefreshing;
    }

    /** Whether a load of the next page is running. */
    public boolean isLoading() {
        return pullLoading;
    }

    public void setHeadViewBgColor(int color) {
        headerView.setBackgroundColor(color);
    }

    public void setXListViewListener(XListViewListener listener) {
        listViewListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    /**
     * Negative heights are clamped, so dragging up past zero leaves the header folded.
     */
    private void setHeaderHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        // Only the inner content's height changes; the header wraps around it.
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        lp.height = height;
        headerContent.setLayoutParams(lp);
    }

    private int getHeaderHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void updateHeaderHeight(float delta) {
        // E.g. a height of 100 and a delta of -30 give 70.
        setHeaderHeight((int) delta + getHeaderHeight());
        if (enablePullRefresh && !pullRefreshing) {
            // Once the content passes 60dp the hint switches to "ready", meaning a release will
            // refresh.
            headerHint.setText(getHeaderHeight() > headerViewHeight
                    ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
        }
        // Keeps the list at its top while the header resizes, so the header stays in view.
        setSelection(0);
    }

    private void startRefresh() {
        pullRefreshing = true;
        headerProgress.setVisibility(View.VISIBLE);
        headerHint.setText(R.string.xlistview_header_hint_loading);
        setHeaderHeight(headerViewHeight);
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Only one load at a time, and never while a refresh runs.
        if (!enablePullLoad || pullLoading || pullRefreshing) {
            return;
        }
        pullLoading = true;
        footerProgress.setVisibility(View.VISIBLE);
        // The footer reuses the header's loading text.
        footerHint.setText(R.string.xlistview_header_hint_loading);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture may reach here without an ACTION_DOWN; recording the position makes the first
        // delta 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header grows when the list is at its top and pulled down, and shrinks on an
                // upward drag while it is open; e.g. a 36px pull adds 20px.
                if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (enablePullLoad && !pullLoading && getLastVisiblePosition() == totalItemCount - 1
                        && deltaY < -PULL_LOAD_MORE_DELTA) {
                    startLoadMore();
                }
                break;
            default:
                // Up, cancel and any other action end the gesture.
                lastY = -1;
                if (getFirstVisiblePosition() == 0 && enablePullRefresh && !pullRefreshing) {
                    if (getHeaderHeight() > headerViewHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // The superclass always runs, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        // The footer coming into view after a scroll asks for the next page.
        if (enablePullLoad && !pullLoading && visibleItemCount > 0 && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount && footerView.getParent() != null
                && getLastVisiblePosition() == totalItemCount - 1 && firstVisibleItem > 0) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** Called when the list is pulled down to refresh, and when it asks for the next page. */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The same listener under its other name. */
    public interface IXListViewListener extends XListViewListener {
    }
}
