/*
 * Fragment that shows a paged, pull-to-refresh list of discussion subjects for one class, whose id
 * comes from the "classId" argument. initView registers with EventBus, builds the adapter over the
 * shared questions list and wires refresh and load-more to adjust page before calling
 * requestQuestions; loadData issues the first request. Each response either replaces the list
 * (page 1) or appends to it, then toggles load-more, stops the list spinners, dismisses the dialog
 * and swaps the empty-state background. Refresh and reload events reset to page 1, and the
 * EventBus registration made in initView is released in onDestroy.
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
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.DiscussSubjectMiniVo;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassQuestionInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.event.ClassRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.project.event.ClassReloadEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class ClassQuestionListFragment extends BaseLoadingFragment {

    /**
     * Package-private and left at 0 when no arguments were supplied, in which case requests go out
     * for class 0.
     */
    long classId;
    /**
     * One-based page index shared by all request paths; load-more raises it before the call and
     * onFailure lowers it again, so a failed page can be retried with the same number.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Filled in place by requestQuestions and handed to the adapter at construction, so the
     * adapter is refreshed with notifyDataSetChanged instead of being rebuilt.
     */
    private List<DiscussSubjectMiniVo> questions = new ArrayList<>();
    private QuestionAdapter adapter;
    private XListView listView;

    @Override
    protected void initView() {
        if (getArguments() != null) {
            classId = getArguments().getLong("classId");
        }
        // Must stay paired with the unregister in onDestroy; without it the two onEventMainThread
        // handlers never receive anything.
        EventBus.getDefault().register(this);
        listView = (XListView) findView(R.id.mListView);
        adapter = new QuestionAdapter(context, questions);
        listView.setAdapter(adapter);
        // Load-more stays off until a response returns a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 is what makes the success handler clear the list instead of
                // appending duplicates.
                page = 1;
                requestQuestions();
            }

            @Override
            public void onLoadMore() {
                page++;
                requestQuestions();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.class_question_list_fragment;
    }

    @Override
    protected void loadData() {
        requestQuestions();
    }

    private void requestQuestions() {
        showLoading();
        // Besides the class id, the request carries the current page and pageSize; the second
        // argument is fixed at 1.
        ApiRequests.loadClassTypedPage(classId, 1, page, pageSize, new ApiCallback2() {

            @Override
            public void onSuccess(String result, int code, String msg) {
                // The list is cleared only once the new first page has arrived, so a failed
                // refresh leaves the old items on screen.
                if (page == 1) {
                    questions.clear();
                }
                List<DiscussSubjectMiniVo> questionList = JsonUtils
                        .fromJsonArray(result, DiscussSubjectMiniVo[].class);
                // A short page means there is nothing more: with pageSize 10, a reply of 7 items
                // turns load-more off, while exactly 10 turns it on, and if the next page then
                // comes back empty it is turned off again.
                if (questionList.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                questions.addAll(questionList);
                adapter.notifyDataSetChanged();
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.dismissDialog();
                // Emptiness is checked after merging, so the placeholder shows only when no items
                // are held at all.
                if (CommonUtil.isCollectionEmpty(questions)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                MessageUtil.showToast(msg);
                // Undoes the increment from onLoadMore; the guard keeps page at 1 or above, so a
                // failed refresh simply stays on page 1.
                if (page > 1) {
                    page--;
                }
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.dismissDialog();
                if (CommonUtil.isCollectionEmpty(questions)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        });
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the list can be
     * touched here; the event is ignored unless its refresh flag is set.
     */
    public void onEventMainThread(ClassRefreshEvent event) {
        if (event.refresh) {
            page = 1;
            requestQuestions();
        }
    }

    /**
     * Same reload-from-page-1 behaviour as the refresh event, gated on the reload flag.
     */
    public void onEventMainThread(ClassReloadEvent event) {
        if (event.reload) {
            page = 1;
            requestQuestions();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops events from reaching this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inner class rather than static so the click listener can read the fragment's classId.
     */
    final class QuestionAdapter extends ViewHolderAdapter {

        @Override
        protected void convert(ViewHolder viewHolder, Object item, int position) {
            final DiscussSubjectMiniVo vo = (DiscussSubjectMiniVo) item;
            ImageView headerView = (ImageView) viewHolder.findView(R.id.mIvHeader);
            TextView userNameText = (TextView) viewHolder.findView(R.id.mTvUserName);
            TextView timeText = (TextView) viewHolder.findView(R.id.mTvTime);
            TextView titleText = (TextView) viewHolder.findView(R.id.mTvTitle);
            TextView contentText = (TextView) viewHolder.findView(R.id.mTvContent);
            TextView replyNumText = (TextView) viewHolder.findView(R.id.mTvReplyNum);
            // A subject without a user falls back to the default head image and the literal name
            // text.
            if (vo.getUser() != null) {
                ImageLoaderUtils.loadAvatar(headerView, vo.getUser().getAvasterURL(),
                        vo.getUser().getSex());
                userNameText.setText(vo.getUser().getNickName());
            } else {
                headerView.setImageResource(R.drawable.head_person);
                userNameText.setText("未知");
            }
            timeText.setText(TimeUtils.formatTimeAgo(vo.getCreateDate()));
            // Visibility is set on both branches because rows are reused; a row hidden for one
            // item would otherwise stay hidden for the next.
            if (TextUtils.isEmpty(vo.getTitle())) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setText(vo.getTitle());
                titleText.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(vo.getContent())) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setText(vo.getContent());
                contentText.setVisibility(View.VISIBLE);
                // Runs after setText, acting on the TextView itself rather than on the raw string.
                SmileUtils.transSmils(context, contentText);
            }
            // Appending an empty string turns the count into a String so the CharSequence overload
            // of setText is used, not the resource-id overload.
            replyNumText.setText(vo.getCountOfComments() + "");

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // vo is final so this listener captures the item bound at this position; the
                    // click opens the detail screen for that subject within this class.
                    ClassQuestionInfoActivity.openClassQuestion(context, classId,
                            vo.getSubjectId());
                }
            });
        }

        public QuestionAdapter(Context context,
                               List<DiscussSubjectMiniVo> questions) {
            super(context, questions, R.layout.lv_class_question_item);
        }
    }
}
