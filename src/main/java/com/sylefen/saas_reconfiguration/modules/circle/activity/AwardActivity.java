/*
 * Lets the user reward a user's content with gold coins: a grid offers the fixed amounts 1 to 6,
 * and tapping one asks for confirmation before anything is submitted. initData reads the target
 * user and the object id, name and type from the launching Intent, and initListeners uses them to
 * fill the header, the profile views and the grid. The chosen amount string and the object fields
 * go to ApiRequests.submitCoinReward2. Its reply code decides whether a GoldAwardEvent is posted
 * and the screen closes. A separate button hands the same extras to OtherGoldActivity and closes
 * this screen.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.DetailListAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.event.GoldAwardEvent;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.User;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子金币打赏<br>
 */
public class AwardActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(id = R.id.ll_header)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.award_icon)
    private ImageView award_icon;
    @BindView(id = R.id.ds_gridview)
    private GridView gridView;
    private DetailListAdapter adapter;
    /**
     * Reward amounts as the strings "1" to "6", filled by fillItems. A grid position indexes
     * straight into this list, so position 0 is amount 1 and position 5 is amount 6.
     */
    List<String> items = new ArrayList<String>();
    @BindView(id = R.id.ds_name)
    private TextView name;
    @BindView(id = R.id.ds_signature)
    private TextView signature;
    @BindView(id = R.id.ds_other_btn)
    private LinearLayout otherBtn;
    @BindView(id = R.id.ds_user_header)
    private ImageView user_header;
    private User user;
    /**
     * Holds its initial value until initListeners reads it from CompanyPrefs. It is appended to
     * the confirmation and balance messages.
     */
    String unit = "";
    /**
     * Id, type and name of the rewarded object, passed unchanged to submitCoinReward2 and
     * forwarded to OtherGoldActivity.
     */
    String objId;
    String objType;
    String objName;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_award_main);
    }

    @Override
    public final void initData() {
        super.initData();
        // Reads the extras that initListeners, onClick and onItemClick depend on; a missing extra
        // leaves its field null.
        user = (User) getIntent().getSerializableExtra("user");
        objId = getIntent().getStringExtra("objId");
        objName = getIntent().getStringExtra("objName");
        objType = getIntent().getStringExtra("objType");
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        headerView.setTitleAndCallback("" + user.getNickName(), new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        gridView.setOnItemClickListener(this);
        otherBtn.setOnClickListener(this);
        ImageLoaderUtils.loadImageFaded(award_icon, CourseUtil.getOrgId(), R.drawable.v4_pic_course_icon_gold, R.drawable.v4_pic_course_icon_gold);
        // Items are filled before the adapter is built, so the grid has all six amounts when it is
        // first laid out.
        fillItems();
        adapter = new DetailListAdapter(AwardActivity.this, items);
        gridView.setAdapter(adapter);
        unit = CompanyPrefs.getString2("", "");
    }

    private void fillItems() {
        // Each call appends six more entries; initListeners calls it once.
        for (int i = 1; i <= 6; i++) {
            items.add(String.valueOf(i));
        }
        // Profile views are filled only when a user was passed in. An empty remark hides the
        // signature line instead of showing blank text.
        if (user != null) {
            ImageLoaderUtils.loadAvatar(user_header, user.getAvasterURL(), user.getSex());
            name.setText("" + user.getNickName());
            if (!TextUtils.isEmpty(user.getRemark())) {
                signature.setText("" + user.getRemark());
            } else {
                signature.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ds_other_btn:
                // Forwards the user and object extras under the same keys this screen reads.
                // finish() removes this screen from the back stack, so going back from
                // OtherGoldActivity skips it.
                Intent i = new Intent(this, OtherGoldActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", user);
                bundle.putString("objId", objId);
                bundle.putString("objName", objName);
                bundle.putString("objType", objType);
                i.putExtras(bundle);
                startActivity(i);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Nothing is sent until the user confirms. position is final because the nested listener
        // and the API callback read it later to pick the amount.
        final ConfirmDialog dialog = new ConfirmDialog(this, "你确定要打赏" + user.getNickName() + unit + "", new ConfirmDialog.ConfirmListener2() {

            @Override
            public void onSure() {
                MessageUtil.showDialog(AwardActivity.this, getString(R.string.loading_tips));
                ApiCallback apicallback = new ApiCallback() {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // For SUCCESS the numeric amount is posted: position 2 gives items entry
                        // "3" and GoldAwardEvent(3), then the screen closes. NO_ENOUGH_MONEY shows
                        // a dialog whose confirm closes the screen. REPEAT_OPE posts a
                        // GoldAwardEvent without an amount and closes. Any other reply only shows
                        // a toast.
                        if (result.equals("SUCCESS")) {
                            MessageUtil.showToast("");
                            EventBus.getDefault().post(new GoldAwardEvent(Integer.parseInt(items.get(position))));
                            finish();
                        } else if (result.equals("NO_ENOUGH_MONEY")) {
                            final ConfirmDialog dialog = new ConfirmDialog(AwardActivity.this, "" + unit + "不够了，赶紧去兑换啦！", new ConfirmDialog.ConfirmListener2() {

                                @Override
                                public void onSure() {
                                    finish();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            dialog.onlySure = true;
                            dialog.show();
                        } else if (result.equals("REPEAT_OPE")) {
                            MessageUtil.showToast("已经打赏过了，亲");
                            EventBus.getDefault().post(new GoldAwardEvent());
                            finish();
                        } else {
                            MessageUtil.showToast("");
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        super.onFailure(code, errorMessage);
                        // On failure the screen stays open with the error text, so another amount
                        // can be picked.
                        MessageUtil.showToast(errorMessage);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        MessageUtil.dismissDialog();
                    }
                };
                // The amount is sent as the same string shown in the grid.
                ApiRequests.submitCoinReward2(objType, objId, objName, items.get(position), apicallback);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }
}
