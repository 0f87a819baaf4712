/*
 * Pages one top-level notice type into the shared notices list. initView builds the subclass
 * adapter, wires refresh and load-more to pageIndex, and reads this type's unread red points once,
 * taking the first as the highlight. loadData marks those points read and requests the current
 * page. Each response either replaces the list on page 1 or appends to it, and finishLoading
 * closes every indicator, whichever action started the request.
 */
package com.sylefen.saas_reconfiguration.modules.notice.center;

import android.widget.BaseAdapter;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.notice.bean.MessageNoticeRecordVo;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个一级类型的通知列表（评论我的、赞了我的）：分页加载，第一条未读的通知前显示新消息分隔线。
 */
abstract class TopLevelNoticeFragment extends BaseLoadingFragment {
    /**
     * 1-based page number; load-more advances it before the request and a failed request steps it
     * back.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    String highlightUuid = "";

    private XListView listView;
    final List<MessageNoticeRecordVo> notices = new ArrayList<>();
    private BaseAdapter adapter;
    List<RedPointVo> redPoints;

    /** 一级消息类型 */
    abstract String topLevelType();

    /** 显示 notices 的适配器 */
    abstract BaseAdapter createAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.mention_me_notice_fragment;
    }

    @Override
    protected void initView() {
        listView = findView(R.id.mListView);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        // Load-more stays off until a response returns a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                loadNotices();
            }

            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadNotices();
            }
        });

        // Read here, before loadData marks them read, so highlightUuid holds the uuid of the first
        // unread message for this visit.
        redPoints = RedPointHelper.getMessageUsePoints(new String[]{topLevelType()});
        if (!CommonUtil.isCollectionEmpty(redPoints)) {
            highlightUuid = redPoints.get(0).getMsgUuid();
        }
    }

    @Override
    protected void loadData() {
        RedPointHelper.markMessagesRead(redPoints);
        loadNotices();
    }

    void loadNotices() {
        showLoading();
        ApiRequests.getTopLevelPointData(pageIndex, pageSize, "", "", topLevelType(), new ApiCallback2() {
            @Override
            public void onSuccess(String dataJson, int size, String msg) {
                if (pageIndex == 1) {
                    // Page 1 replaces the list, so a refresh drops old rows; later pages append.
                    notices.clear();
                }
                List<MessageNoticeRecordVo> list = JsonUtils.fromJsonArray(dataJson, MessageNoticeRecordVo[].class);
                // A full page means more may follow: with pageSize 10, a reply of 10 rows keeps
                // load-more on and one of 7 rows turns it off.
                listView.setPullLoadEnable(list.size() >= pageSize);
                notices.addAll(list);
                adapter.notifyDataSetChanged();
                finishLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Undoes the increment from onLoadMore, so a failed page 3 goes back to 2 and the
                // next load-more asks for 3 again; page 1 is never stepped below 1.
                if (pageIndex > 1)
                    pageIndex--;
                finishLoading();
                MessageUtil.showToast(msg);
            }
        });
    }

    final void finishLoading() {
        MessageUtil.dismissDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        // The empty-state image shows only while no notices are held, including after a failed
        // first load.
        listView.setBackgroundResource(CommonUtil.isCollectionEmpty(notices)
                ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
    }
}
