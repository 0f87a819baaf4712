/*
 * Shows a horizontally scrolling row of named tabs with an edge shadow view on each side. setTabs
 * inflates the frame at once but builds the tab items in a posted task after layout, so each tab's
 * minimum width can be the view's width divided by the tab count. Selecting a tab leaves its name
 * opaque, dims the others to half alpha and scrolls the tab toward the centre. With a ViewPager,
 * taps go to the pager and its page changes drive selection; without one, taps select directly.
 */
package com.sylefen.saas_reconfiguration.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab选择器
 */
public class V4_TabSelectorView_First extends FrameLayout implements View.OnClickListener {
    /**
     * Index of the selected tab, -1 until the first selection.
     */
    private int currentIndex = -1;
    private LayoutInflater inflater;
    //根布局
    private HorizontalScrollView scrollView;
    //整个Tab容器
    private LinearLayout tabContainer;
    //左边阴影
    private View leftShadow;
    //右边阴影
    private View rightShadow;
    //单个Tab的名称
    private List<TextView> tabNames;
    //单个Tab的小红点
    private List<View> redPoints;
    //单个tab的整体
    private List<View> tabViews;
    //外界给的
    private ViewPager viewPager;
    private TabSelectListener tabListener;

    public V4_TabSelectorView_First(Context context) {
        super(context);
        init();
    }

    public V4_TabSelectorView_First(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public V4_TabSelectorView_First(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public V4_TabSelectorView_First(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        inflater = LayoutInflater.from(getContext());
        // Adds sample tabs, with no pager or listener, so the layout preview shows something.
        if (isInEditMode()) {
            List<String> tabs = new ArrayList<>();
            tabs.add("TAB1");
            tabs.add("TAB2");
            tabs.add("TAB3");
            setTabs(tabs, null, null);
        }
    }

    /**
     * Both gradient stops share one colour, so each shadow becomes a flat fill. Does nothing
     * before setTabs, because the shadow views are found there.
     */
    public void setLeftAndRightShadow(int color) {
        if (leftShadow != null && rightShadow != null) {
            GradientDrawable gd = new GradientDrawable();
            gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            gd.setColors(new int[]{color, color});
            leftShadow.setBackground(gd);

            gd = new GradientDrawable();
            gd.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
            gd.setColors(new int[]{color, color});
            rightShadow.setBackground(gd);
        }
    }

    /**
     * @param names     Tab名称列表
     * @param viewPager （如果有ViewPager的话 这里传入该ViewPager）
     * @param listener  选中事件回调
     */
    public final void setTabs(final List<String> names, ViewPager viewPager, TabSelectListener listener) {
        // An empty list returns before anything is inflated and leaves any earlier state
        // untouched.
        if (names.isEmpty())
            return;

        View view = inflater.inflate(R.layout.v4_tabselectorview_first, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(view);

        //设置根布局
        scrollView = (HorizontalScrollView) view.findViewById(R.id.mHsvRoot);
        //设置整个Tab容器
        tabContainer = (LinearLayout) view.findViewById(R.id.mTabLayoutContainer);
        //左边阴影
        leftShadow = view.findViewById(R.id.mTabViewLeft);
        //右边阴影
        rightShadow = view.findViewById(R.id.mTabViewRight);

        this.viewPager = viewPager;
        this.tabListener = listener;
        //初始化TabView列表
        this.tabViews = new ArrayList<>();
        //初始化TabView的小红点列表
        redPoints = new ArrayList<>();
        //初始化TabView的显示文本列表
        tabNames = new ArrayList<>();

        // A page change selects with fromClick true, so the listener hears swipes as well as taps.
        if (this.viewPager != null)
            this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public final void onPageSelected(int position) {
                    //选中
                    selectTab(position, true);
                }

                @Override
                public final void onPageScrollStateChanged(int state) {
                }
            });

        // Posted so that getWidth holds the laid-out width. For example, 1080 px across 3 names
        // gives tabs at least 360 px wide; longer names widen their tab and the row scrolls. Until
        // this task runs the tab lists are empty, so selection and red-point calls are ignored.
        post(new Runnable() {
            @Override
            public void run() {
                int number = names.size();
                int width = getWidth() / number;
                //初始化Tab们
                for (int i = 0; i < number; i++) {
                    //单个Tab的整体
                    View tabItemView = inflater.inflate(R.layout.v4_tabselectorview_first_item, null, false);
                    tabItemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    tabItemView.setMinimumWidth(width);
                    tabItemView.setOnClickListener(V4_TabSelectorView_First.this);

                    //单个Tab的名称
                    TextView tv = (TextView) tabItemView.findViewById(R.id.mTvName);
                    tv.setText(names.get(i));
                    tabNames.add(tv);

                    //单个Tab的小红点
                    redPoints.add(tabItemView.findViewById(R.id.mViewRedPoint));
                    //单个tab的整体
                    tabViews.add(tabItemView);
                    //保持这个整体
                    tabContainer.addView(tabItemView);
                }
                //选中0位置的Tab
                selectTab(0, false);
            }
        });
    }

    private void selectTab(final int index, final boolean fromClick) {
        int tabsCount = tabNames.size();
        // Out-of-range indices and a repeat of the current tab are ignored.
        if (index < 0 || index >= tabsCount || index == currentIndex)
            return;

        for (int i = 0; i < tabsCount; i++)
            tabNames.get(i).setAlpha(i == index ? 1F : 0.5F);

        currentIndex = index;
        // Only selections that come from a tap or a page change reach the listener.
        if (fromClick && tabListener != null)
            tabListener.onTabSelected(currentIndex);

        if (scrollView != null && tabContainer != null)
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    View child = tabContainer.getChildAt(currentIndex);
                    int scrollX = child.getLeft() + child.getWidth() / 2 - getWidth() / 2;
                    scrollView.smoothScrollTo(scrollX, 0);
                }
            });
    }


    public int getCurrentCheckIndex() {
        return currentIndex;
    }

    @Override
    public void onClick(View v) {
        // Gives -1 when v is not one of the built tabs. Tapping the selected tab reports
        // onTabReselected, and selectTab's index check then skips the follow-up selection. With a
        // pager, the selection arrives later through onPageSelected.
        int clickIndex = tabViews.indexOf(v);
        if (clickIndex == currentIndex && tabListener != null)
            tabListener.onTabReselected();
        if (viewPager != null)
            viewPager.setCurrentItem(clickIndex);
        else
            selectTab(clickIndex, true);
    }

    /**
     * 设置小红点是否显示
     *
     * @param index   tab下标
     * @param visible visible
     */
    public final void setRedPointVisible(int index, boolean visible) {
        // Out-of-range indices, and calls made before the posted build, are ignored. INVISIBLE
        // keeps the dot's space so the name does not shift.
        if (redPoints != null && index >= 0 && index <= redPoints.size() - 1)
            redPoints.get(index).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 选中事件回调
     */
    public interface TabSelectListener {
        /**
         * Tab被选中
         *
         * @param index Tab下标
         */
        void onTabSelected(int index);

        /**
         * 已经被选中的Tab被再次选中
         */
        void onTabReselected();
    }
}
