/*
 * Shows a paged, pull-to-refresh list of circle topics for one list type taken from the fragment
 * arguments. initView builds a TopicDataLoader, picks the request URL for the type and loads page
 * 1. The loader reports back through showTopics, onLoadFinished and onLoadError, because the
 * fragment sets itself as the loader's callback. Pull-to-refresh, load-more, EventBus refresh
 * events and topic type changes all reset or advance the inherited page counter and call loadData
 * again. loadData then reads a cache, asks the loader for network data, or slices a local list
 * into pages; praise events bump a topic's count in place.
 */
package com.sylefen.saas_reconfiguration.modules.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CacheUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiUrls;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.CircleTopicAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleSearchActivity;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleTopicInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;
import com.sylefen.saas_reconfiguration.modules.circle.event.TopicPraiseEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.TopicRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.circle.listener.LoadFinishListener;
import com.sylefen.saas_reconfiguration.modules.circle.listener.TopicLoadListener;
import com.sylefen.saas_reconfiguration.modules.circle.listener.TopicTypeChangeListener;
import com.sylefen.saas_reconfiguration.modules.circle.loader.TopicDataLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * @ClassName: TopicSonFragment
 * @Description: 话题列表
 */
public class TopicSonFragment extends BaseCircleFragment implements
		XListView.XListViewListener, TopicTypeChangeListener, LoadFinishListener, TopicLoadListener {

    /**
     * Backing list shared with listAdapter; showTopics replaces it on page 1 and appends to it on
     * later pages.
     */
    private ArrayList<TopicVo> topicList = new ArrayList<TopicVo>();

	private CircleTopicAdapter listAdapter;

	@BindView(id = R.id.list_qa_new)
	private XListView listView;

	private boolean hasLoaded = false;
	/**
	 * Static, so every instance shares one page size; both the page-length check in showTopics and
	 * the local slicing use it.
	 */
	public static int pageSize = 10;

	private TopicDataLoader dataLoader = null;//数据加载器

	/**
	 * Passed as the duration for page-1 cache reads; refresh, refresh events and type changes set
	 * it to 0.
	 */
	private long cacheDuration = 1000 * 60;// 60秒缓存

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.frg_circle_topic_main, null);
	}

	@Override
	protected void initView(View view) {

        // Registration lets the two onEventMainThread methods receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);//注册eventbus

		if (!NetworkUtils.isConnected(getActivity())) {
			cacheDuration = Integer.MAX_VALUE;// 无网络时缓存不过期
		}
		circleUrlType = getArguments().getInt(
				"circle_url");
		MyCircleVo circleVo = (MyCircleVo) getArguments().getSerializable(
				"circleVo");

        //判断跳转
        if (getArguments().getString("result") != null) {
            // When the arguments carry a result string, the loader is built from that string;
            // otherwise it is given this fragment.
            dataLoader = new TopicDataLoader(getArguments().getString(
                    "result"), circleVo);
        } else {
            dataLoader = new TopicDataLoader(this, circleVo);
        }
        // Routes the loader's results to this fragment's showTopics, onLoadFinished and
        // onLoadError.
        dataLoader.callback = this;

		listAdapter = new CircleTopicAdapter(getContext(), topicList);
        // Must run after the loader exists, because selectTopicUrl writes topicType and other
        // fields on it.
        currentUrl = selectTopicUrl(circleUrlType);
		loadData(currentUrl, circleUrlType);

		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setAdapter(listAdapter);

		// 判断我参与，我回复,我发起的，把自己传过去
        if (2 == circleUrlType) {

            ((CircleActivity) getActivity()).topicTypeListener = this;
		}

		super.initView(view);
	}

	@Override
	protected void loadData(String url, int circult_url) {
		// Cache and network reads happen only once the view is prepared and visible to the user.
		if (prepared && visibleToUser) {
			// 读取缓存数据
			if (page == 1) {
				List<TopicVo> queryCache = new ArrayList<TopicVo>();
				if (url.equals(ApiUrls.getHotTopicUrl()))// 热门话题
					queryCache = CacheUtils.getCachedTopics(
							"hot_topic_cache", cacheDuration);
				else if (url.equals(ApiUrls.getNewTopicUrl()))// 最新话题
					queryCache = CacheUtils.getCachedTopics(
							"new_topic_cache", cacheDuration);
				else if (url.equals(ApiUrls.getMyAttendTopicUrl()))// 我参与的
					queryCache = CacheUtils.getCachedTopics(
							"myattend_topic_cache", cacheDuration);

				if (!ListUtils.isEmpty(queryCache)) {
					showTopics(queryCache);
					onLoadFinished();
				} else {
					dataLoader.loadTopics(url, page);
				}
			} else {
				dataLoader.loadTopics(url, page);
			}
		}
		//加载本地数据,按页截取
		if (prepared && dataLoader.fromLocal) {
			TopicDataLoader loader = dataLoader;
			int currentPage = page;
			if (currentPage == 1) {
				loader.hasMore = true;
			}
			if (!loader.hasMore) {
				loader.callback.onLoadFinished();
				loader.callback.showTopics(null);
			} else if (ListUtils.isEmpty(loader.localTopics)) {
				loader.callback.onLoadFinished();
				loader.callback.showTopics(null);
			} else if (currentPage >= 0) {
				// 当前页第一条的位置
				int start = pageSize * (currentPage - 1);
				if (loader.localTopics.size() >= pageSize) {
					if (currentPage != 1) {
						if (loader.localTopics.size() > start + pageSize) {
							loader.callback.showTopics(new ArrayList<TopicVo>(
									loader.localTopics.subList(start, start + pageSize)));
						} else {
							if (start == loader.localTopics.size()) {
								loader.callback.showTopics(null);
							} else {
								loader.callback.showTopics(new ArrayList<TopicVo>(
										loader.localTopics.subList(start, loader.localTopics.size())));
							}
							loader.hasMore = false;
						}
					} else if (currentPage * pageSize != loader.localTopics.size()) {
						loader.callback.showTopics(new ArrayList<TopicVo>(
								loader.localTopics.subList(0, pageSize)));
					} else {
						loader.callback.onLoadFinished();
						loader.callback.showTopics(loader.localTopics);
						loader.hasMore = false;
					}
				} else {
					// Fewer than pageSize local topics fit on one page, so all of them are shown
					// and paging ends.
					loader.callback.onLoadFinished();
					loader.callback.showTopics(loader.localTopics);
					loader.hasMore = false;
				}
			}
		}

		super.loadData(url, circult_url);
	}
	/**
	 * 第一页圈子列表的刷新
	 */
	@Override
	public void onRefresh() {
		// In search results a refresh only stops the indicator; the list is not reloaded.
		if (getActivity() instanceof CircleSearchActivity) {
			onLoadFinished();
		}else {
			//禁止缓存
			cacheDuration = 0;
			// Resetting the page to 1 makes showTopics replace the list rather than append to it.
			page = 1;
			loadData(currentUrl,page);
		}
	}


	/**
	 * 下一页圈子列表刷新
	 */
	@Override
	public void onLoadMore() {
		// Incrementing first means loadData and the later showTopics both see the new page, so the
		// results are appended.
		page++;
		loadData(currentUrl,page);
		listAdapter.notifyDataSetChanged();
	}

    //设置订阅方法
    public void onEventMainThread(TopicRefreshEvent event) {
        // Only events with refresh set reload the list, in the same way as a pull-to-refresh.
        if (event.refresh) {
            //禁止缓存
            cacheDuration = 0;
            page = 1;
            listAdapter.notifyDataSetChanged();
            loadData(currentUrl, page);
        }
    }

	/**
	 * 根据话题类型选择请求地址
	 *
	 * @param idx 话题类型
	 */

	private String selectTopicUrl(int idx) {
		String url = null;
		//记录话题类别
		dataLoader.topicType = idx;
		// Codes 5 and 6 share one URL and differ only in the loader's sortType; codes without a
		// case, such as 7, 8 and 10, give a null URL.
		switch (idx) {
		case 0:
			url = ApiUrls.getHotTopicUrl();
			break;
		case 1:
			url = ApiUrls.getNewTopicUrl();

			break;
		case 2:
			url = ApiUrls.getMyAttendTopicUrl();
			break;
		case 3:
			url = ApiUrls.getMyPostTopicUrl();
			break;
		case 4:
			url = ApiUrls.getMyReplyTopicUrl();
			break;
		case 5:
			url = ApiUrls.getCircleTopicUrl();
			dataLoader.sortType = "002";
			dataLoader.resultKey = "result2";
			break;
		case 6:
			url = ApiUrls.getCircleTopicUrl();
			dataLoader.sortType = "001";
			dataLoader.resultKey = "result2";
			break;
		case 9:
			//@我的
			url = ApiUrls.getAtMeTopicUrl();
				break;
		default:
			break;
		}
        // Also stores the URL in currentUrl, which refresh, load-more and refresh events reload.
        currentUrl = url;
		return url;
	}

	@Override
	public void changeTopicType(int type) {
		// Called for its effect on currentUrl and the loader's fields.
		selectTopicUrl(type);
		cacheDuration = 0;
		page = 1;
		topicList.clear();
		listAdapter.notifyDataSetChanged();
		// Load-more stays off until showTopics receives a full page of results.
		listView.setPullLoadEnable(false);
		loadData(currentUrl, page);
	}
	/*
	 * 加载数据结束
	 */
	@Override
	public void onLoadFinished() {
		// Stops both indicators, since either a refresh or a load-more may have started the
		// request.
		listView.stopRefresh();
		listView.stopLoadMore();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// XListView counts its header rows, so with one header a tap at position 1 is topic 0.
		position = position - listView.getHeaderViewsCount();
		if (position < 0 || id < 0)
			return;
		// 未加入圈子时不能查看话题
		boolean canEnter = true;
		Activity activity = getActivity();
		// When the list belongs to a circle, topics open only for join status 2; for any other
		// status a message is shown instead.
		if (dataLoader.circleVo != null
				&& dataLoader.circleVo.getJoinStatus() != 2) {
			LoadingDialog.show(activity.getApplicationContext(),
					activity.getString(R.string.circle_circleType_info));
			canEnter = false;
		}
		if (canEnter) {
			Activity current = getActivity();
			TopicVo topic = topicList.get(position);
			Intent intent = new Intent(current, CircleTopicInfoActivity.class);
			// The detail screen receives the list type and the topic's subject id.
			intent.putExtra("circle_url", circleUrlType);
			intent.putExtra("SubjectId", topic.getSubjectId());
			current.startActivity(intent);
		}
	}

	@Override
	public void showTopics(List<TopicVo> lists) {
		if (!ListUtils.isEmpty(lists)) {
			// Relies on the inherited page counter, so callers must set page before starting the
			// load that leads here.
			if (1 == page) {// 第一页
				topicList.clear();

				topicList.addAll(lists);
				listAdapter.notifyDataSetChanged();

			} else {
				topicList.addAll(lists);
				listAdapter.notifyDataSetChanged();
			}

			// A short page, such as 7 of 10, means there is no more data, so load-more is switched
			// off.
			if (lists.size() < pageSize)
				listView.setPullLoadEnable(false);
			else
				listView.setPullLoadEnable(true);
			if (ListUtils.isEmpty(topicList)) {
				listView.setBackgroundResource(R.drawable.no_content_bg);
			} else {
				listView.setBackgroundResource(R.color.white);
			}

		} else {
			// An empty result on page 1 clears the list and shows the no-content background; on
			// later pages the list is kept and only load-more is turned off.
			if (1 == page) {
				topicList.clear();
				listAdapter.notifyDataSetChanged();
				if (ListUtils.isEmpty(topicList)) {
					listView.setBackgroundResource(R.drawable.no_content_bg);
				} else {
					listView.setBackgroundResource(R.color.white);
				}
			}
			listView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onLoadError() {
		// getString and the views need the fragment attached; isAdded skips the error display once
		// it has been detached.
		if (isAdded()) {
			listView.setBackgroundResource(R.drawable.no_content_bg);
			LoadingDialog.show(rootView.getContext(),
					getString(R.string.netWork_error));
		}
	}

    /**
     * 设置订阅,当目标同步后,更新赞成数目
     *
     * @param event
     */
    public void onEventMainThread(TopicPraiseEvent event) {
        if (topicList == null || topicList.isEmpty()){
            return;
        }else {
            String subjectId = event.topicId;
            if(TextUtils.isEmpty(subjectId)){
                return;
            }else {
                int size = topicList.size();
                for (int i = 0; i < size; i++) {
                    TopicVo topic = topicList.get(i);

                    // Only the first matching topic not yet praised changes, so a repeated event
                    // does not count twice; the count must be a decimal string, for example "12"
                    // becomes "13".
                    if (subjectId.equals(topic.getId()) && !topic.isDoYouAwesomed()) {
                        topic.setAwasomCount((Integer.parseInt(topic
                                .getAwasomCount()) + 1) + "");
                        topic.setDoYouAwesomed(true);
                        listAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }
    /**
     * 解除eventBus
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
