package com.sylefen.saas_reconfiguration.modules.circle.fragment;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.CircleAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-学习圈的圈子页: the user's circles (groups), paged from fetchUserOrgPage, 10 a page.
 */
public final class GroupListFragment extends BaseLoadingFragment {
    private static final int PAGE_SIZE = 10;

    private XListView listView;
    private CircleAdapter adapter;
    private final List<MyCircleVo> groups = new ArrayList<>();
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.v4_topic_fragment;
    }

    @Override
    protected void initView() {
        listView = (XListView) findView(R.id.mListView);
        adapter = new CircleAdapter(getContext(), groups);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadGroups();
            }

            @Override
            public void onLoadMore() {
                loadGroups();
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        loadGroups();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        CommonUtil.scrollListToTop(listView);
    }

    private void loadGroups() {
        ApiRequests.fetchUserOrgPage(page, PAGE_SIZE, new ApiCallback2() {
            @Override
            public void onSuccess(String result, int size, String msg) {
                List<MyCircleVo> list = JsonUtils.fromJsonArray(result, MyCircleVo[].class);
                if (page == 1) {
                    groups.clear();
                }
                // A full page means there may be more.
                if (list.size() >= PAGE_SIZE) {
                    page++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                groups.addAll(list);
                adapter.notifyDataSetChanged();
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(groups.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errorNo, String msg) {
                MessageUtil.showToast(msg);
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(groups.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }
}
