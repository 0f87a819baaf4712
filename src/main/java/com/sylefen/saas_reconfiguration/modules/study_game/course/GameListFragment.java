/*
 * Shows a paged, pull-to-refresh list of games, each row with up to three top-ranked players, the
 * current user's own rank and a background colour that cycles by position. initView creates
 * gameList and hands that same list to the adapter, then registers the fragment with EventBus.
 * loadData and both XListView callbacks go through loadGameList, which requests the page held in
 * pageIndex and either replaces or extends gameList. A GameInfoEvent posted elsewhere swaps a
 * matching game in place, so its row redraws without a refetch. The EventBus registration made in
 * initView is undone in onDestroy.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.course;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GameMapActivity;
import com.sylefen.saas_reconfiguration.modules.study_game.event.GameInfoEvent;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.GameInfoVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.GameUserVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class GameListFragment extends BaseLoadingFragment {
    private GameListAdapter adapter;
    /**
     * The adapter holds this same instance, so changing it and then calling notifyDataSetChanged
     * is what redraws the list; it is created once in initView and never replaced.
     */
    private List<GameInfoVo> gameList;
    private XListView       listView;

    /**
     * 1-based page to request next. It is reset to 1 on pull-to-refresh and advanced only after a
     * full page arrives.
     */
    private int pageIndex = 1;

    /**
     * EventBus delivers this on the main thread. It does nothing until the list holds rows.
     * Entries are matched by game id and replaced by the event's object; every entry with that id
     * is replaced, and notifyDataSetChanged runs once per match.
     */
    public void onEventMainThread(final GameInfoEvent event) {
        if (event == null || gameList == null || gameList.isEmpty() || adapter == null) {
            return;
        }
        final GameInfoVo vo = event.gameInfo;
        if (vo != null) {
            for (int index = 0; index < gameList.size(); index++) {
                if (CommonUtil.isEqual(gameList.get(index).getGameId(), vo.getGameId())) {
                    gameList.set(index, vo);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_list_fragment;
    }

    @Override
    public void initView() {
        // Events reach onEventMainThread only between this call and the unregister in onDestroy.
        EventBus.getDefault().register(this);
        listView = (XListView) findView(R.id.mListView);
        gameList = new ArrayList<GameInfoVo>();
        adapter = new GameListAdapter(context, gameList);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting before the request makes the success handler clear the old rows
                // instead of appending to them.
                pageIndex = 1;
                loadGameList();
            }

            @Override
            public void onLoadMore() {
                // Uses pageIndex as left by the last full page, so this requests the following
                // page.
                loadGameList();
            }
        });
    }

    @Override
    public void loadData() {
        showLoading();
        // Requests whatever page pageIndex currently points to; this path does not reset it.
        loadGameList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Each lazy load also scrolls the list back to its first row.
        CommonUtil.scrollListToTop(listView);
    }

    private void loadGameList() {
        ApiRequests.fetchUserPage(pageIndex, new ApiCallback2() {
            @Override
            public void onSuccess(String response, int totalPages, String responseString) {
                final List<GameInfoVo> tempList = JsonUtils.fromJsonArray(response,
                        GameInfoVo[].class);
                // The old rows are cleared only after the response is parsed, so they stay visible
                // until page 1 arrives.
                if (pageIndex == 1) {
                    gameList.clear();
                }
                // A page of 10 or more items counts as full: the index moves on and load-more is
                // enabled. A shorter page, for example 7 items, is treated as the last one, so
                // load-more is disabled and pageIndex stays where it is.
                if (tempList.size() >= 10) {
                    pageIndex++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                gameList.addAll(tempList);
                adapter.notifyDataSetChanged();

                // Both refresh and load-more are stopped because either gesture could have started
                // this request. The empty-data background appears only when no rows remain.
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(gameList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failure keeps the current rows and leaves pageIndex unchanged, so the next
                // pull asks for the same page again.
                MessageUtil.showToast(msg);
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(gameList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }

    /********************************************************************************
     *    ------------------------  inner class
     ********************************************************************************/

    final class GameListAdapter extends ViewHolderAdapter {

        public GameListAdapter(Context context, List<GameInfoVo> list) {
            // Rows are inflated from game_list_fragment_item and bound in convert, with the
            // fragment's gameList as the backing data.
            super(context, list, R.layout.game_list_fragment_item);
        }

        @Override
        protected void convert(ViewHolder holder, Object obj, final int position) {
            final GameInfoVo gameInfo = (GameInfoVo) obj;

            holder.setText2(R.id.mTvTitle, gameInfo.getName());
            holder.setText2(R.id.mTvContent, gameInfo.getDescription());
            // Progress is shown as passes over quests, for example 3 passed of 8 gives "3/8".
            holder.setText2(R.id.mTvProgress, gameInfo.getPassCount() + "/" + gameInfo.getQuestCount());

            List<GameUserVo> top3 = gameInfo.getUserRankList();
            // Rows are recycled, so all four rank slots are hidden first and only those with data
            // are shown again; otherwise a row could keep players from a game it showed before.
            holder.setVisible(R.id.mLayoutFirst, false);
            holder.setVisible(R.id.mLayoutSecond, false);
            holder.setVisible(R.id.mLayoutThird, false);
            holder.setVisible(R.id.mTvEmpty, false);

            // A null or empty rank list shows only the empty text. Otherwise the first, second and
            // third slots are filled as far as the list size allows, and entries past the third
            // are ignored.
            if (top3 == null || top3.isEmpty()) {
                holder.setVisible(R.id.mTvEmpty, true);
            } else {
                GameUserVo user0 = top3.get(0);
                holder.setVisible(R.id.mLayoutFirst, true);
                ImageLoaderUtils.loadAvatar((ImageView) holder.findView(R.id.mIvFirst), user0.getAvatarUrl(), user0.getGender());
                holder.setText2(R.id.mTvFirst, user0.getNickName());
                if (top3.size() > 1) {
                    GameUserVo user1 = top3.get(1);
                    holder.setVisible(R.id.mLayoutSecond, true);
                    ImageLoaderUtils.loadAvatar((ImageView) holder.findView(R.id.mIvSecond), user1.getAvatarUrl(), user1.getGender());
                    holder.setText2(R.id.mTvSecond, user1.getNickName());
                }
                if (top3.size() > 2) {
                    GameUserVo user2 = top3.get(2);
                    holder.setVisible(R.id.mLayoutThird, true);
                    ImageLoaderUtils.loadAvatar((ImageView) holder.findView(R.id.mIvThird), user2.getAvatarUrl(), user2.getGender());
                    holder.setText2(R.id.mTvThird, user2.getNickName());
                }
            }

            final GameUserVo myRank = gameInfo.getMyRank();
            // The my-rank views are updated only when myRank is present.
            if (myRank != null) {
                final int rankNum = myRank.getRankNum();
                ImageLoaderUtils.loadAvatar((ImageView) holder.findView(R.id.mIvMyAvatar), myRank.getAvatarUrl(), myRank.getGender());
                // A rank of 0 is shown as blank text rather than "0".
                holder.setText2(R.id.mTvMyPosition, "" + (rankNum == 0 ? "" : rankNum));

                // Ranks 1 to 3 replace the number with a medal icon. Any other value, including 0,
                // shows the number text together with mTvOutOfThird, so rank 5 shows "5".
                if (rankNum > 0 && rankNum <= 3) {
                    holder.setVisible(R.id.mTvOutOfThird, false);
                    holder.setVisible(R.id.mTvMyPosition, false);
                    holder.setVisible(R.id.mIvPosition, true);

                    if (rankNum == 1) {
                        holder.setImageResource2(R.id.mIvPosition, R.drawable.v4_pic_game2_icon_no1);
                    } else if (rankNum == 2) {
                        holder.setImageResource2(R.id.mIvPosition, R.drawable.v4_pic_game2_icon_no2);
                    } else {
                        holder.setImageResource2(R.id.mIvPosition, R.drawable.v4_pic_game2_icon_no3);
                    }
                } else {
                    holder.setVisible(R.id.mTvOutOfThird, true);
                    holder.setVisible(R.id.mTvMyPosition, true);
                    holder.setVisible(R.id.mIvPosition, false);
                }
            }

            final View view = holder.findView(R.id.mLayoutItem);
            // The colour cycles with position: 0 is yellow, 1 pink, 2 blue, 3 yellow again. Adding
            // 3 leaves the result unchanged for non-negative positions.
            switch ((position + 3) % 3) {
            case 0:
                view.setBackgroundResource(R.drawable.game_list_fragment_item_bg_yellow);
                break;
            case 1:
                view.setBackgroundResource(R.drawable.game_list_fragment_item_bg_pink);
                break;
            case 2:
                view.setBackgroundResource(R.drawable.game_list_fragment_item_bg_blue);
                break;
            }

            // The listener is set again on every bind so that it captures this row's gameInfo. A
            // row with no game id shows a toast instead of opening the map.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(gameInfo.getGameId())) {
                        GameMapActivity.start(context, gameInfo.getGameId());
                    } else {
                        MessageUtil.showToast("");
                    }
                }
            });
        }
    }
}
