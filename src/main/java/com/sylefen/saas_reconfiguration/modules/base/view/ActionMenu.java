package com.sylefen.saas_reconfiguration.modules.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that slides up from the bottom of the screen: one row per item and a cancel row under
 * them. Item rows report to the item click listener; the cancel row closes the menu unless a
 * cancel listener is set.
 */
public class ActionMenu extends PopupWindow {

    private final Context context;
    private final List<String> items;
    private final TextView cancelView;
    private final ItemAdapter adapter = new ItemAdapter();
    private int[] itemColors;
    private int defaultColor = Color.parseColor("#333333");
    private AdapterView.OnItemClickListener itemClickListener;

    public ActionMenu(Activity activity, List<String> items) {
        super(activity);
        this.context = activity;
        this.items = items == null ? new ArrayList<String>() : items;

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                } else {
                    dismiss();
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancelView = newRow();
        cancelView.setText("取消");
        cancelView.setTextColor(defaultColor);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp(48));
        cancelParams.topMargin = dp(6);
        root.addView(cancelView, cancelParams);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private TextView newRow() {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setBackgroundColor(Color.WHITE);
        row.setMinHeight(dp(48));
        return row;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Runs instead of closing when the cancel row is tapped. */
    public void setOnCancelClickListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    /** One colour per item, by position; items past the end use the default colour. */
    public void setItemTextColors(int[] colors) {
        itemColors = colors;
        adapter.notifyDataSetChanged();
    }

    public void setItemColors(int[] colors) {
        setItemTextColors(colors);
    }

    /** The colour of the items without their own colour and of the cancel row. */
    public void setTextColor(int color) {
        defaultColor = color;
        cancelView.setTextColor(color);
        adapter.notifyDataSetChanged();
    }

    public void setDefaultTextColor(int color) {
        setTextColor(color);
    }

    public void setCancelColor(int color) {
        cancelView.setTextColor(color);
    }

    private final class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : newRow();
            row.setText(items.get(position));
            row.setTextColor(itemColors != null && position < itemColors.length ? itemColors[position] : defaultColor);
            return row;
        }
    }
}
