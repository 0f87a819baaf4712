package com.sylefen.saas_reconfiguration.modules.notice.center;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;

final class CommentNoticeFragment$9 extends ApiCallback2 {
  final CommentNoticeFragment fragment;

  CommentNoticeFragment$9(CommentNoticeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onSuccess(String object, int code, String message) {
    CommentNoticeFragment.dismissLoading();
    CommentNoticeFragment.setInput("");
    fragment.loadComments();
  }
  
  @Override
  public final void onFailure(int code, String message) {
    CommentNoticeFragment.resetState();
    CommentNoticeFragment.showToast(message);
  }
}
