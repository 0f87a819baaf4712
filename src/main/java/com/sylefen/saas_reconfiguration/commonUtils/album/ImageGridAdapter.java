/*
 * Shows one grid cell per picture path and leaves selection to its owner. Each bind sets the
 * cell's box from selectedPaths. A tap changes neither the box nor the list, so the listener must
 * update both.
 */
package com.sylefen.saas_reconfiguration.commonUtils.album;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid of the album picker: a cell per path of the album shown, its box checked when
 * the path is in selectedPaths. A tap on a cell goes to itemCheckListener, which decides.
 */
public class ImageGridAdapter extends ViewHolderAdapter<String> {
    /**
     * Public and mutable; whoever handles a tap adds or removes paths here so the next bind shows
     * the right state.
     */
    public ArrayList<String> selectedPaths = new ArrayList<String>();
    public ItemCheckListener itemCheckListener;

    public interface ItemCheckListener {
        void onItemChecked(int position, CheckBox checkBox);
    }

    public ImageGridAdapter(Context context) {
        super(context, new ArrayList<String>(), R.layout.album_grid_item);
    }

    public void setImagePaths(List<String> imagePaths) {
        // Unlike AlbumDirectoryAdapter.setData, this does not call notifyDataSetChanged, so the
        // caller must do so for the grid to redraw.
        items = imagePaths == null ? new ArrayList<String>() : imagePaths;
    }

    @Override
    protected void convert(ViewHolder holder, String path, final int position) {
        ImageLoaderUtils.loadImage((ImageView) holder.findView(R.id.mIvItem), path);
        final CheckBox checkBox = holder.findView(R.id.mIvChecked);
        // Matched with String.equals on the full path, one linear search per cell.
        checkBox.setChecked(selectedPaths.contains(path));
        // A new listener replaces the previous one at each bind, so the position it reports always
        // belongs to the row now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCheckListener != null) {
                    itemCheckListener.onItemChecked(position, checkBox);
                }
            }
        });
    }
}
