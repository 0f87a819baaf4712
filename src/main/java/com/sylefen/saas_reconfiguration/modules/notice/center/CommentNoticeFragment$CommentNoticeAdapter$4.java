package com.sylefen.saas_reconfiguration.modules.notice.center;

import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassQaActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.DiscussSubjectMiniVo;

import java.io.Serializable;

final class CommentNoticeFragment$CommentNoticeAdapter$4 extends ApiCallback2 {
  final CommentNoticeFragment.CommentNoticeAdapter adapter;

  CommentNoticeFragment$CommentNoticeAdapter$4(CommentNoticeFragment.CommentNoticeAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onSuccess(String object, int code, String message) {
    CommentNoticeFragment.dismissLoading();
    Intent intent_clz = new Intent(adapter.context,
                                   ClassQaActivity.class);
                             Serializable icy = JsonUtils.fromJsonSafe(object,
                                                                                                 DiscussSubjectMiniVo.class);
                             intent_clz.putExtra("Qaclass", icy);
                             adapter.fragment.startActivity(intent_clz);
  }
  
  @Override
  public final void onFailure(int code, String message) {
    CommentNoticeFragment.resetState();
    CommentNoticeFragment.showToast(message);
  }
}
