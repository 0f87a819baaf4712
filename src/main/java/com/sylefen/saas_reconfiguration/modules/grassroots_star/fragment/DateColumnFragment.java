/*
 * Shows a scrolling list of material columns under a header that holds a rotating image banner, a
 * row of classify tabs, a divider and an empty-data notice. initView builds the header and adapter
 * and wires pull-to-refresh and load-more, while loadData starts the banner request and the
 * classify request side by side. Once classifies arrive, a tab is selected, and that selection
 * sets classifyId and requests page 1 of that classify. Every page request shares the pageNum,
 * classifyId and columnList fields, so refresh and load-more always page through whichever tab was
 * last chosen.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.function.banner.BannerView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.ColumnGridAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.DataColumnInfoActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.MaterialColumnClassifyVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.MaterialColumnVo;
import com.sylefen.saas_reconfiguration.view.PickerEvents;
import com.sylefen.saas_reconfiguration.view.V4_HorizontalPickerView_First;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料栏目
 */
public final class DateColumnFragment extends BaseLoadingFragment {
    @BindView(id = R.id.mListView)
    XListView listView;
    View emptyView; // 无数据显示
    RelativeLayout bannerLayout; // 广告布局
    BannerView bannerPager; // 轮播
    /**
     * Banner click handlers look entries up here by index when tapped, so they see whatever the
     * latest banner load put in this list.
     */
    List<MaterialColumnVo> bannerColumns = new ArrayList<>(); // 轮播图列表
    V4_HorizontalPickerView_First classifyPicker; // 标签栏
    List<MaterialColumnClassifyVo> classifies = new ArrayList<>(); // 标签列表
    View dividerView; //分割线
    /**
     * A 1-based page number shared by every page request; callbacks read it when the response
     * arrives, clearing the list only when it is 1 and rolling it back by one after a failed later
     * page.
     */
    int pageNum = 1; // 页数
    int pageSize = 10; // 每页条数
    /**
     * Set from the tapped tab and passed to every page request, so refresh and load-more stay
     * within the selected classify; it keeps its initial 0 when the classify list comes back
     * empty.
     */
    long classifyId = 0; // 分类Id
    ColumnGridAdapter columnAdapter; // 栏目适配器
    List<MaterialColumnVo> columnList = new ArrayList<>(); // 栏目列表

    @Override
    public int getLayoutId() {
        return R.layout.date_column_fragment;
    }

    /**
     * 初始化view和相关事件监听
     */
    @Override
    public void initView() {
        // 设置头部view
        View headerView = getLayoutInflater().inflate(R.layout.lv_data_column_header, null);
        // The tabs, banner, divider and empty notice all live in this one header, so the empty
        // notice appears inside the list above the rows rather than replacing the list.
        listView.addHeaderView(headerView, null, false);
        classifyPicker = (V4_HorizontalPickerView_First) headerView.findViewById(R.id.mV4_HorizontalPickerView_First);
        bannerLayout = (RelativeLayout) headerView.findViewById(R.id.mLayoutBanner);
        dividerView = headerView.findViewById(R.id.mViewDivider);
        emptyView = headerView.findViewById(R.id.mLayoutNullData);

        // The adapter is given columnList itself, so callbacks change that list in place and then
        // call notifyDataSetChanged instead of handing over a new list.
        columnAdapter = new ColumnGridAdapter(context, columnList);
        listView.setAdapter(columnAdapter);

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() { // 下拉刷新
                // Refresh always restarts at page 1 so that the success callback below clears the
                // old rows before adding the new ones.
                pageNum = 1;
                showLoading();
                ApiRequests.searchClassifyPage("", classifyId, pageNum, pageSize, new ApiCallback2() {

                    @Override
                    public void onSuccess(String result, int caller, String msg) {
                        if (pageNum == 1) {
                            columnList.clear();
                        }
                        List<MaterialColumnVo> columnArray = JsonUtils.fromJsonArray(result, MaterialColumnVo[].class);
                        // A full page means more may exist: with pageSize 10, a reply of 10 items
                        // keeps pull-to-load enabled, while a reply of 7 turns it off.
                        listView.setPullLoadEnable(columnArray.size() < pageSize ? false : true);
                        columnList.addAll(columnArray);
                        columnAdapter.notifyDataSetChanged();
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();

                        if (CommonUtil.isCollectionEmpty(columnList)) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int caller, String msg) {
                        // Undoes the increment made by onLoadMore, so if page 3 fails pageNum
                        // returns to 2 and the next pull asks for page 3 again; a failed refresh
                        // leaves it at 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        if (CommonUtil.isCollectionEmpty(columnList)) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        MessageUtil.showToast(msg);
                    }
                });
            }

            @Override
            public void onLoadMore() { // 上拉加载
                // The page is advanced before the request goes out, and the failure callback steps
                // it back; no loading dialog is shown here, and the footer state is ended by
                // stopLoadMore in either callback.
                ++pageNum;

                ApiRequests.searchClassifyPage("", classifyId, pageNum, pageSize, new ApiCallback2() {

                    @Override
                    public void onSuccess(String result, int caller, String msg) {
                        if (pageNum == 1) {
                            columnList.clear();
                        }
                        List<MaterialColumnVo> columnArray = JsonUtils.fromJsonArray(result, MaterialColumnVo[].class);
                        listView.setPullLoadEnable(columnArray.size() < pageSize ? false : true);
                        columnList.addAll(columnArray);
                        columnAdapter.notifyDataSetChanged();
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();

                        if (CommonUtil.isCollectionEmpty(columnList)) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int caller, String msg) {
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        if (CommonUtil.isCollectionEmpty(columnList)) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        MessageUtil.showToast(msg);
                    }
                });
            }
        });
    }

    @Override
    public void loadData() {
        // 拉取广告位
        showLoading();
        // The banner and classify requests are started without waiting for each other; only the
        // classify and page callbacks dismiss the loading dialog, and the banner callback never
        // does.
        ApiRequests.getExtraConfig(new ApiCallback2() {

            @Override
            public void onSuccess(String result, int caller, String msg) {
                // The list is replaced rather than appended to, so calling loadData again shows
                // only the latest banner set.
                bannerColumns.clear();
                bannerColumns.addAll(JsonUtils.fromJsonArray(result, MaterialColumnVo[].class));

                if (bannerColumns.isEmpty()) {
                    bannerLayout.setVisibility(View.GONE);
                } else {
                    // 轮播填充
                    BannerView.addLoopItems(bannerColumns);
                    // One page view is built for each entry in bannerColumns as it stands after
                    // addLoopItems has run, so the view count follows that list and not the raw
                    // reply.
                    final List<View> viewItems = new ArrayList<View>();
                    for (int i = 0; i < bannerColumns.size(); i++) {
                        // Each click listener keeps its own copy of the index, so a tap opens the
                        // column at that banner position.
                        final int position = i;
                        View item = getLayoutInflater().inflate(R.layout.layout_image, null);
                        ImageView imageView = (ImageView) item.findViewById(R.id.iv_auto_image);
                        ImageLoaderUtils.loadImage(imageView, bannerColumns.get(i).getSmallIcon());
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DataColumnInfoActivity.launch(context, bannerColumns.get(position).getColumnId());
                            }
                        });
                        viewItems.add(item);
                    }
                    // The first load builds the BannerView from the banner layout's first two
                    // children, which must be the ViewPager and the indicator LinearLayout. Later
                    // loads reuse it and stop the running scroll before swapping its views.
                    if (bannerPager == null) {
                        bannerPager = new BannerView((ViewPager) bannerLayout.getChildAt(0),
                                (LinearLayout) bannerLayout.getChildAt(1));
                    } else {
                        bannerPager.stopAutoScroll();
                    }
                    // The views are set before scrolling restarts, so auto-scroll always runs over
                    // the new page set.
                    bannerPager.setViews(viewItems);
                    bannerPager.startAutoScroll();
                    bannerLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int caller, String msg) {
                MessageUtil.showToast(msg);
                // A banner failure only hides the banner; the tabs and the list are handled by the
                // other request.
                bannerLayout.setVisibility(View.GONE);
            }
        });

        // 拉取分类列表
        ApiRequests.getExtraList(new ApiCallback2() {

            @Override
            public void onSuccess(String result, int caller, String msg) {
                // Ends the dialog opened in loadData as soon as the classify reply arrives,
                // whether or not the banner has finished.
                MessageUtil.dismissDialog();
                classifies.clear();
                classifies.addAll(JsonUtils.fromJsonArray(result, MaterialColumnClassifyVo[].class));

                // With no classifies there are no tabs to choose from, so the list is loaded
                // directly using the current classifyId and pageNum (0 and 1 on a first load).
                if (classifies.isEmpty()) {
                    classifyPicker.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                    ApiRequests.searchClassifyPage("", classifyId, pageNum, pageSize, new ApiCallback2() {

                        @Override
                        public void onSuccess(String result, int caller, String msg) {
                            if (pageNum == 1) {
                                columnList.clear();
                            }
                            List<MaterialColumnVo> columnArray = JsonUtils.fromJsonArray(result, MaterialColumnVo[].class);
                            listView.setPullLoadEnable(columnArray.size() < pageSize ? false : true);
                            columnList.addAll(columnArray);
                            columnAdapter.notifyDataSetChanged();
                            MessageUtil.dismissDialog();
                            listView.stopRefresh();
                            listView.stopLoadMore();

                            if (CommonUtil.isCollectionEmpty(columnList)) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(int caller, String msg) {
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            MessageUtil.dismissDialog();
                            listView.stopRefresh();
                            listView.stopLoadMore();
                            if (CommonUtil.isCollectionEmpty(columnList)) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            MessageUtil.showToast(msg);
                        }
                    });
                    // Returning here skips the tab listener and the initial selection below, which
                    // only make sense when at least one tab exists.
                    return;
                } else {
                    classifyPicker.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                } // 拉去子列表
                // The listener is registered before the items are added and before selectItem, so
                // the selection at the end of this callback can reach it.
                classifyPicker.setOnItemClickListener(new PickerEvents.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        showLoading();
                        // For example, tapping the second tab takes the id of classifies entry 1
                        // and resets pageNum to 1, so the reply replaces the rows of the previous
                        // tab.
                        classifyId = classifies.get(position).getClassifyId();
                        pageNum = 1;
                        // Load-more stays off until this reply decides whether a further page
                        // exists, so a pull cannot ask for a later page of the new classify before
                        // its first page has arrived.
                        listView.setPullLoadEnable(false);
                        ApiRequests.searchClassifyPage("", classifyId, pageNum, pageSize, new ApiCallback2() {

                            @Override
                            public void onSuccess(String result, int caller, String msg) {
                                if (pageNum == 1) {
                                    columnList.clear();
                                }
                                List<MaterialColumnVo> columnArray = JsonUtils.fromJsonArray(result, MaterialColumnVo[].class);
                                listView.setPullLoadEnable(columnArray.size() < pageSize ? false : true);
                                columnList.addAll(columnArray);
                                columnAdapter.notifyDataSetChanged();
                                MessageUtil.dismissDialog();
                                listView.stopRefresh();
                                listView.stopLoadMore();

                                if (CommonUtil.isCollectionEmpty(columnList)) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(int caller, String msg) {
                                if (pageNum > 1) {
                                    pageNum--;
                                }
                                MessageUtil.dismissDialog();
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                if (CommonUtil.isCollectionEmpty(columnList)) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                                MessageUtil.showToast(msg);
                            }
                        });
                    }
                });
                // Names are added in list order, so a picker position equals the classifies index
                // that onItemClick reads.
                for (MaterialColumnClassifyVo classifyVo : classifies) {
                    classifyPicker.addItem(classifyVo.getClassifyName());
                }
                // In this branch no other code shown loads the first page, so the initial list
                // depends on this selection of tab 0 reaching the listener above.
                classifyPicker.selectItem(0, true);
            }

            @Override
            public void onFailure(int caller, String msg) {
                // On failure no page request is made, so the tabs and divider are hidden and the
                // list keeps whatever rows it already had.
                classifyPicker.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                MessageUtil.showToast(msg);
                MessageUtil.dismissDialog();
            }
        });
    }

}
