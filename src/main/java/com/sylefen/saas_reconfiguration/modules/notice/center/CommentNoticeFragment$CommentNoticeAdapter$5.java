package com.sylefen.saas_reconfiguration.modules.notice.center;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.famousteacher.activity.TeacherDetailInfoActivity;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;

final class CommentNoticeFragment$CommentNoticeAdapter$5 extends ApiCallback2 {
  final CommentNoticeFragment.CommentNoticeAdapter adapter;

  CommentNoticeFragment$CommentNoticeAdapter$5(CommentNoticeFragment.CommentNoticeAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onSuccess(String object, int code, String message) {
    CommentNoticeFragment.dismissLoading();
    TeacherDetailInfoActivity.start(adapter.context, JsonUtils.fromJsonSafe(object, TeacherVo.class));
  }
  
  @Override
  public final void onFailure(int code, String message) {
    CommentNoticeFragment.showToast(message);
    CommentNoticeFragment.resetState();
  }
}
