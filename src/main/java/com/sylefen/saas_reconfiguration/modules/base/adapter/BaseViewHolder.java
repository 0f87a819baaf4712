/*
 * Wraps one item view and remembers each child found by id, so repeated binds skip findViewById.
 * An id missing from the item caches null, which reads as missing, so it is searched again on
 * every call.
 */
package com.sylefen.saas_reconfiguration.modules.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * BaseRecyclerAdapter的ViewHolder：按id查找并缓存子视图。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
