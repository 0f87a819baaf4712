/*
 * Lets the user pick members from the list returned by getGroupDetail and passes the picks back to
 * the caller. initData loads earlier picks and an optional limit from the intent. initListeners
 * wires the title bar, search box and list, then fetches the members. The fetched list drops the
 * current user and prunes earlier picks that are not in it, then fills allFriends and
 * filteredFriends. chosenFriends and chosenUserIds stay parallel, index for index, through every
 * add and remove, and updateTitle shows their count in the header.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.FriendContactAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.MemberSelectAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.bean.FriendListBean;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.circle.view.SideBar;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的好友列表
 */
public class MyFriendActivity extends BaseActivity {
	@BindView(id = R.id.ll_header)
	private V4_HeaderViewDark header;
	@BindView(id = R.id.friend_search)
	private EditText searchInput;

	@BindView(id = R.id.lvContact)
	private ListView listView;
	@BindView(id = R.id.sideBar)
	private SideBar sideBar;
	@BindView(id = R.id.tv_contact_index)
	private TextView indexTextView;

	// 初始数据
	private int maxCount = Integer.MAX_VALUE;
	/**
	 * Joined index keys of the friends shown, given to the friend adapter as its section index and
	 * rebuilt whenever the shown list changes.
	 */
	String searchIndex = "";
	private String groupId = "";
	/**
	 * Parallel to chosenFriends: entry i is the user id of chosenFriends.get(i), so both lists are
	 * always changed at the same index.
	 */
	private ArrayList<Long> chosenUserIds = new ArrayList<Long>();
	List<UserInfo3rdVo> chosenFriends = new ArrayList<UserInfo3rdVo>(); // 已选好友
	List<UserInfo3rdVo> allFriends = new ArrayList<UserInfo3rdVo>(); // 所有好友列表数据
	List<UserInfo3rdVo> filteredFriends = new ArrayList<UserInfo3rdVo>(); // 过滤后好友列表数据
	private MemberSelectAdapter chosenAdapter;
	FriendContactAdapter friendAdapter;
	String currentUserId;

	@Override
	public final void initLayout() {
		setContentView(R.layout.act_my_friend);
	}

	@Override
	public final void initData() {
		// 初始值
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			groupId = getIntent().getStringExtra("groupId");
			// 已选好友列表
			FriendListBean chosenList = (FriendListBean) bundle.getSerializable("choosed");
			// Earlier picks arrive as one serialized FriendListBean holding both parallel lists.
			if (chosenList != null) {
				chosenUserIds.addAll(chosenList.getChosenUserIdList());
				chosenFriends.addAll(chosenList.getChosenList());
			}
			// Without a "limited" extra the limit stays Integer.MAX_VALUE, which updateTitle
			// treats as unlimited.
			maxCount = getIntent().getIntExtra("limited", Integer.MAX_VALUE);
		}
		// The user's own id, compared as text against each member's numeric id to exclude the
		// current user.
		currentUserId = UserPrefs.getString4("V4U002", "");
	}

	/**
	 * 初始化数据
	 */
	@Override
	public final void initListeners() {
		// The initial right text is replaced by the updateTitle call later in this method.
		header.setTitleAndRightText("选择圈子成员", "完成(0/3)", new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
				super.onRightClick();
				// A result is returned only when something is chosen; both lists travel together
				// in a FriendListBean under "choose".
				if (!CommonUtil.isCollectionEmpty(chosenFriends)) {
					Intent intent = new Intent();
					FriendListBean friendListBean = new FriendListBean();
					friendListBean.setChosenList(chosenFriends);
					friendListBean.setChosenUserIdList(chosenUserIds);
					Bundle b = new Bundle();
					b.putSerializable("choose", friendListBean);
					intent.putExtras(b);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					MessageUtil.showToast("先选择成员啊！亲");
				}
			}

		});

		// The adapter shares filteredFriends and chosenUserIds, so later changes to those lists
		// show after notifyDataSetChanged.
		friendAdapter = new FriendContactAdapter(this, filteredFriends, chosenUserIds, searchIndex);
		listView.setAdapter(friendAdapter);
		friendAdapter.notifyDataSetChanged();

		// 设置SideBar
		sideBar.setListView(listView);
		sideBar.setTextView(indexTextView);

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty key matches every friend, because contains("") is true, which restores
				// the full list.
				String key = s.toString();
				List<UserInfo3rdVo> tempresult = new ArrayList<UserInfo3rdVo>();
				for (int i = 0; i < allFriends.size(); i++) {
					// The nickname is tested first and the real name only on a miss, so each
					// friend is added at most once.
					if (allFriends.get(i).getNickName().contains(key)) {
						tempresult.add(allFriends.get(i));
					} else {
						if (allFriends.get(i).getRealName().contains(key)) {
							tempresult.add(allFriends.get(i));
						}
					}
				}

				StringBuilder str = new StringBuilder();
				for (UserInfo3rdVo p : tempresult) {
					str.append(p.getNickIndexKey());
				}
				searchIndex = str.toString();

				// filteredFriends is cleared and refilled in place because the adapter holds this
				// same list object.
				filteredFriends.clear();
				filteredFriends.addAll(tempresult);

				friendAdapter.sectionIndex = searchIndex;
				friendAdapter.notifyDataSetChanged();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This list has no header, so position indexes filteredFriends directly.
				UserInfo3rdVo temp = filteredFriends.get(position);

				boolean isContain = false;
				int index = -1;
				for (int i = 0; i < chosenFriends.size(); i++) {
					if (chosenFriends.get(i).getUserId() == temp.getUserId()) {
						isContain = true;
						index = i;
						break;
					}
				}
				// 已选 -> 移除
				if (isContain && index != -1) {
					// Removing the same index from both lists keeps them aligned; remove(int) on
					// the Long list removes by position, not by value.
					chosenFriends.remove(index);
					chosenUserIds.remove(index);
					chosenAdapter.notifyDataSetChanged();
					friendAdapter.notifyDataSetChanged();
					updateTitle();
				} else {
					// The current user cannot pick themselves; the tap is ignored with a toast.
					if (!TextUtils.isEmpty(currentUserId) && currentUserId.equals("" + temp.getUserId())) {
						MessageUtil.showToast("不能@自己哦");
						return;
					}
					// 未选 -> 添加
					if (chosenFriends.size() >= maxCount) {
						// With maxCount 3 and three chosen, a fourth tap shows this toast and
						// changes nothing.
						MessageUtil.showToast("最多只能邀请" + maxCount + "个成员");
					} else {
						chosenFriends.add(temp);
						chosenUserIds.add(temp.getUserId());
						chosenAdapter.notifyDataSetChanged();
						friendAdapter.notifyDataSetChanged();
						updateTitle();
					}
				}

			}
		});

		updateTitle();
		// 添加布局管理器
		LinearLayoutManager linanearLayoutManager = new LinearLayoutManager(context);
		linanearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		// 添加适配器
		chosenAdapter = new MemberSelectAdapter(context);
		chosenAdapter.showNickname = true; // 显示昵称
		chosenAdapter.setMembers(chosenFriends);

		// 数据加载中。。。
		MessageUtil.showDialog(this, getString(R.string.xlistview_header_hint_loading));
		// The loading dialog shown just before is closed in onFinish, whatever the outcome.
		ApiRequests.getGroupDetail(groupId, new ResponseCallback() {

			@Override
			public void onSuccess(String result) {
				if (TextUtils.isEmpty(result)) {
					MessageUtil.showToast(getString(R.string.getData_error));
					return;
				}
				JSONObject jsonObject = JsonUtils.parseJsonObject(result);
				// The response object uses "flag" for success, "result" for the member array and
				// "errorMsg" for the failure text.
				if (jsonObject.optBoolean("flag")) {
					String resultString = jsonObject.optString("result");
					if (CommonUtil.isNullOrEmptyString(resultString)) {
						MessageUtil.showToast(getString(R.string.loading_dataNull));
						return;
					}
					List<UserInfo3rdVo> temp = JsonUtils.fromJsonList(resultString, new TypeToken<List<UserInfo3rdVo>>() {
					}.getType());
					allFriends.clear();
					filteredFriends.clear();

					// 排除当前用户
					for (int i = 0; i < temp.size(); i++) {

						// Only the first member matching the current user is removed, then the
						// loop stops.
						if (!TextUtils.isEmpty(currentUserId) && currentUserId.equals("" + temp.get(i).getUserId())) {
							temp.remove(i);
							break;
						}
					}

					// isExtracts.get(j) records whether chosenFriends.get(j) is among the fetched
					// members.
					List<Boolean> isExtracts = new ArrayList<Boolean>();

					for (int i = 0; i < chosenFriends.size(); i++) {
						isExtracts.add(false);
					}

					// With chosen [A, B] and fetched [A, C], isExtracts becomes [true, false], so
					// B is dropped from both lists and A stays.
					for (int i = 0; i < temp.size(); i++) {
						for (int j = 0; j < chosenFriends.size(); j++) {

							if (temp.get(i).getUserId() == chosenFriends.get(j).getUserId()) {
								isExtracts.set(j, true);
							}
						}
					}
					// Walking backwards keeps the lower indexes valid while removing. Both
					// chosenFriends and chosenUserIds are pruned by the same index so they stay aligned.
					for (int i = chosenFriends.size() - 1; i >= 0; i--) {
						if (isExtracts.get(i) == false) {
							chosenFriends.remove(i);
							chosenUserIds.remove(i);
						}
					}
					// Runs after pruning, so the count covers only chosen members still in the
					// fetched list.
					updateTitle();

					// 更新数据

					allFriends.addAll(temp);
					// allFriends keeps the full list for the search filter, while filteredFriends
					// is what the adapter shows; both start equal.
					filteredFriends.addAll(temp);

					StringBuilder str = new StringBuilder();
					for (UserInfo3rdVo p : allFriends) {
						str.append(p.getNickIndexKey());
					}
					searchIndex = str.toString();

					friendAdapter.sectionIndex = searchIndex;
					friendAdapter.notifyDataSetChanged();

				} else {
					MessageUtil.showToast(jsonObject.optString("errorMsg"));
					return;
				}
			}

			@Override
			public void onFailure(int error, String msg) {
				MessageUtil.showToast(getString(R.string.netWork_error));
			}

			@Override
			public void onFinish() {
				MessageUtil.dismissDialog();
			}
		});
	}

	/**
	 * 更新标题
	 */
	private void updateTitle() {
		// With no limit the format takes only the count; otherwise it takes count and limit, e.g.
		// 1 chosen with maxCount 3 gives (1, 3).
		String title = maxCount == Integer.MAX_VALUE ? String.format(getString(R.string.userCenter_myFriend_num2), chosenUserIds.size())
				: String.format(getString(R.string.userCenter_myFriend_num), chosenUserIds.size(), maxCount);
		header.setRightText(title);
	}
}
