/*
 * Dialog that shows a viewer a chat sender's avatar and nickname, with a close control. The
 * constructor stores the ChatRoomUserVo. onCreate inflates the layout, fills the views from that
 * user and wires the close view to dismiss.
 */
package com.sylefen.saas_reconfiguration.modules.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.modules.live.bean.ChatRoomUserVo;

/**
 * 观众点击聊天消息后显示的发言人信息
 */
public class ChatUserDialog extends BaseDialog<ChatUserDialog> {

    private final ChatRoomUserVo user;

    public ChatUserDialog(Context context, ChatRoomUserVo user) {
        super(context);
        this.context = context;
        this.user = user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_chat_user);
        ImageView avatar = findView(R.id.mIvAvatar);
        TextView name = findView(R.id.mTvName);
        View close = findView(R.id.mClose);
        // A null user leaves the avatar and name views as the layout defines them instead of
        // failing, and the close control still works.
        if (user != null) {
            ImageLoaderUtils.loadAvatar(avatar, user.getAvatarUrl(), user.getSex());
            name.setText(user.getNickName());
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
