/*
 * Receives the banner list for the recommend page and stores it in the "activitys_cache" file,
 * which refreshData reads on later loads. It then hands the list to RecommendFragment.showBanners.
 */
package com.sylefen.saas_reconfiguration.modules.study.recommend;

import android.view.View;

import com.sylefen.saas_reconfiguration.commonUtils.CacheFileUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.study.bean.ActiveVo;

import java.util.List;

final class ActiveListCallback extends ApiCallback2 {
    final RecommendFragment fragment;

    ActiveListCallback(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response, int biggerId, String msg) {
        // Replies that arrive after the fragment has detached are dropped, since its views can no
        // longer be used.
        if (!fragment.isAdded()) {
            return;
        }
        List<ActiveVo> banners = JsonUtils.fromJsonArray(response, ActiveVo[].class);
        CacheFileUtils.saveCache(banners, "activitys_cache");
        fragment.showBanners(banners);
    }

    @Override
    public void onFailure(int errorCode, String errorDesc) {
        if (fragment.isAdded()) {
            // On failure the banner area is hidden rather than left empty.
            fragment.bannerLayout.setVisibility(View.GONE);
            MessageUtil.showToast(errorDesc);
        }
    }
}
