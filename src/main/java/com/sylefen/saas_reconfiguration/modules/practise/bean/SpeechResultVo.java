/*
 * Read-only Serializable holder for a partial recognition event; it has no setters.
 */
package com.sylefen.saas_reconfiguration.modules.practise.bean;

import java.io.Serializable;

/** The recogniser's partial event (asr.partial): the recognised texts, and result_type "final_result" for a final one. */
public class SpeechResultVo implements Serializable {
    public String[] results_recognition;
    public String result_type;
    public String best_result;

    public String[] getResults_recognition() {
        // Returns an empty array instead of null, so callers can loop over the result without a
        // check.
        return results_recognition == null ? new String[0] : results_recognition;
    }

    public String getResult_type() {
        return result_type;
    }

    public boolean isFinalResult() {
        // Comparing from the constant side makes a null result_type count as not final.
        return "final_result".equals(result_type);
    }
}
