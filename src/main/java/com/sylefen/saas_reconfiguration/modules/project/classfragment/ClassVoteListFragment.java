/*
 * Shows a class's votes as a paged list fetched through loadClassTypedPage, and opens a vote's
 * detail screen when its row is tapped. initView subscribes the fragment to the default EventBus
 * and onDestroy unsubscribes it. Each of the two vote event types reloads the list from page 1
 * when its refresh flag is set. Paging follows the shared pattern: refresh resets to page 1 and
 * clears, load-more appends, a page shorter than pageSize disables load-more, and a failed
 * load-more steps the page back. Each row shows the author, a relative creation time, an optional
 * title, the voting window, an image and a comment count.
 */
package com.sylefen.saas_reconfiguration.modules.project.classfragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.DiscussSubjectMiniVo;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassVoteInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.event.ClassVoteEvent;
import com.sylefen.saas_reconfiguration.modules.project.event.ClassVoteRefreshEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 班级投票列表
 */

public final class ClassVoteListFragment extends BaseLoadingFragment {

    private XListView listView;

    private VoteAdapter adapter;
    /**
     * Read from the "classId" argument and stays 0 without arguments; it is used for the request
     * and for opening the detail screen.
     */
    long classId;

    /**
     * pageIndex is the 1-based next page; pageSize 10 also decides when load-more turns off.
     */
    private int pageIndex = 1, pageSize = 10;
    private List<DiscussSubjectMiniVo> voteList = new ArrayList<>();

    @Override protected int getLayoutId() {
        return R.layout.class_vote_list_fragment;
    }

    @Override protected void initView() {
        if (getArguments() != null) {
            classId = getArguments().getLong("classId");
        }
        // Registration here pairs with unregister in onDestroy. EventBus finds the
        // onEventMainThread methods by name and calls them on the main thread.
        EventBus.getDefault().register(this);
        listView = (XListView) findView(R.id.mListView);
        adapter = new VoteAdapter(context, voteList);
        listView.setAdapter(adapter);
        // Load-more stays off until a full page has been received.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override public void onRefresh() {
                pageIndex = 1;
                loadVotes();
            }

            @Override public void onLoadMore() {
                pageIndex++;
                loadVotes();
            }
        });
    }

    @Override protected void loadData() {
        loadVotes();
    }

    private void loadVotes() {
        showLoading();
        // Passes 2 as the type argument together with the class id and paging values.
        ApiRequests.loadClassTypedPage(classId, 2, pageIndex, pageSize, new ApiCallback2() {
            @Override public void onSuccess(String content, int totalPages, String totalElements) {
                if (pageIndex == 1) {
                    voteList.clear();
                }
                List<DiscussSubjectMiniVo> beans = JsonUtils.fromJsonArray(content, DiscussSubjectMiniVo[].class);
                // A short page ends paging: 4 rows with pageSize 10 disables load-more, while
                // exactly 10 keeps it enabled.
                if (beans.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                voteList.addAll(beans);
                adapter.notifyDataSetChanged();
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.dismissDialog();
                // The empty-state background follows the whole merged list, not just this page.
                if (CommonUtil.isCollectionEmpty(voteList)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override public void onFailure(int code, String msg) {
                MessageUtil.showToast(msg);
                // Undoes the onLoadMore increment so the same page is asked for again; page 1 is
                // never decremented.
                if (pageIndex > 1) pageIndex--;
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.dismissDialog();
                if (CommonUtil.isCollectionEmpty(voteList)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        });
    }

    /**
     * A refresh request restarts paging from page 1, so onSuccess replaces the list instead of
     * appending to it.
     */
    public void onEventMainThread(ClassVoteEvent event) {
        if (event.refresh) {
            pageIndex = 1;
            loadVotes();
        }
    }

    /**
     * Reacts the same way as the ClassVoteEvent handler: a set refresh flag reloads the first
     * page.
     */
    public void onEventMainThread(ClassVoteRefreshEvent event) {
        if (event.refresh) {
            pageIndex = 1;
            loadVotes();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    final class VoteAdapter extends ViewHolderAdapter {
        public VoteAdapter(Context context, List<DiscussSubjectMiniVo> array) {
            super(context, array, R.layout.lv_class_vote_item);
        }

        @Override protected void convert(ViewHolder holder, Object obj, int position) {
            final DiscussSubjectMiniVo vo = (DiscussSubjectMiniVo) obj;
            ImageView mIvAvatar = (ImageView) holder.findView(R.id.mIvAvatar);
            TextView mTvUserName = (TextView) holder.findView(R.id.mTvUserName);
            TextView mTvTime = (TextView) holder.findView(R.id.mTvTime);
            TextView mTvTitle = (TextView) holder.findView(R.id.mTvTitle);
            TextView mTvVoteTime = (TextView) holder.findView(R.id.mTvVoteTime);
            ImageView mIvVoteIcon = (ImageView) holder.findView(R.id.mIvVoteIcon);
            TextView mTvReplyNum = (TextView) holder.findView(R.id.mTvReplyNum);

            // Without a user the row falls back to the default avatar and "未知" as the name.
            if (vo.getUser() != null) {
                ImageLoaderUtils.loadAvatar(mIvAvatar, vo.getUser().getAvasterURL(), vo.getUser().getSex());
                mTvUserName.setText(vo.getUser().getNickName());
            } else {
                mIvAvatar.setImageResource(R.drawable.head_person);
                mTvUserName.setText("未知");
            }
            mTvTime.setText(TimeUtils.formatTimeAgo(vo.getCreateDate()));
            // A null or empty title hides the view. Setting VISIBLE again matters because a reused
            // row may have been hidden for an earlier item.
            if (TextUtils.isEmpty(vo.getTitle())) {
                mTvTitle.setVisibility(View.GONE);
            } else {
                mTvTitle.setText(vo.getTitle());
                mTvTitle.setVisibility(View.VISIBLE);
            }
            DateTime beginTime = new DateTime(vo.getCreateDate());
            DateTime endTime = new DateTime(vo.getEndDate());
            // The start is formatted with its year and the end without it, joined by " ~ ".
            mTvVoteTime.setText("投票时间：" + beginTime.toString("yyyy/MM/dd HH:mm") + " ~ " + endTime.toString("MM/dd HH:mm"));
            // The default icon is set first so a reused row never keeps the previous vote's image;
            // it is then replaced only when an image URL exists.
            mIvVoteIcon.setImageResource(R.drawable.v4_pic_circle_img_vote_default);
            if (vo != null && !TextUtils.isEmpty(vo.getImgURL())) {
                ImageLoaderUtils.loadImage(mIvVoteIcon, vo.getImgURL());
            }
            mTvReplyNum.setText(vo.getCountOfComments() + "");

            // The captured vo makes the click open the vote bound to this row, identified by its
            // subject id and the fragment's classId.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ClassVoteInfoActivity.start(context, classId, vo.getSubjectId());
                }
            });
        }
    }
}
