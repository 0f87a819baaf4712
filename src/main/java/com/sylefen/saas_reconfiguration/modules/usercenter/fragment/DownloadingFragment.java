/*
 * Shows the DownloadService downloads that are not finished, as rows with progress. loadData makes
 * sure the service's static list is loaded, copies the entries it keeps into this fragment's own
 * list, and then notifies the adapter. As in DownloadedFragment, initView must run before
 * loadData.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import android.widget.ListView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseFragment;
import com.sylefen.saas_reconfiguration.modules.download.DownloadService;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载中: the downloads the DownloadService holds that are not finished, with their progress.
 */
public class DownloadingFragment extends BaseFragment {

    private ListView listView;
    /**
     * This is a copy of the chosen entries, so the adapter does not iterate the service's shared
     * list.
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
        // false makes the adapter show the progress column.
        adapter = new DownloadInfoAdapter(context, downloads, false);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The service's list is loaded on first use only; later calls reuse whatever the service
        // already holds.
        if (DownloadService.downloads == null) {
            DownloadService.loadDownloadData();
        }
        downloads.clear();
        for (DownloadInfo info : DownloadService.downloads) {
            // Entries with status 1 are left out; every other status is listed, including ones
            // other than active downloading.
            if (info.getStatus() != 1) {
                downloads.add(info);
            }
        }
        adapter.notifyDataSetChanged();
        // An empty list shows a no-content background; otherwise the background is removed.
        listView.setBackgroundResource(downloads.isEmpty() ? R.drawable.no_content_bg : R.drawable.none);
    }
}
