/*
 * Feeds an album list: one vertical cell per ImageBucket, built in code with a cover image above a
 * caption. Cells are recycled through convertView. Each bind decodes the album's first picture at
 * reduced size, preferring its thumbnail.
 */
package com.sylefen.saas_reconfiguration.modules.circle.picture;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** The albums: cover picture, name and count. */
public class BucketAdapter extends BaseAdapter {
    final Activity activity;
    final List<ImageBucket> buckets;

    public BucketAdapter(Activity activity, List<ImageBucket> buckets) {
        this.activity = activity;
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never asked for a position in it.
        return buckets == null ? 0 : buckets.size();
    }

    @Override
    public ImageBucket getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its two children; only a new cell builds them. Binding below
        // relies on the cover being child 0 and the caption child 1.
        LinearLayout layout = (LinearLayout) convertView;
        if (layout == null) {
            layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView cover = new ImageView(activity);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 96 dp in pixels: at density 2.0 the cover is 192 px square.
            int size = (int) (96 * activity.getResources().getDisplayMetrics().density);
            layout.addView(cover, new LinearLayout.LayoutParams(size, size));
            layout.addView(new TextView(activity));
        }
        ImageBucket bucket = getItem(position);
        ImageView cover = (ImageView) layout.getChildAt(0);
        TextView name = (TextView) layout.getChildAt(1);
        // Shows the count field, not images.size(); e.g. a bucket named Camera with count 12 reads
        // "Camera(12)".
        name.setText(bucket.bucketName + "(" + bucket.count + ")");
        if (bucket.images != null && !bucket.images.isEmpty()) {
            ImageItem first = bucket.images.get(0);
            // The full picture is used when the thumbnail path is null or empty.
            String path = TextUtils.isEmpty(first.thumbnailPath) ? first.imagePath : first.thumbnailPath;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height: a 4000×3000 file gives a 1000×750
            // bitmap.
            options.inSampleSize = 4;
            cover.setImageBitmap(BitmapFactory.decodeFile(path, options));
        } else {
            // An album with no pictures shows the placeholder; setting it here also replaces the
            // cover a recycled cell showed before.
            cover.setImageBitmap(TestPicActivity.placeholderBitmap);
        }
        return layout;
    }
}
