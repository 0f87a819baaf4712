/*
 * Shows one circle's header, its join state and two tabbed pages, topics and members, for a
 * MyCircleVo passed in the Intent extra "circle". initListeners fills the views and builds both
 * fragments, each starting from the circle's group id and join status. updateButtons maps the join
 * status to the join button, the quit button or the status text. Joining or quitting goes through
 * ApiRequests.setGroupJoined. The returned status is written back into the circle, the buttons,
 * both fragments and their adapters, and after a join or quit it is also posted on EventBus. The
 * activity stays registered on EventBus from initLayout until onDestroy so that a SendEvent can
 * switch pages.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.color.ColorRelativeLayout;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.post.PostDialog;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.SendEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleJoinEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleStatusEvent;
import com.sylefen.saas_reconfiguration.modules.circle.fragment.CircleMemberFragment;
import com.sylefen.saas_reconfiguration.modules.circle.fragment.CircleTopicFragment;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子主界面<br>
 */
public class CircleCircleInfoActivity extends BaseActivity {

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.mLayoutInfo)
    private LinearLayout infoLayout;
    @BindView(id = R.id.mIvIcon)
    private ImageView iconView;
    @BindView(id = R.id.mTvTitle)
    private TextView titleView;
    @BindView(id = R.id.mTvDesc)
    private TextView descView;
    @BindView(id = R.id.mTvState)
    private TextView stateView;
    @BindView(id = R.id.mTvJoin, click = true)
    private ColorTextView joinButton;
    @BindView(id = R.id.mTvQuit, click = true)
    private TextView quitButton;
    @BindView(id = R.id.mV4_TabSelectorView_Second)
    private V4_TabSelectorView_Second tabSelector;
    @BindView(id = R.id.mViewPager)
    private ViewPager viewPager;
    @BindView(id = R.id.mLayoutPostTopic)
    private ColorRelativeLayout postTopicLayout;
    /**
     * Pager pages in a fixed order: index 0 is the topic fragment and index 1 the member fragment.
     * joinOrQuit casts by these indices and onEventMainThread selects by them.
     */
    private List<BaseLoadingFragment> fragments;
    /**
     * The circle shown on this screen. joinOrQuit changes its join status and member count in
     * place, and the object is passed on to the detail screen, the post-topic screen and the
     * posted events.
     */
    MyCircleVo circle;

    @Override
    public final void initLayout() {
        // Registration happens before the layout is set. It is paired with the unregister in
        // onDestroy, which still runs when initListeners closes the screen early.
        EventBus.getDefault().register(this);
        setContentView(R.layout.circle_circle_info_activity);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        circle = (MyCircleVo) getIntent().getSerializableExtra("circle");
        // Without a circle nothing else can be filled, so the screen shows a toast and closes
        // before any view or fragment setup.
        if (circle == null) {
            MessageUtil.showToast("");
            finish();
            return;
        }
        joinButton.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());
        infoLayout.setOnClickListener(this);
        postTopicLayout.setOnClickListener(this);
        postTopicLayout.setBackgroundColorAll(ThemeUtils.getPrimaryColor());
        // The right image opens CircleSearchActivity with this group's id as searchId and search
        // type "subject". Tapping the title reloads the current tab.
        headerView.setTitleAndRightImage(circle.getName(), R.drawable.v4_pic_theme_icon_search, new TitleBar.TitleBarCallback() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                Intent searchIntent = new Intent(context, CircleSearchActivity.class);
                searchIntent.putExtra("searchId", circle.getGroupId());
				searchIntent.putExtra("search", "subject");
				startActivity(searchIntent);
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                // fragments stays null until the pager setup below has run, so an early title tap
                // does nothing. The bounds check ignores a tab index outside the list.
                if (fragments == null) {
                    return;
                }
                int selectedPosition = tabSelector.getCurrentCheckIndex();
                if (selectedPosition >= 0 && selectedPosition < fragments.size()) {
                    fragments.get(selectedPosition).lazyLoad();
                }
            }
        });
        // The description is the subject count, followed by the member count unless the group type
        // equals a fixed literal. The same comparison hides every control in updateButtons.
        StringBuilder descSB = new StringBuilder();
        descSB.append("");
        descSB.append(circle.getSubjectsCount());
        descSB.append("");
        if ("".equals(circle.getGroupType())) {
            descSB.append("");
        } else {
            descSB.append("");
            descSB.append(circle.getMembersCount());
        }
        descView.setText(descSB.toString());
        titleView.setText(circle.getName());
        ImageLoaderUtils.loadImageWithPlaceholder(iconView, circle.getIconURL(), R.drawable.pic_load_ing, R.drawable.circle_defaultpic);
        // This runs before the fragments exist, which is fine because it reads only the circle.
        updateButtons();
        // One bundle is shared by both fragments, so they start with the same group id and join
        // status. Later changes reach them only through the direct field writes in joinOrQuit.
        Bundle bundle = new Bundle();
        bundle.putString("groupId", circle.getGroupId());
        bundle.putInt("joinStatus", circle.getJoinStatus());
        fragments = new ArrayList<BaseLoadingFragment>();
        CircleTopicFragment topicFragment = new CircleTopicFragment();
        topicFragment.setArguments(bundle);
        fragments.add(topicFragment);
        CircleMemberFragment circleMemberFragment = new CircleMemberFragment();
        circleMemberFragment.setArguments(bundle);
        fragments.add(circleMemberFragment);
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        // With only two pages, a limit of 5 keeps both fragments alive as the user swipes instead
        // of destroying the off-screen one.
        viewPager.setOffscreenPageLimit(5);
        tabSelector.setTabs(new String[] { "", "" }, viewPager, new V4_TabSelectorView_Second.TabSelectListener() {

            @Override
            public void onTabSelected(int position) {
            }

            // Reselecting the current tab reloads it through lazyLoad, with the same checks as the
            // title tap.
            @Override
            public void onTabReselected() {

                if (fragments == null) {
                    return;
                }
                int selectedPosition = tabSelector.getCurrentCheckIndex();
                if (selectedPosition >= 0 && selectedPosition < fragments.size()) {
                    fragments.get(selectedPosition).lazyLoad();
                }
            }
        });
    }

    /**
     * Hides all three controls first, so each call starts with nothing shown and any unhandled
     * case leaves them hidden.
     */
    private void updateButtons() {
        joinButton.setVisibility(View.GONE);
        quitButton.setVisibility(View.GONE);
        stateView.setVisibility(View.GONE);
        if (CommonUtil.isEqual("", circle.getGroupType())) {
            return;
        }
        // Status 0 shows the join button, 2 the quit button, and 1 or 3 the status text; any other
        // value leaves everything hidden. 2 is the joined state: joinOrQuit sets it after a join,
        // and onClick allows posting only then.
        switch (circle.getJoinStatus()) {
        case 0:
            joinButton.setVisibility(View.VISIBLE);
            break;
        case 1:
            stateView.setVisibility(View.VISIBLE);
            stateView.setText("");
            return;
        case 2:
            quitButton.setVisibility(View.VISIBLE);
            return;
        case 3:
            stateView.setVisibility(View.VISIBLE);
            stateView.setText("");
            return;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.mLayoutInfo:
            Intent intent = new Intent(context, CircleCircleInfoDetailActivity.class);
            intent.putExtra("myCircle", circle);
            startActivity(intent);
            break;
        // Posting needs join status 2. Otherwise a toast asks the user to join first and no dialog
        // opens.
        case R.id.mLayoutPostTopic:
            boolean canPost = true;
            if (2 != circle.getJoinStatus()) {
                MessageUtil.showToast("请先加入该圈子");
                canPost = false;
            }
            if (canPost) {
                // The dialog offers a vote, started with just the group id, or a topic, started
                // with the whole circle.
                PostDialog postDialog = new PostDialog(context, new PostDialog.PostDialogListener() {

                    @Override
                    public void onPostVote() {
                        startActivity(new Intent(context, PostVoteActivity.class).putExtra("groupId", circle.getGroupId()));
                    }

                    @Override
                    public void onPostTopic() {
                        startActivity(new Intent(context, PostTopicActivity.class).putExtra("circle", circle));
                    }
                });
                postDialog.show();
            }
            break;
        case R.id.mTvJoin:
            // Both buttons pass the field circle, so joinOrQuit's changes land on the object this
            // screen displays.
            joinOrQuit(circle, true);
            break;
        case R.id.mTvQuit:
            joinOrQuit(circle, false);
            break;
        }
    }

    /**
     * Shows loading, asks the server to join or quit, and applies the returned status string t. A
     * join reply of "2" on a circle with 10 members sets status 2 and a count of 11. A quit reply
     * of "0" on a count of 0 computes -1 and stores 0. The circle parameter refers to the same
     * object as the field.
     */
    private void joinOrQuit(final MyCircleVo circle, final boolean isJoin) {
        showLoading();
        ApiRequests.setGroupJoined(circle.getGroupId(), isJoin, new ApiCallback2() {

            @Override
            public void onSuccess(String t, int returnCode, String info) {
                dismissLoading();
                // Each branch copies the new status into both fragments and their adapters and
                // then redraws the lists. The casts depend on the order of the fragments list.
                if (CommonUtil.isEqual(t, "2")) {
                    MessageUtil.showToast("加入圈子成功");
                    circle.setJoinStatus(2);
                    circle.setMembersCount(circle.getMembersCount() + 1);
                    updateButtons();
                    // Join and quit post different event types carrying the updated circle; the
                    // "1" and "3" branches post none.
                    EventBus.getDefault().post(new CircleJoinEvent(circle));
                    CircleTopicFragment topicFragment = ((CircleTopicFragment) fragments.get(0));
                    topicFragment.joinStatus = circle.getJoinStatus();
                    topicFragment.adapter.joinStatus = circle.getJoinStatus();
                    topicFragment.adapter.notifyDataSetChanged();
                    CircleMemberFragment circleMemberFragment = ((CircleMemberFragment) fragments.get(1));
                    circleMemberFragment.joinStatus = circle.getJoinStatus();
                    circleMemberFragment.adapter.joinStatus = circle.getJoinStatus();
                    circleMemberFragment.adapter.notifyDataSetChanged();
                } else if (CommonUtil.isEqual(t, "0")) {
                    MessageUtil.showToast("已退出该圈子");
                    circle.setJoinStatus(0);
                    int memberCount = circle.getMembersCount() - 1;
                    circle.setMembersCount(memberCount < 0 ? 0 : memberCount);
                    updateButtons();
                    EventBus.getDefault().post(new CircleStatusEvent(circle));
                    CircleTopicFragment topicFragment = ((CircleTopicFragment) fragments.get(0));
                    topicFragment.joinStatus = circle.getJoinStatus();
                    topicFragment.adapter.joinStatus = circle.getJoinStatus();
                    topicFragment.adapter.notifyDataSetChanged();
                    CircleMemberFragment circleMemberFragment = ((CircleMemberFragment) fragments.get(1));
                    circleMemberFragment.joinStatus = circle.getJoinStatus();
                    circleMemberFragment.adapter.joinStatus = circle.getJoinStatus();
                    circleMemberFragment.adapter.notifyDataSetChanged();
                } else if (CommonUtil.isEqual(t, "1")) {
                    // Status 1 is stored and redrawn with no toast or event.
                    circle.setJoinStatus(1);
                    updateButtons();
                    CircleTopicFragment topicFragment = ((CircleTopicFragment) fragments.get(0));
                    topicFragment.joinStatus = circle.getJoinStatus();
                    topicFragment.adapter.joinStatus = circle.getJoinStatus();
                    topicFragment.adapter.notifyDataSetChanged();
                    CircleMemberFragment circleMemberFragment = ((CircleMemberFragment) fragments.get(1));
                    circleMemberFragment.joinStatus = circle.getJoinStatus();
                    circleMemberFragment.adapter.joinStatus = circle.getJoinStatus();
                    circleMemberFragment.adapter.notifyDataSetChanged();
                } else if (CommonUtil.isEqual(t, "3")) {
                    // This branch leaves the circle's own status unchanged, so updateButtons
                    // redraws the previous state while both fragments receive 3.
                    MessageUtil.showToast("");
                    updateButtons();
                    CircleTopicFragment topicFragment = ((CircleTopicFragment) fragments.get(0));
                    topicFragment.joinStatus = 3;
                    topicFragment.adapter.joinStatus = 3;
                    topicFragment.adapter.notifyDataSetChanged();
                    CircleMemberFragment circleMemberFragment = ((CircleMemberFragment) fragments.get(1));
                    circleMemberFragment.joinStatus = 3;
                    circleMemberFragment.adapter.joinStatus = 3;
                    circleMemberFragment.adapter.notifyDataSetChanged();
                }
            }

            // On failure the status, the count and the fragments keep their values; only the error
            // text is shown.
            @Override
            public void onFailure(int code, String errorMessage) {
                dismissLoading();
                MessageUtil.showToast(errorMessage);
            }
        });
    }

    /**
     * EventBus calls this on the main thread. A successful SendEvent moves the pager to index 1,
     * the member fragment in the list built by initListeners.
     */
    public void onEventMainThread(SendEvent event) {
        if (event.isSucceed()) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the subscription made in initLayout, so EventBus no longer delivers SendEvent to
        // this destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
