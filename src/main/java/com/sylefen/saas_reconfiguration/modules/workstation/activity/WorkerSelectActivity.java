/*
 * Lets the user pick people from an organisation tree, up to a maximum count, and returns the
 * picked users to the caller. At the top level it shows a two-entry department list and a flat
 * user list. Opening a department loads its subdepartments, a breadcrumb and a paged list of its
 * users, and a separate search panel pages results by keyword. Both lists share one
 * SelectionTreeManager and one lockedIds list, so a tick made in either list shows in the other
 * once that list is redrawn. On done, the selection tree is sent to the server, and the users it
 * returns come back with the locked ones first.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.EditorActionUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.workstation.adapter.WorkerSelectAdapter;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.DepartmentVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.UserInfoVo;
import com.sylefen.saas_reconfiguration.modules.workstation.selection.DepartmentNode;
import com.sylefen.saas_reconfiguration.modules.workstation.selection.SelectionTreeManager;
import com.sylefen.saas_reconfiguration.view.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for both adapters, which report department, user and department-count taps
 * back through onDepartmentClick, onUserClick and onDepartmentCountClick.
 */
public class WorkerSelectActivity extends BaseActivity implements WorkerSelectAdapter.WorkerSelectListener {

    /**
     * 当前选中的用户
     * - List<UserInfoVo>
     * - (ArrayList<UserInfoVo>) checkedList
     */
    public static final String ARG_CHECKED_USERS = "checkedList";

    /**
     * - String
     */
    public static final String ARG_TITLE = "title";

    /**
     * - int
     */
    public static final String ARG_MAX = "max";

    /**
     * Rows of the main list, a mix of DepartmentVo and UserInfoVo objects. The adapter holds this
     * same instance, so it is always cleared and refilled in place, never reassigned.
     */
    List<Object> items = new ArrayList<>();
    WorkerSelectAdapter adapter;
    /**
     * Upper bound on ticked users, read from ARG_MAX with a default of 1. It is checked before
     * each user or whole-department selection.
     */
    private int maxCount;
    /**
     * Holds the tick state of the whole tree. Both adapters get this same instance, so the main
     * list and the search list agree on what is selected.
     */
    private SelectionTreeManager selectionManager;
    /**
     * First entry of the org tree reply. Every total selected count is measured against it, and
     * while it is null, search and done are blocked.
     */
    private DepartmentVo rootDept;
    /**
     * Department whose contents the main list currently shows. Paging and the select-all button
     * act on it.
     */
    private DepartmentVo currentDept;
    /**
     * Page size for department users and for search. A reply with at least this many rows is taken
     * to mean another page may follow.
     */
    int pageSize = 20;
    /**
     * Next page of the current department's users to request. It is reset to 1 when a department
     * opens and advanced after each full page.
     */
    int pageNo = 1;

    /**
     * Ids of users passed in as locked. This one list instance is also given to the manager and to
     * both adapters as selectedIds, so all of them read the same contents.
     */
    List<Long> lockedIds;

    /**
     * Builds the launch intent. usersToFilter is cast to ArrayList to be stored as Serializable,
     * so callers must pass an ArrayList or null. Those users start ticked, and the ones reporting
     * isLocked() stay fixed.
     */
    public static Intent newIntent(Context context, String title, int max, List<UserInfoVo> usersToFilter) {
        Intent intent = new Intent(context, WorkerSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_CHECKED_USERS, (ArrayList<UserInfoVo>) usersToFilter);
        bundle.putString(ARG_TITLE, title);
        bundle.putInt(ARG_MAX, max);
        intent.putExtras(bundle);
        return intent;
    }

    @Override public final void initLayout() {
        setContentView(R.layout.worker_select_activity);
    }

    @BindView(id = R.id.mHeader)
    private TitleBar header;

    @BindView(id = R.id.mTvSearch)
    private TextView tvSearch;

    @BindView(id = R.id.mLayoutSelect)
    private View layoutSelect;

    @BindView(id = R.id.mListView)
    XListView listView;

    @BindView(id = R.id.mNoWorker)
    View noWorker;

    @BindView(id = R.id.mLayoutSelectAll)
    private View layoutSelectAll;

    @BindView(id = R.id.mIvSelectAll)
    private ImageView ivSelectAll;

    @BindView(id = R.id.mTvCheckedCount)
    private TextView tvCheckedCount;

    @BindView(id = R.id.mTvDone)
    private ColorTextView tvDone;

    /**
     * Title shown only at the top level. Its parent is swapped with the breadcrumb bar's parent
     * when a department is opened.
     */
    @BindView(id = R.id.mTvRootTitle)
    private TextView tvRootTitle;

    /**
     * Breadcrumb bar. Its parent is visible only while a department below the top level is open.
     */
    @BindView(id = R.id.mLayoutNavigationBar)
    HorizontalScrollView navigationBarScroll;
    /**
     * Breadcrumb entry for the top level. Clicking it reloads the whole tree.
     */
    @BindView(id = R.id.mTvRootNavigation)
    private View tvRootNavigation;
    @BindView(id = R.id.mLayoutNavigationBarContainer)
    private ViewGroup navigationContainer;

    @Override
    public final void initListeners() {
        super.initListeners();

        // Falls back to a limit of 1 when the caller gave no maximum.
        maxCount = getIntent().getIntExtra(ARG_MAX, 1);

        @SuppressWarnings("unchecked")
        List<UserInfoVo> checkedList = (List<UserInfoVo>) getIntent().getSerializableExtra(ARG_CHECKED_USERS);

        String title = getIntent().getStringExtra(ARG_TITLE);
        // An empty or missing title falls back to a fixed default heading.
        if (TextUtils.isEmpty(title)) {
            title = "发给谁";
        }
        header.setTitleAndCallback(title, new TitleBar.TitleBarCallback() {
            @Override public void onLeftClick() {
                finish();
            }
        });

        tvSearch.setOnClickListener(this);
        tvRootNavigation.setOnClickListener(this);
        layoutSelectAll.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        tvDone.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());

        // Root node with id 0 and no parent. Department paths are walked down from here in
        // onDepartmentClick and onUserClick.
        selectionManager = new SelectionTreeManager();
        selectionManager.root = new DepartmentNode(null, 0L);

        lockedIds = new ArrayList<Long>();
        if (checkedList != null) {
            // Every passed-in user is marked selected, locked or not. Only the locked ones also go
            // into lockedIds.
            for (UserInfoVo user : checkedList) {
                selectionManager.updateUser(user);
                if (user.isLocked()) {
                    lockedIds.add(user.getId());
                }
            }
        }
        // The manager, the main adapter and the search adapter all receive the same list
        // reference.
        selectionManager.selectedIds = lockedIds;

        adapter = new WorkerSelectAdapter(context, items);
        adapter.selectedIds = lockedIds;
        adapter.selection = selectionManager;
        adapter.listener = this;

        listView.setXListViewListener(new XListView.XListViewListener() {
            // Pull to refresh does not reload anything. It only ends the spinners and updates the
            // empty view.
            @Override public void onRefresh() {
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                noWorker.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }

            // Fetches the next page of currentDept's users and appends it. pageNo was already
            // advanced by the previous full page, so after page 1 returns 20 rows, this asks for
            // page 2.
            @Override public void onLoadMore() {
                if (currentDept == null) {
                    MessageUtil.showToast("当前部门为空，无法获取部门成员");
                    return;
                }
                ApiRequests.getDepartmentUsers(currentDept.getId(), pageNo, pageSize, new ApiCallback2() {
                    @Override public void onSuccess(String response, int statusCode, String msg) {
                        List<UserInfoVo> list = JsonUtils.fromJsonArray(response, UserInfoVo[].class);
                        // A full page, for example 20 of 20, keeps paging on. A short page, for
                        // example 7 of 20, switches it off.
                        if (list.size() >= pageSize) {
                            pageNo++;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        items.addAll(list);
                        adapter.notifyDataSetChanged();
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        noWorker.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override public void onFailure(int statusCode, String msg) {
                        MessageUtil.showToast(msg);
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        noWorker.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
        listView.setAdapter(adapter);


        // Search
        View headerView = getLayoutInflater().inflate(R.layout.search_result_head, null);
        searchResultLayout = headerView.findViewById(R.id.mLayoutSearchResult);
        searchResultSize = (TextView) headerView.findViewById(R.id.mTvSearchResultSize);
        // The header is added before setAdapter and marked not selectable, so taps on it are not
        // treated as item clicks.
        listViewSearch.addHeaderView(headerView, null, false);

        // The search list gets its own rows but shares lockedIds and the selection manager with
        // the main list.
        searchResults = new ArrayList<Object>();
        searchAdapter = new WorkerSelectAdapter(context, searchResults);
        searchAdapter.selectedIds = lockedIds;
        searchAdapter.selection = selectionManager;
        searchAdapter.listener = this;
        listViewSearch.setAdapter(searchAdapter);
        ivBackSearch.setOnClickListener(this);
        tvDoneSearch.setOnClickListener(this);

        EditorActionUtils.setOnSearchAction(edtKeywordSearch, new EditorActionUtils.EditorActionCallback() {
            @Override public void onAction() {
                // The keyword is trimmed, so input made only of spaces is rejected like empty
                // input.
                String keyword = edtKeywordSearch.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    MessageUtil.showToast("请输入关键字");
                    return;
                }
                // Kept on the activity so that refresh and load more on the search list reuse the
                // same keyword.
                WorkerSelectActivity.this.keyword = keyword;

                CommonUtil.hideKeyboard(edtKeywordSearch);

                if (searchAdapter != null) {
                    searchAdapter.keyword = WorkerSelectActivity.this.keyword;
                }

                showLoading();

                // A new search always starts at page 1, which makes loadSearchResults clear the
                // earlier results.
                searchPageNo = 1;
                loadSearchResults();
            }
        });
        CommonUtil.bindClearButton(edtKeywordSearch, findViewById(R.id.mIvClearInput_Search));

        ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader_Search));

        listViewSearch.setXListViewListener(new XListView.XListViewListener() {
            @Override public void onRefresh() {
                // After closeSearch the keyword is empty, so pull to refresh only stops the
                // spinner.
                if (TextUtils.isEmpty(keyword)) {
                    listViewSearch.stopRefresh();
                    return;
                }
                searchPageNo = 1;
                loadSearchResults();
            }

            // Requests searchPageNo, which the previous full page already advanced.
            @Override public void onLoadMore() {
                loadSearchResults();
            }
        });
        // Search paging stays off until a first full page of results arrives.
        listViewSearch.setPullLoadEnable(false);

        // The first load of the tree happens once all listeners and adapters are in place.
        showLoading();
        loadDepartmentTree();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == tvSearch) {
            // Search opens only after the tree has loaded, because selection counts need rootDept.
            if (rootDept != null) {
                layoutSelect.setVisibility(View.GONE);
                layoutSearch.setVisibility(View.VISIBLE);
                CommonUtil.showKeyboard(edtKeywordSearch);
            }

        } else if (v == tvRootNavigation) {
            // Reloads the top level. Load more is switched off because that view gets its users in
            // one request without paging.
            showLoading();
            listView.setPullLoadEnable(false);
            loadDepartmentTree();

        } else if (v == layoutSelectAll) {
            // Select all reuses the department click on the open department, so it toggles the
            // whole department under the same maximum check.
            if (currentDept != null) {
                onDepartmentClick(currentDept);
            }

        } else if (v == tvDone) {
            if (rootDept == null) {
                MessageUtil.showToast("数据异常，请重试");
                return;
            }

            // With nothing ticked, it returns RESULT_OK without a data intent and skips the save
            // request.
            int count = selectionManager.getSelectedCount(rootDept);
            if (count <= 0) {
                setResult(RESULT_OK);
                finish();
                return;
            }

            showLoading();
            // Sends the whole selection tree from the root node. The server replies with the
            // resolved user list.
            ApiRequests.saveSelectedApps(selectionManager.root.toTreeVo(), new ApiCallback2() {
                @Override public void onSuccess(String response, int statusCode, String msg) {
                    List<UserInfoVo> result = JsonUtils.fromJsonArray(response, UserInfoVo[].class);

                    // 将锁定用户提到最前
                    List<UserInfoVo> lockedUsers = new ArrayList<UserInfoVo>();
                    // Moves locked users to the front, in lockedIds order, and marks them locked.
                    // Removing and then breaking keeps the loop index valid. Example: lockedIds
                    // [7, 3] and reply ids [3, 5, 7] give [7, 3, 5]. A locked id missing from the
                    // reply is skipped.
                    for (long lockedId : lockedIds) {
                        for (int i = 0; i < result.size(); i++) {
                            if (result.get(i).getId() == lockedId) {
                                result.get(i).setLocked(1);
                                lockedUsers.add(result.remove(i));
                                break;
                            }
                        }
                    }
                    lockedUsers.addAll(result);

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The caller reads the ordered users under the key "result".
                    bundle.putSerializable("result", (Serializable) lockedUsers);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    dismissLoading();
                    WorkerSelectActivity.this.finish();
                }

                @Override public void onFailure(int statusCode, String msg) {
                    dismissLoading();
                    MessageUtil.showToast(msg);
                }
            });

        } else if (v == ivBackSearch || v == tvDoneSearch) {
            closeSearch();
        }
    }

    @Override
    public final void onDepartmentClick(DepartmentVo dept) {
        // A ticked department is unticked by walking its path down to its node in the selection
        // tree.
        if (selectionManager.isDeptChecked(dept)) {
            // 沿部门路径找到对应节点并取消选择
            String path = dept.getPath();
            // The path needs at least three characters, for example "/1/5/". Its outer characters
            // are stripped to "1/5", which splits into [1, 5] and is walked root, then 1, then 5.
            // A missing level ends the walk with a null node and nothing changes. A non-numeric
            // segment throws before any change and is caught.
            if (!TextUtils.isEmpty(path) && path.length() - 1 >= 2) {
                try {
                    DepartmentNode node = selectionManager.root;
                    String[] ids = path.substring(1, path.length() - 1).split("/", -1);
                    for (String idText : ids) {
                        node = node.getChild(Long.parseLong(idText));
                        if (node == null) {
                            break;
                        }
                    }
                    if (node != null) {
                        // State 2 is the value refreshSelectState reads as a fully ticked
                        // department. Such a node is only reset, while a node in any other state
                        // is reset and then set to 3.
                        if (node.state == 2) {
                            node.reset();
                        } else {
                            node.reset();
                            node.state = 3;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (rootDept != null
                && (maxCount - selectionManager.getSelectedCount(rootDept) + selectionManager.getSelectedCount(dept)
                        - dept.getUserTotal()) < 0) {
            // Reached when ticking the whole department would pass maxCount. The new total would
            // be the overall count minus the department's current count plus its userTotal.
            // Example: max 10 and 6 ticked, 2 of them in a 7-user department, gives 6 - 2 + 7 =
            // 11, so 10 - 6 + 2 - 7 = -1 and the tick is refused without redrawing.
            MessageUtil.showToast("最多只能选择" + maxCount + "人");
            return;

        } else {
            selectionManager.toggleDept(dept);
        }
        // Redraws the rows, the select-all icon and both counters.
        adapter.notifyDataSetChanged();
        refreshSelectState();
    }

    @Override
    public final void onUserClick(UserInfoVo user) {
        if (selectionManager.isUserChecked(user)) {
            // 锁定的用户不能取消选择
            if (!selectionManager.selectedIds.contains(user.getId())) {
                // Unlike the department click, this walk creates any missing node along deptPath,
                // so it always ends at the user's department node.
                String deptPath = user.getDeptPath();
                if (!TextUtils.isEmpty(deptPath) && deptPath.length() - 1 >= 2) {
                    try {
                        DepartmentNode node = selectionManager.root;
                        String[] ids = deptPath.substring(1, deptPath.length() - 1).split("/", -1);
                        for (String idText : ids) {
                            long deptId = Long.parseLong(idText);
                            DepartmentNode child = node.getChild(deptId);
                            if (child == null) {
                                child = new DepartmentNode(node, deptId);
                                node.putChild(deptId, child);
                            }
                            node = child;
                        }
                        // Drops the user from the individually ticked list. Only the first match
                        // by id is removed.
                        for (int i = 0; i < node.checkedUsers.size(); i++) {
                            if (node.checkedUsers.get(i).getId() == user.getId()) {
                                node.checkedUsers.remove(i);
                                break;
                            }
                        }
                        // If the department counts as fully ticked, with effective state 2, the
                        // user is added to ignoredUsers once. This takes them out of the
                        // whole-department tick without creating a duplicate entry.
                        boolean excluded = false;
                        for (UserInfoVo excludedUser : node.ignoredUsers) {
                            if (excludedUser.getId() == user.getId()) {
                                excluded = true;
                                break;
                            }
                        }
                        if (!excluded && node.getEffectiveState() == 2) {
                            node.ignoredUsers.add(user);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (rootDept != null && selectionManager.getSelectedCount(rootDept) >= maxCount) {
            // One more user would pass the limit. For example, with a maximum of 5 and 5 already
            // ticked, the click is refused.
            MessageUtil.showToast("最多只能选择" + maxCount + "人");
            return;

        } else {
            // An unticked user below the limit is added to the selection.
            selectionManager.updateUser(user);
        }

        // Both adapters are redrawn because the same user can appear in the main list and in the
        // search list.
        adapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();
        refreshSelectState();
    }

    @Override
    public final void onDepartmentCountClick(DepartmentVo dept) {
        // Tapping a department's count opens that department.
        loadDepartment(dept);
    }

    @Override protected void onPause() {
        super.onPause();
        // Hides the search keyboard whenever the screen leaves the foreground.
        CommonUtil.hideKeyboard(edtKeywordSearch);
    }

    @Override public void onBackPressed() {
        // Back first closes an open search panel, and only finishes the screen when the panel is
        // hidden.
        if (layoutSearch.getVisibility() == View.VISIBLE) {
            closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Loads the top-level view: the department pair from the org tree, then the full user list
     * appended after it.
     */
    private void loadDepartmentTree() {
        ApiRequests.getOrgTree(new ApiCallback2() {
            @Override public void onSuccess(String response, int statusCode, String msg) {
                List<DepartmentVo> list = JsonUtils.fromJsonArray(response, DepartmentVo[].class);

                // Exactly two entries are expected, with the first being the root. Any other count
                // stops here and leaves the previous rows and rootDept untouched.
                if (list.size() != 2) {
                    MessageUtil.showToast("数据异常，请重试");
                    MessageUtil.dismissDialog();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    noWorker.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    return;
                }

                rootDept = list.get(0);
                currentDept = rootDept;

                tvRootTitle.setText(rootDept.getName());
                ((View) tvRootTitle.getParent()).setVisibility(View.VISIBLE);
                ((View) navigationBarScroll.getParent()).setVisibility(View.GONE);

                // Both departments are registered with the manager so that selection counts and
                // node lookups can find them.
                selectionManager.addDept(rootDept);
                selectionManager.addDept(list.get(1));

                items.clear();
                items.addAll(list);
                // The adapter's header is shown only at the top level. loadDepartment turns it
                // off.
                adapter.showHeader = true;
                adapter.notifyDataSetChanged();
                refreshSelectState();


                // Users for the top level come in one request and are appended after the two
                // departments, without paging.
                ApiRequests.getOrgList(new ApiCallback2() {
                    @Override public void onSuccess(String response, int statusCode, String msg) {
                        dismissLoading();

                        List<UserInfoVo> list = JsonUtils.fromJsonArray(response, UserInfoVo[].class);
                        items.addAll(list);
                        adapter.notifyDataSetChanged();
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        noWorker.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override public void onFailure(int statusCode, String msg) {
                        MessageUtil.showToast(msg);
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        noWorker.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }

            @Override public void onFailure(int statusCode, String msg) {
                MessageUtil.showToast(msg);
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                noWorker.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Opens one department: it replaces the rows with its subdepartments, rebuilds the breadcrumb,
     * then loads the first page of its users.
     */
    void loadDepartment(final DepartmentVo dept) {
        showLoading();
        ApiRequests.getDepartments(dept.getId(), new ApiCallback2() {
            @Override public void onSuccess(String response, int statusCode, String msg) {
                DepartmentVo detail = JsonUtils.fromJson2(response, DepartmentVo.class);
                // A reply that cannot be parsed leaves currentDept and the rows as they were.
                if (detail == null) {
                    MessageUtil.showToast("获取部门信息失败，请重试");
                    MessageUtil.dismissDialog();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    noWorker.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    return;
                }

                currentDept = detail;

                final List<DepartmentVo> children = detail.getChildren();
                final List<DepartmentVo> navigation = detail.getNavigationBar();
                ((View) tvRootTitle.getParent()).setVisibility(View.GONE);

                ((View) navigationBarScroll.getParent()).setVisibility(View.VISIBLE);
                // The breadcrumb is rebuilt from scratch for each department opened.
                navigationContainer.removeAllViews();
                if (navigation != null) {
                    int size = navigation.size();
                    for (int i = 0; i < size; i++) {
                        View item = getLayoutInflater().inflate(R.layout.worker_select_activity_item_navigation, null);
                        TextView tvItem = (TextView) item.findViewById(R.id.mTvItem);
                        tvItem.setText(navigation.get(i).getName());
                        navigationContainer.addView(item);

                        // Every entry except the last is dark and clickable, and opens that
                        // ancestor. The last entry is the open department, shown greyed and inert.
                        if (i < (size - 1)) {
                            tvItem.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));

                            final int index = i;
                            tvItem.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    loadDepartment(navigation.get(index));
                                }
                            });

                        } else {
                            tvItem.setTextColor(ContextCompat.getColor(context, R.color.v4_text_aaaaaa));
                        }
                    }

                    // The scroll is posted so it runs after the new entries are laid out, which
                    // keeps the newest breadcrumb in view.
                    navigationBarScroll.post(new Runnable() {
                        @Override public void run() {
                            navigationBarScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    });
                }

                // Subdepartments are registered with the manager before they are shown, so their
                // tick state can be found.
                selectionManager.addDepts(children);

                // Paging restarts, and the rows become the subdepartments. Users are appended
                // after them when the first page arrives.
                pageNo = 1;
                items.clear();
                if (children != null) {
                    items.addAll(children);
                }
                adapter.showHeader = false;
                adapter.notifyDataSetChanged();
                refreshSelectState();

                if (currentDept == null) {
                    MessageUtil.showToast("当前部门为空，无法获取部门成员");
                    return;
                }
                // Requests the first page. On success it advances pageNo, so a later onLoadMore
                // continues at page 2.
                ApiRequests.getDepartmentUsers(currentDept.getId(), pageNo, pageSize, new ApiCallback2() {
                    @Override public void onSuccess(String response, int statusCode, String msg) {
                        List<UserInfoVo> list = JsonUtils.fromJsonArray(response, UserInfoVo[].class);
                        if (list.size() >= pageSize) {
                            pageNo++;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        items.addAll(list);
                        adapter.notifyDataSetChanged();
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        noWorker.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override public void onFailure(int statusCode, String msg) {
                        MessageUtil.showToast(msg);
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        noWorker.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }

            @Override public void onFailure(int statusCode, String msg) {
                MessageUtil.showToast(msg);
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                noWorker.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void refreshSelectState() {
        // With no department open, the select-all icon is shown as not selected.
        if (currentDept == null) {
            ivSelectAll.setSelected(false);
        } else {
            int userTotal = currentDept.getUserTotal();
            // When the department reports users, the icon is ticked once the selected count
            // reaches its total, for example 12 of 12. A department reporting no users falls back
            // to its node being in state 2.
            if (userTotal > 0) {
                ivSelectAll.setSelected(selectionManager.getSelectedCount(currentDept) >= userTotal);

            } else {
                DepartmentNode node = selectionManager.findNode(currentDept);
                ivSelectAll.setSelected(node != null && node.state == 2);
            }
        }

        // Both counters show selected over maximum. For example, 3 ticked with a maximum of 5
        // shows (3/5).
        int count = (rootDept == null) ? 0 : selectionManager.getSelectedCount(rootDept);
        tvCheckedCount.setText("已选(" + count + "/" + maxCount + ")");
        tvCheckedCountSearch.setText("已选(" + count + "/" + maxCount + ")");
    }

    @BindView(id = R.id.mEdtKeyword_Search)
    EditText edtKeywordSearch;
    /**
     * Keyword of the latest search. closeSearch empties it.
     */
    String keyword;
    @BindView(id = R.id.mListView_Search)
    XListView listViewSearch;
    WorkerSelectAdapter searchAdapter;
    private List<Object> searchResults;
    @BindView(id = R.id.mViewNoWorker_Search)
    private View viewNoWorkerSearch;
    private TextView searchResultSize;
    private View searchResultLayout;
    @BindView(id = R.id.mLayoutSearch)
    private View layoutSearch;
    @BindView(id = R.id.mIvBack_Search)
    private View ivBackSearch;
    @BindView(id = R.id.mTvDone_Search)
    private TextView tvDoneSearch;
    @BindView(id = R.id.mTvCheckedCount_Search)
    private TextView tvCheckedCountSearch;

    /**
     * Next search page to request, starting at 1.
     */
    int searchPageNo = 1;

    /**
     * Requests one page of search results for the stored keyword and merges it into searchResults.
     */
    void loadSearchResults() {
        ApiRequests.searchPage(keyword, searchPageNo, pageSize, new ApiCallback2() {
            @Override public void onSuccess(String response, int statusCode, String msg) {
                List<UserInfoVo> list = JsonUtils.fromJsonArray(response, UserInfoVo[].class);

                searchResultLayout.setVisibility(View.VISIBLE);
                searchResultSize.setText(String.valueOf(statusCode));

                // Page 1 replaces the previous results, and later pages are appended.
                if (searchPageNo == 1) {
                    searchResults.clear();
                }
                // Uses the same full-page rule as the department lists to decide whether another
                // page may follow.
                if (list.size() >= pageSize) {
                    searchPageNo++;
                    listViewSearch.setPullLoadEnable(true);
                } else {
                    listViewSearch.setPullLoadEnable(false);
                }

                searchResults.addAll(list);
                searchAdapter.notifyDataSetChanged();
                MessageUtil.dismissDialog();
                listViewSearch.stopRefresh();
                listViewSearch.stopLoadMore();
                viewNoWorkerSearch.setVisibility(searchResults.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override public void onFailure(int statusCode, String msg) {
                MessageUtil.showToast(msg);
                MessageUtil.dismissDialog();
                listViewSearch.stopRefresh();
                listViewSearch.stopLoadMore();
                viewNoWorkerSearch.setVisibility(searchResults.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void closeSearch() {
        // Returning to the main list redraws it, so ticks made during search show there too.
        layoutSelect.setVisibility(View.VISIBLE);
        layoutSearch.setVisibility(View.GONE);
        CommonUtil.hideKeyboard(edtKeywordSearch);

        // 刷新
        adapter.notifyDataSetChanged();

        // 搜索状态
        searchPageNo = 1;
        // Search state is cleared so that the next time the panel opens, it starts empty and with
        // paging off.
        searchResults.clear();
        searchResultLayout.setVisibility(View.GONE);
        edtKeywordSearch.setText("");
        keyword = "";
        listViewSearch.setPullLoadEnable(false);
    }
}
