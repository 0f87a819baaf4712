/*
 * Shows a column of series courses in a list whose header holds an auto-scrolling banner and a
 * horizontal picker of series, with courses below it paged ten at a time. initListeners fires two
 * requests together: one for banner topics and one for the series of the column named by the
 * intent's requestCode. The series reply decides whether the picker is shown and which endpoint
 * feeds the list. Every page callback shares pageIndex, topicalList and the picker's current
 * index, and a reply is dropped if the page or the selection changed after its request. Banner
 * scrolling follows onResume and onStop.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.function.banner.BannerView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.study.adapter.CourseSeriesAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.ClassOrSeriesVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.NewSeriesVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;
import com.sylefen.saas_reconfiguration.view.PickerEvents;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_HorizontalPickerView_First;

import java.util.ArrayList;
import java.util.List;

/**
 * 专栏-系列课程
 */

public class SeriesActivity extends BaseActivity {

    /**
     * Bound from the layout by id; it carries the title taken from the intent, the back action,
     * the search button and tap-to-top on the title.
     */
    @BindView(id = R.id.mV4_HeaderView_Light)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.mListView)
    XListView listView;//课程展示

    /**
     * dividerView, subTitleView, bannerLayout and seriesPicker live in the list header and are
     * looked up after it is inflated in initListeners, so they are null before that.
     */
    View dividerView;
    TextView subTitleView;
    RelativeLayout bannerLayout;// 轮播图
    V4_HorizontalPickerView_First seriesPicker;
    /**
     * Reads topicalList directly, so each change to that list is followed by notifyDataSetChanged.
     */
    CourseSeriesAdapter adapter;
    // 轮播图
    BannerView bannerHelper;
    // 当前页码
    int pageIndex = 1;

    /**
     * Backing list for the banner; it is refilled on each banner reply and read again by position
     * when a banner image is tapped.
     */
    List<NewTopicalVo> bannerTopicals = new ArrayList<>();
    // 分类课程
    List<NewSeriesVo> seriesList = new ArrayList<>();
    // 课程信息
    List<NewTopicalVo> topicalList = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.series_activity);
    }

    /**
     * Wires the title bar and the list listeners, builds the list header, then starts the banner
     * and series requests; the header views are found before the requests go out because both
     * callbacks use them.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        headerView.setTitleAndRightImage(getIntent().getStringExtra("title"),
                R.drawable.v4_pic_theme_icon_search,
                new TitleBar.TitleBarCallback() {
                    @Override
                    public void onLeftClick() {
                        finish();
                    }

                    @Override
                    public void onRightClick() {
                        super.onRightClick();
                        StatisticsTracker.track(context, "");
                        startActivity(new Intent(SeriesActivity.this, SeriesSearchActivity.class));
                    }

                    @Override
                    public void onTitleClick() {
                        super.onTitleClick();
                        CommonUtil.scrollListToTop(listView);
                    }
                });

        // Pull-to-refresh restarts at page 1, while load-more asks for pageIndex as it stands;
        // pageIndex is the next page to request and only a reply holding a full page moves it on.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                // page and currentIndex are captured when the request is sent; if pageIndex or the
                // picker selection has moved when the reply arrives, the reply belongs to an older
                // request and is dropped, so pages from another series or a repeated page are not
                // mixed in.
                int page = pageIndex;
                int currentIndex = seriesPicker.getCurrentCheckIndex();
                ApiCallback2 callback2 = new ApiCallback2() {
                    @Override
                    public void onSuccess(String responseJson, int pageSize, String jsonKey) {
                        if (page != pageIndex || currentIndex != seriesPicker.getCurrentCheckIndex()) {
                            return;
                        }
                        List<NewTopicalVo> topicList = JsonUtils.fromJsonArray(responseJson,
                                NewTopicalVo[].class);
                        // On page 1 the old items are cleared only once the new data is in hand,
                        // so a failed refresh keeps the list that was showing.
                        if (pageIndex == 1) {
                            topicalList.clear();
                        }

                        topicalList.addAll(topicList);
                        adapter.notifyDataSetChanged();
                        // A page of exactly 10 items means more may follow, so pageIndex moves on
                        // and load-more is enabled: 10 items on page 1 give pageIndex 2, while 7
                        // items leave it at 1 and turn load-more off. A last page of exactly 10
                        // costs one more request, which returns fewer items and then turns it off.
                        if (topicList.size() == 10) {
                            pageIndex = pageIndex + 1;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        // The loading dialog and both list indicators are stopped whichever action
                        // started the request.
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        // On failure pageIndex and the list stay as they were, so the next pull
                        // asks for the same page again.
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        MessageUtil.showToast(message);
                    }
                };
                // With no series the whole column is fetched; otherwise the page comes from the
                // series at the picker's current index, which matches seriesList because picker
                // items are added in that list's order.
                if (seriesList.isEmpty()) {
                    ApiRequests.fetchSeriesList(pageIndex, callback2);
                } else {
                    long seriesId = seriesList.get(seriesPicker.getCurrentCheckIndex()).getSeriesId();
                    ApiRequests.fetchSeriesPage(pageIndex, seriesId, callback2);
                }
            }

            @Override
            public void onLoadMore() {
                // Unlike refresh, pageIndex is not reset here, since it already points past the
                // last full page received.
                int page = pageIndex;
                int currentIndex = seriesPicker.getCurrentCheckIndex();
                ApiCallback2 callback2 = new ApiCallback2() {
                    @Override
                    public void onSuccess(String responseJson, int pageSize, String jsonKey) {
                        if (page != pageIndex || currentIndex != seriesPicker.getCurrentCheckIndex()) {
                            return;
                        }
                        List<NewTopicalVo> topicList = JsonUtils.fromJsonArray(responseJson,
                                NewTopicalVo[].class);
                        if (pageIndex == 1) {
                            topicalList.clear();
                        }

                        topicalList.addAll(topicList);
                        adapter.notifyDataSetChanged();
                        if (topicList.size() == 10) {
                            pageIndex = pageIndex + 1;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        MessageUtil.showToast(message);
                    }
                };
                if (seriesList.isEmpty()) {
                    ApiRequests.fetchSeriesList(pageIndex, callback2);
                } else {
                    long seriesId = seriesList.get(seriesPicker.getCurrentCheckIndex()).getSeriesId();
                    ApiRequests.fetchSeriesPage(pageIndex, seriesId, callback2);
                }
            }
        });
        // Load-more stays off until a first full page has arrived.
        listView.setPullLoadEnable(false);

        // listView的头部，包含轮播图、分类课程
        View viewHead = getLayoutInflater().inflate(R.layout.act_series_header, null);
        // The header is added as a non-selectable list item, so the banner and the picker scroll
        // with the courses.
        listView.addHeaderView(viewHead, null, false);
        seriesPicker = (V4_HorizontalPickerView_First) viewHead.findViewById(R.id.mV4_HorizontalPickerView_First);
        bannerLayout = (RelativeLayout) viewHead.findViewById(R.id.mLayoutBanner);
        dividerView = viewHead.findViewById(R.id.mViewDivider);
        subTitleView = (TextView) viewHead.findViewById(R.id.mTvSubTitle);

        // The adapter holds the same topicalList instance that the callbacks clear and fill, so
        // that list is only ever changed in place.
        adapter = new CourseSeriesAdapter(this, topicalList);
        listView.setAdapter(adapter);

        // This loading indicator is dismissed by the series reply, on success and on failure
        // alike.
        showLoading();

        //加载轮播图
        ApiRequests.fetchTopicalColumn("2", new ApiCallback2() {
            @Override
            public void onSuccess(String responseJson, int pageSize, String jsonKey) {
                bannerTopicals.clear();
                bannerTopicals.addAll(JsonUtils.fromJsonArray(responseJson, NewTopicalVo[].class));

                // An empty reply hides the banner area and returns before any pager is built or
                // updated.
                if (bannerTopicals.isEmpty()) {
                    bannerLayout.setVisibility(View.GONE);
                    return;
                }

                bannerLayout.setVisibility(View.VISIBLE);
                BannerView.addLoopItems(bannerTopicals);
                List<View> views = new ArrayList<>();
                for (int i = 0; i < bannerTopicals.size(); i++) {
                    final int index = i;
                    NewTopicalVo vo = bannerTopicals.get(index);
                    // One image view is inflated per topic, and its picture is loaded from the
                    // topic's small icon URL.
                    final View view = getLayoutInflater().inflate(R.layout.layout_image, null);
                    ImageView ivBanner = (ImageView) view
                            .findViewById(R.id.iv_auto_image);
                    CourseUtil.setImageScaleType(ivBanner);
                    ImageLoaderUtils.loadImage(ivBanner, vo.getSmallIconUrl());

                    ivBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click reads bannerTopicals at tap time by position, so it opens
                            // whichever topic sits at that index in the current list.
                            CourseThemeActivity.start(context, bannerTopicals.get(index).getTopicalId());
                        }
                    });
                    views.add(view);
                }

                // The pager is built only once, from the banner layout's first two children, a
                // ViewPager and a LinearLayout, so the layout must keep that child order; on later
                // replies the running auto-scroll is stopped before the pages are swapped.
                if (bannerHelper == null) {
                    bannerHelper = new BannerView((ViewPager) bannerLayout.getChildAt(0),
                            (LinearLayout) bannerLayout.getChildAt(1));
                } else {
                    bannerHelper.stopAutoScroll();
                }
                bannerHelper.setViews(views);
                bannerHelper.startAutoScroll();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                MessageUtil.showToast(message);
                // A failed banner load hides the area rather than leaving an empty pager.
                bannerLayout.setVisibility(View.GONE);
            }
        });

        //加载分类课程
        ApiRequests.searchTopicalContent("2", getIntent().getStringExtra("requestCode"), new ApiCallback2() {
            @Override
            public void onSuccess(String responseJson, int pageSize, String jsonKey) {
                dismissLoading();
                // A null contentInfo is handled the same way as an empty one.
                ClassOrSeriesVo vo = JsonUtils.fromJson2(responseJson, ClassOrSeriesVo.class);
                seriesList.clear();

                List<NewSeriesVo> seriesContent = vo.getContentInfo();
                if (seriesContent != null) {
                    seriesList.addAll(seriesContent);
                }

                // With no series the picker and the divider are hidden, the subtitle is shown, and
                // the first page is requested at once.
                if (seriesList.isEmpty()) {
                    seriesPicker.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                    subTitleView.setVisibility(View.VISIBLE);

                    int page = pageIndex;
                    int currentIndex = seriesPicker.getCurrentCheckIndex();
                    ApiCallback2 callback2 = new ApiCallback2() {
                        @Override
                        public void onSuccess(String responseJson, int pageSize, String jsonKey) {
                            if (page != pageIndex || currentIndex != seriesPicker.getCurrentCheckIndex()) {
                                return;
                            }
                            List<NewTopicalVo> topicList = JsonUtils.fromJsonArray(responseJson,
                                    NewTopicalVo[].class);
                            if (pageIndex == 1) {
                                topicalList.clear();
                            }

                            topicalList.addAll(topicList);
                            adapter.notifyDataSetChanged();
                            if (topicList.size() == 10) {
                                pageIndex = pageIndex + 1;
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }

                            MessageUtil.dismissDialog();
                            listView.stopRefresh();
                            listView.stopLoadMore();
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            MessageUtil.dismissDialog();
                            listView.stopRefresh();
                            listView.stopLoadMore();
                            MessageUtil.showToast(message);
                        }
                    };

                    // seriesList is empty in this branch, so the whole column is fetched.
                    if (seriesList.isEmpty()) {
                        ApiRequests.fetchSeriesList(pageIndex, callback2);
                    } else {
                        long seriesId = seriesList.get(seriesPicker.getCurrentCheckIndex()).getSeriesId();
                        ApiRequests.fetchSeriesPage(pageIndex, seriesId, callback2);
                    }
                } else {
                    seriesPicker.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                    subTitleView.setVisibility(View.GONE);
                    // Each picker selection resets to page 1 and empties the list at once, unlike
                    // refresh, so items of the previous series never show under the new tab; the
                    // captured index then drops replies from earlier selections.
                    seriesPicker.setOnItemClickListener(new PickerEvents.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            showLoading();
                            pageIndex = 1;
                            topicalList.clear();
                            adapter.notifyDataSetChanged();
                            listView.setPullLoadEnable(false);

                            int page = pageIndex;
                            int currentIndex = seriesPicker.getCurrentCheckIndex();
                            ApiCallback2 callback2 = new ApiCallback2() {
                                @Override
                                public void onSuccess(String responseJson, int pageSize, String jsonKey) {
                                    if (page != pageIndex || currentIndex != seriesPicker.getCurrentCheckIndex()) {
                                        return;
                                    }
                                    List<NewTopicalVo> topicList = JsonUtils.fromJsonArray(responseJson,
                                            NewTopicalVo[].class);
                                    if (pageIndex == 1) {
                                        topicalList.clear();
                                    }

                                    topicalList.addAll(topicList);
                                    adapter.notifyDataSetChanged();
                                    if (topicList.size() == 10) {
                                        pageIndex = pageIndex + 1;
                                        listView.setPullLoadEnable(true);
                                    } else {
                                        listView.setPullLoadEnable(false);
                                    }

                                    MessageUtil.dismissDialog();
                                    listView.stopRefresh();
                                    listView.stopLoadMore();
                                }

                                @Override
                                public void onFailure(int errorCode, String message) {
                                    MessageUtil.dismissDialog();
                                    listView.stopRefresh();
                                    listView.stopLoadMore();
                                    MessageUtil.showToast(message);
                                }
                            };

                            if (seriesList.isEmpty()) {
                                ApiRequests.fetchSeriesList(pageIndex, callback2);
                            } else {
                                long seriesId = seriesList.get(seriesPicker.getCurrentCheckIndex()).getSeriesId();
                                ApiRequests.fetchSeriesPage(pageIndex, seriesId, callback2);
                            }
                        }
                    });

                    // Items are added in seriesList order, so a picker index is also an index into
                    // seriesList.
                    for (NewSeriesVo series : seriesList) {
                        seriesPicker.addItem(series.getSeriesName());
                    }

                    // The listener is registered before the first tab is selected, so a selection
                    // that notifies listeners is already handled by it.
                    seriesPicker.selectItem(0, true);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // On failure no course page is requested and the list stays empty until a pull to
                // refresh; that refresh then fetches the whole column, because seriesList is still
                // empty.
                seriesPicker.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                MessageUtil.showToast(message);
                dismissLoading();
            }
        });
    }

    /**
     * Restarts banner scrolling when the screen comes back; bannerHelper stays null until a
     * non-empty banner reply has arrived.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (bannerHelper != null) {
            bannerHelper.startAutoScroll();
        }
    }

    /**
     * Stops banner scrolling while the screen is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (bannerHelper != null) {
            bannerHelper.stopAutoScroll();
        }
    }
}
