/*
 * Presents a fixed list of views that are already built. Both getItem and getView return the view
 * at the given position, and the position is used as the id.
 */
package com.sylefen.saas_reconfiguration.modules.study.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public final class ViewListAdapter extends BaseAdapter {
    private List<View> views;

    public ViewListAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object getItem(int position) {
        return getViewAt(position);
    }

    private View getViewAt(int position) {
        return views.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each position always shows its own view instance from the
        // list.
        return getViewAt(position);
    }
}
