package com.sylefen.saas_reconfiguration.modules.notice.center;

import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassQaActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.DiscussSubjectMiniVo;

import java.io.Serializable;

final class PraiseNoticeFragment$PraiseCallback$1 extends ApiCallback2 {
  final PraiseNoticeFragment.PraiseCallback callback;

  PraiseNoticeFragment$PraiseCallback$1(PraiseNoticeFragment.PraiseCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void onSuccess(String object, int code, String message) {
    PraiseNoticeFragment.dismissLoading();
    Intent intent_clz = new Intent(callback.context,
                                   ClassQaActivity.class);
    Serializable icy = JsonUtils.fromJsonSafe(object,
                                              DiscussSubjectMiniVo.class);
    intent_clz.putExtra("Qaclass", icy);
    callback.fragment.startActivity(intent_clz);
  }
  
  @Override
  public final void onFailure(int code, String message) {
    PraiseNoticeFragment.hideProgress();
    PraiseNoticeFragment.showToast(message);
  }
}
