/*
 * Lists the device's photo albums and opens the chosen one in ImageGridActivity. On the first
 * visit, while mediaLoader.hasBuilt is false, it reads the MediaStore thumbnails table into
 * thumbnailList, keyed by image id. It then reads the images table, grouping rows by bucket_id
 * into ImageBucket entries in bucketList and attaching each image's thumbnail path. These maps
 * live in the MediaLoader singleton, so later visits skip both queries and reuse them. Tapping an
 * album passes its image list as the "imagelist" extra and closes this screen.
 */
package com.sylefen.saas_reconfiguration.modules.circle.picture;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sylefen.manager.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TestPicActivity extends Activity {
    
    // 图片选择容器
    List<ImageBucket>      buckets;
    
    MediaLoader            mediaLoader;
    
    GridView               gridView;
    /**
     * Static, so other classes can read the placeholder; it is decoded again on each onCreate.
     */
    public static Bitmap   placeholderBitmap;
    BucketAdapter          bucketAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_circle_image_bucket);
        
        mediaLoader = MediaLoader.getInstance();
        mediaLoader.init(getApplicationContext());
        
        // 首次进入时读取缩略图和图片，并按相册分组
        if (!mediaLoader.hasBuilt) {
            System.currentTimeMillis();
            String[] thumbColumns = {"_id", "image_id", "_data"};
            Cursor thumbCursor = mediaLoader.contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, null, null, null);
            // An empty thumbnail table makes moveToFirst return false, and the loop is skipped.
            if (thumbCursor.moveToFirst()) {
                int idColumn = thumbCursor.getColumnIndex("_id");
                int imageIdColumn = thumbCursor.getColumnIndex("image_id");
                int dataColumn = thumbCursor.getColumnIndex("_data");
                do {
                    thumbCursor.getInt(idColumn);
                    int imageId = thumbCursor.getInt(imageIdColumn);
                    String thumbPath = thumbCursor.getString(dataColumn);
                    // Keyed by the image's id as a string, so the lookup by the image row's _id
                    // below matches; if two thumbnails share an image_id, the later row wins.
                    mediaLoader.thumbnailList.put(String.valueOf(imageId), thumbPath);
                } while (thumbCursor.moveToNext());
            }
            
            // getColumnIndexOrThrow below throws IllegalArgumentException if any of these
            // requested columns is absent from the result.
            String[] imageColumns = {"_id", "bucket_id", "picasa_id", "_data", "_display_name", "title", "_size",
                    "bucket_display_name"};
            Cursor imageCursor = mediaLoader.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, null);
            if (imageCursor.moveToFirst()) {
                int photoIdIndex = imageCursor.getColumnIndexOrThrow("_id");
                int photoPathIndex = imageCursor.getColumnIndexOrThrow("_data");
                int photoNameIndex = imageCursor.getColumnIndexOrThrow("_display_name");
                int photoTitleIndex = imageCursor.getColumnIndexOrThrow("title");
                int photoSizeIndex = imageCursor.getColumnIndexOrThrow("_size");
                int bucketDisplayNameIndex = imageCursor.getColumnIndexOrThrow("bucket_display_name");
                int bucketIdIndex = imageCursor.getColumnIndexOrThrow("bucket_id");
                int picasaIdIndex = imageCursor.getColumnIndexOrThrow("picasa_id");
                imageCursor.getCount();
                do {
                    String id = imageCursor.getString(photoIdIndex);
                    imageCursor.getString(photoNameIndex);
                    String path = imageCursor.getString(photoPathIndex);
                    imageCursor.getString(photoTitleIndex);
                    imageCursor.getString(photoSizeIndex);
                    String bucketName = imageCursor.getString(bucketDisplayNameIndex);
                    String bucketId = imageCursor.getString(bucketIdIndex);
                    imageCursor.getString(picasaIdIndex);
                    
                    // The first image seen for a bucket_id creates the bucket and names it with
                    // that row's bucket_display_name.
                    ImageBucket bucket = mediaLoader.bucketList.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        mediaLoader.bucketList.put(bucketId, bucket);
                        bucket.images = new ArrayList<ImageItem>();
                        bucket.bucketName = bucketName;
                    }
                    // Incremented once per image, so count equals images.size() after the scan.
                    bucket.count++;
                    ImageItem imageItem = new ImageItem();
                    imageItem.imageId = id;
                    imageItem.imagePath = path;
                    // Null when the thumbnails table had no row for this image.
                    imageItem.thumbnailPath = mediaLoader.thumbnailList.get(id);
                    bucket.images.add(imageItem);
                } while (imageCursor.moveToNext());
            }
            
            for (Map.Entry<String, ImageBucket> entry : mediaLoader.bucketList.entrySet()) {
                ImageBucket bucket = entry.getValue();
                for (int i = 0; i < bucket.images.size(); i++) {
                    bucket.images.get(i);
                }
            }
            // Set only after both passes, so a later onCreate reuses the filled maps.
            mediaLoader.hasBuilt = true;
            System.currentTimeMillis();
        }
        
        // Album order follows bucketList's iteration order, and the grid position indexes this
        // same list.
        List<ImageBucket> bucketItems = new ArrayList<ImageBucket>();
        for (Map.Entry<String, ImageBucket> entry : mediaLoader.bucketList.entrySet()) {
            bucketItems.add(entry.getValue());
        }
        
        buckets = bucketItems;
        placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
        
        gridView = (GridView) findViewById(R.id.gridview);
        bucketAdapter = new BucketAdapter(this, buckets);
        gridView.setAdapter(bucketAdapter);
        
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(TestPicActivity.this, ImageGridActivity.class);
                // The cast to Serializable is needed by putExtra; images was created above as an
                // ArrayList, which is Serializable.
                intent.putExtra("imagelist",(Serializable)buckets.get(arg2).images);
                startActivity(intent);
                // Closing the album list means leaving the grid returns to the screen that opened
                // this one.
                finish();
            }
        });
    }
    
}
