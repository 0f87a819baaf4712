package com.sylefen.saas_reconfiguration.modules.notice.center;

import android.content.DialogInterface;

final class CommentNoticeFragment$4 implements DialogInterface.OnCancelListener {
  final CommentNoticeFragment fragment;

  CommentNoticeFragment$4(CommentNoticeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    fragment.targetType=0;
    fragment.targetId=0L;
    fragment.targetUuid="";
    fragment.targetName="";
  }
}
