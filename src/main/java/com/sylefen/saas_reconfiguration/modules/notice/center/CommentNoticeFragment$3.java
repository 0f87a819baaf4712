package com.sylefen.saas_reconfiguration.modules.notice.center;

import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;

import java.util.List;

final class CommentNoticeFragment$3 implements CommentDialog.CommentSubmitListener {
  final CommentNoticeFragment fragment;

  CommentNoticeFragment$3(CommentNoticeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onSubmit(String input, List<java.lang.String> picList, boolean anonymous) {
    if(TextUtils.isEmpty(input)) {
      CommentNoticeFragment.showToast("回复内容不能为空");
      return;
    }else {
      if((fragment.targetType>0) && (TextUtils.isEmpty(fragment.targetUuid) != true) && (TextUtils.isEmpty(fragment.targetName) != true)){
        fragment.sendReply();
      }
    }
  }
}
