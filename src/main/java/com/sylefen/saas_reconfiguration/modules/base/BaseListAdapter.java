/*
 * List adapter base that holds the items, a context and an inflater, and answers count, item and
 * id from the list; subclasses supply getView.
 */
package com.sylefen.saas_reconfiguration.modules.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器基类
 */
@Deprecated
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected T currentItem;
    public List<T> items;
    public Context context;
    protected LayoutInflater inflater;

    /**
     * Starts with an empty list, so getCount is 0 until items are added.
     */
    public BaseListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(final List<T> items) {
    }

    /**
     * Keeps the caller's list itself; later changes to it show after notifyDataSetChanged, and a
     * null list makes getCount throw.
     */
    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not stay with an item that moves.
        return position;
    }
}
