/*
 * Serves as a base for topic lists shown two per row. getCount returns half the topic count
 * rounded up, so 7 topics give 3 + 1 = 4 rows, and a null or empty list gives 0 rows.
 */
package com.sylefen.saas_reconfiguration.modules.study.adapter;

import android.content.Context;

import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;

import java.util.List;

public abstract class SeriesBaseAdapter extends ViewHolderAdapter<NewTopicalVo> {


    public SeriesBaseAdapter(Context context, List<NewTopicalVo> newTopicalVoList, int itemLayoutId) {
        super(context, newTopicalVoList, itemLayoutId);
    }

    @Override
    public int getCount() {
        if (items != null && !items.isEmpty()) {
            return items.size() / 2 + items.size() % 2;
        }
        return 0;
    }
}
