package com.sylefen.saas_reconfiguration.modules.notice.center;

import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;

final class CommentNoticeFragment$7 implements CommentSender.SendSuccessCallback {
  final CommentNoticeFragment fragment;

  CommentNoticeFragment$7(CommentNoticeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onSuccess() {
    CommentNoticeFragment.dismissDialog();
    fragment.loadComments();
  }
}
