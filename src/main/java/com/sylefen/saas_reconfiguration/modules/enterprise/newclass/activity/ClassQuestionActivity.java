/*
 * Shows a paged list of discussion questions for one class and opens a posting screen for new
 * questions. The class id arrives as a string intent extra. Questions are fetched into a list
 * shared with the adapter. A request for page 1 clears that list, and a page with exactly pageSize
 * items advances the page counter and enables pull-to-load-more. Pull-to-refresh and a
 * RefreshEvent from the EventBus both reset to page 1 and reload. The EventBus registration made
 * in initData is undone in onDestroy.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Intent;
import android.view.View;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.ClassQaAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.DiscussSubjectMiniVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.RefreshEvent;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 班级问答
 */
public class ClassQuestionActivity extends BaseActivity {

    @BindView(id = R.id.ll_header)
    private V4_HeaderViewDark headerView;

    @BindView(id = R.id.mTvNewQuestion, click = true)
    private ColorTextView newPrBtn;

    @BindView(id = R.id.class_question_list)
    private XListView listView;

    private ClassQaAdapter adapter;

    /**
     * Next page to request, starting at 1. It only advances after a response brings exactly
     * pageSize items, so every full reload sets it back to 1 first.
     */
    private int pageIndex = 1;
    /**
     * Only compared against the size of each response to decide whether more pages may exist; it
     * is not sent with the request.
     */
    private int pageSize = 10;

    /**
     * Stays 0 if the classId extra is missing or not a number, because the parse error is only
     * printed.
     */
    private long classId = 0;

    /**
     * Backing list shared with the adapter. It is cleared and appended to in place, never
     * replaced, so the adapter keeps seeing the same instance.
     */
    private List<DiscussSubjectMiniVo> subjects = new ArrayList<DiscussSubjectMiniVo>();

    @Override
    public void initLayout() {
        setContentView(R.layout.act_class_qa);
    }

    @Override
    public void initData() {
        super.initData();
        // Registering here lets onEventMainThread receive RefreshEvent posts; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        try {
            classId = Long.parseLong(getIntent().getStringExtra("classId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();

        headerView.setTitleAndCallback("班级问答", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        newPrBtn.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());

        loadQuestions();

        adapter = new ClassQaAdapter(context, subjects);
        listView.setAdapter(adapter);

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
                loadQuestions();
            }

            @Override
            public void onRefresh() {
                // Restarting from page 1 makes onSuccess clear the list before adding the fresh
                // results.
                pageIndex = 1;
                loadQuestions();
            }
        });
    }

    // 加载所有的发表问题
    private void loadQuestions() {
        // The dialog is dismissed in onFinish, which runs after both success and failure.
        MessageUtil.showDialog(this, getString(R.string.loading_tips));
        ApiRequests.fetchClassPageById(classId, pageIndex, new ApiCallback() {
            @Override
            public void onSuccess(JSONArray objects, String tips) {
                super.onSuccess(objects, tips);
                // This local list shadows the field; the parsed page is appended to the field
                // further down.
                List<DiscussSubjectMiniVo> subjects = JsonUtils.fromJsonArray(objects.toString(), DiscussSubjectMiniVo[].class);

                // 重置
                if (pageIndex == 1) {
                    ClassQuestionActivity.this.subjects.clear();
                }

                // 统计返回数
                int objSize = subjects.size();
                // objSize<pageSize说明已经将该班级下所有问题加载完毕
                if (objSize < pageSize) {
                    listView.setPullLoadEnable(false);
                } else if (objSize == pageSize) {
                    // 可能没将全部问题加载完毕, 继续加载
                    pageIndex++;
                    listView.setPullLoadEnable(true);
                }
                ClassQuestionActivity.this.subjects.addAll(subjects);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                // Load-more is turned off and pageIndex is left as it was, so only a refresh or a
                // RefreshEvent requests data again.
                listView.setPullLoadEnable(false);
                MessageUtil.showToast(errorMessage);
            }

            @Override
            public void onFinish() {
                // Closes the dialog and ends both pull gestures. It shows the empty-data image
                // only when a page-1 load left the list empty; here subjects is the field, since
                // the success-local list is out of scope.
                super.onFinish();
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                //若获取的集合为空，显示页面为空，否则隐藏资源
                if (pageIndex == 1 && CommonUtil.isCollectionEmpty(subjects))
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                else
                    listView.setBackgroundResource(R.drawable.none);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mTvNewQuestion:
                // Passes the class id back as a string, in the same form initData parses. This
                // class defines no onActivityResult, so list updates after posting come through
                // RefreshEvent.
                Intent intent = new Intent(context, ClassPostActivity.class);
                intent.putExtra("isFromClass", "fromclass");
                intent.putExtra("classId", classId + "");
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * EventBus calls this on the main thread; only events with refresh set cause a reload from
     * page 1.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (event.refresh) {
            pageIndex = 1;
            loadQuestions();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
