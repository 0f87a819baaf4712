/*
 * Shows a paged, pull-to-refresh list of course resources and returns the one the user selects to
 * the calling activity. initView wires up the list, the empty view, and a submit button that
 * starts disabled and is handed to the adapter; loadData issues the first request. Every load goes
 * through loadResources, whose callback replaces or appends items depending on the current page.
 * The submit click reads the adapter's selected position to pick the result.
 */
package com.sylefen.saas_reconfiguration.modules.live.courselibrary;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.live.adapter.LiveResourceAdapter;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveResourceVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 课程资源库界面
 */
public final class UploadFileFragment extends BaseLoadingFragment implements OnClickListener {
    private LiveResourceAdapter adapter;
    private XListView listView;
    private RelativeLayout emptyView;
    private Button submitButton;

    /**
     * Page number for the next request, starting at 1; refresh resets it, load-more increments it,
     * and a failed request steps it back.
     */
    private int page = 1;
    private int pageSize = 10;
    private String keyword;
    private long categoryId;
    /**
     * Backing list shared with the adapter; the callbacks change it in place and then notify the
     * adapter.
     */
    private List<LiveResourceVo> resources = new ArrayList<>();

    public UploadFileFragment() {
        keyword = "";
        categoryId = 0L;
    }

    public UploadFileFragment(String keyword, long categroyId) {
        this.keyword = keyword;
        this.categoryId = categroyId;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.frg_live_upload_file;
    }

    @Override
    protected final void initView() {
        listView = findView(R.id.mResourceXListView);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over at page 1 and clears the adapter's selection, since the list
                // contents will be replaced.
                page = 1;
                adapter.resetValues();//刷新时，重置选取
                loadResources();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadResources();
            }
        });
        emptyView = findView(R.id.mFileListNull);
        submitButton = findView(R.id.mSubmit);
        submitButton.setOnClickListener(this);
        submitButton.setEnabled(false);

        adapter = new LiveResourceAdapter(context, resources,submitButton);
        listView.setAdapter(adapter);
    }

    @Override
    protected final void loadData() {
        loadResources();
    }


    /**
     * 加载资源库列表
     */
    private void loadResources() {
        MessageUtil.showDialog(context, context.getString(R.string.loading_tips));
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(JSONArray data) {
                super.onSuccess(data);
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    resources.clear();
                }

                if (data != null && data.length() > 0) {
                    List<LiveResourceVo> list = JsonUtils.fromJsonArray(data.toString(), LiveResourceVo[].class);

                    // A short page means the server has no more items: with pageSize 10, a
                    // response of 7 disables load-more, while a response of 10 keeps it enabled.
                    if (list.size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    resources.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    listView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
                MessageUtil.showToast(message);
                // Undoes the increment so the next load-more asks for the same page again; for
                // example, a failed page 3 leaves page at 2.
                page--;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // The empty view is shown only when the first page ended with no items.
                if (page == 1 && resources.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        };
        ApiRequests.requestLiveUsersPage(page, pageSize, keyword, categoryId, callback);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mSubmit) {
            // A negative selected position means nothing is chosen; the chosen resource is passed
            // back under the key selectResource with RESULT_OK.
            if (adapter.selectedPosition<0) {
                MessageUtil.showToast("请先选择文件");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("selectResource", resources.get(adapter.selectedPosition));
            getActivity().setResult(getActivity().RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
