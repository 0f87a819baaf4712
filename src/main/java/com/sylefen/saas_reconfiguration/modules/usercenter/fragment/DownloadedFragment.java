/*
 * Lists finished downloads from DownloadDbUtils and opens a course page on tap. initView builds
 * the adapter over the downloads field, and loadData refills that same list in place and notifies
 * the adapter. That makes initView a precondition of loadData, since loadData uses adapter and
 * listView directly.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseFragment;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载: the user's finished course downloads; a tap opens the course.
 */
public class DownloadedFragment extends BaseFragment {

    private ListView listView;
    /**
     * The adapter holds this exact list object, so it is refilled in place and never replaced; a
     * new list would leave the adapter showing stale rows.
     */
    private final List<DownloadInfo> downloads = new ArrayList<>();
    private DownloadInfoAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_download_list;
    }

    @Override
    protected void initView() {
        listView = findView(R.id.lv_list);
        adapter = new DownloadInfoAdapter(context, downloads, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes downloads directly, which holds because the list view has no
                // header rows.
                DownloadInfo info = downloads.get(position);
                Intent intent = new Intent(context, CourseInfoActivity.class);
                try {
                    // The course id is stored as text and must parse as a long, for example "123"
                    // becomes 123L; a non-numeric or null id throws NumberFormatException.
                    intent.putExtra("courseId", Long.parseLong(info.getCourseId()));
                } catch (NumberFormatException e) {
                    // A bad id makes the tap do nothing, with no error shown.
                    return;
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        // Clearing first keeps rows from piling up when loadData runs more than once.
        downloads.clear();
        downloads.addAll(DownloadDbUtils.findCompletedDownloads());
        adapter.notifyDataSetChanged();
        // An empty list shows a no-content background; otherwise the background is removed.
        listView.setBackgroundResource(downloads.isEmpty() ? R.drawable.no_content_bg : R.drawable.none);
    }
}
