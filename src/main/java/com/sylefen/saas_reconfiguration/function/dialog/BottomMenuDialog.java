/*
 * Shows a full-width list of text choices docked to the bottom of the screen, with an optional
 * title and a cancel row. The constructors store the items, optional color resource IDs and
 * listener. onCreate sizes the window, inflates the layout and binds the items through
 * BottomMenuAdapter. Picking a row reports its index to the listener and then cancels the dialog.
 */
package com.sylefen.saas_reconfiguration.function.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 底部弹出的菜单Dialog
 */
public final class BottomMenuDialog extends BaseDialog<BottomMenuDialog> {
	private List<String> items;
	/**
	 * Color resource IDs by row index; this may be null or shorter than items, and rows without an
	 * entry keep the layout's color.
	 */
	private List<Integer> itemColors;

	/**
	 * Read in onCreate, so it must be set before the dialog is first shown; null or empty keeps
	 * the title row hidden.
	 */
	public String title;
	private BottomMenuListener listener;

	public interface BottomMenuListener {
		void onSelect(int position);
	}

	public BottomMenuDialog(Context context, String[] items, BottomMenuListener listener) {
		// Arrays.asList wraps the array without copying, so later writes to the array show up in
		// the list.
		this(context, Arrays.asList(items), listener);
	}

	public BottomMenuDialog(Context context, String[] items, Integer[] itemColors, BottomMenuListener listener) {
		this(context, Arrays.asList(items), Arrays.asList(itemColors), listener);
	}

	private BottomMenuDialog(Context context, List<String> items, BottomMenuListener listener) {
		super(context, R.style.Scho_Dialog_Bottom);
        this.items = items;
		this.listener = listener;
    }

	private BottomMenuDialog(Context context, List<String> items, List<Integer> itemColors, BottomMenuListener listener) {
		super(context, R.style.Scho_Dialog_Bottom);
		this.items = items;
		this.itemColors = itemColors;
		this.listener = listener;
	}

	@Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		Window dialogWindow = getWindow();
		if (dialogWindow != null) {
			View contentView = dialogWindow.getDecorView();
			if (contentView != null) {
				// Removing the decor padding and using MATCH_PARENT width lets the menu span the
				// screen edge to edge at the bottom.
				contentView.setPadding(0, 0, 0, 0);
				WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
				layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
				layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				dialogWindow.setAttributes(layoutParams);
			}
		}

        setContentView(R.layout.bottom_menu_dialog);

		if (!TextUtils.isEmpty(title)) {
			findViewById(R.id.mLayoutTitle).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.mTvTitle)).setText(title);
		}

        ListView listView = (ListView) findViewById(R.id.mLvItem);
        listView.setAdapter(new BottomMenuAdapter(getContext()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before cancel, so it gets the index while the dialog is still
                // showing.
                listener.onSelect(position);
                cancel();
            }
        });

		findViewById(R.id.mTvCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BottomMenuDialog.this.cancel();
			}
		});
	}

    private final class BottomMenuAdapter extends ViewHolderAdapter<String> {
        @Override
        public final void convert(ViewHolder viewHolder, String data, int position) {
            String str = data;
            ColorTextView textView = viewHolder.findView(R.id.mTvItem);
			textView.setText(str);
			// With 3 items and 2 colors, for example, the third row keeps its default color.
			if (itemColors != null && itemColors.size() > position) {
				textView.setTextColorAll(ContextCompat.getColor(context, itemColors.get(position)));
			}
        }

        public BottomMenuAdapter(Context context) {
            super(context, BottomMenuDialog.this.items, R.layout.bottom_menu_dialog_item);
        }
    }
}
