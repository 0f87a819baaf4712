package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import com.google.gson.reflect.TypeToken;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.TrainingClassVo;

import java.util.List;

/*
 * 解析班级列表所用的类型
 */
final class ClassSearchResultActivity$6 extends TypeToken<List<TrainingClassVo>> {
    /**
     * The field is kept but never read; only the generic type matters for parsing.
     */
    final ClassSearchResultActivity activity;

    /**
     * The anonymous subclass keeps the List<TrainingClassVo> type argument at runtime so the JSON
     * parser can read it.
     */
    ClassSearchResultActivity$6(ClassSearchResultActivity activity) {
        this.activity = activity;
    }
}
