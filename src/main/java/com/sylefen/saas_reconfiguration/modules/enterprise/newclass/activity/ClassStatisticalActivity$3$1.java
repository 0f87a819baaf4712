package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import com.google.gson.reflect.TypeToken;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.SignDefineVo;

import java.util.List;

/*
 * 解析签到统计列表所用的类型
 */
final class ClassStatisticalActivity$3$1 extends TypeToken<List<SignDefineVo>> {
    /**
     * The field is unused; the subclass only carries the List<SignDefineVo> type for parsing.
     */
    final ClassStatisticalActivity$3 callback;

    ClassStatisticalActivity$3$1(ClassStatisticalActivity$3 callback) {
        this.callback = callback;
    }
}
