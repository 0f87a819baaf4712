/*
 * Handles the class-setting reply for a banner entry of class kind. It closes the loading dialog,
 * reads the reply as an integer status and opens a screen chosen by that status and the banner's
 * class type. Status 0 or 1 opens an introduction screen and status 2 opens the class itself.
 * Class type 1 uses the enterprise-class activities and type 2 the project-class ones.
 */
package com.sylefen.saas_reconfiguration.modules.study.recommend;

import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassIntroductionActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassInfoActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.ActiveVo;

final class ActiveClickCallback extends ApiCallback2 {
    final ActiveVo vo;
    final RecommendFragment fragment;

    ActiveClickCallback(RecommendFragment fragment, ActiveVo vo) {
        this.fragment = fragment;
        this.vo = vo;
    }

    @Override
    public void onSuccess(String response, int biggerId, String msg) {
        // This runs first on both paths because the banner click showed a loading dialog before
        // sending the request.
        MessageUtil.dismissDialog();
        // A status other than 0, 1 or 2, or a class type other than 1 or 2, opens nothing.
        switch(Integer.parseInt(response)) {
        case 0:
        case 1:
        	if (vo.getClassType() == 1) {
        		Intent intent = new Intent(fragment.context, ClassIntroductionActivity.class);
        		// The id goes out as a string extra, so objId 42 becomes "42".
        		intent.putExtra("classid", vo.getObjId()+"");
        		fragment.context.startActivity(intent);
        	} else if (vo.getClassType() == 2) {
        		ProjectClassInfoActivity.start(fragment.context, vo.getObjId());
        	}
            break;
        case 2:
        	if (vo.getClassType() == 1) {
        		Intent intent = new Intent(fragment.context, ClassDetailActivity.class);
        		intent.putExtra("classid", vo.getObjId()+"");
        		fragment.context.startActivity(intent);
        	} else if (vo.getClassType() == 2) {
        		ProjectClassActivity.start(fragment.context, vo.getObjId(), vo.getClassName());
        	}
            break;
        }
    }

    @Override
    public void onFailure(int errorCode, String errorDesc) {
        MessageUtil.dismissDialog();
        MessageUtil.showToast(errorDesc);
    }
}
