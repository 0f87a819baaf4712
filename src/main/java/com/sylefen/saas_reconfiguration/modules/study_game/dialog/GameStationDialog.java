/*
 * Lets the user pick a stage from a bottom-anchored list. onCreate widens the window to full
 * width, shows each GameItemVo through StationAdapter, and closes the dialog from the close area.
 * Tapping a row cancels the dialog and then reports the row's adapter position to
 * OnStationSelectListener.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.GameItemVo;

import java.util.List;

public final class GameStationDialog extends BaseDialog<GameStationDialog> {

    private OnStationSelectListener listener;
    private List<GameItemVo> stations;

    public interface OnStationSelectListener {
        void onStationSelected(int position);
    }

    /**
     * The listener is called without a null check, so it must be non-null. stations is handed to
     * the adapter as given.
     */
    public GameStationDialog(Context context, List<GameItemVo> stations, OnStationSelectListener listener) {
        super(context, R.style.Scho_Dialog_Bottom);
        {
            this.stations = stations;
            this.listener = listener;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*全面屏适配*/
        {
            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setPadding(0, 0, 0, 0);

                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Only the width and gravity change here, unlike the full-screen detail
                    // dialog, so the height stays as the layout and the bottom dialog style give
                    // it.
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    window.setAttributes(layoutParams);
                }
            }
        }

        setContentView(R.layout.game_map_select_station_dialog);
        findViewById(R.id.mLayoutClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        final ListView listView = (ListView) findViewById(R.id.mLvSelectStation);
        listView.setAdapter(new StationAdapter(getContext(), stations));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is cancelled first, so it is already closing when the caller reacts.
                // The position is the list index: 0 is the top row, even though that row carries
                // the highest number.
                cancel();
                listener.onStationSelected(position);
            }
        });
    }

    private final class StationAdapter extends ViewHolderAdapter {

        public StationAdapter(Context context, List<GameItemVo> datas) {
            super(context, datas, R.layout.game_map_select_station_dialog_item);
        }

        @Override
        protected final void convert(ViewHolder viewHolder, Object item, int position) {
            final GameItemVo vo = (GameItemVo) item;
            // Rows are numbered in reverse. With 5 stations, position 0 shows 5. and position 4
            // shows 1. The subtraction runs as int arithmetic before the string is joined.
            viewHolder.setText2(R.id.mTvItem, getCount() - position + "." + vo.getName());
        }
    }
}
