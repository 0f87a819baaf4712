/*
 * Shows one album's pictures in a grid of square cells and tracks which are chosen. A tap calls
 * toggle, which flips ImageItem.isSelected, adds or drops the picture in selectedItems, reports
 * the new count and redraws. The redraw shows or hides the translucent mark over each chosen
 * picture. The limit counts the pictures chosen earlier (ImageSelection.selectedPaths) together
 * with those chosen in this adapter.
 */
package com.sylefen.saas_reconfiguration.modules.circle.picture;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pictures of one album; a tap on a picture chooses or unchooses it. Choosing more than the
 * pictures still free (ImageSelection.maxCount minus those already chosen) sends message 0 to the
 * handler instead.
 */
public class GridImageAdapter extends BaseAdapter {

    /**
     * Told the count of this adapter's own choices after each change, not the total including
     * earlier choices.
     */
    public interface ImageSelectListener {
        void onSelectionCountChanged(int count);
    }

    final Activity activity;
    final List<ImageItem> images;
    final Handler handler;
    /** image id -> path of the chosen pictures, in the order they were chosen. */
    public Map<String, String> selectedItems = new LinkedHashMap<String, String>();
    public ImageSelectListener selectListener;

    public GridImageAdapter(Activity activity, List<ImageItem> images, Handler handler) {
        this.activity = activity;
        this.images = images;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Chooses or unchooses the picture at this position. */
    public void toggle(int position) {
        ImageItem item = getItem(position);
        // Unchoosing is always allowed, even when the limit is reached.
        if (item.isSelected) {
            item.isSelected = false;
            selectedItems.remove(item.imageId);
        } else if (ImageSelection.selectedPaths.size() + selectedItems.size() >= ImageSelection.maxCount) {
            // E.g. maxCount 9, with 6 earlier paths and 3 chosen here: 6 + 3 >= 9, so the tap only
            // sends message 0. Nothing changes, the listener is not called and nothing is redrawn.
            handler.sendEmptyMessage(0);
            return;
        } else {
            item.isSelected = true;
            // Keyed by image id, so one picture appears once however often it is chosen.
            selectedItems.put(item.imageId, item.imagePath);
        }
        if (selectListener != null) {
            selectListener.onSelectionCountChanged(selectedItems.size());
        }
        // Redraws every cell, so the mark follows isSelected.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FrameLayout layout = (FrameLayout) convertView;
        if (layout == null) {
            layout = new FrameLayout(activity);
            int size = (int) (96 * activity.getResources().getDisplayMetrics().density);
            ImageView picture = new ImageView(activity);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(picture, new FrameLayout.LayoutParams(size, size));
            View mark = new View(activity);
            // A blue overlay with alpha 0x66 (about 40 %), laid over the picture at the same size.
            mark.setBackgroundColor(0x660000FF);
            layout.addView(mark, new FrameLayout.LayoutParams(size, size));
        }
        ImageItem item = getItem(position);
        ImageView picture = (ImageView) layout.getChildAt(0);
        String path = TextUtils.isEmpty(item.thumbnailPath) ? item.imagePath : item.thumbnailPath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        // Decoded again on every bind at a quarter of each side, as in the album list.
        picture.setImageBitmap(BitmapFactory.decodeFile(path, options));
        picture.setBackgroundColor(Color.LTGRAY);
        // the picture's label is its file's name
        picture.setContentDescription(new File(item.imagePath).getName());
        // Set on every bind, so a recycled cell does not keep the mark of the picture it showed
        // before.
        layout.getChildAt(1).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        // Replaced on every bind, so the tap toggles the position this cell now shows, not the one
        // it was built for.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(position);
            }
        });
        return layout;
    }
}
