/*
 * Binds one row per album map to picture_select_activity_item: the name, the count, a cover loaded
 * through ImageLoaderUtils, and a check mark on the current album.
 */
package com.sylefen.saas_reconfiguration.commonUtils.album;

import android.content.Context;
import android.widget.ImageView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The album list of the picker's folder popup. Each row map holds "filename", "filecount",
 * "imgpath" (the cover) and "current" ("1" for the album shown now).
 */
public class AlbumDirectoryAdapter extends ViewHolderAdapter<HashMap<String, String>> {

    public AlbumDirectoryAdapter(Context context) {
        super(context, new ArrayList<HashMap<String, String>>(), R.layout.picture_select_activity_item);
    }

    public void setData(List<HashMap<String, String>> data) {
        // The caller's list is kept as given, not copied, so later changes to it show at the next
        // redraw; null becomes an empty list.
        items = data == null ? new ArrayList<HashMap<String, String>>() : data;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, HashMap<String, String> row, int position) {
        holder.setText2(R.id.mTvFolderName, row.get("filename"));
        holder.setText2(R.id.mTvPictureCount, row.get("filecount"));
        String path = row.get("imgpath");
        // A missing cover path is passed to the loader as an empty string rather than null.
        ImageLoaderUtils.loadImage((ImageView) holder.findView(R.id.mIvCover), path == null ? "" : path);
        // Only the exact text "1" shows the mark; a missing key or any other value hides it.
        holder.setVisible(R.id.mIvChecked, "1".equals(row.get("current")));
    }
}
