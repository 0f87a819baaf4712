/*
 * Generic list adapter that binds each item into rows built from one layout. getView reuses the
 * recycled row or inflates a new one, wraps it in a ViewHolder and hands it to the subclass's
 * convert. The ViewHolder keeps its id-to-view cache as a tag on the row itself. A fresh holder
 * per call therefore finds the cache already filled, and each id is looked up with findViewById
 * once per row view. ViewHolderUtil.findViewCached uses the same tag key, so both share one cache
 * on a row.
 */
package com.sylefen.saas_reconfiguration.modules.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;

import java.util.List;

public abstract class ViewHolderAdapter<T> extends BaseAdapter {
    public Context context;
    public List<T> items;
    /**
     * Every row uses this one layout; the adapter defines no separate view types.
     */
    private int layoutId;
    private LayoutInflater inflater;

    public ViewHolderAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        // Held by reference. A null list gives a count of 0, but getItem then throws.
        this.items = items;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Holds no state of its own beyond the row and the cache taken from the row's tag, so creating
     * one per getView call costs little.
     */
    public final class ViewHolder {
        SparseArray<View> views;
        public View itemView;

        @SuppressWarnings("unchecked")
        ViewHolder(View itemView) {
            this.itemView = itemView;
            // Reads the cache left by an earlier holder on this recycled row, or by
            // ViewHolderUtil. A new row gets an empty cache stored under the same key.
            views = (SparseArray<View>) itemView.getTag(R.id.view_holder_key_id);
            if (views == null) {
                views = new SparseArray<>();
                itemView.setTag(R.id.view_holder_key_id, views);
            }
        }

        /**
         * The row layout must contain a view with id mLayoutRoot. Otherwise findView returns null
         * and setting the tag throws.
         */
        public final void setTag2(Object object) {
            findView(R.id.mLayoutRoot).setTag(object);
        }

        public final Object getTag2() {
            return findView(R.id.mLayoutRoot).getTag();
        }

        @SuppressWarnings("unchecked")
        public final <T extends View> T findView(int viewId) {
            // A missing id stores null, so the next call for it searches the row again.
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T)view;
        }

        public final void setText2(@IdRes int id, String text) {
            ((TextView) findView(id)).setText(text);
        }

        public final void setTextColor2(@IdRes int id, int color) {
            ((TextView) findView(id)).setTextColor(color);
        }

        public final void setText(@IdRes int id, String text) {
            ((TextView) findView(id)).setText(text);
        }

        public final void setTextColor(@IdRes int id, int color) {
            ((TextView) findView(id)).setTextColor(color);
        }

        public final void setSelected(@IdRes int id, boolean selected) {
            findView(id).setSelected(selected);
        }

        public final void setImageResource2(@IdRes int id, int resId) {
            ((ImageView) findView(id)).setImageResource(resId);
        }

        public final void setImageResource(@IdRes int id, int resId) {
            ((ImageView) findView(id)).setImageResource(resId);
        }

        public final View getView(@IdRes int id) {
            return findView(id);
        }

        public final void setVisible(@IdRes int id, boolean visible) {
            // Hiding uses GONE rather than INVISIBLE, so the view also gives up its space in the
            // row.
            findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getCount() {
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            // Inflated with no parent, so layout parameters on the layout's root element are not
            // applied against the list.
            itemView = inflater.inflate(layoutId, null);
        }
        ViewHolder viewHolder = new ViewHolder(itemView);
        // convert runs for every row shown, including recycled ones, so it must set every view it
        // changes anywhere, or old values remain.
        convert(viewHolder, getItem(position), position);
        return itemView;
    }

    protected abstract void convert(ViewHolder viewHolder, T item, final int position);
}
