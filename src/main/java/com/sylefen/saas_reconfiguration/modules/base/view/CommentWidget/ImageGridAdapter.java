/*
 * Feeds a grid with one square ImageView per path. setData swaps in the list and redraws. getView
 * reuses the recycled ImageView when there is one, sizes it, and shows either the platform add
 * icon for the "add" entry or the file loaded by Glide.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures attached to a post or a feedback as square tiles; the entry "add" is the tile that
 * adds more pictures.
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context context;
    private List<String> paths = new ArrayList<>();

    public ImageGridAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> paths) {
        // A null list becomes empty so getCount never fails; a given list is kept, not copied, so
        // later changes to it show after the next notifyDataSetChanged.
        this.paths = paths == null ? new ArrayList<String>() : paths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public String getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // 72 dp in pixels; e.g. density 2.0 gives 144 px tiles.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        // CENTER_CROP fills the square and trims the longer side, so pictures of any shape show as
        // equal tiles.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String path = getItem(position);
        if ("add".equals(path)) {
            imageView.setImageResource(android.R.drawable.ic_input_add);
        } else {
            Glide.with(context).load(new File(path)).into(imageView);
        }
        return imageView;
    }
}
