/*
 * Base fragment that inflates its layout once and loads its data lazily, at most once per
 * instance. onCreateView keeps the inflated view in rootView and returns it again if the view is
 * recreated, so initView and view injection run only once. lazyLoad is called from both onStart
 * and setUserVisibleHint. It loads once the view exists and the fragment is either visible or has
 * never received a visibility hint.
 */
package com.sylefen.saas_reconfiguration.modules.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;

public abstract class BaseFragment extends Fragment {

    private boolean userVisible = false;
    private boolean dataLoaded  = false;
    public  Context context;
    public  View    rootView;
    private boolean hintSet = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached rootView is returned as is, so subclasses must not expect initView to run again
        // when the view is recreated.
        if (rootView != null) return rootView;
        int layId = getLayoutId();
        rootView = inflater.inflate(layId, null);
        CommonUtil.injectViews(this, rootView);
        initView();
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // After the first hint, visibility gates loading. In a pager, a hidden page gets hint
        // false: onStart skips, and the later hint true loads it.
        if (!hintSet) {
            hintSet = true;
        }
        userVisible = isVisibleToUser;
        lazyLoad();
    }


    protected abstract void loadData();

    protected abstract void initView();
    /**
     * Valid only after onCreateView has set rootView. A wrong E fails with ClassCastException
     * where the result is assigned.
     */
    public final <E extends View> E findView(int id) {
        return (E)rootView.findViewById(id);
    }

    public void lazyLoad() {
        if (dataLoaded) {
            return;
        }
        // 未收到可见性提示时直接加载，否则需视图已创建且对用户可见
        if (rootView == null || (hintSet && !userVisible)) { // loadData needs the view: a parent may call before it is made
            return;
        }
        // The flag is set before loadData, so a lazyLoad reached from inside loadData, or after it
        // throws, does not load again.
        dataLoaded = true;
        loadData();
    }
}
