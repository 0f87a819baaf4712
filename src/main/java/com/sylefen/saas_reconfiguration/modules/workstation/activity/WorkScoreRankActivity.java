/*
 * Shows a score ranking for one mainId together with the current user's own rank for submitId.
 * Each load first requests the user's status with getSubmitStatus; only on success does it request
 * a ranking page with getMainPage, so a failed status call leaves the list untouched. Load-more
 * skips the status call and fetches the next page directly. pageNo is the next page to request and
 * advances only after a page of at least 10 entries. On page 1, up to three leading entries are
 * moved into the three header slots and the rest go to the adapter, which numbers rows from 4.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.util.NicknameGenerator;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsMyRankVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsRankInfoVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.UserInfoVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:排行榜
 */

public class WorkScoreRankActivity extends BaseActivity {
    /**
     * Title bar whose back arrow finishes the screen.
     */
    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark header;

    @BindView(id = R.id.mListView)
    XListView listView;

    /**
     * Panel for the current user's rank; it is hidden when status loading fails or returns no
     * rank.
     */
    @BindView(id = R.id.mLayoutMyRankInfo)
    private LinearLayout myRankLayout;

    @BindView(id = R.id.mTvMyIndex)
    private TextView myIndexText;

    @BindView(id = R.id.mIvMyAvatar)
    private ImageView myAvatar;

    @BindView(id = R.id.mTvMyName)
    private TextView myNameText;

    @BindView(id = R.id.mTvMyScore)
    private TextView myScoreText;

    /**
     * Container inside the list header; it is hidden when page 1 comes back empty.
     */
    View headerLayout;

    /**
     * Four parallel lists in which index 0, 1 and 2 are first, second and third place. They are
     * filled in that order in initListeners and indexed together in updateRankList.
     */
    List<View> topRowLayouts;
    List<ImageView> topAvatars;
    List<TextView> topNames;
    List<TextView> topScores;

    /**
     * Up to three entries taken from page 1 for the header slots.
     */
    List<AppsRankInfoVo> topRankList;
    /**
     * The adapter's backing list, holding entries from fourth place onward.
     */
    List<AppsRankInfoVo> rankList;
    RankAdapter adapter;

    private long mainId;
    private long submitId;
    /**
     * Next page to fetch; it is set to 1 on refresh and incremented in updateRankList only after a
     * full page.
     */
    int pageNo = 1;

    public static void start(Context context, long mainId, long submitId) {
        Intent starter = new Intent(context, WorkScoreRankActivity.class);
        starter.putExtra("mainId", mainId);
        starter.putExtra("submitId", submitId);
        context.startActivity(starter);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.work_score_rank_activity);
    }

    @Override
    public final void initData() {
        super.initData();
        // Both ids default to 0; initListeners starts a request with submitId, so these must
        // already be set by then.
        mainId = getIntent().getLongExtra("mainId", 0);
        submitId = getIntent().getLongExtra("submitId", 0);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        header.setTitleAndCallback("\u6392\u884c\u699c", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // Inflated without a parent; the view becomes the list header below.
        View headerView = getLayoutInflater().inflate(R.layout.rank_fragment_head, null);
        headerLayout = headerView.findViewById(R.id.mLayoutHeader);
        topRowLayouts = new ArrayList<>();
        topAvatars = new ArrayList<>();
        topNames = new ArrayList<>();
        topScores = new ArrayList<>();
        // The order of these adds defines the slot index: first, second, third.
        topRowLayouts.add(headerView.findViewById(R.id.mLayoutFirst));
        topRowLayouts.add(headerView.findViewById(R.id.mLayoutSecond));
        topRowLayouts.add(headerView.findViewById(R.id.mLayoutThird));
        topAvatars.add((ImageView) headerView.findViewById(R.id.mIvAvatarFirst));
        topAvatars.add((ImageView) headerView.findViewById(R.id.mIvAvatarSecond));
        topAvatars.add((ImageView) headerView.findViewById(R.id.mIvAvatarThird));
        topNames.add((TextView) headerView.findViewById(R.id.mTvName1));
        topNames.add((TextView) headerView.findViewById(R.id.mTvName2));
        topNames.add((TextView) headerView.findViewById(R.id.mTvName3));
        topScores.add((TextView) headerView.findViewById(R.id.mTvScore1));
        topScores.add((TextView) headerView.findViewById(R.id.mTvScore2));
        topScores.add((TextView) headerView.findViewById(R.id.mTvScore3));

        // The header is added as non-selectable so that taps on the podium are not list item
        // clicks.
        listView.addHeaderView(headerView, null, false);

        topRankList = new ArrayList<>();
        rankList = new ArrayList<>();
        adapter = new RankAdapter(context, rankList);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 and reloads the user's rank, which then fetches
                // the page.
                pageNo = 1;
                loadMyRank();
            }

            @Override
            public void onLoadMore() {
                // Uses pageNo as already advanced by the previous successful full page.
                fetchRankPage();
            }
        });
        // The first load follows the same chain as a refresh.
        showLoading();
        loadMyRank();
    }

    /**
     * On success it updates the rank panel and then fetches the current pageNo. On failure it
     * stops the refresh, shows a toast and hides the panel without fetching the list.
     */
    private void loadMyRank() {
        ApiRequests.getSubmitStatus(submitId, new ApiCallback2() {
            @Override
            public void onSuccess(String body, int responseCode, String msg) {
                AppsMyRankVo vo = JsonUtils.fromJson2(body, AppsMyRankVo.class);
                updateMyRank(vo);
                fetchRankPage();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Only the refresh indicator is stopped here, because this path never reaches
                // updateListState.
                dismissLoading();
                listView.stopRefresh();
                MessageUtil.showToast(msg);
                myRankLayout.setVisibility(View.GONE);
            }
        });
    }

    private void fetchRankPage() {
        ApiRequests.getMainPage(mainId, pageNo, new ApiCallback2() {
            public void onSuccess(String body, int responseCode, String msg) {
                // This list is passed to updateRankList, which removes the top entries from it in
                // place.
                List<AppsRankInfoVo> list = JsonUtils.fromJsonArray(body, AppsRankInfoVo[].class);
                updateRankList(list);
                updateListState();
            }

            public void onFailure(int errorCode, String msg) {
                updateListState();
                MessageUtil.showToast(msg);
            }
        });
    }

    private void updateMyRank(AppsMyRankVo vo) {
        // A null response or a missing submitUserRank hides the whole panel.
        if (vo == null || vo.getSubmitUserRank() == null) {
            myRankLayout.setVisibility(View.GONE);
        } else {
            int index = vo.getSubmitUserRank().getRank();
            UserInfoVo user = vo.getSubmitUserRank().getUser();
            // The avatar is loaded only when a user object is present; the rank and text below are
            // set regardless.
            if (user != null) {
                ImageLoaderUtils.loadAvatar(myAvatar, user.getAvatar(), user.getSex());
            }

            // The rank is shown only when isFinished is 1 and the index is positive; otherwise the
            // index is cleared and the name view gets the fallback text.
            if (vo.getIsFinished() == 1 && index > 0) {
                myIndexText.setText(index + "");
                SpannableString spanStr = new SpannableString("\u6211\u8d85\u8d8a " + vo.getSurpassRate() + " \u7684\u540c\u4e8b");
                // The span runs from 4 to length minus 4, skipping the fixed four-char prefix and
                // four-char suffix around the rate. For example, rate "80%" gives length 11 and
                // colours chars 4 to 7. The value 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                spanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.v4_sup_fb4e4e)), 4, spanStr.length() - 4, 33);
                myNameText.setText(spanStr);
                myScoreText.setText(vo.getSubmitUserRank().getScore() + "\u5206");
            } else {
                myIndexText.setText("");
                myNameText.setText("\u6682\u65e0\u6392\u540d");
            }

            myRankLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateRankList(List<AppsRankInfoVo> list) {
        // Decided from pageNo before it may be advanced below, so page 1 is recognised even when
        // it is full.
        boolean isRefresh = this.pageNo == 1;
        if (isRefresh) {
            topRankList.clear();
            rankList.clear();
            // An empty first page hides the podium and shows the placeholder background.
            if (list.isEmpty()) {
                headerLayout.setVisibility(View.GONE);
                listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
            } else {
                headerLayout.setVisibility(View.VISIBLE);
                listView.setBackgroundResource(R.drawable.none);
            }
        }
        // Ten or more entries count as a full page: pageNo advances and load-more stays on. For
        // example, 10 entries on page 1 make the next request page 2, while 6 entries disable
        // load-more and keep pageNo.
        if (list.size() >= 10) {
            this.pageNo++;
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
        if (isRefresh) {
            // The first three entries are shown in the header, not in the list
            if (list.size() > 0) {
                // Removing from the front leaves only fourth place onward in list for the adapter.
                topRankList.add(list.remove(0));
            }
            if (list.size() > 0) {
                topRankList.add(list.remove(0));
            }
            if (list.size() > 0) {
                topRankList.add(list.remove(0));
            }
            // Fills the slots that have an entry and hides the rest; for example, a page of two
            // entries shows first and second place and hides third.
            int count = topRowLayouts.size();
            for (int i = 0; i < count; i++) {
                if (i < topRankList.size()) {
                    topRowLayouts.get(i).setVisibility(View.VISIBLE);
                    AppsRankInfoVo vo = topRankList.get(i);
                    UserInfoVo user = vo.getUser();
                    if (user != null) {
                        // Anonymous users get a generated avatar from NicknameGenerator keyed by
                        // their id string, while the name is still taken from getRealName.
                        if (user.getIsAnonymous() == 1) {
                            topAvatars.get(i).setImageResource(NicknameGenerator.getProfile("" + user.getId()).avatarRes);
                        } else {
                            ImageLoaderUtils.loadAvatar(topAvatars.get(i), user.getAvatar(), user.getSex());
                        }
                        topNames.get(i).setText(user.getRealName());
                        topScores.get(i).setText(vo.getScore() + "\u5206");
                    }
                } else {
                    // Unused slots are hidden and their texts and avatar click listener cleared,
                    // so no data from a previous refresh lingers.
                    topRowLayouts.get(i).setVisibility(View.GONE);
                    topNames.get(i).setText("");
                    topScores.get(i).setText("");
                    topAvatars.get(i).setOnClickListener(null);
                }
            }
        }
        // On page 1 this adds what is left after the top three; on later pages it adds the whole
        // response.
        rankList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs after every page result, and the placeholder shows only when both the podium and the
     * list are empty.
     */
    private void updateListState() {
        MessageUtil.dismissDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        if (CommonUtil.isCollectionEmpty(topRankList) && CommonUtil.isCollectionEmpty(rankList)) {
            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
        } else {
            listView.setBackgroundResource(R.drawable.none);
        }
    }

    /**
     * Binds ranking entries after the podium; because the first three sit in the header, position
     * 0 shows rank 4, position 1 shows rank 5, and so on.
     */
    private final class RankAdapter extends ViewHolderAdapter {
        public RankAdapter(Context context, List<AppsRankInfoVo> data) {
            super(context, data, R.layout.lv_work_score_rank_item);
        }

        @Override
        protected final void convert(ViewHolderAdapter.ViewHolder helper, Object item, int position) {
            AppsRankInfoVo vo = (AppsRankInfoVo) item;
            // List rows follow the top three shown in the header
            helper.setText2(R.id.mTvIndex, (position + 4) + "");
            UserInfoVo user = vo.getUser();
            if (user != null) {
                // Same anonymous-avatar rule as the header slots; the name is set only when a user
                // is present.
                if (user.getIsAnonymous() == 1) {
                    ((ImageView) helper.findView(R.id.mIvAvatar)).setImageResource(NicknameGenerator.getProfile("" + user.getId()).avatarRes);
                } else {
                    ImageLoaderUtils.loadAvatar((ImageView) helper.findView(R.id.mIvAvatar), user.getAvatar(), user.getSex());
                }
                helper.setText2(R.id.mTvName, user.getRealName());
            }
            // The score text is set even when the entry has no user.
            helper.setText2(R.id.mTvScore, vo.getScore() + "\u5206");
        }
    }
}
