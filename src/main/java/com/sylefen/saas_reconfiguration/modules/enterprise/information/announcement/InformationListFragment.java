/*
 * Shows a paged list of notices in an XListView and opens each one on tap. The informations list
 * is shared with the adapter and is refilled only by loadInformations. loadData, pull-to-refresh
 * and load-more all go through that method. pageIndex is the next page to request: refresh resets
 * it to 1, and each full page of results advances it. A tap sends type-2 notices, with their text,
 * to AnnDetailActivity. All other types go to AnnounWebViewActivity.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.information.announcement;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.information.activity.AnnDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.information.activity.AnnounWebViewActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.information.bean.InformationVo;

import java.util.ArrayList;
import java.util.List;

public final class InformationListFragment extends BaseLoadingFragment {
    private XListView listView;
    /**
     * This is the same list instance the adapter displays, so changes appear once
     * notifyDataSetChanged runs. It is changed only in the success callback.
     */
    private List<InformationVo> informations;
    private InformationAdapter adapter;
    /**
     * A 1-based page number, read both when requesting and when the response arrives.
     */
    private int pageIndex = 1;

    @Override
    protected final int getLayoutId() {
        return R.layout.information_fragment;
    }

    @Override
    protected final void initView() {
        listView = (XListView) this.findView(R.id.mListView);

        informations = new ArrayList<>();
        adapter = new InformationAdapter(getContext(), informations);
        this.listView.setAdapter(adapter);
        this.listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public final void onRefresh() {
                // Resetting before the request makes the success callback see page 1. It then
                // clears the old rows instead of appending.
                pageIndex = 1;
                loadInformations();
            }

            @Override
            public final void onLoadMore() {
                // Uses pageIndex as the last successful response left it. Load more is enabled
                // only after a full page, and that same response already advanced the index.
                loadInformations();
            }
        });
    }

    @Override
    protected final void loadData() {
        this.showLoading();
        this.loadInformations();
    }

    @Override
    public final void lazyLoad() {
        super.lazyLoad();
        // Each lazyLoad call also scrolls the list back to the top.
        CommonUtil.scrollListToTop(this.listView);
    }

    final class InformationAdapter extends ViewHolderAdapter {

        public InformationAdapter(Context c, List<InformationVo> list) {
            super(c, list, R.layout.information_activity_item);
        }

        @Override
        protected final void convert(ViewHolder holder, final Object item, final int position) {
            final InformationVo vo = (InformationVo) item;
            // The divider above a row is visible only for the first row.
            holder.setVisible(R.id.mViewDividerAtFirst, position == 0);
            holder.setText2(R.id.mTvTitle, vo.getTitle());
            holder.setText2(R.id.mTvTime, TimeUtils.formatTimeAgo(vo.getPublishTime()) + "" + (vo.getObjType() == 1 ? "" : ""));
            ImageView mIvIcon = (ImageView) holder.findView(R.id.mIvIcon);
            // the url field may hold several image urls separated by ';', only the first is shown
            String imageUri = vo.getUrl();
            if (!TextUtils.isEmpty(imageUri)) {
                // With limit -1 trailing empty pieces are kept, so "a.jpg;b.jpg" splits into
                // ["a.jpg", "b.jpg"].
                String[] imgUri = imageUri.split(";", -1);
                if (imgUri.length > 0) {
                    mIvIcon.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadImage(mIvIcon, imgUri[0]);
                } else {
                    mIvIcon.setVisibility(View.GONE);
                }
            } else {
                mIvIcon.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Type-2 notices carry their text in content and are shown natively. Every
                    // other type goes to the web view, which reads type, newId and content to
                    // choose what to load.
                    if (vo.getType() == 2) {
                        Intent intent = new Intent(context, AnnDetailActivity.class);
                        intent.putExtra("objType", vo.getObjType());
                        intent.putExtra("content", vo.getContent());
                        intent.putExtra("title", vo.getTitle());
                        // The publish time travels as a string because AnnDetailActivity reads it
                        // with getStringExtra and parses it back with Long.parseLong.
                        intent.putExtra("time", vo.getPublishTime() + "");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(InformationListFragment.this.getActivity(), AnnounWebViewActivity.class);
                        intent.putExtra("objType", vo.getObjType());
                        intent.putExtra("type", vo.getType());
                        intent.putExtra("newId", vo.getId());
                        intent.putExtra("content", vo.getContent());
                        InformationListFragment.this.startActivity(intent);
                    }
                }
            });
        }
    }

    private void loadInformations() {
        ApiRequests.fetchNotices(pageIndex, new ApiCallback2() {

            @Override
            public void onSuccess(String result, int RtnCode, String msg) {
                List<InformationVo> lst = JsonUtils.fromJsonArray(result, InformationVo[].class);
                // pageIndex is checked when the response arrives. Page 1 means a first load or a
                // refresh, so the existing rows are dropped before the new ones are added.
                if (pageIndex == 1) {
                    informations.clear();
                }
                // a full page of 10 means more pages may follow
                if (lst.size() >= 10) {
                    pageIndex++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                informations.addAll(lst);
                adapter.notifyDataSetChanged();
                MessageUtil.dismissDialog();
                // Both indicators are stopped, whichever gesture started the request.
                listView.stopRefresh();
                listView.stopLoadMore();
                // An empty list shows the no-data picture as the list background; otherwise the
                // background is cleared.
                listView.setBackgroundResource(informations.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Neither the list nor pageIndex changes on failure, so a later refresh or load
                // more asks for the same page again.
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(informations.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                MessageUtil.showToast(msg);
            }
        });
    }
}
