/*
 * Lists the same circles as MyCircleFragment, only adding a scroll to the top whenever lazyLoad
 * runs.
 */
package com.sylefen.saas_reconfiguration.modules.circle.fragment;

import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;

/**
 * 首页-学习圈的圈子页: the user's circles (groups), as MyCircleFragment lists them; choosing the tab
 * again scrolls the list back to its top.
 */
public final class GroupListFragment extends MyCircleFragment {

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Runs after the base lazyLoad each time it is called.
        CommonUtil.scrollListToTop(listView);
    }
}
