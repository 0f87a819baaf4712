/*
 * List adapter shared by the two download tabs; the finished flag chosen at construction decides
 * whether rows show a progress figure.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import android.content.Context;

import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;
import com.sylefen.saas_reconfiguration.R;

import java.util.List;

/**
 * Rows of the download lists: the course title (else the file name) and, for unfinished ones, the
 * progress in percent.
 */
final class DownloadInfoAdapter extends ViewHolderAdapter<DownloadInfo> {

    /**
     * It is fixed for the adapter's lifetime, so each list needs an adapter of its own kind.
     */
    private final boolean finished;

    DownloadInfoAdapter(Context context, List<DownloadInfo> items, boolean finished) {
        super(context, items, R.layout.lv_download_item);
        this.finished = finished;
    }

    @Override
    protected void convert(ViewHolder holder, DownloadInfo info, int position) {
        // The course title is used only when both the course and its title are non-null; otherwise
        // the file name is shown.
        String title = info.getCourse() != null && info.getCourse().getTitle() != null
                ? info.getCourse().getTitle() : info.getFileName();
        holder.setText2(R.id.mTvTitle, title);
        // Progress is rounded to a whole percent, for example 42.6 becomes "43%"; finished rows
        // get empty text.
        holder.setText2(R.id.mTvProgress, finished ? "" : Math.round(info.getProgress()) + "%");
        // The progress view is also hidden on finished rows, so no empty space is left for it.
        holder.setVisible(R.id.mTvProgress, !finished);
    }
}
