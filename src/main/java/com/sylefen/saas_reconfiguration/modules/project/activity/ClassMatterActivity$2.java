package com.sylefen.saas_reconfiguration.modules.project.activity;

import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;

final class
		ClassMatterActivity$2
		implements XListView.XListViewListener {
	final ClassMatterActivity activity;

	ClassMatterActivity$2(ClassMatterActivity context) {
		activity = context;
	}

	/**
	 * Refresh starts over from the first page. Load-more first advances the activity's page
	 * counter and then fetches.
	 */
	@Override
	public final void onRefresh() {
		ClassMatterActivity.resetPage(activity);
		activity.loadEvents();
	}

	@Override
	public final void onLoadMore() {
		activity.page++;
		activity.loadEvents();
	}
}
