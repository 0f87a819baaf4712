/*
 * Lets the current user tip another user an amount of the company's coin unit for an object whose
 * type, id and name arrive as Intent extras. initData reads those extras and sets the per-tip cap.
 * initListeners then fills the title, unit labels and icon, wires the tip button, and requests the
 * user's balance, which sets maxGold once it arrives. A click checks the typed amount against the
 * cap and, when the balance is known, against the balance, then asks for confirmation before
 * posting the tip. Results are shown by toast or dialog, and some replies post a GoldAwardEvent on
 * the default EventBus before the screen closes.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.event.GoldAwardEvent;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.User;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

/**
 * 打赏他人
 */
public class OtherGoldActivity extends BaseActivity {
    
    @BindView(id = R.id.ll_header)
    private V4_HeaderViewDark headerView;
    
    /**
     * Read as trimmed text and parsed as an int only when the tip button is clicked.
     */
    @BindView(id = R.id.other_edit)
    EditText amountEdit;
    
    /**
     * Shows the balance string from getCoinInfo exactly as returned, even if it does not parse as
     * a number.
     */
    @BindView(id = R.id.other_gold_num)
    TextView goldNumText;
    
    @BindView(id = R.id.other_gold_btn)
    private Button awardButton;
    
    @BindView(id = R.id.tv_quwei)
    private TextView interestText; // 显示趣币单位
    
    @BindView(id = R.id.ic_award_other_icon)
    private ImageView awardIcon;
    
    /**
     * Must be present in the "user" extra, because its nickname is read without a null check for
     * the title and the confirmation text.
     */
    User targetUser; // 接收用户
                     
    String objectId; // 类型Id
    
    String objectName; // 类型名称
                       
    /**
     * -1 means the balance is not known yet. It changes only when getCoinInfo returns a parseable
     * number; until then the click handler skips the local balance check and leaves the server to
     * refuse.
     */
    int maxGold = -1; // 当前用户趣币数
    
    String goldUnit = ""; // 趣币单位
    
    /**
     * Upper limit for a single tip. Every amount above it is rejected before any request is sent.
     */
    int maxTip = 10; // 每次最大打赏趣币数
    
    String objectType = ""; // 类型
    
    @Override
    public final void initLayout() {
        setContentView(R.layout.act_award_other);
    }
    
    @Override
    public final void initData() {
        super.initData();
        // Extras are read under the keys "user", "objId", "objName" and "objType". The last three
        // are later passed unchanged to ApiRequests.postReply.
        targetUser = (User) getIntent().getSerializableExtra("user");
        objectId = getIntent().getStringExtra("objId");
        objectName = getIntent().getStringExtra("objName");
        objectType = getIntent().getStringExtra("objType");
        
        // When no type is supplied, the cap stays at the default of 10 and the type-specific
        // lookups below are skipped.
        if (CommonUtil.isNullOrEmptyString(objectType)) {
            maxTip = 10; // 默认最大值10个
            return;
        }
        if (objectType.equals("")) {
            maxTip = ModulePrefs.getInt("", 10); // 获取最大打赏趣币数
        }
        else if (objectType.equals("")) {
            maxTip =
                ModulePrefs.getInt("", 20); // 获取最大打赏趣币数
        }
    }
    
    @Override
    public final void initListeners() {
        super.initListeners();
        // The title is the receiver's nickname. The left header button just closes the screen.
        headerView.setTitleAndCallback("" + targetUser.getNickName(),
            new TitleBar.TitleBarCallback() {
                
                @Override
                public void onLeftClick() {
                    finish();
                }
            });
        
        // The unit is loaded before the hint, the label and every message that embeds it. If the
        // preference is missing, the field keeps its initial value.
        goldUnit = CompanyPrefs.getString("", goldUnit);
        amountEdit.setHint("" + goldUnit);
        
        // The same reward drawable is passed for both fallback images, so the icon looks the same
        // whether the org image is loading or fails.
        ImageLoaderUtils.loadImageFaded(awardIcon, CourseUtil.getOrgId(),
            R.drawable.v4_pic_circle_icon_reward_nor,
            R.drawable.v4_pic_circle_icon_reward_nor);
        interestText.setText(goldUnit + "");
        
        awardButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: empty text, parse, at least 1, cap, then known
                // balance. The first check that fails shows its message and ends the click.
                String amountStr = amountEdit.getText().toString().trim();
                if (TextUtils.isEmpty(amountStr)) {
                    MessageUtil.showToast("");
                }
                else {
                    // 判断是否可以转换
                    int amount;
                    // Non-numeric text and numbers outside int range both throw here. Either way
                    // the click ends with a toast.
                    try {
                        amount = Integer.parseInt(amountStr);
                    }
                    catch (Exception e1) {
                        MessageUtil.showToast("");
                        return;
                    }
                    
                    // For example, 0 or -3 stops here.
                    if (amount <= 0) {
                        MessageUtil.showToast("" + goldUnit + "不能少于1个哦");
                        return;
                    }
                    
                    // With the default cap of 10, entering 11 stops here, while 10 passes on to
                    // the balance check.
                    if (amount > maxTip) {
                        MessageUtil.showToast("土豪，打赏不要超过" + maxTip + "");
                        return;
                    }
                    
                    // Runs only after the balance has loaded. For example, with a balance of 4, a
                    // tip of 5 shows the top-up dialog, and confirming that dialog closes the
                    // screen.
                    if (maxGold != -1) {
                        if (amount > maxGold) {
                            // 显示一个dialog
                            ConfirmDialog dialog =
                                new ConfirmDialog(OtherGoldActivity.this,
                                    "" + goldUnit + "不够了，赶紧去兑换啦！",
                                    new ConfirmDialog.OnConfirmListener() {
                                        
                                        @Override
                                        public void onSure() {
                                            finish();
                                        }
                                        
                                        @Override
                                        public void onCancel() {}
                                    });
                            dialog.onlySure = true;
                            dialog.show();
                            return;
                        }
                    }
                    
                    // Nothing is sent until the user confirms. Cancelling leaves the screen open
                    // with the amount still typed.
                    new ConfirmDialog(OtherGoldActivity.this,
                        "你确定要打赏" + targetUser.getNickName() + goldUnit + "",
                        new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onSure() {
                                // A loading dialog is shown before the request is built. The
                                // callback's onStart dismisses it as soon as the request starts.
                                MessageUtil.showDialog(OtherGoldActivity.this,
                                    getString(R.string.loading_tips));
                                ApiCallback callback = new ApiCallback() {
                                    
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        MessageUtil.dismissDialog();
                                    };
                                    
                                    @Override
                                    public void onSuccess(String resultStr) {
                                        super.onSuccess(resultStr);
                                        // The server replies with a status string. "SUCCESS" posts
                                        // an event carrying the amount. "NO_ENOUGH_MONEY" shows
                                        // the same top-up dialog as the local balance check. Any
                                        // other reply is treated as already tipped.
                                        if (resultStr.equals("SUCCESS")) {
                                            MessageUtil.showToast("");
                                            // 发送打赏成功事件
                                            EventBus.getDefault().post(
                                                new GoldAwardEvent(amount));
                                            // The success event is posted before finish, so it is
                                            // sent while this screen still exists.
                                            finish();
                                        }
                                        else if (resultStr.equals("NO_ENOUGH_MONEY")) {
                                            ConfirmDialog dialog =
                                                new ConfirmDialog(OtherGoldActivity.this,
                                                    "" + goldUnit + "不够了，赶紧去兑换啦！",
                                                    new ConfirmDialog.OnConfirmListener() {
                                                        
                                                        @Override
                                                        public void onSure() {
                                                            finish();
                                                        }
                                                        
                                                        @Override
                                                        public void onCancel() {}
                                                    });
                                            // Unlike the success and already-tipped branches, this
                                            // one does not close the screen itself; that happens
                                            // only when the user confirms the dialog.
                                            dialog.onlySure = true;
                                            dialog.show();
                                            return;
                                        }

                                        else {
                                            // This case posts a GoldAwardEvent without an amount,
                                            // unlike the success branch, and then closes the
                                            // screen.
                                            MessageUtil.showToast("已经打赏过了，亲");
                                            // 已打赏过，发送不带数目的事件
                                            EventBus.getDefault().post(
                                                new GoldAwardEvent());
                                            finish();
                                        }
                                        
                                    }
                                    
                                    @Override
                                    public void onError(int errorNo, String strMsg) {
                                        super.onError(errorNo, strMsg);
                                        // A failed tip request shows the error message and closes
                                        // the screen, so the user cannot retry from here.
                                        MessageUtil.showToast(strMsg);
                                        finish();
                                    }
                                };
                                
                                // The amount is sent as its decimal string, so 5 becomes "5".
                                ApiRequests.postReply(objectType, objectId,
                                    objectName, amount + "", callback);
                            }
                            
                            @Override
                            public void onCancel() {
                            }
                        }).show();
                }
            }
        });
        
        // 获取当前趣币数
        ApiRequests.getCoinInfo(new ApiCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }
            
            @Override
            public void onSuccess(String strMsg) {
                super.onSuccess(strMsg);
                goldNumText.setText(strMsg);
                // If the reply does not parse, the stack trace is printed and maxGold stays -1, so
                // later clicks skip the local balance check.
                try {
                    // 记录当前趣币数
                    maxGold = Integer.parseInt(strMsg);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            };
            
            @Override
            public void onError(int errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
                // If the balance cannot be fetched, the whole screen closes. This can happen even
                // while a tip confirmation is open.
                MessageUtil.showToast(strMsg);
                finish();
            }
        });
        
    }
}
