/*
 * Lets the user pick circle members from a paged, searchable list and hands the choice back
 * through EventBus. initData reads the target id, any preselected members and ids, and an optional
 * cap. initListeners wires the header, list, search box and tap-to-toggle, builds the horizontal
 * strip of chosen members, and then loads page 1. loadMembers fetches one page through
 * ApiRequests.searchItems, drops the current user, and fills the loaded and displayed lists. The
 * Done button posts a MemberSelectedEvent with targetId and both selection lists, then closes the
 * page.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.EditorActionUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.ScrollSpeedLinearLayoutManger;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.FriendContactAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.MemberSelectAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.circle.view.SideBar;
import com.sylefen.saas_reconfiguration.modules.enterprise.event.MemberSelectedEvent;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 选择圈子成员 页面
 */
public class MemberSelectorActivity extends BaseActivity {
    @BindView(id = R.id.ll_header)
    private V4_HeaderViewDark headerView;
    // 搜索相关
    @BindView(id = R.id.friend_search)
    private EditText searchEdit;
    @BindView(id = R.id.btn_editext_close)
    private ImageView clearButton;
    // 成员列表
    @BindView(id = R.id.lvContact)
    private XListView memberList;
    @BindView(id = R.id.sideBar)
    private SideBar sideBar;
    @BindView(id = R.id.tv_contact_index)
    private TextView indexText;
    // 已选成员
    @BindView(id = R.id.selected_member)
    private RecyclerView selectedList;

    private FriendContactAdapter memberAdapter;
    private MemberSelectAdapter selectedAdapter;
    /**
     * Current user's id as a string. When it is empty, neither the self-selection check nor the
     * removal of self from fetched pages runs.
     */
    private String ownUserId;
    /**
     * Maximum number of members that can be chosen. Integer.MAX_VALUE means no cap and makes
     * updateTitle use the format without a limit.
     */
    private int limit = Integer.MAX_VALUE;

    // 数据相关
    private String targetId = "0";
    /**
     * Concatenation of every loaded member's getNickIndexKey. The adapter receives the empty
     * initial value at construction, and reassigning this field doesn't reach it, so onSuccess
     * also writes each new value into memberAdapter.sectionIndex.
     */
    private String indexKeys = "";// 所有成员key拼接
    private String extraText = "";
    /**
     * selectedIds and selectedMembers are kept index-aligned: every add and remove touches both at
     * the same position, so index i in one names the same member as index i in the other.
     */
    private ArrayList<Long> selectedIds = new ArrayList<>(); // 已选成员id
    private List<UserInfo3rdVo> selectedMembers = new ArrayList<>(); // 已选成员
    private List<UserInfo3rdVo> loadedMembers = new ArrayList<>(); // 已加载的成员
    /**
     * The list handed to FriendContactAdapter. It is only cleared and refilled, never reassigned.
     */
    private List<UserInfo3rdVo> displayMembers = new ArrayList<>(); // 显示的成员

    /**
     * 1-based page counter shared by refresh, load-more, search and clearing the search. onFailure
     * rolls it back after a failed later page.
     */
    private int pageIndex = 1;
    private final int pageSize = 100;
    private String searchKeyword = "";

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_member_selector);
    }

    @Override
    public final void initData() {
        targetId = getIntent().getStringExtra("targetId") == null ? targetId : getIntent().getStringExtra("targetId");
        if (getIntent().getSerializableExtra("selectedIds") != null) {
            // Preselected ids and members are appended as the caller sent them, so the index
            // alignment of the two lists depends on the caller supplying them in matching order.
            selectedIds.addAll((ArrayList<Long>) getIntent().getSerializableExtra("selectedIds"));
        }
        if (getIntent().getSerializableExtra("selectedMembers") != null) {
            selectedMembers.addAll((List<UserInfo3rdVo>) getIntent().getSerializableExtra("selectedMembers"));
        }
        limit = getIntent().getIntExtra("limited", Integer.MAX_VALUE);
        ownUserId = UserPrefs.getString4("V4U002", "");
    }

    @Override
    public final void initListeners() {
        // 关闭
        clearButton.setOnClickListener(this);
        // 标题
        headerView.setTitleAndRightText("选择圈子成员", "完成(0/3)", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                // With nothing chosen, a toast is shown and the page stays open. Otherwise the
                // event is posted before finish so subscribers receive the selection.
                if (!CommonUtil.isCollectionEmpty(selectedMembers)) {
                    EventBus.getDefault().post(new MemberSelectedEvent(targetId, selectedMembers, selectedIds));
                    finish();
                } else {
                    MessageUtil.showToast("先选择成员啊！亲");
                }
            }
        });

        // 成员列表
        memberList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, which makes onSuccess clear both member
                // lists before adding the new page.
                pageIndex = 1;
                loadMembers();
                Log.d("test", "onRefresh:" + memberList.isRefreshing());
            }

            @Override
            public void onLoadMore() {
                // Advances to the next page. If the request fails, onFailure steps the counter
                // back, so the next load-more retries the same page.
                pageIndex++;
                loadMembers();
                Log.d("test", "onLoadMore:" + memberList.isLoading());
            }
        });
        memberList.setPullLoadEnable(true);
        memberAdapter = new FriendContactAdapter(MemberSelectorActivity.this, displayMembers, selectedIds, indexKeys);
        memberList.setAdapter(memberAdapter);
        memberAdapter.notifyDataSetChanged();
        sideBar.setListView(memberList);
        sideBar.setTextView(indexText);

        // 搜索
        EditorActionUtils.setOnSearchAction(searchEdit, new EditorActionUtils.EditorActionCallback() {
            @Override
            public void onAction() {
                // A search restarts at page 1 with the box's current text as keyword, so onSuccess
                // replaces the lists rather than appending to them.
                pageIndex = 1;
                searchKeyword = searchEdit.getText().toString();
                loadMembers();
            }
        });
        memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows, so they are subtracted to index
                // displayMembers. For example, with one header, position 1 maps to member 0.
                // Header or footer taps fall outside the range and are ignored.
                position -= memberList.getHeaderViewsCount();
                if (position < 0 || position >= displayMembers.size()) {
                    return;
                }
                UserInfo3rdVo selectedMember = displayMembers.get(position);
                boolean exist = false;
                int index = -1;
                // Finds the tapped member among those already chosen by user id, keeping the index
                // so the same slot can be removed from both selection lists.
                for (int i = 0; i < selectedMembers.size(); i++) {
                    if (selectedMembers.get(i).getUserId() == selectedMember.getUserId()) {
                        exist = true;
                        index = i;
                        break;
                    }
                }
                if (!exist || index == -1) {
                    // Adding runs two checks in order: the current user is refused first, then the
                    // cap. For example, with limit 3 and three already chosen, a fourth tap shows
                    // the limit toast and changes nothing.
                    if (!TextUtils.isEmpty(ownUserId) && ownUserId.equals(selectedMember.getUserId() + "")) {
                        MessageUtil.showToast("不能@自己哦");
                        return;
                    }
                    if (selectedMembers.size() >= limit) {
                        MessageUtil.showToast("最多只能邀请" + limit + "个成员");
                        return;
                    }
                    // 未选择
                    selectedMembers.add(selectedMember);
                    selectedIds.add(selectedMember.getUserId());
                    selectedAdapter.notifyDataSetChanged();
                    selectedList.smoothScrollToPosition(selectedMembers.size() - 1);
                } else {
                    // 已经选择
                    selectedMembers.remove(index);
                    // selectedIds is an ArrayList<Long>, so remove(int) removes by position here,
                    // matching the removal from selectedMembers.
                    selectedIds.remove(index);
                    selectedAdapter.notifyDataSetChanged();
                }
                // Both adapters are refreshed because memberAdapter was given selectedIds and the
                // strip shows selectedMembers.
                memberAdapter.notifyDataSetChanged();
                updateTitle();
            }
        });

        // Sets the real count text before any tap, replacing the placeholder passed to
        // setTitleAndRightText above.
        updateTitle();
        // 横向
        ScrollSpeedLinearLayoutManger mLayoutManager = new ScrollSpeedLinearLayoutManger(context, 0.7f);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedList.setLayoutManager(mLayoutManager);
        selectedAdapter = new MemberSelectAdapter(context);
        selectedAdapter.setMembers(selectedMembers);
        selectedList.setAdapter(selectedAdapter);

        // The first load runs last, after memberAdapter and selectedAdapter exist, because its
        // callback and later taps use them.
        loadMembers();
    }

    private void updateTitle() {
        // With no cap only the chosen count is shown; otherwise the count and the cap are shown.
        // For example, two chosen with limit 5 formats userCenter_myFriend_num with 2 and 5. The
        // count always comes from selectedIds.
        String countText = limit == Integer.MAX_VALUE ?
                String.format(getString(R.string.userCenter_myFriend_num2), selectedIds.size()) :
                String.format(getString(R.string.userCenter_myFriend_num), selectedIds.size(), limit);
        headerView.setRightText(countText);
    }

    private void loadMembers() {
        MessageUtil.showDialog(MemberSelectorActivity.this, getString(R.string.xlistview_header_hint_loading));

        ApiRequests.searchItems(pageIndex, searchKeyword, new ApiCallback() {
            @Override
            public void onSuccess(JSONArray content, String message) {
                super.onSuccess(content, message);
                TypeToken<List<UserInfo3rdVo>> typeToken = new TypeToken<List<UserInfo3rdVo>>() {
                };
                List<UserInfo3rdVo> vos = JsonUtils.fromJsonList(content.toString(), typeToken.getType());

                // Page 1 (first load, refresh, search or clearing the search) replaces both lists;
                // later pages append to them.
                if (pageIndex == 1) {
                    loadedMembers.clear();
                    displayMembers.clear();
                }

                // Fullness is judged on the raw page before the current user is removed, so a
                // 100-row page containing the user still enables load-more, while a page of 37
                // rows disables it.
                if (vos.size() == pageSize) {
                    memberList.setPullLoadEnable(true);
                } else {
                    memberList.setPullLoadEnable(false);
                }

                if (!TextUtils.isEmpty(ownUserId)) {
                    for (int i = 0; i < vos.size(); i++) {
                        if (ownUserId.equals(vos.get(i).getUserId() + "")) {
                            vos.remove(i);
                            break;
                        }
                    }
                }

                loadedMembers.addAll(vos);
                displayMembers.addAll(vos);

                // The empty-state picture is based on loadedMembers, so it shows only when no page
                // since the last page 1 returned anyone else.
                memberList.setBackgroundResource(loadedMembers.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);

                // 所有成员tag拼接
                StringBuilder buffer = new StringBuilder();
                // Rebuilt over every loaded member on each page, so the key string covers all
                // pages fetched since the last page 1.
                for (int i = 0; i < loadedMembers.size(); i++) {
                    buffer.append(loadedMembers.get(i).getNickIndexKey());
                }
                indexKeys = buffer.toString();
                memberAdapter.sectionIndex = indexKeys;
                memberAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // A failed page 1 leaves the counter at 1, while a failed later page steps it
                // back. For example, a failed page 3 returns the counter to 2.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                MessageUtil.showToast(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request.
                memberList.stopRefresh();
                memberList.stopLoadMore();
                MessageUtil.dismissDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_editext_close:
                // Acts only when a keyword has been applied: it empties the box and reloads page 1
                // with no keyword.
                if (!TextUtils.isEmpty(searchKeyword)) {
                    pageIndex = 1;
                    searchEdit.setText(null);
                    searchKeyword = "";
                    loadMembers();
                }
                break;
        }
    }
}
