/*
 * Shows a paged list of a class's task resources and opens the matching screen when a row is
 * tapped. start packs the class id, title, event object id and event type into the intent, and
 * onCreate reads them back; the ids and type are sent unchanged with every page request. loadList
 * fetches the page named by the shared pageNum field into the shared items list, which the inner
 * adapter renders. Pull-to-refresh resets pageNum to 1, load-more increments it, and a failed
 * load-more steps it back. The first page is fetched in onCreate and fetched again on every
 * onRestart.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.CoursePackageInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskAndClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassResVo;
import com.sylefen.saas_reconfiguration.modules.project.helper.ResourceOpener;
import com.sylefen.saas_reconfiguration.modules.workstation.util.ElementHelper;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级任务列表Activity
 */
public class ClassTaskListActivity extends BaseActivity {
    private String title;

    /**
     * 班级id
     */
    long classId;
    /**
     * Event object id and event type are not used locally; they are only forwarded to
     * ApiRequests.loadEventPage.
     */
    private long eventObjId;
    private int eventType;

    /**
     * 跳转班级任务列表Activity
     *
     * @param context     上下文对象
     * @param classId     班级id
     * @param title       标题
     * @param eventObjId  事件对象id
     * @param eventType   事件类型
     */
    public static void start(Context context, long classId, String title,
                             long eventObjId, int eventType) {
        // The extra keys written here must match the ones onCreate reads, where a missing long or
        // int extra falls back to 0.
        Intent intent = new Intent(context, ClassTaskListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("classId", classId);
        intent.putExtra("eventObjId", eventObjId);
        intent.putExtra("eventType", eventType);
        context.startActivity(intent);
    }

    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark headerView;

    @BindView(id = R.id.mListView)
    private XListView listView;

    /**
     * 列表适配器
     */
    private ClassTaskAdapter adapter;

    /**
     * 数据项集合
     */
    private List<ClassResVo> items = new ArrayList<>();

    /**
     * 当前页码
     */
    int pageNum = 1;

    /**
     * 每页请求数据数量
     */
    private int pageSize = 10;

    @Override
    public final void initLayout() {
        setContentView(R.layout.class_task_list_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras leave classId, eventObjId and eventType at 0 and title null.
        title = getIntent().getStringExtra("title");
        classId = getIntent().getLongExtra("classId", 0);
        eventObjId = getIntent().getLongExtra("eventObjId", 0);
        eventType = getIntent().getIntExtra("eventType", 0);

        headerView.setTitleAndCallback(title, new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // The adapter is given the items list that loadList fills, and each successful load ends
        // with notifyDataSetChanged.
        adapter = new ClassTaskAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so onSuccess clears items before adding the fresh
                // page instead of appending it.
                pageNum = 1;
                loadList();
            }

            @Override
            public void onLoadMore() {
                // pageNum is raised before the request is sent; if the request fails, onFailure
                // lowers it again so the next load-more asks for the same page.
                pageNum++;
                loadList();
            }
        });
        // Initial load of page 1 with the default page size of 10.
        loadList();
    }

    /**
     * 加载列表
     */
    final void loadList() {
        // The callbacks read pageNum when the response arrives, not when the request was sent, to
        // decide whether to clear items or roll back the page.
        showLoading();
        ApiRequests.loadEventPage(classId, eventType, eventObjId, pageNum, pageSize,
                new ApiCallback2() {
                    @Override
                    public void onSuccess(String respond, int flag, String msg) {
                        // Only a first-page response replaces the list; later pages are appended
                        // after the existing rows.
                        if (pageNum == 1)
                            items.clear();
                        List<ClassResVo> newItems = JsonUtils.fromJsonArray(respond, ClassResVo[].class);
                        // A short page marks the end of the data. With pageSize 10, a response of
                        // 7 items turns load-more off. Exactly 10 items keeps it on, even if the
                        // next page turns out to be empty.
                        if (newItems.size() < pageSize) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        items.addAll(newItems);
                        adapter.notifyDataSetChanged();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        MessageUtil.dismissDialog();
                        // The empty-state image becomes the list background whenever no rows
                        // remain after the load, including when page 1 returned nothing.
                        if (CommonUtil.isCollectionEmpty(items)) {
                            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                        } else {
                            listView.setBackgroundResource(R.drawable.none);
                        }
                    }

                    @Override
                    public void onFailure(int flag, String msg) {
                        // Page 1 is never decremented, so pageNum stays at least 1; for example, a
                        // failed load of page 3 returns pageNum to 2. Existing rows stay, and the
                        // background still reflects whether any rows are loaded.
                        if (pageNum > 1)
                            pageNum--;
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        MessageUtil.dismissDialog();
                        if (CommonUtil.isCollectionEmpty(items)) {
                            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                        } else {
                            listView.setBackgroundResource(R.drawable.none);
                        }
                        MessageUtil.showToast(msg);
                    }
                });

    }

    /**
     * 班级任务列表适配器
     */
    final class ClassTaskAdapter extends ViewHolderAdapter {

        /**
         * Binds each ClassResVo row using the lv_class_task_item layout.
         */
        public ClassTaskAdapter(Context context, List<ClassResVo> items) {
            super(context, items, R.layout.lv_class_task_item);
        }

        @Override
        protected final void convert(ViewHolder vh, Object itemData, int position) {
            final ClassResVo vo = (ClassResVo) itemData;

            TextView tvTitle = (TextView) vh.findView(R.id.mTvTitle);
            ColorTextView tvTag = (ColorTextView) vh.findView(R.id.mTvTag);
            ColorTextView tvType = (ColorTextView) vh.findView(R.id.mTvType);

            tvTitle.setText(vo.getResName());
            // A finishState of 2 draws the title in gray; any other value uses txt_grey_1.
            if (vo.getFinishState() == 2) {
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.gray));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.txt_grey_1));
            }

            // The tag view appears only when isCompulsory equals 1.
            tvTag.setVisibility(1 == vo.getIsCompulsory() ? View.VISIBLE : View.GONE);
            // The type label is chosen from resType. Type 1 appends the column name after a middle
            // dot when one is present, so column "X" gives "课程 · X"; otherwise it shows just "课程".
            // Types without a case hide the label.
            switch (vo.getResType()) {
                case 1: {
                    String str = vo.getColumnName();
                    if (TextUtils.isEmpty(str)) {
                        tvType.setText("课程");
                    } else {
                        tvType.setText("课程" + " · " + str);
                    }
                }
                break;
                case 2:
                    tvType.setText("课件");
                    break;
                case 3:
                    tvType.setText("课程");
                    break;
                case 4:
                    tvType.setText("考试");
                    break;
                case 5:
                    tvType.setText("练习");
                    break;
                case 6:
                    tvType.setText("调研");
                    break;
                case 7:
                    tvType.setText("投票");
                    break;
                case 10:
                    tvType.setText("应用");
                    break;
                default:
                    tvType.setVisibility(View.GONE);
                    break;
            }

            // A new listener is set on each bind and captures this row's vo, so a tap acts on the
            // item currently bound to the view.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tap routing uses the same resType values as the label switch. Type 1 opens
                    // course info with "smartClass" as flag, plus the resource id as courseId, the
                    // class id and the event resource id.
                    switch (vo.getResType()) {
                        case 1:
                            Intent intent = new Intent(context, CourseInfoActivity.class);
                            intent.putExtra("courseId", vo.getResId());
                            intent.putExtra("flag", "smartClass");
                            intent.putExtra("classId", classId);
                            intent.putExtra("eventResId", vo.getEventResId());
                            context.startActivity(intent);
                            break;
                        case 2:
                            // Type 2 is handed to ResourceOpener with the activity, resource id,
                            // class id and event resource id.
                            ResourceOpener.openResource(activity, vo.getResId(), classId, vo.getEventResId());
                            break;
                        // Type 3 opens the course package screen with only the resource id as
                        // courseId.
                        case 3: {
                            // 课程包
                            Intent intent2 = new Intent(context, CoursePackageInfoActivity.class);
                            intent2.putExtra("courseId", vo.getResId());
                            context.startActivity(intent2);
                            break;
                        }
                        // Types 4 to 7 all open TaskAndClassDetailActivity with the same extras.
                        // They differ only in examType, which is 2, 3, 4 and 5 for resType 4, 5, 6
                        // and 7; fromWhere is 6 in each case.
                        case 4: {
                            Intent intent3 = new Intent(context, TaskAndClassDetailActivity.class);
                            intent3.putExtra("classId", classId);
                            intent3.putExtra("eventResId", vo.getEventResId());
                            intent3.putExtra("classTaskState", vo.getFinishState());
                            intent3.putExtra("objId", vo.getResId());
                            intent3.putExtra("fromWhere", 6);
                            intent3.putExtra("examType", 2);
                            intent3.putExtra("examTitle", vo.getResName());
                            context.startActivity(intent3);
                            break;
                        }
                        case 5: {
                            Intent intent3 = new Intent(context, TaskAndClassDetailActivity.class);
                            intent3.putExtra("classId", classId);
                            intent3.putExtra("eventResId", vo.getEventResId());
                            intent3.putExtra("classTaskState", vo.getFinishState());
                            intent3.putExtra("objId", vo.getResId());
                            intent3.putExtra("fromWhere", 6);
                            intent3.putExtra("examType", 3);
                            intent3.putExtra("examTitle", vo.getResName());
                            context.startActivity(intent3);
                            break;
                        }
                        case 6: {
                            Intent intent3 = new Intent(context, TaskAndClassDetailActivity.class);
                            intent3.putExtra("classId", classId);
                            intent3.putExtra("eventResId", vo.getEventResId());
                            intent3.putExtra("classTaskState", vo.getFinishState());
                            intent3.putExtra("objId", vo.getResId());
                            intent3.putExtra("fromWhere", 6);
                            intent3.putExtra("examType", 4);
                            intent3.putExtra("examTitle", vo.getResName());
                            context.startActivity(intent3);
                            break;
                        }
                        case 7: {
                            Intent intent3 = new Intent(context, TaskAndClassDetailActivity.class);
                            intent3.putExtra("classId", classId);
                            intent3.putExtra("eventResId", vo.getEventResId());
                            intent3.putExtra("classTaskState", vo.getFinishState());
                            intent3.putExtra("objId", vo.getResId());
                            intent3.putExtra("fromWhere", 6);
                            intent3.putExtra("examType", 5);
                            intent3.putExtra("examTitle", vo.getResName());
                            context.startActivity(intent3);
                            break;
                        }
                        case 10:
                            // Type 10 goes to ElementHelper with the resource id and 0L as the
                            // second id.
                            ElementHelper.openElement(ClassTaskListActivity.this.context, vo.getResId(), 0L);
                            break;
                        default:
                            // Any other resType shows a toast instead of navigating.
                            MessageUtil.showToast("暂不支持该类型");
                            break;
                    }
                }
            });
        }
    }

    /**
     * Runs when the activity comes back after being stopped, for example from a screen opened by a
     * row tap; it resets to page 1 and reloads, so rows show the latest server data.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // 刷新列表
        pageNum = 1;
        loadList();
    }
}
