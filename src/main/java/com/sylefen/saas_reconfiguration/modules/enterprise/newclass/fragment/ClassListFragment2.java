/*
 * Shows a paged list of classes from ApiRequests.loadPendingPage, with red-point markers handed to
 * the same adapter. Pull-to-refresh and ClassMarker events reset pageIndex to 1, so the next
 * response replaces the rows, while load-more appends the next page. The fragment registers with
 * EventBus in initView and unregisters in onDestroy. Between those calls, RedPointEvent adds
 * matching red points and RedPointBatch events of type 1 remove them. Both mutate the one
 * redPoints list the adapter was built with and then refresh the adapter.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.ClassListAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.ClassDefineAllVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.ClassMarker;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointBatch;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointEvent;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class ClassListFragment2 extends BaseLoadingFragment
{
  /**
   * Page requested by the next loadClasses call; starts at 1, goes back to 1 on refresh, and is
   * incremented only after a full page so load-more asks for the following one.
   */
  private int pageIndex = 1; // 页码
  
  /**
   * Passed to the adapter in initView and afterwards only mutated in place, never reassigned, so
   * the adapter keeps seeing the current rows.
   */
  private List<ClassDefineAllVo> classes = new ArrayList<ClassDefineAllVo>();
  private XListView listView;
  private ClassListAdapter adapter;
  
  /**
   * Obtained once in initView and later changed only through addAll and removeAll, so the list
   * given to the adapter stays the same object.
   */
  private List<RedPointVo> redPoints; // 红点
  /**
   * Second-level notice types used to filter incoming red-point events before they touch
   * redPoints.
   */
  private String[] noticeTypes = new String[]{"CLASS_JOIN_MEMBER_NOTICE", "CLASS_AUTH_1_NOTICE"};
  
  @Override
  protected int getLayoutId()
  { return R.layout.frg_myclass; }
  
  @Override
  protected void initView()
  {
    // Pairs with unregister in onDestroy; the onEventMainThread handlers below receive events only
    // between the two calls.
    EventBus.getDefault().register(this);
    listView = (XListView) findView(R.id.mXListView);
    redPoints = RedPointHelper.getPointsByLocation(16384L);
    adapter = new ClassListAdapter(context, classes, redPoints);
    listView.setAdapter(adapter);
    listView.setXListViewListener(new XListView.XListViewListener() {
      @Override public void onRefresh()
      {
        // Resetting before loading makes onSuccess clear the old rows instead of appending to
        // them.
        pageIndex = 1;
        loadClasses();
      }
      // Uses the pageIndex already advanced by the previous full page.
      @Override public void onLoadMore()
      { loadClasses();}
    });
  }
  
  @Override protected void loadData()
  { loadClasses(); }
  
  @Override public void lazyLoad()
  {
    super.lazyLoad();
    // Runs the base lazy-load step, then scrolls the list back to its first row.
    CommonUtil.scrollListToTop(listView);
  }
  
  // 刷新列表
  public void onEventMainThread(ClassMarker event)
  { 
    pageIndex = 1;
    loadClasses(); 
  }
  
  // 加载数据
  private void loadClasses()
  {
    addRequest(ApiRequests.loadPendingPage(pageIndex, new ApiCallback2() {
      @Override public void onSuccess(String data, int totalPages, String totalElements)
      {
        List<ClassDefineAllVo> classVos = JsonUtils.fromJsonArray(data, ClassDefineAllVo[].class);
        // Clears only for a page-1 response, so a refresh replaces the rows and later pages
        // append.
        if(pageIndex == 1)
          classes.clear();
        // Ten or more items are taken to mean more may follow: load-more is enabled and pageIndex
        // advances (page 1 with 10 items sets it to 2). Fewer items disable load-more and leave
        // pageIndex unchanged.
        if(classVos.size() >= 10) // 允许上拉加载
        {
          listView.setPullLoadEnable(true);
          pageIndex++;
        }
        else // 禁止上拉加载
          listView.setPullLoadEnable(false);
        classes.addAll(classVos);
        adapter.notifyDataSetChanged();
        // Both indicators are stopped because the same callback serves refresh and load-more.
        listView.stopRefresh();
        listView.stopLoadMore();
        // Shows the empty-data image when no classes are held after merging, otherwise clears the
        // background.
        listView.setBackgroundResource(classes.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
      }
      
      @Override public void onFailure(int code, String message)
      {
        MessageUtil.showToast(message);
        listView.stopRefresh();
        listView.stopLoadMore();
        // Existing rows are kept on failure, so the empty image appears only if nothing was loaded
        // before.
        listView.setBackgroundResource(classes.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
      }
    }));
  }
  
  // 新消息
  public void onEventMainThread(RedPointEvent event)
  {
    if(event != null && !CommonUtil.isCollectionEmpty(event.redPoints))
    {
      // Only red points whose second-level type is in noticeTypes are added; removal applies the
      // same filter, so both sides match.
      List<RedPointVo> result = RedPointHelper.filterBySecondLevelType(event.redPoints, noticeTypes);
      redPoints.addAll(result);
      adapter.notifyDataSetChanged();
    }
  }
  
  public void onEventMainThread(RedPointBatch event)
  {
    // Only batches of type 1 remove points; other types are ignored.
    if(event != null && event.type == 1)
    {
      List<RedPointVo> result = RedPointHelper.filterBySecondLevelType(event.redPoints, noticeTypes);
      // removeAll matches entries by RedPointVo equality to drop the ones added earlier.
      redPoints.removeAll(result);
      adapter.notifyDataSetChanged();
    }
  }
  
  @Override public void onDestroy()
  {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
