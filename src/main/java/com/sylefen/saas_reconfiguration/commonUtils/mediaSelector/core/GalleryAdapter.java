/*
 * Cells are tied to positions in boundViews, and finished decodes are cached by path in loaded, so
 * a cell drawn again shows its picture without a new load. setData must run before the grid shows
 * new items, because it rebuilds the task list that convert indexes by position. Selection is only
 * read here from selectedPaths; clicks go to selectionListener.
 */
package com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The gallery's picture grid. Each position has one load task in the LoadController; a task runs
 * when its cell is shown while the grid is still, or when the grid stops scrolling over it.
 */
public class GalleryAdapter extends ViewHolderAdapter<String> {
    private final LoadController loadController;
    private final HashMap<Integer, ImageView> boundViews = new HashMap<Integer, ImageView>();
    /**
     * Decoded bitmaps keyed by file path. Entries are only ever added here, so a path already
     * cached is not decoded again.
     */
    private final HashMap<String, Bitmap> loaded = new HashMap<String, Bitmap>();
    public ArrayList<String> selectedPaths = new ArrayList<String>();
    public SelectionListener selectionListener;

    public interface SelectionListener {
        void onSelectionChanged(int position, CheckBox checkBox);
    }

    public GalleryAdapter(Context context, LoadController loadController) {
        super(context, new ArrayList<String>(), R.layout.album_grid_item);
        this.loadController = loadController;
    }

    public void setData(List<String> data) {
        // A null list becomes an empty one, so items.size() below and later lookups stay valid.
        items = data == null ? new ArrayList<String>() : data;
        boundViews.clear();
        loadController.loadTasks.clear();
        for (int i = 0; i < items.size(); i++) {
            loadController.loadTasks.add(new LoadTask(i, items.get(i)));
        }
    }

    @Override
    protected void convert(ViewHolder holder, String path, final int position) {
        ImageView imageView = holder.findView(R.id.mIvItem);
        // A recycled view no longer belongs to its old position.
        for (Integer key : new ArrayList<Integer>(boundViews.keySet())) {
            if (boundViews.get(key) == imageView) {
                boundViews.remove(key);
            }
        }
        boundViews.put(position, imageView);
        Bitmap bitmap = loaded.get(path);
        // Also sets null when nothing is cached, which clears the picture a recycled view still
        // shows.
        imageView.setImageBitmap(bitmap);
        // Each task runs at most once: execute on a task that is not PENDING would throw. The size
        // check guards a position beyond the task list.
        if (bitmap == null && !loadController.scrolling && position < loadController.loadTasks.size()
                && loadController.loadTasks.get(position).getStatus() == AsyncTask.Status.PENDING) {
            loadController.loadTasks.get(position).execute();
        }
        final CheckBox checkBox = holder.findView(R.id.mIvChecked);
        checkBox.setChecked(selectedPaths.contains(path));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(position, checkBox);
                }
            }
        });
    }

    private final class LoadTask extends AsyncTask<Void, Void, Bitmap> {
        final int position;
        final String path;

        LoadTask(int position, String path) {
            this.position = position;
            this.path = path;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height; for example, a 4000x3000 photo becomes
            // 1000x750, one sixteenth of the pixels.
            options.inSampleSize = 4;
            return BitmapFactory.decodeFile(path, options);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // An undecodable file is not cached. Its task has already run, so the cell stays empty
            // until setData makes new tasks.
            if (bitmap == null) {
                return;
            }
            loaded.put(path, bitmap);
            // The view is looked up when the task finishes, so a cell recycled to another position
            // in the meantime is not overwritten.
            ImageView view = boundViews.get(position);
            if (view != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}
