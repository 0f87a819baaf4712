/*
 * Delays a list's first load until its view exists and its page is the one shown. onCreateView
 * builds, binds and initialises the view once and caches it; initView sets prepared and
 * setUserVisibleHint updates visibleToUser, each then calling lazyLoad, which loads at most once
 * through loadData with currentUrl and circleUrlType.
 */
package com.sylefen.saas_reconfiguration.modules.circle.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;

/**
 * A circle list page: builds its view (createView), binds the @BindView fields, and loads its
 * list (loadData with the list's url and kind) once the view is ready (prepared) and the page is
 * shown (visibleToUser); page counts the pages loaded.
 */
public abstract class BaseCircleFragment extends Fragment implements AdapterView.OnItemClickListener {

    protected View rootView;
    /** The view is built and bound. */
    protected boolean prepared = false;
    /** The page is the one shown (always true outside a ViewPager). */
    protected boolean visibleToUser = true;
    /**
     * Once true, lazyLoad never loads again, so later visibility changes don't reload the list.
     */
    private boolean loaded = false;
    /** The page of the list to load next, from 1. */
    protected int page = 1;
    /** The kind of list (argument "circle_url"). */
    protected int circleUrlType;
    /** The url of the list. */
    protected String currentUrl;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the cached view when the page's view is rebuilt, so views are bound and initView
        // runs only once.
        if (rootView == null) {
            // The hint may have been set before the view existed; reading it here keeps
            // visibleToUser current.
            visibleToUser = getUserVisibleHint();
            rootView = createView(inflater, container);
            CommonUtil.injectViews(this, rootView);
            initView(rootView);
        }
        return rootView;
    }

    /** Sets up the view; subclasses call this last, which loads the first page if shown. */
    protected void initView(View view) {
        prepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // When this arrives before onCreateView, prepared is still false and the load waits for
        // initView.
        lazyLoad();
    }

    private void lazyLoad() {
        if (prepared && visibleToUser && !loaded) {
            // Set before loadData so a call to lazyLoad during loading can't start a second load.
            loaded = true;
            loadData(currentUrl, circleUrlType);
        }
    }

    /** Loads the page `page` of the list at url. */
    protected void loadData(String url, int circleUrlType) {
        loaded = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
