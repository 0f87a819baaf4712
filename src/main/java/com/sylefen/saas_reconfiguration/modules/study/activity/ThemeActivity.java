/*
 * Shows a header, a horizontal picker of series and a paged list of topical items for the selected
 * series. One first request, keyed by the intent's requestCode, sets contentType and fills
 * seriesList and the picker. Picking an entry, pulling to refresh and loading more then all share
 * pageIndex, pageSize and the single topicals list, and each reads the picker's current index to
 * choose a series. Class content fetches whole series five per page and flattens their topicals
 * into even-sized groups with a TypeThemeAdapter. Series content fetches topicals ten per page
 * with a SeriesThemeAdapter. A handled page response or failure ends in finishLoading, and a
 * response that arrives after the picker selection has changed is dropped.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Intent;
import android.view.View;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.adapter.SeriesBaseAdapter;
import com.sylefen.saas_reconfiguration.modules.study.adapter.SeriesThemeAdapter;
import com.sylefen.saas_reconfiguration.modules.study.adapter.TypeThemeAdapter;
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
 * 主题页面
 */
public class ThemeActivity extends BaseActivity {

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.mV4_HorizontalPickerView_First)
    V4_HorizontalPickerView_First pickerView;
    @BindView(id = R.id.mViewDivider)
    View dividerView;
    @BindView(id = R.id.mListView)
    XListView listView;

    /**
     * Starts as a TypeThemeAdapter and is replaced with the other adapter class whenever a
     * successful response is of the other content type; each replacement is built over the
     * topicals field.
     */
    SeriesBaseAdapter adapter;
    /**
     * Shared by every loading path. pageIndex is the next page to request: it starts at 1, is
     * reset to 1 by refresh and picking, and grows only after a full page. pageSize is set again
     * before each request (5 for class content, 10 for series content) because the response
     * handler compares the result size against it.
     */
    int pageSize = 10, pageIndex = 1;
    /**
     * Rows for whichever adapter is set; class responses add null placeholders to it, so it can
     * hold null entries.
     */
    List<NewTopicalVo> topicals = new ArrayList<>();
    /**
     * Kept in the same order as the picker's items, so the picker's check index selects a series
     * here; filled only by the first request.
     */
    List<NewSeriesVo> seriesList = new ArrayList<>();
    /**
     * Null until the first request succeeds, then "CLASS" or "SERIES"; while it is null every load
     * takes the series branch, and with seriesList still empty that branch only shows a toast.
     */
    String contentType;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_theme);
    }

    @Override
    public void initListeners() {
        headerView.setTitleAndRightImage(getIntent().getStringExtra("title"), R.drawable.v4_pic_theme_icon_search, new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                // Tapping the title scrolls the list back to the top.
                CommonUtil.scrollListToTop(listView);
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                StatisticsTracker.logBehavior(context, "");
                startActivity(new Intent(ThemeActivity.this, ThemeSearchActivity.class));
            }
        });

        // An adapter is installed before any data arrives, and load-more stays off until a
        // response returns a full page.
        adapter = new TypeThemeAdapter(this, topicals);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
                // pageSize is shared, so it is first set back to the series size and lowered to 5
                // only for class content.
                pageSize = 10;
                // Captured so the callback can tell whether the user picked another series while
                // the request was in flight.
                int currentIndex = pickerView.getCurrentCheckIndex();
                if ("CLASS".equals(contentType)) {
                    pageSize = 5;
                    // Guards against an empty picker or an index past the end of seriesList, for
                    // example when the first request returned no content.
                    if (currentIndex >= 0 && currentIndex < seriesList.size()) {
                        long seriesId = seriesList.get(currentIndex).getSeriesId();
                        ApiRequests.fetchSeriesPage(seriesId, pageIndex, pageSize, new ApiCallback2() {
                            @Override
                            public void onSuccess(String data, int totalCount, String msg) {
                                // A response for a series that is no longer selected is dropped
                                // without touching the list or the loading indicators.
                                if (currentIndex != pickerView.getCurrentCheckIndex()) {
                                    return;
                                }
                                // In class mode each result item is a series that carries its own
                                // topicals, so result.size() counts series, not rows.
                                List<NewSeriesVo> result = JsonUtils.fromJsonArray(data, NewSeriesVo[].class);
                                // Page 1 replaces the list; later pages append to it.
                                if (pageIndex == 1) {
                                    topicals.clear();
                                }
                                List<NewTopicalVo> temp = new ArrayList<>();
                                // Flattens each series' topicals into temp and tags each one with
                                // its parent series. Inside this loop the local topicals hides the
                                // field of the same name.
                                for (int i = 0, size = result.size(); i < size; i++) {
                                    NewSeriesVo series = result.get(i);
                                    List<NewTopicalVo> topicals = series.getTopicals();
                                    // A series with no topicals adds nothing, not even a
                                    // placeholder.
                                    if (topicals == null || topicals.isEmpty()) {
                                        continue;
                                    }
                                    for (NewTopicalVo topical : topicals) {
                                        topical.set_parentSeriesId(series.getSeriesId());
                                        topical.set_parentSeriesName(series.getSeriesName());
                                        // showMore comes from the group size before padding. A
                                        // group of 10 gets true and no padding; a group of 9 gets
                                        // false and then one null, making 10.
                                        topical.set_showMore(topicals.size() >= 10);
                                    }
                                    // Pad odd-sized groups with a null placeholder
                                    if (topicals.size() % 2 != 0) {
                                        // Because every group has an even length, each group
                                        // starts at an even index in the combined list.
                                        topicals.add(null);
                                    }

                                    temp.addAll(topicals);
                                }
                                // Outside the loop topicals is the field again, so the whole page
                                // is appended in one call.
                                topicals.addAll(temp);
                                // The class adapter is built only when the previous response was
                                // series content.
                                if (!(adapter instanceof TypeThemeAdapter)) {
                                    adapter = new TypeThemeAdapter(context, topicals);
                                    listView.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                                // A full page means more may follow. With pageSize 5, five series
                                // move pageIndex from 1 to 2 and enable load-more, while three
                                // series turn it off.
                                if (result.size() >= pageSize) {
                                    pageIndex++;
                                    listView.setPullLoadEnable(true);
                                } else {
                                    listView.setPullLoadEnable(false);
                                }
                                finishLoading();
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                // The rows and pageIndex are kept, so the next load-more asks for
                                // the same page again.
                                MessageUtil.showToast(errMsg);
                                finishLoading();
                            }
                        });
                    } else {
                        MessageUtil.showToast("");
                        finishLoading();
                    }
                } else {
                    // Series content keeps the pageSize of 10 set above.
                    if (currentIndex >= 0 && currentIndex < seriesList.size()) {
                        // The boxed id is turned into a string for this request by concatenation.
                        Long seriesId = seriesList.get(currentIndex).getSeriesId();
                        ApiRequests.fetchSeriesTopicalPage(seriesId + "", "", pageIndex, pageSize, new ApiCallback2() {
                            @Override
                            public void onSuccess(String data, int totalCount, String msg) {
                                if (currentIndex != pickerView.getCurrentCheckIndex()) {
                                    return;
                                }
                                // Here each result item is one topical, so result.size() counts
                                // rows directly.
                                List<NewTopicalVo> result = JsonUtils.fromJsonArray(data, NewTopicalVo[].class);
                                if (pageIndex == 1) {
                                    topicals.clear();
                                }
                                topicals.addAll(result);
                                // The series adapter is built only when the previous response was
                                // class content.
                                if (!(adapter instanceof SeriesThemeAdapter)) {
                                    adapter = new SeriesThemeAdapter(context, topicals);
                                    listView.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                                // Ten topicals advance to the next page; fewer end paging.
                                if (result.size() >= pageSize) {
                                    pageIndex++;
                                    listView.setPullLoadEnable(true);
                                } else {
                                    listView.setPullLoadEnable(false);
                                }

                                finishLoading();
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                // A failed load-more keeps the rows already shown.
                                MessageUtil.showToast(errMsg);
                                finishLoading();
                            }
                        });

                    } else {
                        MessageUtil.showToast("");
                        finishLoading();
                    }
                }
            }

            @Override
            public void onRefresh() {
                // Refresh always starts again at page 1. The list is cleared only when the
                // response arrives, so the old rows stay visible until then.
                pageIndex = 1;
                if ("CLASS".equals(contentType)) {
                    // Class refresh uses the same five-series page and the same flattening as
                    // load-more.
                    pageSize = 5;
                    int currentIndex = pickerView.getCurrentCheckIndex();
                    if (currentIndex >= 0 && currentIndex < seriesList.size()) {
                        long seriesId = seriesList.get(currentIndex).getSeriesId();
                        ApiRequests.fetchSeriesPage(seriesId, pageIndex, pageSize, new ApiCallback2() {
                            @Override
                            public void onSuccess(String data, int totalCount, String msg) {
                                // A refresh answer for a series that is no longer selected is
                                // dropped.
                                if (currentIndex != pickerView.getCurrentCheckIndex()) {
                                    return;
                                }
                                List<NewSeriesVo> result = JsonUtils.fromJsonArray(data, NewSeriesVo[].class);
                                if (pageIndex == 1) {
                                    topicals.clear();
                                }
                                List<NewTopicalVo> temp = new ArrayList<>();
                                // Flattens exactly as in onLoadMore: each topical is tagged with
                                // its series, showMore is set from the group size, and odd groups
                                // are padded with null.
                                for (int i = 0, size = result.size(); i < size; i++) {
                                    NewSeriesVo series = result.get(i);
                                    List<NewTopicalVo> topicals = series.getTopicals();
                                    if (topicals == null || topicals.isEmpty()) {
                                        continue;
                                    }
                                    for (NewTopicalVo topical : topicals) {
                                        topical.set_parentSeriesId(series.getSeriesId());
                                        topical.set_parentSeriesName(series.getSeriesName());
                                        topical.set_showMore(topicals.size() >= 10);
                                    }
                                    // Pad odd-sized groups with a null placeholder
                                    if (topicals.size() % 2 != 0) {
                                        topicals.add(null);
                                    }

                                    temp.addAll(topicals);
                                }
                                topicals.addAll(temp);
                                // The class adapter is built only if a series-content adapter is
                                // current.
                                if (!(adapter instanceof TypeThemeAdapter)) {
                                    adapter = new TypeThemeAdapter(context, topicals);
                                    listView.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                                // Fewer than five series returned turn off load-more.
                                if (result.size() >= pageSize) {
                                    pageIndex++;
                                    listView.setPullLoadEnable(true);
                                } else {
                                    listView.setPullLoadEnable(false);
                                }
                                finishLoading();
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                MessageUtil.showToast(errMsg);
                                finishLoading();
                            }
                        });

                    } else {
                        MessageUtil.showToast("");
                        finishLoading();
                    }
                } else {
                    // Series refresh requests ten topicals per page.
                    pageSize = 10;
                    int currentIndex = pickerView.getCurrentCheckIndex();
                    if (currentIndex >= 0 && currentIndex < seriesList.size()) {
                        Long seriesId = seriesList.get(currentIndex).getSeriesId();
                        ApiRequests.fetchSeriesTopicalPage(seriesId + "", "", pageIndex, pageSize, new ApiCallback2() {
                            @Override
                            public void onSuccess(String data, int totalCount, String msg) {
                                // A refresh answer for a series that is no longer selected is
                                // dropped.
                                if (currentIndex != pickerView.getCurrentCheckIndex()) {
                                    return;
                                }
                                List<NewTopicalVo> result = JsonUtils.fromJsonArray(data, NewTopicalVo[].class);
                                if (pageIndex == 1) {
                                    topicals.clear();
                                }

                                topicals.addAll(result);
                                // The series adapter is built only if the class adapter is
                                // current.
                                if (!(adapter instanceof SeriesThemeAdapter)) {
                                    adapter = new SeriesThemeAdapter(context, topicals);
                                    listView.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                                if (result.size() >= pageSize) {
                                    pageIndex++;
                                    listView.setPullLoadEnable(true);
                                } else {
                                    listView.setPullLoadEnable(false);
                                }
                                finishLoading();
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                // The rows already shown stay on screen after a failed refresh.
                                MessageUtil.showToast(errMsg);
                                finishLoading();
                            }
                        });

                    } else {
                        MessageUtil.showToast("");
                        finishLoading();
                    }
                }
            }
        });

        // This loading indicator is dismissed by dismissLoading in both callbacks below.
        showLoading();
        // The intent's requestCode chooses the content; the response fixes the content type for
        // every later load.
        ApiRequests.searchTopicalContent("", getIntent().getStringExtra("requestCode"),
                new ApiCallback2() {
                    @Override
                    public void onSuccess(String data, int totalCount, String msg) {
                        dismissLoading();

                        ClassOrSeriesVo clsseries = JsonUtils.fromJson2(data, ClassOrSeriesVo.class);
                        // Any contentFlag other than "CLASS", including null, is treated as series
                        // content.
                        contentType = "CLASS".equals(clsseries.getContentFlag()) ? "CLASS" : "SERIES";
                        seriesList.clear();
                        List<NewSeriesVo> temp = clsseries.getContentInfo();
                        // A null contentInfo leaves seriesList empty, and every later load then
                        // shows a toast instead of sending a request.
                        if (null != temp) {
                            seriesList.addAll(temp);
                        }

                        // Registered before the picker gets its items, so a selection made by the
                        // calls below can already start a load.
                        pickerView.setOnItemClickListener(new PickerEvents.OnItemClickListener() {
                            @Override
                            public void onItemClick(int index) {
                                // Picking a series starts paging again and empties the list at
                                // once, so rows from the previous series do not linger while the
                                // new page loads.
                                pageIndex = 1;
                                topicals.clear();
                                adapter.notifyDataSetChanged();
                                showLoading();
                                if ("CLASS".equals(contentType)) {
                                    pageSize = 5;
                                    // The index argument is not used. The picker's current check
                                    // index is read instead, and the callback compares it again
                                    // when the response returns.
                                    int currentIndex = pickerView.getCurrentCheckIndex();
                                    if (currentIndex >= 0 && currentIndex < seriesList.size()) {
                                        long seriesId = seriesList.get(currentIndex).getSeriesId();
                                        ApiRequests.fetchSeriesPage(seriesId, pageIndex, pageSize, new ApiCallback2() {
                                            @Override
                                            public void onSuccess(String data, int totalCount, String msg) {
                                                // The user may have picked yet another series before
                                                // this response came back.
                                                if (currentIndex != pickerView.getCurrentCheckIndex()) {
                                                    return;
                                                }
                                                List<NewSeriesVo> result = JsonUtils.fromJsonArray(data, NewSeriesVo[].class);
                                                if (pageIndex == 1) {
                                                    topicals.clear();
                                                }
                                                List<NewTopicalVo> temp = new ArrayList<>();
                                                // Same flattening as in the other class paths,
                                                // giving even-sized groups tagged with their parent
                                                // series.
                                                for (int i = 0, size = result.size(); i < size; i++) {
                                                    NewSeriesVo series = result.get(i);
                                                    List<NewTopicalVo> topicals = series.getTopicals();
                                                    if (topicals == null || topicals.isEmpty()) {
                                                        continue;
                                                    }
                                                    for (NewTopicalVo topical : topicals) {
                                                        topical.set_parentSeriesId(series.getSeriesId());
                                                        topical.set_parentSeriesName(series.getSeriesName());
                                                        topical.set_showMore(topicals.size() >= 10);
                                                    }
                                                    // Pad odd-sized groups with a null placeholder
                                                    if (topicals.size() % 2 != 0) {
                                                        topicals.add(null);
                                                    }

                                                    temp.addAll(topicals);
                                                }
                                                topicals.addAll(temp);
                                                // The first class response replaces the adapter that
                                                // was set up at start, unless it is already the
                                                // class adapter.
                                                if (!(adapter instanceof TypeThemeAdapter)) {
                                                    adapter = new TypeThemeAdapter(context, topicals);
                                                    listView.setAdapter(adapter);
                                                }
                                                adapter.notifyDataSetChanged();
                                                // Five series returned enable load-more for page 2.
                                                if (result.size() >= pageSize) {
                                                    pageIndex++;
                                                    listView.setPullLoadEnable(true);
                                                } else {
                                                    listView.setPullLoadEnable(false);
                                                }
                                                finishLoading();
                                            }

                                            @Override
                                            public void onFailure(int errCode, String errMsg) {
                                                MessageUtil.showToast(errMsg);
                                                finishLoading();
                                            }
                                        });

                                    } else {
                                        MessageUtil.showToast("");
                                        finishLoading();
                                    }
                                } else {
                                    // The series branch of picking asks for ten topicals per page.
                                    pageSize = 10;
                                    int currentIndex = pickerView.getCurrentCheckIndex();
                                    if (currentIndex >= 0 && currentIndex < seriesList.size()) {
                                        Long seriesId = seriesList.get(currentIndex).getSeriesId();
                                        ApiRequests.fetchSeriesTopicalPage(seriesId + "", "", pageIndex, pageSize, new ApiCallback2() {
                                            @Override
                                            public void onSuccess(String data, int totalCount, String msg) {
                                                if (currentIndex != pickerView.getCurrentCheckIndex()) {
                                                    return;
                                                }
                                                List<NewTopicalVo> result = JsonUtils.fromJsonArray(data, NewTopicalVo[].class);
                                                if (pageIndex == 1) {
                                                    topicals.clear();
                                                }

                                                topicals.addAll(result);
                                                // The first series response replaces the initial
                                                // TypeThemeAdapter with a series adapter.
                                                if (!(adapter instanceof SeriesThemeAdapter)) {
                                                    adapter = new SeriesThemeAdapter(context, topicals);
                                                    listView.setAdapter(adapter);
                                                }
                                                adapter.notifyDataSetChanged();
                                                // Ten topicals returned enable load-more for the
                                                // next page.
                                                if (result.size() >= pageSize) {
                                                    pageIndex++;
                                                    listView.setPullLoadEnable(true);
                                                } else {
                                                    listView.setPullLoadEnable(false);
                                                }
                                                finishLoading();
                                            }

                                            @Override
                                            public void onFailure(int errCode, String errMsg) {
                                                MessageUtil.showToast(errMsg);
                                                finishLoading();
                                            }
                                        });

                                    } else {
                                        MessageUtil.showToast("");
                                        finishLoading();
                                    }
                                }
                            }
                        });
                        // Items are added in seriesList order, which keeps picker indices aligned
                        // with seriesList.
                        for (NewSeriesVo newSeriesVo : seriesList) {
                            pickerView.addItem(newSeriesVo.getSeriesName());
                        }
                        // Selects the first series after the listener is registered, so any
                        // notification from this call reaches the loading code above.
                        pickerView.setCurrentCheckIndex(0, true);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        dismissLoading();
                        MessageUtil.showToast(errMsg);
                        // The picker and divider are hidden. seriesList stays empty, so any later
                        // refresh finds no series and only shows a toast.
                        pickerView.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Called after each handled page response or failure. It dismisses the dialog and stops both
     * the refresh and the load-more indicators, since either may be running, then shows the
     * empty-data background when topicals is empty and the none drawable otherwise.
     */
    final void finishLoading() {
        MessageUtil.dismissDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setBackgroundResource(topicals.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
    }
}
