/*
 * Base screen listing the people tied to one submission; subclasses supply only the title, the tab
 * titles and the request. initLayout finds the views, initData reads submitId and anonymous from
 * the intent, and initListeners sets up the header, tabs and list and starts the first load. type
 * and pageNo are the shared state: tab taps, refresh and load more change them and then call load,
 * whose callback fills users and drives the list's refresh and load-more state. Rows show either
 * the real person or a generated anonymous profile.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.util.AnonymousUser;
import com.sylefen.saas_reconfiguration.modules.circle.util.NicknameGenerator;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.ScoreUserInfoVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The people of one submission, page by page, in one or two tabs (type 1 and type 2, e.g. scored
 * and not yet scored). Anonymous lists show each person under a generated nickname.
 */
public abstract class WorkUserListActivity extends BaseActivity implements View.OnClickListener {

    // Found in initLayout: BaseActivity.bindViews binds only the concrete class's own fields.
    TitleBar header;
    TextView tab1;
    TextView tab2;
    XListView listView;

    /**
     * Read from the intent; also part of the seed for anonymous profiles.
     */
    long submitId;
    boolean anonymous;
    /**
     * 1 for the first tab, 2 for the second; passed to request as is.
     */
    int type = 1;
    /**
     * 1-based number of the page last asked for.
     */
    int pageNo = 1;
    /**
     * A page of this size means more may follow; a shorter one means the end.
     */
    final int pageSize = 15;
    /**
     * Shared with the adapter; page 1 replaces its contents, later pages append.
     */
    final List<ScoreUserInfoVo> users = new ArrayList<>();
    UserAdapter adapter;

    /** The screen's title. */
    protected abstract String title();

    /** The tab titles, with their counts; one title means one list without tabs. */
    protected abstract String[] tabTitles();

    /** Loads page pageNo of the people of type. */
    protected abstract void request(int pageNo, int pageSize, int type, ResponseCallback callback);

    @Override
    public void initLayout() {
        setContentView(R.layout.workstation_user_list_activity);
        // Looked up after setContentView, since the views exist only once the layout is set.
        header = (TitleBar) findViewById(R.id.mHeader);
        tab1 = (TextView) findViewById(R.id.mTvTab1);
        tab2 = (TextView) findViewById(R.id.mTvTab2);
        listView = (XListView) findViewById(R.id.mXListView);
    }

    @Override
    public void initData() {
        super.initData();
        submitId = getIntent().getLongExtra("submitId", 0);
        anonymous = getIntent().getBooleanExtra("anonymous", false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        header.setTitleAndCallback(title(), new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        String[] titles = tabTitles();
        // tabTitles must return at least one title; the first always labels tab1.
        tab1.setText(titles[0]);
        tab1.setOnClickListener(this);
        if (titles.length > 1) {
            tab2.setText(titles[1]);
            tab2.setOnClickListener(this);
        } else {
            // With one title the second tab is hidden, so type can only be 1.
            tab2.setVisibility(View.GONE);
        }
        // Colours the tabs for the starting type before the first load.
        showTab();
        adapter = new UserAdapter(context, users);
        listView.setAdapter(adapter);
        // Load more stays off until a full page arrives.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                load();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request; onFailure lowers it again.
                pageNo++;
                load();
            }
        });
        load();
    }

    @Override
    public void onClick(View v) {
        // e.g. type 1 and a tap on tab2 gives 2, so the list resets to page 1 and reloads; a tap
        // on the tab already shown changes nothing.
        int newType = v.getId() == R.id.mTvTab2 ? 2 : v.getId() == R.id.mTvTab1 ? 1 : type;
        if (newType != type) {
            type = newType;
            pageNo = 1;
            showTab();
            load();
        }
    }

    final void showTab() {
        tab1.setTextColor(ContextCompat.getColor(context, type == 1 ? R.color.v4_sup_373d49 : R.color.v4_text_999999));
        tab2.setTextColor(ContextCompat.getColor(context, type == 2 ? R.color.v4_sup_373d49 : R.color.v4_text_999999));
    }

    final void load() {
        request(pageNo, pageSize, type, new ApiCallback2() {
            @Override
            public void onSuccess(String result, int size, String msg) {
                // Page 1 clears the old rows only here, after the answer arrives, so the old list
                // stays visible while the request runs.
                List<ScoreUserInfoVo> page = JsonUtils.fromJsonArray(result, ScoreUserInfoVo[].class);
                if (pageNo == 1) {
                    users.clear();
                }
                if (page != null) {
                    users.addAll(page);
                }
                // e.g. 15 rows switch load more on, while 7 rows or a page that does not parse
                // switch it off.
                listView.setPullLoadEnable(page != null && page.size() >= pageSize);
                adapter.notifyDataSetChanged();
                // Both are stopped since either a refresh or a load more may have started this
                // request.
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // e.g. a failed page 3 sets pageNo back to 2, so the next load more asks for page
                // 3 again; page 1 stays 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.showToast(strMsg);
            }
        });
    }

    /**
     * An inner class, so it reads the activity's anonymous and submitId.
     */
    final class UserAdapter extends ViewHolderAdapter<ScoreUserInfoVo> {

        UserAdapter(Context context, List<ScoreUserInfoVo> items) {
            super(context, items, R.layout.workstation_score_user_item);
        }

        @Override
        protected void convert(ViewHolder holder, ScoreUserInfoVo user, int position) {
            ImageView avatar = holder.findView(R.id.mIvUserHeadPortrait);
            TextView name = holder.findView(R.id.mTvUserName);
            if (anonymous) {
                // Keyed by submission and row position, so a row gets the same profile on every
                // bind, and the same position gets the same profile in both tabs.
                AnonymousUser profile = NicknameGenerator.getProfile(submitId + "_" + position);
                avatar.setImageResource(profile.avatarRes);
                name.setText(profile.nickname);
            } else {
                ImageLoaderUtils.loadAvatar(avatar, user.getAvatar(), user.getSex());
                name.setText(user.getRealName());
            }
            TextView time = holder.findView(R.id.mTvSendTime);
            TextView score = holder.findView(R.id.mTvScore);
            // Both views are cleared for unscored rows so a reused row does not keep another
            // person's score.
            if (user.getIsScore() == 1) {
                time.setText(TimeUtils.formatDateTimeDash(user.getScoreTime()));
                // e.g. score 90 with content "good" shows "90分，good"; an empty content shows
                // "90分".
                score.setText(TextUtils.isEmpty(user.getContent()) ? user.getScore() + "分" : user.getScore() + "分，" + user.getContent());
            } else {
                time.setText("");
                score.setText("");
            }
        }
    }
}
