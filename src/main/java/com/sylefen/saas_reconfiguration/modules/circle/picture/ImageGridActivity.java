/*
 * Shows the images of one album in a grid and adds the ones picked to the shared ImageSelection.
 * The album's ImageItem list arrives as the serialized "imagelist" extra and is handed, together
 * with the handler, to GridImageAdapter. The adapter's selectListener keeps the confirm button
 * label in step with the selection count. On confirm, the values of the adapter's selectedItems
 * map are appended to ImageSelection.selectedPaths until maxCount is reached, and the screen
 * closes. A message with what == 0 sent to the handler shows a toast naming the limit.
 */
package com.sylefen.saas_reconfiguration.modules.circle.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.sylefen.manager.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ImageGridActivity extends Activity {
    
    List<ImageItem> images     ;
    MediaLoader     mediaLoader;
    
    GridView        gridView   ;
    GridImageAdapter  gridAdapter;
    Button          confirmButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_circle_image_grid);
        
        // MediaLoader is a shared singleton; init is given the application context, not the
        // activity, so the singleton does not hold this screen.
        mediaLoader = MediaLoader.getInstance();
        mediaLoader.init(getApplicationContext());
        
        Intent intent = getIntent();
        images = (List<ImageItem>) intent.getSerializableExtra("imagelist");

        gridView = (GridView) findViewById(R.id.gridview);
        
        // A transparent selector hides the default highlight when a cell is pressed.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        
        gridAdapter = new GridImageAdapter(this, images, handler);
        gridView.setAdapter(gridAdapter);
        
        // 实现点击一个照片后右下角确认键变化
        gridAdapter.selectListener = new GridImageAdapter.ImageSelectListener() {
            
            @Override
            public void onSelectionCountChanged(int count) {
                // For example, a count of 3 gives the label "完成(3)".
                confirmButton.setText("完成(" + count + ")");
            }
            
        };
        
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A tap here only redraws every cell; no selection state is changed in this
                // listener.
                gridAdapter.notifyDataSetChanged();
            }
            
        });

        confirmButton = (Button) findViewById(R.id.bt);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                    List<String> list = new ArrayList<String>();
                    // Only the map's values are used, and their order follows the map's iteration
                    // order.
                    Collection<String> c = gridAdapter.selectedItems.values();
                    
                    Iterator<String> it = c.iterator();
                    for (; it.hasNext();) {
                        list.add(it.next());
                    }
                    // 只添加到最大可选数量为止
                    for(int i=0;i<list.size();i++)
                    {
                        if(ImageSelection.selectedPaths.size()<ImageSelection.maxCount)
                        {
                            ImageSelection.selectedPaths.add(list.get(i));    
                        }
                    }
                    finish();
            }
            
        });
        
    }
    
    /**
     * Created as a field with no looper argument, so it is bound to the thread that builds the
     * activity, the main thread.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 is handled; other message codes are ignored.
            switch(msg.what){
              case 0:
                  Toast.makeText(ImageGridActivity.this, "最多选择"+ImageSelection.maxCount+"张图片", Toast.LENGTH_SHORT).show();
              break;
            }
        }
    };
}
