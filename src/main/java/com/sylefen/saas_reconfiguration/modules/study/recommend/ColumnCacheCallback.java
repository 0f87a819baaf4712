/*
 * Receives the recommended topic list and serializes it, with a timestamp and the reply's
 * biggerId, into a per-user cache file. It then shows the list through
 * RecommendFragment.showTopics. The stored size is the total count that showTopics uses to decide
 * on the "more" link and the section's visibility, so cached and fresh displays behave alike.
 */
package com.sylefen.saas_reconfiguration.modules.study.recommend;

import android.view.View;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppCacheVo;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.List;

final class ColumnCacheCallback extends ApiCallback2 {
    final RecommendFragment fragment;

    ColumnCacheCallback(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response, int biggerId, String msg) {
        if (!fragment.isAdded()) {
            return;
        }
        List<NewTopicalVo> topicals = JsonUtils.fromJsonArray(response, NewTopicalVo[].class);
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            // The file name ends with the user value stored under "V4U002", so each user gets a
            // separate cache file.
            File file = new File(StorageUtils2.getCacheDir() + File.separator + "column_cache_" + UserPrefs.getString("V4U002", ""));
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            AppCacheVo<NewTopicalVo> cache = new AppCacheVo<>();
            cache.setCacheList(topicals);
            cache.setStorageDate(new Date().getTime());
            // biggerId is kept as the size so a later cached load can pass the same count to
            // showTopics.
            cache.setSize(biggerId);
            oos.writeObject(cache);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The object stream is closed before the file stream it wraps.
                if (oos != null) {
                    oos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        fragment.showTopics(topicals, biggerId);
    }

    @Override
    public void onFailure(int errorCode, String errorDesc) {
        if (fragment.isAdded()) {
            fragment.topicLayout.setVisibility(View.GONE);
            MessageUtil.showToast(errorDesc);
        }
    }
}
