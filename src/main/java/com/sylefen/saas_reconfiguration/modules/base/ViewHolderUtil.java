/*
 * Finds a child of container by id and caches the result in a map kept as a tag on container. This
 * is the same cache ViewHolderAdapter.ViewHolder uses.
 */
package com.sylefen.saas_reconfiguration.modules.base;

import android.util.SparseArray;
import android.view.View;

import com.sylefen.saas_reconfiguration.R;

public final class ViewHolderUtil {
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewCached(View container, int viewId) {
        SparseArray<View> viewSparseArray = (SparseArray<View>) container.getTag(R.id.view_holder_key_id);
        if (viewSparseArray == null) {
            viewSparseArray = new SparseArray<>();
            container.setTag(R.id.view_holder_key_id, viewSparseArray);
        }
        View target = viewSparseArray.get(viewId);
        // A null result is cached, so a missing id is searched for again on each call.
        if (target == null) {
            target = container.findViewById(viewId);
            viewSparseArray.put(viewId, target);
        }
        return (T) target;
    }
}
