/*
 * Plain mutable holder for one tab's settings in a multi-tab pager: a title, state, description, a
 * Fragment instance, three boolean switches, a current-item string and an integer index. It has no
 * logic beyond getters and setters. SignClockActivity fills only title and currentItem before
 * passing the list to TabPagerAdapter.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.bean;

import android.app.Fragment;

/**
 * 多页面标签导航配置
 */
public class TabConfigVo {
    /** 页签标题 */
    private String title;

    /** 页签状态 */
    private String state;

    /** 描述信息 */
    private String description;

    /** 指定界面Fragment */
    private Fragment fragmentClass;

    /** 是否有更多 */
    private boolean hasGetMore;

    /** 是否显示公司名称 */
    private boolean hasCompany;

    /** 是否重新加载 */
    private boolean newQARefresh;

    /** 当前item */
    private String currentItem;
    /** 下标 */
    private int index;

    /**
     * @return 页签标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title
     *            页签标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return 页签状态
     */
    public String getState() {
        return state;
    }

    /**
     * @param state
     *            页签状态
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * @return 描述信息
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description
     *            描述信息
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return 指定界面Fragment
     */
    public Fragment getFragmentClass() {
        // Holds an android.app.Fragment instance, not the support-library Fragment that the pager
        // activities use, and stays null until setFragmentClass is called.
        return fragmentClass;
    }

    /**
     * @param fragmentClass
     *            指定界面Fragment
     */
    public void setFragmentClass(Fragment fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    /**
     * @return 是否有更多
     */
    public boolean isHasGetMore() {
        // Like hasCompany and newQARefresh, this flag is false until its setter is called.
        return hasGetMore;
    }

    /**
     * @param hasGetMore
     *            是否有更多
     */
    public void setHasGetMore(boolean hasGetMore) {
        this.hasGetMore = hasGetMore;
    }

    /**
     * @return 是否显示公司名称
     */
    public boolean isHasCompany() {
        return hasCompany;
    }

    /**
     * @param hasCompany
     *            是否显示公司名称
     */
    public void setHasCompany(boolean hasCompany) {
        this.hasCompany = hasCompany;
    }

    /**
     * @return 是否重新加载
     */
    public boolean isNewQARefresh() {
        return newQARefresh;
    }

    /**
     * @param newQARefresh
     *            是否重新加载
     */
    public void setNewQARefresh(boolean newQARefresh) {
        this.newQARefresh = newQARefresh;
    }

    /**
     * Holds the tab's position as a string, such as "0" for the clock-in tab and "1" for history
     * as set in SignClockActivity.
     */
    public String getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(String currentItem) {
        this.currentItem = currentItem;
    }

    /**
     * Defaults to 0 until setIndex is called, so it cannot tell the first tab from an unset one.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
