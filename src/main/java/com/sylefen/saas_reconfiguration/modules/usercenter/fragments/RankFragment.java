/*
 * Shows a ranking screen: a summary bar for the current user, the top three entries in a list
 * header, and all later entries in a paged XListView. loadRankings first requests the summary
 * through listDeptMembers, and only when that succeeds does it request page 1 of the list through
 * listDeptMembersPage. Load-more requests the page held in page and repeats the same page-handling
 * logic. On page 1 the first three rows of the response are moved into topThree for the header, so
 * the list adapter starts at rank 4. rankType and keyword go with every request, and setKeyword
 * triggers a reload once the view exists.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragments;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.UserRankingVo;

import java.util.ArrayList;
import java.util.List;

/**
 *  userCenter 排行fragment
 */
public final class RankFragment extends BaseLoadingFragment {

    XListView                               listView;
    RankAdapter                             adapter;

    // 前三名
    List<UserRankingVo>                     topThree;
    /**
     * Container for the three top slots; it is hidden when page 1 comes back empty.
     */
    View                                    headerLayout;
    /**
     * This list and the three below are parallel, with index 0 to 2 being the first, second and
     * third slot. initView fills them in that order, and the header loop relies on that order.
     */
    List<View>                              topLayouts;
    List<ImageView>                         topAvatars;
    List<TextView>                          topNames;
    List<TextView>                          topScores;

    /**
     * Rows from rank 4 on. The list is created in initView, so it is null before then, which
     * setKeyword uses to tell whether the view is ready. The adapter is built over this same list.
     */
    List<UserRankingVo>                     rankings;
    // 页码
    int                                     page = 1;

    private TextView                        myRankView;
    private ImageView                       myAvatarView;
    private TextView                        myNameView;
    private TextView                        myScoreView;
    /**
     * Passed unchanged to every list request; nothing in this class assigns it.
     */
    public String                           rankType;
    private String                          keyword;

    /**
     * Stores the keyword for the next load. Once initView has run, shown by rankings being
     * non-null, it also reloads the summary and the list; before that, loadData later uses the
     * stored keyword.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (rankings != null) {
            // loadRankings sets page to 1 again after the summary succeeds, so this assignment is
            // not the one the list request relies on.
            page = 1;
            loadRankings();
        }
    }

    @Override
    protected void initView() {
        listView = (XListView) findView(R.id.mListView);
        myRankView = (TextView) findView(R.id.mTvMyIndex);
        myAvatarView = (ImageView) findView(R.id.mIvMyAvatar);
        myNameView = (TextView) findView(R.id.mTvMyName);
        myScoreView = (TextView) findView(R.id.mTvMyScore);

        // The header is inflated without a parent, and its slot views are collected into the
        // parallel lists in first, second, third order.
        View header = getLayoutInflater().inflate(R.layout.rank_fragment_head, null);
        headerLayout = header.findViewById(R.id.mLayoutHeader);
        topLayouts = new ArrayList<View>();
        topAvatars = new ArrayList<ImageView>();
        topNames = new ArrayList<TextView>();
        topScores = new ArrayList<TextView>();
        topLayouts.add(header.findViewById(R.id.mLayoutFirst));
        topLayouts.add(header.findViewById(R.id.mLayoutSecond));
        topLayouts.add(header.findViewById(R.id.mLayoutThird));
        topAvatars.add((ImageView) header.findViewById(R.id.mIvAvatarFirst));
        topAvatars.add((ImageView) header.findViewById(R.id.mIvAvatarSecond));
        topAvatars.add((ImageView) header.findViewById(R.id.mIvAvatarThird));
        topNames.add((TextView) header.findViewById(R.id.mTvName1));
        topNames.add((TextView) header.findViewById(R.id.mTvName2));
        topNames.add((TextView) header.findViewById(R.id.mTvName3));
        topScores.add((TextView) header.findViewById(R.id.mTvScore1));
        topScores.add((TextView) header.findViewById(R.id.mTvScore2));
        topScores.add((TextView) header.findViewById(R.id.mTvScore3));
        // Added with isSelectable false so the header does not act as a list item. It is added
        // before setAdapter, which older Android versions require.
        listView.addHeaderView(header, null, false);

        topThree = new ArrayList<UserRankingVo>();
        rankings = new ArrayList<UserRankingVo>();
        // The adapter is built over the rankings list, so clearing or appending to it and then
        // calling notifyDataSetChanged updates the rows.
        adapter = new RankAdapter(getContext(), rankings);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh reruns the summary request and, only if that succeeds, page 1.
                loadRankings();
            }

            @Override
            public void onLoadMore() {
                // Requests the current value of page, which the last full-page success moved past
                // the last loaded page; the callback repeats the page logic of loadRankings.
                ApiRequests.listDeptMembersPage(page, rankType, keyword, new ApiCallback2() {
                    @Override
                    public void onSuccess(String response, int rankingCount, String otherString) {
                        // This local rankings hides the field of the same name, so the field is
                        // reached through RankFragment.this.
                        List<UserRankingVo> rankings = JsonUtils.fromJsonArray(response, UserRankingVo[].class);
                        // Read before page is advanced below, so it reflects the page that was
                        // just returned.
                        boolean isFirstPage = (page == 1);
                        if (isFirstPage) {
                            topThree.clear();
                            RankFragment.this.rankings.clear();
                            if (rankings.isEmpty()) {
                                headerLayout.setVisibility(View.GONE);
                                listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                            }else {
                                headerLayout.setVisibility(View.VISIBLE);
                                listView.setBackgroundResource(R.drawable.none);
                            }
                        }
                        // The size test runs before the top three are removed, so on page 1 they
                        // count toward the 10. Example: 10 rows on page 1 move page to 2, enable
                        // load-more, and leave 3 rows in the header and 7 in the list.
                        if (rankings.size() >= 10) {
                            page++;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        if (isFirstPage) {
                            if (rankings.size() > 0) {
                                topThree.add(rankings.remove(0));
                            }
                            if (rankings.size() > 0) {
                                topThree.add(rankings.remove(0));
                            }
                            if (rankings.size() > 0) {
                                topThree.add(rankings.remove(0));
                            }
                            for (int i = 0, length = topLayouts.size(); i < length; i++) {
                                if (i < topThree.size()) {
                                    topLayouts.get(i).setVisibility(View.VISIBLE);
                                    final UserRankingVo vo = topThree.get(i);
                                    ImageLoaderUtils.loadAvatar(topAvatars.get(i), vo.getAvatarURL(), vo.getSex());
                                    topNames.get(i).setText(vo.getRealName());
                                    topScores.get(i).setText(vo.getTotalScore() + "积分");
                                    topAvatars.get(i).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, PersonInfoActivity.class);
                                            intent.putExtra("name", vo.getRealName());
                                            intent.putExtra("userId", vo.getUserId() + "");
                                            context.startActivity(intent);
                                        }
                                    });
                                } else {
                                    topLayouts.get(i).setVisibility(View.GONE);
                                    topNames.get(i).setText("");
                                    topScores.get(i).setText("");
                                    topAvatars.get(i).setOnClickListener(null);
                                }
                            }
                        }
                        (RankFragment.this.rankings).addAll(rankings);
                        adapter.notifyDataSetChanged();
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }

                    @Override
                    public void onFailure(int insideErrorCode, String errorMsg) {
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        MessageUtil.showToast(errorMsg);
                    }
                });
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        loadRankings();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        CommonUtil.scrollListToTop(listView);
    }

    private void loadRankings() {
        ApiRequests.listDeptMembers(rankType, keyword, new ApiCallback2() {
            @Override
            public void onSuccess(String response, int rankingCount, String otherString) {
                // The summary is parsed as one object. When the result is null the summary views
                // keep their earlier content, and the list request below is still sent.
                UserRankingVo vo = JsonUtils.fromJson2(response, UserRankingVo.class);
                if (vo != null) {
                    int myRankingIndex = vo.getRankNo();
                    // A rank of 0 or less shows 暂无 instead of a number.
                    myRankView.setText(myRankingIndex > 0 ? String.valueOf(vo.getRankNo()) : "暂无");
                    ImageLoaderUtils.loadAvatar(myAvatarView, vo.getAvatarURL(), vo.getSex());
                    // The number of colleagues passed is rankingCount minus rankNo, or 0 when
                    // unranked. Example: rankingCount 50 and rankNo 12 give 38.
                    SpannableString sp = new SpannableString("我超越 " + (myRankingIndex > 0 ? vo.getRankingCount() - vo.getRankNo() : 0) + " 位同事");
                    // The fixed text has 4 characters before the number (我超越 plus a space) and 4
                    // after it (a space plus 位同事). The span from 4 to length minus 4 therefore
                    // colours only the number, whatever its digit count.
                    sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e)),
                            4, sp.length() - 4,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    myNameView.setText(sp);
                    myScoreView.setText(vo.getTotalScore() + "积分");
                }
                // The list page is requested only after the summary succeeds, and only then does
                // page go back to 1. If the summary fails, the list keeps its old rows and page.
                page = 1;
                ApiRequests.listDeptMembersPage(page, rankType, keyword, new ApiCallback2() {
                    @Override
                    public void onSuccess(String response, int rankingCount, String otherString) {
                        List<UserRankingVo> rankings = JsonUtils.fromJsonArray(response, UserRankingVo[].class);
                        // Read before page is advanced; it decides whether the header and the list
                        // rows are replaced or appended to.
                        boolean isFirstPage = (page == 1);
                        if (isFirstPage) {
                            // Old header and list rows are cleared only for page 1, so later pages
                            // append.
                            topThree.clear();
                            RankFragment.this.rankings.clear();
                            // An empty page 1 hides the header and shows the empty-data
                            // background; any rows restore the plain background.
                            if (rankings.isEmpty()) {
                                headerLayout.setVisibility(View.GONE);
                                listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                            }else {
                                headerLayout.setVisibility(View.VISIBLE);
                                listView.setBackgroundResource(R.drawable.none);
                            }
                        }
                        if (rankings.size() >= 10) {
                            page++;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        if (isFirstPage) {
                            // Up to three leading rows move from the response into topThree. Each
                            // removal is guarded, so a response of 0 to 2 rows also works, and
                            // whatever remains goes to the list.
                            if (rankings.size() > 0) {
                                topThree.add(rankings.remove(0));
                            }
                            if (rankings.size() > 0) {
                                topThree.add(rankings.remove(0));
                            }
                            if (rankings.size() > 0) {
                                topThree.add(rankings.remove(0));
                            }
                            // Slots past topThree's size are hidden, their text cleared and their
                            // click listener removed, so a shorter result leaves no stale entries.
                            // Example: 2 rows fill the first and second slots and hide the third.
                            for (int i = 0, length = topLayouts.size(); i < length; i++) {
                                if (i < topThree.size()) {
                                    topLayouts.get(i).setVisibility(View.VISIBLE);
                                    // Captured as final for the click listener, which opens
                                    // PersonInfoActivity with the name and the user id as a
                                    // string.
                                    final UserRankingVo vo = topThree.get(i);
                                    ImageLoaderUtils.loadAvatar(topAvatars.get(i), vo.getAvatarURL(), vo.getSex());
                                    topNames.get(i).setText(vo.getRealName());
                                    topScores.get(i).setText(vo.getTotalScore() + "积分");
                                    topAvatars.get(i).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, PersonInfoActivity.class);
                                            intent.putExtra("name", vo.getRealName());
                                            intent.putExtra("userId", vo.getUserId() + "");
                                            context.startActivity(intent);
                                        }
                                    });
                                } else {
                                    topLayouts.get(i).setVisibility(View.GONE);
                                    topNames.get(i).setText("");
                                    topScores.get(i).setText("");
                                    topAvatars.get(i).setOnClickListener(null);
                                }
                            }
                        }
                        (RankFragment.this.rankings).addAll(rankings);
                        adapter.notifyDataSetChanged();
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }

                    @Override
                    public void onFailure(int insideErrorCode, String errorMsg) {
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        MessageUtil.showToast(errorMsg);
                    }
                });
            }

            @Override
            public void onFailure(int insideErrorCode, String errorMsg) {
                // Both list indicators are stopped because this request may have been started by
                // pull-to-refresh.
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.showToast(errorMsg);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rank_fragment;
    }

    final class RankAdapter extends ViewHolderAdapter<Object> {

        public RankAdapter(Context context, List<UserRankingVo> data) {
            super(context, (List) data, R.layout.rank_fragment_item);
        }

        @Override
        protected void convert(final ViewHolder vh, Object item, int position) {
            final UserRankingVo vo = (UserRankingVo) item;
            ImageLoaderUtils.loadAvatar((ImageView) vh.findView(R.id.mIvAvatar), vo.getAvatarURL(), vo.getSex());
            // The rank shown is position plus 4 because ranks 1 to 3 sit in the header. This holds
            // only while the list contains exactly the rows that follow the top three.
            vh.setText2(R.id.mTvIndex, "" + (position + 4));
            vh.setText2(R.id.mTvName, vo.getRealName());
            vh.setText2(R.id.mTvScore, vo.getTotalScore() + "积分");
            // The listener is replaced on every bind, so a recycled row opens the person it
            // currently shows.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonInfoActivity.class);
                    intent.putExtra("name", vo.getRealName());
                    intent.putExtra("userId", vo.getUserId() + "");
                    context.startActivity(intent);
                }
            });
        }
    }
}
