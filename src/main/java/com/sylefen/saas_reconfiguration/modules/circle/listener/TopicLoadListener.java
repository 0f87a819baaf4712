package com.sylefen.saas_reconfiguration.modules.circle.listener;

import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;

import java.util.List;

/** Receives the pages of topics that a TopicDataLoader loads. */
public interface TopicLoadListener extends LoadFinishListener {
    /** One page of topics (null or empty when there are no more). */
    void showTopics(List<TopicVo> topics);

    /** The page could not be loaded. */
    void onLoadError();
}
