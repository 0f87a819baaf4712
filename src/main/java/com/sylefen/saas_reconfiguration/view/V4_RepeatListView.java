/*
 * Keeps one child view per element of a list, in order, inside this LinearLayout. Callers hand
 * over the list and an ItemBinder, then call refreshViews with a layout id. The list is held by
 * reference, so changes to it show only after another refreshViews. Child views live in itemViews
 * and are reused across calls.
 */
package com.sylefen.saas_reconfiguration.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class V4_RepeatListView<T> extends LinearLayout {
    public LayoutInflater inflater;
    public ItemBinder<T> viewHelper;
    public List<T> items;
    public List<View> itemViews;
    public View.OnClickListener clickListener;

    public V4_RepeatListView(Context context) {
        super(context);
    }

    public V4_RepeatListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public V4_RepeatListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public V4_RepeatListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setViewHelper(ItemBinder<T> viewHelper) {
        this.viewHelper = viewHelper;
    }

    public void setDataList(List<T> dataList) {
        this.items = dataList;
    }

    /**
     * Makes one child view per item from layoutId (reusing the children already made, removing
     * the ones beyond the list), binds each with the view helper, and lets a tap on a child reach
     * the click listener set with clickListener.
     */
    public void refreshViews(int layoutId) {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        if (itemViews == null) {
            itemViews = new java.util.ArrayList<View>();
        }
        // A null list counts as empty and removes every child made so far.
        int count = items == null ? 0 : items.size();
        // Extra children are removed from the end, so the views of the first items survive and
        // keep their state.
        while (itemViews.size() > count) {
            View view = itemViews.remove(itemViews.size() - 1);
            removeView(view);
        }
        while (itemViews.size() < count) {
            // Inflating against this parent without attaching gives the child LinearLayout params
            // from its layout root. Reused children keep the layout they were first inflated from,
            // even when layoutId differs.
            View view = inflater.inflate(layoutId, this, false);
            itemViews.add(view);
            addView(view);
        }
        for (int i = 0; i < count; i++) {
            // Every refresh sets a listener on each child, so a clickListener assigned later takes
            // effect on the next refresh. Without one, each child gets its own ItemClickListener.
            itemViews.get(i).setOnClickListener(clickListener != null ? clickListener : new ItemClickListener(this));
            // Without a binder, children are added but never filled.
            if (viewHelper != null) {
                viewHelper.bind(items.get(i), itemViews.get(i));
            }
        }
    }

    public interface ItemBinder<T> {
        void bind(T data, View view);
    }

    private static final class ItemClickListener implements View.OnClickListener {
        final V4_RepeatListView repeatListView;

        public ItemClickListener(V4_RepeatListView repeatListView) {
            this.repeatListView = repeatListView;
        }

        @Override
        public final void onClick(View view) {
            // Finds the tapped view's position, which is -1 for a view not in itemViews. The size
            // check guards against a list that shrank since the last refresh.
            int position = this.repeatListView.itemViews.indexOf(view);
            if (position != -1 && position < this.repeatListView.items.size())
                try {
                    this.repeatListView.items.get(position);
                }
                catch (Throwable ex) {
                    ex.printStackTrace();
                }
        }
    }
}
