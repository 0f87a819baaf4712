/*
 * Lays out tabs in a centred row between two stretching spacers; each tab has a name, an indicator
 * bar and a red dot. setTabs clears and rebuilds everything at once and selects a starting tab.
 * setTabChecked is where a selection happens: it recolours the names, shows the selected tab's
 * indicator, then pushes the index to the ViewPager and the listener. Page changes feed back into
 * setTabChecked, and the index check there ends that loop after one round.
 */
package com.sylefen.saas_reconfiguration.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab选择器
 */
public class V4_TabSelectorView_Second extends LinearLayout implements View.OnClickListener {
    /**
     * Colours are loaded from resources in init. The selected tab gets selectedColor and the
     * others get normalColor.
     */
    private int normalColor;
    private int selectedColor;
    /**
     * -1 while no tab is selected, including right after a rebuild.
     */
    private int currentIndex = -1;
    private LayoutInflater inflater;
    //单个Tab的名称
    private List<TextView> tabNames;
    //指示条
    private List<View> indicators;
    //单个Tab的小红点
    private List<View> redPoints;
    //单个tab的整体
    private List<View> tabViews;
    //外界给的
    private ViewPager viewPager;
    private TabSelectListener tabListener;

    public V4_TabSelectorView_Second(Context context) {
        super(context);
        init();
    }

    public V4_TabSelectorView_Second(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public V4_TabSelectorView_Second(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public V4_TabSelectorView_Second(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        inflater = LayoutInflater.from(getContext());
        normalColor = ContextCompat.getColor(getContext(), R.color.v4_text_999999);
        selectedColor = ContextCompat.getColor(getContext(), R.color.v4_sup_373d49);
        // Adds sample tabs for the layout preview.
        if (isInEditMode())
            setTabs(new String[]{"TAB1", "TAB2", "TAB3"}, null, null);
    }

    /**
     * 修改.设置TAB文本
     *
     * @param index 角标
     * @param text  文本
     */
    public final void setTabText(int index, String text) {
        // Indices past the end, and calls made before any setTabs, are ignored.
        if (tabNames != null && index < tabNames.size())
            tabNames.get(index).setText(text);
    }

    /**
     * 设置Tab列表
     */
    public final void setTabs(String[] names, ViewPager viewPager, TabSelectListener listener) {
        // Selects the first tab.
        setTabs(names, viewPager, 0, listener);
    }

    /**
     * 设置Tab列表并选中指定下标
     */
    public final void setTabs(
            final String[] names,
            ViewPager viewPager,
            final int defIndex,
            TabSelectListener listener) {
        // The spacers and tabs of an earlier call are removed and its selection is dropped, so a
        // repeated call replaces the tabs and selects defIndex again.
        removeAllViews();
        currentIndex = -1;
        this.viewPager = viewPager;
        this.tabListener = listener;
        //初始化TabView的显示文本列表
        this.tabNames = new ArrayList<>();
        //初始化指示条列表
        this.indicators = new ArrayList<>();
        //初始化TabView的小红点列表
        this.redPoints = new ArrayList<>();
        //初始化TabView列表
        this.tabViews = new ArrayList<>();

        // The spacers and the tabs all get weight 1 with wrap_content width, so leftover width is
        // shared equally among them. With 3 tabs it splits into 5 parts, and the two outer parts
        // centre the row.
        View view = inflater.inflate(R.layout.v4_tabselectorview_second_space, null, false);
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        addView(view);

        //初始化Tab们
        for (int i = 0, len = names.length; i < len; i++) {
            //单个Tab的整体
            View tabItemView = inflater.inflate(R.layout.v4_tabselectorview_second_item, null, false);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
            tabItemView.setLayoutParams(lp);
            tabItemView.setOnClickListener(V4_TabSelectorView_Second.this);

            //单个Tab的名称
            TextView tv = (TextView) tabItemView.findViewById(R.id.mTvName);
            tv.setText(names[i]);
            tabNames.add(tv);

            //单个Tab的小红点
            redPoints.add(tabItemView.findViewById(R.id.mViewRedPoint));
            //指示条
            indicators.add(tabItemView.findViewById(R.id.mViewIndicator));
            //单个tab的整体
            tabViews.add(tabItemView);
            //保持这个整体
            addView(tabItemView);
        }

        view = inflater.inflate(R.layout.v4_tabselectorview_second_space, null, false);
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        addView(view);

        // onPageSelected calls setTabChecked, so swipes update the row and reach the listener.
        if (this.viewPager != null)
            this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public final void onPageSelected(int position) {
                    //选中
                    setTabChecked(position);
                }

                @Override
                public final void onPageScrollStateChanged(int state) {
                }
            });
        // With an empty array no tab is selected, and currentIndex stays -1.
        if (names.length > 0)
            setTabChecked(defIndex);
    }

    public final void setTabs(List<String> names, ViewPager viewPager, TabSelectListener listener) {
        // Copies the names into an array and uses the array form, so tab 0 is selected.
        String[] namesToSet = new String[names.size()];
        for (int i = 0, len = namesToSet.length; i < len; i++)
            namesToSet[i] = names.get(i);
        setTabs(namesToSet, viewPager, listener);
    }

    /**
     * 选中Tab
     *
     * @param index Tab的下标
     */
    private void setTabChecked(int index) {
        int len = tabNames.size();
        if (index < 0 || index >= len || index == currentIndex)
            return;

        // A single tab never shows its indicator.
        boolean one = len == 1;
        for (int i = 0; i < len; i++) {
            tabNames.get(i).setTextColor(i == index ? selectedColor : normalColor);
            indicators.get(i).setVisibility(!one && i == index ? VISIBLE : GONE);
        }
        // currentIndex is set before the pager call. When the pager then reports the page,
        // setTabChecked sees the same index and returns, so the listener hears each selection
        // once.
        currentIndex = index;
        if (viewPager != null)
            viewPager.setCurrentItem(currentIndex);
        if (tabListener != null)
            tabListener.onTabSelected(currentIndex);
    }

    /**
     * 选中Tab；notify 为 false 时不回调选中事件（滚动同步时使用）
     */
    public final void selectTab(int index, boolean notify) {
        // With notify false, the listener is detached only for this call and then restored. The
        // pager still moves, but onTabSelected does not fire, including from the pager's echo.
        TabSelectListener listener = tabListener;
        if (!notify) tabListener = null;
        setTabChecked(index);
        tabListener = listener;
    }

    public int getCurrentCheckIndex() {
        return currentIndex;
    }

    @Override
    public void onClick(View v) {
        // Tapping the selected tab reports onTabClick with its index, and the index check then
        // skips the selection that follows.
        int clickIndex = tabViews.indexOf(v);
        if (clickIndex == currentIndex && tabListener != null)
            tabListener.onTabClick(clickIndex);
        if (viewPager != null)
            viewPager.setCurrentItem(clickIndex);
        else
            setTabChecked(clickIndex);
    }

    /**
     * 设置小红点是否显示
     *
     * @param index   tab下标
     * @param visible visible
     */
    public final void setRedPointVisible(int index, boolean visible) {
        // Like setTabText but also ignores negative indices. INVISIBLE keeps the dot's space.
        if (redPoints != null && index >= 0 && index <= redPoints.size() - 1)
            redPoints.get(index).setVisibility(visible ? VISIBLE : INVISIBLE);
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
        default void onTabReselected() {
        }

        /**
         * 已经被选中的Tab被再次点击, with its index (by default the same as onTabReselected)
         *
         * @param index Tab下标
         */
        default void onTabClick(int index) {
            // Implementations that override only onTabReselected still hear repeat taps through
            // this default.
            onTabReselected();
        }
    }
}
