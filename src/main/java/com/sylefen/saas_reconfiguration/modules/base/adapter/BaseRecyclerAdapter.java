/*
 * Base for single-layout RecyclerView adapters over a raw List: subclasses give the item layout
 * and fill each holder in bindItem with the item that getItem finds at that position. The list is
 * held as passed, so changes to it show once the adapter is notified, and a null list counts as
 * empty.
 */
package com.sylefen.saas_reconfiguration.modules.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView适配器基类：每一项用 getLayoutId() 的布局，由 bindItem 填充。
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public Context context;
    protected List list;

    public BaseRecyclerAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 每一项的布局
     */
    public abstract int getLayoutId();

    public abstract void bindItem(BaseViewHolder holder, Object item, int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the view itself.
        View itemView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * null when the position is outside the list (e.g. -1 when no item is visible)
     */
    public Object getItem(int position) {
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }
}
