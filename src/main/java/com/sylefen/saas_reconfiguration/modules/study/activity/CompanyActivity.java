/*
 * Shows the rounds of one game as a list, with a header row summarising the player's progress, all
 * fetched by getGameRounds for the current gameId. initData reads gameId and the title from the
 * launching intent and registers for a RefreshEvent and a private broadcast. initViews, which
 * depends on those values, builds the header and list and starts the first load. Later reloads
 * come from pull-to-refresh, a RefreshEvent with needRefresh set, or the broadcast, which may also
 * switch gameId. Each successful load sets the static gameInstId, and onDestroy clears it.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.RefreshEvent;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.ResultToPassVo;
import com.sylefen.saas_reconfiguration.modules.study.studyadapter.PassListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;

public class CompanyActivity extends BaseActivity {
	@BindView(id = R.id.ll_loading)
	private LinearLayout loadingLayout;
	@BindView(id = R.id.progressWithoutBg)
	private CircleProgressBar progressBar;
	@BindView(id = R.id.company_list)
	XListView listView;
	private PassListAdapter adapter;
	private ArrayList<PassVo> passList = new ArrayList<PassVo>();
	String gameId = "";
	/**
	 * Static, so it outlives this instance: it holds the instance id from the latest successful
	 * load and is reset to null in onDestroy.
	 */
	public static String gameInstId;

	private GameIdReceiver receiver;
	private NormalHeader header;

	// 头部顶部任务
	private LinearLayout taskHeadLayout;
	private TextView ordSquView, totalScoreView, questedNumView, titleView;
	private View headerView;

	/**
	 * Default title, replaced only when the intent's "title" extra is non-empty.
	 */
	private String title = "闯关";

	@Override
	public void initLayout() {
		setContentView(R.layout.act_company);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void initData() {
		super.initData();
		EventBus.getDefault().register(this);
		receiver = new GameIdReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pas.hhahhhhh");
		// The overload that takes an export flag exists from API 33; RECEIVER_NOT_EXPORTED keeps
		// the receiver from getting broadcasts sent by other apps.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		// This can be null when the extra is missing; initViews checks for that before loading.
		gameId = getIntent().getStringExtra("gameId");
		title = ListUtils.isEmpty(getIntent().getStringExtra("title")) ? title : getIntent().getStringExtra("title");
	}

	@Override
	public void initViews() {
		super.initViews();

		// 标题栏
		header = (NormalHeader) findViewById(R.id.ll_header);
		header.setupLeftIconHeader(R.drawable.form_back, title, null, new NormalHeader.HeaderClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick(View v) {
			}
		});

		progressBar.setColorSchemeColors(ThemeUtils.getThemeColor(context));

		adapter = new PassListAdapter(context, passList);
		listView.setAdapter(adapter);
		// The header is inflated with no parent and added as a list header, so the summary scrolls
		// with the rows.
		headerView = LayoutInflater.from(context).inflate(R.layout.head_company, null);
		listView.addHeaderView(headerView);
		taskHeadLayout = (LinearLayout) headerView.findViewById(R.id.ll_head_task);
		taskHeadLayout.setBackgroundColor(ThemeUtils.getThemeColor(context));
		ordSquView = (TextView) headerView.findViewById(R.id.tv_ordSqu);
		totalScoreView = (TextView) headerView.findViewById(R.id.tv_totalScore);
		questedNumView = (TextView) headerView.findViewById(R.id.tv_questedNum);
		titleView = (TextView) headerView.findViewById(R.id.tv_title_name);

		listView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
				loadData(gameId);
			}

			@Override
			public void onLoadMore() {
				// The rounds come in a single response with no paging, so load-more just stops
				// both indicators and turns itself off.
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setPullLoadEnable(false);
			}
		});
		// Without a gameId no request is sent and the list stays empty.
		if (!ListUtils.isEmpty(gameId)) {
			loadData(gameId);
		} else {
			showToast("闯关不存在");
		}

	}

	/**
	 * Makes the loading layout visible; onFinish hides it again and resets the list's pull state.
	 */
	private void loadData(String gameId) {
		loadingLayout.setVisibility(View.VISIBLE);
		ApiClient.getGameRounds(gameId, new ApiCallback() {

			@Override
			public void onSuccess(JSONObject resultObject) {
				super.onSuccess(resultObject);
				if (resultObject != null) {
					ResultToPassVo toBean = JsonUtils.jsonToBean(resultObject.toString(), ResultToPassVo.class);
					gameInstId = toBean.getGameInstId();
					// Missing counts are shown as "0" rather than an empty view.
					ordSquView.setText(toBean.getOrdSqu() != null ? toBean.getOrdSqu() : "0");
					totalScoreView.setText(toBean.getTotalScore() != null ? toBean.getTotalScore() : "0");
					questedNumView.setText(toBean.getPassQuestedNum() != null ? toBean.getPassQuestedNum() : "0");
					titleView.setText(toBean.getName());
					// optString returns an empty string when "roundLs" is absent, so the length
					// check then skips the list update.
					String roundStr = resultObject.optString("roundLs");
					if (roundStr != null && roundStr.length() > 0) {
						List<PassVo> passVos = JsonUtils.jsonToType(roundStr, new TypeToken<List<PassVo>>() {
						}.getType());
						// An empty or unparsable round list leaves the earlier rows on screen.
						if (passVos != null && passVos.size() > 0) {
							// The list is refilled in place because the adapter keeps a reference
							// to this same passList object.
							passList.clear();
							passList.addAll(passVos);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void onFailure(int resultCode, String message) {
				super.onFailure(resultCode, message);
				showToast(message);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setPullLoadEnable(false);
				loadingLayout.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * EventBus calls this on the main thread, so loadData can touch views directly.
	 */
	public void onEventMainThread(RefreshEvent refresh) {
		if (refresh.needRefresh) {
			loadData(gameId);
		}
	}

	@Override
	public void onDestroy() {
		// Matches the two registrations made in initData.
		EventBus.getDefault().unregister(this);
		unregisterReceiver(receiver);
		gameInstId = null;
		super.onDestroy();

	}

	public final class GameIdReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent arg1) {
			// An empty or missing gameId extra keeps the current gameId, so the broadcast then
			// just reloads the same game.
			if (!TextUtils.isEmpty(arg1.getStringExtra("gameId"))) {
				gameId = arg1.getStringExtra("gameId");
			}
			adapter.notifyDataSetChanged();
			loadData(gameId);
		}

	}
}
