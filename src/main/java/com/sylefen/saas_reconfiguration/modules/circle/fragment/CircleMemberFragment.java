/*
 * Shows one circle's members in a single, unpaged list. loadData shows the loading dialog and
 * requests the whole member list, pull-to-refresh requests it again, and each successful reply
 * replaces the shared members list, which the adapter reads directly, before finishLoading stops
 * the dialog and spinners. The adapter keeps its own copy of the join status, which decides
 * whether tapping a member opens that member's page.
 */
package com.sylefen.saas_reconfiguration.modules.circle.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of one circle (arguments "groupId" and "joinStatus"). Only a member (join status
 * 2) may open a member's page.
 */
public class CircleMemberFragment extends BaseLoadingFragment {
    private XListView listView;
    public MemberAdapter adapter;
    public int joinStatus;
    private String groupId;
    /**
     * The same list object the adapter holds, so clearing and refilling it then calling
     * notifyDataSetChanged updates the rows.
     */
    private final List<UserInfo3rdVo> members = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.v4_topic_fragment;
    }

    @Override
    protected void initView() {
        // Without arguments groupId stays null and joinStatus stays 0, so tapping a member only
        // shows the toast.
        if (getArguments() != null) {
            groupId = getArguments().getString("groupId");
            joinStatus = getArguments().getInt("joinStatus");
        }
        listView = (XListView) findView(R.id.mListView);
        // Every member comes back in one reply, so there is no load-more.
        listView.setPullLoadEnable(false);
        adapter = new MemberAdapter(getContext(), members);
        // Copied once; later changes to this fragment's joinStatus don't reach the adapter, whose
        // own public field must be set instead.
        adapter.joinStatus = joinStatus;
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadMembers();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        loadMembers();
    }

    private void loadMembers() {
        ApiRequests.getGroupDetail(groupId, new ApiCallback2() {
            @Override
            public void onSuccess(String result, int size, String msg) {
                List<UserInfo3rdVo> list = JsonUtils.fromJsonList(result, new TypeToken<List<UserInfo3rdVo>>() {
                }.getType());
                // Cleared only on success, so a failed refresh keeps the rows already shown.
                members.clear();
                // A null parse result leaves the list empty, which finishLoading then shows as the
                // empty image.
                if (list != null) {
                    members.addAll(list);
                }
                adapter.notifyDataSetChanged();
                finishLoading();
            }

            @Override
            public void onFailure(int errorNo, String msg) {
                MessageUtil.showToast(msg);
                finishLoading();
            }
        });
    }

    private void finishLoading() {
        MessageUtil.dismissDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        // Shows the empty-data picture behind the list only when no members are held.
        listView.setBackgroundResource(members.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
    }

    /** A circle member: avatar and nickname. */
    public static final class MemberAdapter extends BaseListAdapter<UserInfo3rdVo> {
        /**
         * Defaults to 2, so an adapter built without setting it lets every tap open the member's
         * page.
         */
        public int joinStatus = 2;

        public MemberAdapter(Context context, List<UserInfo3rdVo> items) {
            super(context, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused as is; only a new row is inflated.
                convertView = LayoutInflater.from(context).inflate(R.layout.lv_up_user_item2, null);
            }
            final UserInfo3rdVo user = getItem(position);
            ImageLoaderUtils.loadAvatar((ImageView) convertView.findViewById(R.id.iv_head_portrait), user.getAvasterURL(), user.getSex());
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(user.getNickName());
            // The listener is set again on every bind so a recycled row opens the user it now
            // shows, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (joinStatus != 2) {
                        MessageUtil.showToast(context.getString(R.string.circle_circleType_info));
                        return;
                    }
                    Intent intent = new Intent(context, PersonInfoActivity.class);
                    // String.valueOf turns the user id into the string extra that
                    // PersonInfoActivity receives as userId.
                    intent.putExtra("userId", String.valueOf(user.getUserId()));
                    context.startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
