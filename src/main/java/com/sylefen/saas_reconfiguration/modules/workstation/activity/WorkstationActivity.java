/*
 * Shows a paged, pull-to-refresh list of workstation apps and opens the editor for the app a user
 * taps. Pages come from ApiRequests.getPagedRecords, and the callback merges them into the shared
 * apps list, which the inner adapter renders. Refresh sets pageIndex back to 1 so the next success
 * replaces the list, while load-more raises pageIndex so the next success appends. initListeners
 * must build the adapter before the first loadApps, because both callbacks touch the adapter and
 * the list view. The header's right button opens WorkstationHistoryActivity.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsInfoVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台首页
 */
public class WorkstationActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    private TitleBar header;
    @BindView(id = R.id.mListView)
    private XListView listView;

    /**
     * Created in initListeners from the apps list and notified after every successful page.
     */
    private AppsAdapter adapter;

    /**
     * 1-based page number sent with each request; a value of 1 makes a successful response clear
     * the list before adding rows.
     */
    private int pageIndex = 1;
    /**
     * Also the full-page threshold: a page with fewer rows than this turns load-more off.
     */
    private int pageSize = 10;
    /**
     * Rows from every page loaded so far, changed only in place with clear and addAll.
     */
    private List<AppsInfoVo> apps = new ArrayList<AppsInfoVo>();

    public static void start(Context context) {
        Intent intent = new Intent(context, WorkstationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.workstation_activity);
    }

    @Override
    public final void initListeners() {
        super.initListeners();

        // The left button closes the screen and the right image opens the history screen.
        header.setTitleAndRightImage("工作台", R.drawable.v4_pic_workbench_icon_history,
                new TitleBar.TitleBarCallback() {

                    @Override
                    public void onLeftClick() {
                        finish();
                    }

                    @Override
                    public void onRightClick() {
                        super.onRightClick();
                        WorkstationHistoryActivity.start(context);
                    }
                });

        // Must run before loadApps below, since the response callbacks call
        // adapter.notifyDataSetChanged.
        adapter = new AppsAdapter(context, apps);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                showLoading();
                // Going back to page 1 makes the success branch drop old rows instead of
                // appending.
                pageIndex = 1;
                loadApps();
            }

            @Override
            public void onLoadMore() {
                // A failed load-more rolls this back, so a later load-more asks for the same page
                // again.
                pageIndex++;
                loadApps();
            }
        });

        // First load when the screen is set up, with the loading dialog that the callbacks
        // dismiss.
        showLoading();
        loadApps();
    }

    /**
     * The callbacks read the pageIndex field when the response arrives, so the page-1 check and
     * the rollback both follow its value at that moment.
     */
    private void loadApps() {
        ApiRequests.getPagedRecords(pageIndex, pageSize, new ApiCallback2() {
            @Override
            public void onSuccess(String result, int resultCode, String resultMsg) {
                List<AppsInfoVo> pageData = JsonUtils.fromJsonArray(result, AppsInfoVo[].class);
                if (pageIndex == 1) {
                    apps.clear();
                }
                // For example, with pageSize 10, a page of 10 rows keeps load-more on, while 7
                // rows or an empty page turns it off.
                listView.setPullLoadEnable(pageData.size() >= pageSize);
                apps.addAll(pageData);
                adapter.notifyDataSetChanged();
                MessageUtil.dismissDialog();
                // Both are stopped because the callback does not know whether refresh or load-more
                // started the request.
                listView.stopRefresh();
                listView.stopLoadMore();

                // An empty list shows the no-data picture as the list background; otherwise the
                // background is cleared.
                if (CommonUtil.isCollectionEmpty(apps))
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                else listView.setBackgroundResource(R.drawable.none);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg) {
                // The floor of 1 means a failed refresh leaves pageIndex at 1, and a failed
                // load-more from page 3 returns it to 2.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // A failed refresh does not clear the list, because only the success branch clears
                // it, so earlier rows stay on screen.
                if (CommonUtil.isCollectionEmpty(apps))
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                else listView.setBackgroundResource(R.drawable.none);

                MessageUtil.showToast(resultMsg);
            }
        });
    }

    final class AppsAdapter extends ViewHolderAdapter {

        public AppsAdapter(Context context, List<AppsInfoVo> data) {
            super(context, data, R.layout.workstation_activity_item);
        }

        @Override
        protected final void convert(ViewHolder viewHolder, Object item, int position) {
            final AppsInfoVo vo = (AppsInfoVo) item;
            ImageView mIvIcon = (ImageView) viewHolder.findView(R.id.mIvIcon);
            View mViewSpace = viewHolder.findView(R.id.mViewSpace);
            TextView mTvTitle = (TextView) viewHolder.findView(R.id.mTvTitle);
            TextView mTvDesc = (TextView) viewHolder.findView(R.id.mTvDesc);

            ImageLoaderUtils.loadImage(mIvIcon, vo.getAppsLogo());
            // The icon background is the theme's primary color, set on every bind along with the
            // logo.
            mIvIcon.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());

            mTvTitle.setText(vo.getAppsName());
            mTvDesc.setText(vo.getAppsDesc());
            // TextUtils.isEmpty treats null like "", so a missing description also hides the text
            // and shows the spacer.
            if (TextUtils.isEmpty(vo.getAppsDesc())) {
                mViewSpace.setVisibility(View.VISIBLE);
                mTvDesc.setVisibility(View.GONE);
            } else {
                mViewSpace.setVisibility(View.GONE);
                mTvDesc.setVisibility(View.VISIBLE);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the editor with mainId, not id, of the item bound to this row.
                    WorkstationAppEditorActivity.start(activity, vo.getMainId());
                }
            });
        }
    }
}
