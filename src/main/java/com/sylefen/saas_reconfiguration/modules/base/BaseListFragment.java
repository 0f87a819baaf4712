package com.sylefen.saas_reconfiguration.modules.base;

/**
 * A fragment that shows one paged list: its layout, views and first page come through
 * BaseFragment's getLayoutId, initView and loadData.
 */
public abstract class BaseListFragment extends BaseFragment {
}
