package com.sylefen.saas_reconfiguration.modules.pk.util;

import com.sylefen.saas_reconfiguration.modules.pk.bean.PkQuestionVo;

import java.util.Collections;
import java.util.List;

/**
 * PK helpers.
 */
public final class PkUtil {

    private PkUtil() {
    }

    /** The size in pixels of a level's icon: the icons of higher levels are drawn larger. */
    public static int getLevelIconSize(int lv) {
        return 120 + 12 * Math.max(0, Math.min(lv, 10));
    }

    /** Readies a match's questions for play: each question's options in a fresh order. */
    public static void prepareQuestions(List<PkQuestionVo> questions) {
        if (questions == null) {
            return;
        }
        for (PkQuestionVo questionVo : questions) {
            if (questionVo != null && questionVo.getOptions() != null) {
                Collections.shuffle(questionVo.getOptions());
            }
        }
    }
}
