/*
 * Dialog that shows the anchor a chat sender's avatar and nickname, with a close control and a ban
 * button. A ban tap shows a loading dialog and sends the user's chat-room id, user id and uuid
 * through ApiRequests.requestChatRoomUser. On success it toasts and closes; on failure it toasts
 * the returned message; onFinish hides the loading dialog.
 */
package com.sylefen.saas_reconfiguration.modules.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.live.bean.ChatRoomUserVo;

/**
 * 主播点击聊天消息后显示的发言人信息，可将其禁言
 */
public class UserInfoDialog extends BaseDialog<UserInfoDialog> {

    private final ChatRoomUserVo user;

    /**
     * user must be non-null: unlike ChatUserDialog, onCreate reads it without a null check.
     */
    public UserInfoDialog(Context context, ChatRoomUserVo user) {
        super(context);
        this.context = context;
        this.user = user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_user_info);
        ImageView avatar = findView(R.id.mIvAvatar);
        TextView name = findView(R.id.mTvName);
        Button ban = findView(R.id.mBtnBan);
        View close = findView(R.id.mClose);
        ImageLoaderUtils.loadAvatar(avatar, user.getAvatarUrl(), user.getSex());
        name.setText(user.getNickName());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 禁言该用户（服务端按10分钟计）
        ban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageUtil.showDialog(context, context.getString(R.string.loading_tips));
                // The long chatRoomId is sent as its decimal string (for example, 1024 becomes
                // "1024"), while userId is passed as a long.
                ApiRequests.requestChatRoomUser(String.valueOf(user.getChatRoomId()), user.getUserId(), user.getUserUuid(), new ApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        MessageUtil.showToast("已禁言");
                        dismiss();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // The dialog stays open on failure, so the anchor can tap the button
                        // again.
                        MessageUtil.showToast(strMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Removes the loading dialog opened before the request, which neither
                        // onSuccess nor onFailure does themselves.
                        MessageUtil.dismissDialog();
                    }
                });
            }
        });
    }
}
