/*
 * Shows the person groups fetched from the server, with a locally built "all" entry at the top,
 * and saves the tapped group's id under the preference key "personGrpId". initListeners styles the
 * title bar, wires the header back button and the list click handler, then starts the request. The
 * success callback refills the shared groups list that the adapter was built on and marks the
 * entry matching the stored id as selected. onFinish swaps the list background for an empty-state
 * image when nothing was loaded. Picking a group broadcasts a refresh action and closes the
 * screen.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.usercenter.adapter.PersonGroupAdapter;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.CrowdVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.PersonGroupVo;

import java.util.ArrayList;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 群体
 */
public class CrowdActivity extends BaseActivity {
    @BindView(id = R.id.ll_header)
    private NormalHeader header;
    /**
     * 群体列表
     */
    @BindView(id = R.id.lv_list)
    ListView listView;
    /**
     * 群体数据
     */
    private CrowdVo crowdVo = new CrowdVo();
    /**
     * 群体实体
     */
    List<PersonGroupVo> groups = new ArrayList<PersonGroupVo>();
    /**
     * 群体适配器
     */
    PersonGroupAdapter adapter;


    @Override
    public final void initLayout() {
        this.setContentView(R.layout.act_crowd);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        getApplicationContext();
        // An image-based theme gets the theme drawable as the title bar background, and any other
        // theme gets a solid theme color.
        if (ThemeUtils.isImageTheme()) {
            findViewById(R.id.title_layout).setBackgroundDrawable(ThemeUtils.getThemeDrawable(getApplicationContext()));
        } else {
            findViewById(R.id.title_layout).setBackgroundColor(ThemeUtils.getThemeColor(getApplicationContext()));
        }

        // 标题
        header.setupLeftIconHeader(R.drawable.form_back, getString(R.string.user_center_crowd), null, new NormalHeader.HeaderClickListener() {
            public void onRightClick(View view) {
            }

            public void onLeftClick() {
                finish();
            }
        });
        // The adapter is built once on the groups list. The request callback later clears and
        // refills that same list object and then calls notifyDataSetChanged, so groups must not be
        // reassigned.
        adapter = new PersonGroupAdapter(this, groups);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Taps are ignored until the list has been filled. Once loaded, position 0 is the
                // locally added "all" entry, so it stores "-1" to match that entry's id. Any other
                // position stores the server id as a decimal string, so id 42 is stored as "42".
                if (groups != null && groups.size() > 0) {
                    // 选择了所有
                    if (arg2 == 0) {
                        PrefsUtils.put("personGrpId", "-1");
                    } else {
                        // 持久层存储
                        PrefsUtils.put("personGrpId", Long.toString(groups.get(arg2).getId()));
                    }
                    // The toast appends the chosen group's name to the confirmation text.
                    LoadingDialog.showToast(context, getString(R.string.userCenter_crowd_click) + groups.get(arg2).getName());
                    // 广播刷新首页
                    Intent intent = new Intent();
                    // The broadcast carries no extras, so receivers must read the new group id
                    // back from preferences.
                    intent.setAction("com.sylefen.lib.refresh.firstpage");
                    sendBroadcast(intent);
                    finish();
                }
            }
        });

        // 请求群体列表
        LoadingDialog.show(this, getString(R.string.loading_tips));
        // The loading dialog shown just above is dismissed only in onFinish, so every outcome of
        // this request has to end there.
        ApiClient.getPersonGroups(new HttpCallBack() {
            @Override
            public void onSuccess(String strResult) {
                super.onSuccess(strResult);
                if (!ListUtils.isBlank(strResult)) {
                    CrowdVo crowdVo = JsonUtils.fromJson(strResult, CrowdVo.class);
                    if (null != crowdVo) {
                        if (crowdVo.isFlag()) {
                            // A non-empty server list is shown with the "all" entry inserted at
                            // index 0, so indexes in groups are one higher than in the server
                            // data. An empty server list instead clears the stored id, so later
                            // reads see no group chosen, and groups is left as it was.
                            if (crowdVo.getResult().size() > 0) {
                                groups.clear();
                                // 给所有手动添加一条数据
                                PersonGroupVo personGroupVo = new PersonGroupVo();
                                personGroupVo.setId(-1L);
                                personGroupVo.setName(getString(R.string.userCenter_crowd_all));
                                personGroupVo.setDescription(getString(R.string.userCenter_crowd_description));
                                // The "all" entry starts selected. It stays selected only when no
                                // group id has been stored, because the loop below otherwise
                                // overwrites every entry's flag.
                                personGroupVo.setSelect(true);
                                crowdVo.getResult().add(0, personGroupVo);
                                // 已选群体
                                String personGrpId = PrefsUtils.getString("personGrpId", "");
                                for (int i = 0; i < crowdVo.getResult().size(); i++) {
                                    // 设置选中状态
                                    if (personGrpId.equals("")) {
                                        groups.addAll(crowdVo.getResult());
                                        adapter.notifyDataSetChanged();
                                        return;
                                    }
                                    if (personGrpId.equals(Long.toString(crowdVo.getResult().get(i).getId()))) {
                                        crowdVo.getResult().get(i).setSelect(true);
                                    } else {
                                        crowdVo.getResult().get(i).setSelect(false);
                                    }

                                }
                                groups.addAll(crowdVo.getResult());
                                adapter.notifyDataSetChanged();
                            } else {
                                // 群体列表为空时，持久层设置无群体
                                PrefsUtils.put("personGrpId", "");
                            }
                        } else {
                            // A response whose flag is false shows its message. A blank body or a
                            // null parse result shows nothing and leaves the list empty.
                            MessageUtil.showToast(crowdVo.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Network or server failures show a generic no-content toast and leave groups
                // unchanged.
                MessageUtil.showToast(getString(R.string.getData_noContent));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss();
                // onFinish runs after both success and failure, so the background reflects
                // whatever groups holds at that point.
                if (ListUtils.isEmpty(groups)) {
                    listView.setBackgroundResource(R.drawable.no_content_bg);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        });
    }

}
