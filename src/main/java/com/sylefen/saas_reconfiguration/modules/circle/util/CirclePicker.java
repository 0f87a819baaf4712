/*
 * Builds a single-row, horizontally scrolling picker of MyCircleVo items and adds it to a caller's
 * LinearLayout. The inner PickerAdapter draws each circle. selectedIndex is the shared state:
 * addCircles can set it from a group id, a click on another item updates it and redraws, and
 * getSelected reads it. On a click the listener is called before selectedIndex changes.
 */
package com.sylefen.saas_reconfiguration.modules.circle.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;

import java.util.ArrayList;
import java.util.List;

/**
 * (选择微社区控件)
 */
public final class CirclePicker {
    /**
     * The picker's own list; addCircles only appends to it, so earlier circles stay in place.
     */
    List<MyCircleVo> circles = new ArrayList<>();
    /**
     * Position in circles of the chosen item; 0 means the first circle is chosen by default once
     * any are added.
     */
    int selectedIndex = 0;
    Context context;
    LayoutInflater inflater;
    PickerAdapter adapter;
    /**
     * Set directly by callers; may be null, in which case clicks still change the selection
     * silently.
     */
    public OnSelectListener listener;

    public interface OnSelectListener {
        void onSelect();
    }

    public CirclePicker(Context context, LinearLayout parent) {
        // Starts empty; circles arrive later through addCircles.
        this(context, parent, new ArrayList<MyCircleVo>());
    }

    private CirclePicker(Context context, LinearLayout parent, List<MyCircleVo> circles) {
        this.circles.addAll(circles);
        inflater = LayoutInflater.from(context);
        selectedIndex = 0;
        this.context = context;
        // Inflated without a root and then added to parent explicitly.
        View view = inflater.inflate(R.layout.circle_picker, null);
        RecyclerView gridView = (RecyclerView) view.findViewById(R.id.recycle_view);
        parent.addView(view);

        // Lays the items out in one horizontal row.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridView.setLayoutManager(layoutManager);
        adapter = new PickerAdapter();
        gridView.setAdapter(adapter);
    }

    public MyCircleVo getSelected() {
        // Returns null while the list is empty (index 0 is not below size 0) or if the index lies
        // past the end.
        if (circles == null || selectedIndex >= circles.size()) {
            return null;
        }
        return circles.get(selectedIndex);
    }

    /**
     * Appends the circles, then selects the first circle in the whole list, older entries
     * included, whose group id equals selectedCircleId. If the id is null or empty, or nothing
     * matches, the previous selection stays. Example: with 2 circles already held, a match at
     * position 1 of the new batch gives selectedIndex 3.
     */
    public void addCircles(List<MyCircleVo> circles, String selectedCircleId) {
        this.circles.addAll(circles);
        if (!TextUtils.isEmpty(selectedCircleId)) {
            for (int i = 0, size = this.circles.size(); i < size; i++) {
                if (selectedCircleId.equals(this.circles.get(i).getGroupId())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    final class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView mask;
        public TextView nameView;

        public ItemHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mask = (ImageView) itemView.findViewById(R.id.iv_mask);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    final class PickerAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.circle_picker_item, null);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ItemHolder itemHolder = (ItemHolder) holder;

            final MyCircleVo item = circles.get(position);
            // Shows the loading drawable while the icon URL loads and the default drawable if it
            // cannot be shown.
            ImageLoaderUtils.loadImageWithPlaceholder(ViewHolderUtil.findViewCached(itemHolder.icon, R.id.iv_icon), item.getIconURL(),
                    R.drawable.pic_load_ing, R.drawable.circle_defaultpic);
            itemHolder.nameView.setText(item.getName());

            // Both branches set the mask and the text colour, so a recycled holder never keeps the
            // highlight of the item it showed before.
            if (position == selectedIndex) {
                itemHolder.mask.setVisibility(View.VISIBLE);
                itemHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_444444));
            } else {
                itemHolder.mask.setVisibility(View.GONE);
                itemHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
            }

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position at click time rather than the bound position, since the
                    // holder may have moved since binding.
                    int pos = itemHolder.getAdapterPosition();
                    // A click on the item already selected does nothing. Because the listener runs
                    // before the index changes, getSelected inside onSelect still returns the
                    // previous circle.
                    if (selectedIndex != pos) {
                        if (listener != null) {
                            circles.get(pos);
                            listener.onSelect();
                        }
                        selectedIndex = pos;
                        // Rebinds every item so the old and new selections both redraw.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            // Item count tracks the circles list directly, so it must be changed only together
            // with a notify call.
            return circles.size();
        }
    }
}
