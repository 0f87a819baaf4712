/*
 * Sizes the radar chart as a square and gives it one name and one value for each dimension. Each
 * value is the dimension's score as a share of its full score. Both lists are filled in the same
 * loop, so name i always pairs with value i.
 */
package com.sylefen.saas_reconfiguration.modules.practise.helper;

import android.view.ViewGroup;

import com.sylefen.saas_reconfiguration.modules.practise.bean.DimeResultVo;
import com.sylefen.saas_reconfiguration.modules.practise.view.SuperRadarChart;

import java.util.ArrayList;
import java.util.List;

/** Puts the dimension scores of a result on the radar chart, sized size x size pixels. */
public final class RadarChartHelper {

    private RadarChartHelper() {
    }

    public static void setData(SuperRadarChart chart, int size, List<DimeResultVo> dimeResults) {
        ViewGroup.LayoutParams params = chart.getLayoutParams();
        // Without layout params the size is left as it is, and only the data is set.
        if (params != null) {
            params.width = size;
            params.height = size;
            chart.setLayoutParams(params);
        }
        List<String> names = new ArrayList<>();
        List<Float> values = new ArrayList<>();
        if (dimeResults != null) {
            // Example: a score of 8 out of a full 10 gives 0.8. A score above the full score is
            // capped at 1, and a full score of 0 gives 0 instead of dividing by zero.
            for (DimeResultVo dime : dimeResults) {
                names.add(dime.getDimeName());
                // each corner shows the share of the dimension's full score
                values.add(dime.getFullScore() > 0 ? Math.min(1f, dime.getScore() / dime.getFullScore()) : 0f);
            }
        }
        // A null list gives two empty lists, so the chart receives no corners.
        chart.setData(names, values);
    }
}
