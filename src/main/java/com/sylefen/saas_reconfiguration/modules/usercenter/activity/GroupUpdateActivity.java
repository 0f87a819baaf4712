/*
 * Lets the user switch the active person group. The list is loaded from getUserSummary, with a
 * local "all" entry (id -1) placed first. The current choice is read from UserPrefs when the
 * screen starts, and an empty value falls back to "-1". The adapter compares this value with each
 * row's id to show the check mark. Tapping a row saves that row's id under the same preference key
 * and closes the screen.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.PersonGroupVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

/**
 * 群切换
 */
@SuppressWarnings("all")
public class GroupUpdateActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.mListView)
    private ListView listView;

    /**
     * Shared by the adapter and the click listener. Once loaded, position 0 is always the local
     * "all" entry.
     */
    private List<PersonGroupVo> groups;
    private GroupAdapter adapter;
    /**
     * Kept as a string and compared with "" + id, so the "all" entry's id of -1 matches the "-1"
     * default.
     */
    private String selectedGroupId;// 当前选择的 groupId

    @Override
    public void initLayout() {
        setContentView(R.layout.group_update_activity);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // An empty default here lets the check below fall back to the "all" entry.
        selectedGroupId = UserPrefs.getString4("V4U013", "");
        // '所有能力' groupId 用-1表示
        if (TextUtils.isEmpty(selectedGroupId)) {
            selectedGroupId = "-1";
        }
        header.setTitleAndCallback("人群切换", new TitleBar.TitleBarCallback() {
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
        });

        groups = new ArrayList<PersonGroupVo>();
        adapter = new GroupAdapter(this, groups);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes groups directly because this ListView has no header views.
                PersonGroupVo bean = groups.get(position);
                // For the "all" entry this yields "-1", which is the same value the default uses.
                selectedGroupId = "" + bean.getId();
                adapter.notifyDataSetChanged();
                // Saved under the same key read at startup, so the next visit shows this group as
                // checked.
                UserPrefs.putString4("V4U013", selectedGroupId);
                MessageUtil.showToast("你已成功切换到 " + bean.getName());
                finish();
            }
        });
        // load data
        showLoading();
        ApiRequests.getUserSummary(new ApiCallback2() {

            @Override
            public void onSuccess(String data, int totalCount, String message) {
                List<PersonGroupVo> list = JsonUtils.fromJsonArray(data, PersonGroupVo[].class);
                // add option '所有能力'
                PersonGroupVo all = new PersonGroupVo();
                all.setId((long) -1);
                all.setName("所有能力");
                all.setDescription("你所拥有的全部人");
                // groups is not cleared first; this request is sent only once, from initListeners.
                groups.add(all);
                groups.addAll(list);
                adapter.notifyDataSetChanged();
                dismissLoading();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                dismissLoading();
                MessageUtil.showToast(message);
            }
        });

    }

    // Adapter
    private final class GroupAdapter extends ViewHolderAdapter<Object> {

        public GroupAdapter(Context context, List<PersonGroupVo> datas) {
            // The raw List cast lets the PersonGroupVo list go to a superclass typed on Object.
            super(context, (List) datas, R.layout.group_update_activity_item);
        }

        @Override
        protected void convert(ViewHolder holder, Object data, int position) {
            PersonGroupVo bean = (PersonGroupVo) data;
            // Position 0 is assumed to be the "all" entry because onSuccess adds it first.
            if (position == 0) {
                // 所有能力，显示固定图片
                holder.setImageResource2(R.id.mIvIcon, R.drawable.crow_all);
            }
            else {
                ImageView iv = (ImageView) holder.findView(R.id.mIvIcon);
                ImageLoaderUtils.loadImage(iv, bean.getLogoUrl());
            }
            holder.setText2(R.id.mTvTitle, bean.getName());
            holder.setText2(R.id.mTvDesc, bean.getDescription());
            // Only the row whose id string equals selectedGroupId shows the check mark.
            holder.setVisible(R.id.mIvChecked, CommonUtil.isEqual((Object) selectedGroupId, (Object) ("" + bean.getId())));
        }
    }
}
