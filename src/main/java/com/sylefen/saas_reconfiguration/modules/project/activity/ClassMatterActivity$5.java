package com.sylefen.saas_reconfiguration.modules.project.activity;

import com.sylefen.saas_reconfiguration.modules.project.bean.ClassEventDefineVo;
import com.sylefen.saas_reconfiguration.view.PickerEvents;

final class
		ClassMatterActivity$5
		implements PickerEvents.OnItemClickListener {
	final ClassMatterActivity activity;

	ClassMatterActivity$5(ClassMatterActivity classmatteractivity) {
		activity = classmatteractivity;
	}

	@Override
	public final void onSelect(int index) {
		// Picking the event type that is already selected does nothing, unless reload is set. That
		// flag forces exactly one fetch and is cleared right after.
		if (activity.eventDefineId == ((ClassEventDefineVo) activity.eventDefines.get(index)).getEventDefineId() && !activity.reload) {
			return;
		}
		activity.reload = false;
		activity.eventDefineId = ((ClassEventDefineVo) activity.eventDefines.get(index)).getEventDefineId();
		ClassMatterActivity.resetPage(activity);
		activity.loadEvents();
	}
}
