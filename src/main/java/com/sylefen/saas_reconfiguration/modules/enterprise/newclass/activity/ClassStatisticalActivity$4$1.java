package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import com.google.gson.reflect.TypeToken;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.StageStatisticVo;

import java.util.List;

/*
 * 解析阶段统计列表所用的类型
 */
final class ClassStatisticalActivity$4$1 extends TypeToken<List<StageStatisticVo>> {
    /**
     * The field is unused; the subclass only carries the List<StageStatisticVo> type for parsing.
     */
    final ClassStatisticalActivity$4 callback;

    ClassStatisticalActivity$4$1(ClassStatisticalActivity$4 callback) {
        this.callback = callback;
    }
}
