/*
 * Lists a class's members page by page in a pull-to-refresh list, each row showing an avatar and
 * the real name and opening a person profile when tapped. onCreate wires the header, adapter and
 * list listener, then calls loadMembers for page 1. A refresh resets page to 1 and load-more
 * increments it, each before calling loadMembers again. The request callbacks share the page
 * counter and the members list, merge results, decide whether load-more stays enabled and choose
 * between the empty placeholder and a cleared background.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassUserVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

/**
 * 上课成员
 */
public class ClassMemberListActivity extends BaseActivity {
    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.mListView)
    private XListView listView;
    private MemberAdapter adapter;
    private long classId;
    /**
     * Current page, 1-based; it is changed before a request and rolled back in onFailure when a
     * load-more fails.
     */
    int page = 1;
    /**
     * A reply shorter than this is taken as the last page.
     */
    private int pageSize = 15;
    /**
     * Backing list shared with the adapter, which is notified after each change.
     */
    private List<ClassUserVo> members = new ArrayList<>();

    public static void start(Context context, long classId) {
        Intent intent = new Intent(context, ClassMemberListActivity.class);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.class_member_list_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = getIntent().getLongExtra("classId", 0L);

        header.setTitleAndCallback("上课成员", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        adapter = new MemberAdapter(context, members);
        listView.setAdapter(adapter);
        // 先关闭上拉加载更多
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // 重新加载数据
                page = 1;
                loadMembers();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadMembers();
            }
        });
        loadMembers();
    }

    /**
     * Shows the loading indicator, then requests the page held in page; both callbacks dismiss it
     * and stop both list spinners.
     */
    void loadMembers() {
        showLoading();
        ApiRequests.getClassMembers(classId, page, pageSize, new ApiCallback2() {
            @Override
            public void onSuccess(String result, int code, String message) {
                // A refresh keeps the old rows on screen until new data arrives, because clearing
                // happens only here, on success.
                if (page == 1) {
                    // 只有在第一页的时候才清空原有列表
                    members.clear();
                }
                List<ClassUserVo> classUserVos = JsonUtils.fromJsonArray(result, ClassUserVo[].class);
                // With pageSize 15, a reply of 15 rows enables load-more because another page may
                // follow, while 7 rows disables it. An exactly full last page leaves it on, and
                // the next request then returns fewer rows and turns it off.
                if (classUserVos.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                members.addAll(classUserVos);
                adapter.notifyDataSetChanged();
                MessageUtil.dismissDialog();
                listView.stopLoadMore();
                listView.stopRefresh();
                // An empty list after merging shows the no-data picture as the list background;
                // otherwise the background is cleared.
                if (CommonUtil.isCollectionEmpty(members)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Undoes the increment from onLoadMore so a retry asks for the same page; a failed
                // refresh leaves page at 1 and keeps the old rows.
                if (page > 1) {
                    page--;
                }
                MessageUtil.dismissDialog();
                listView.stopLoadMore();
                listView.stopRefresh();
                if (CommonUtil.isCollectionEmpty(members)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
                MessageUtil.showToast(message);
            }
        });
    }

    /**
     * Binds ClassUserVo items from the activity's members list into the lv_class_member_item row
     * layout.
     */
    final class MemberAdapter extends ViewHolderAdapter {
        public MemberAdapter(Context context, List<ClassUserVo> items) {
            super(context, items, R.layout.lv_class_member_item);
        }

        @Override
        protected void convert(ViewHolder holder, Object obj, int position) {
            final ClassUserVo vo = (ClassUserVo) obj;
            ImageView avatar = (ImageView) holder.findView(R.id.mIvAvatar);
            TextView name = (TextView) holder.findView(R.id.mTvUserName);
            ImageLoaderUtils.loadAvatar(avatar, vo.getAvatarUrl(), vo.getGender());
            name.setText(vo.getRealName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonInfoActivity.class);
                    // The profile screen receives the user id as a String, built by concatenation
                    // with an empty string, and the nick name, while the row itself shows the real
                    // name.
                    intent.putExtra("userId", "" + vo.getUserId());
                    intent.putExtra("name", vo.getNickName());
                    context.startActivity(intent);
                }
            });
        }
    }
}
