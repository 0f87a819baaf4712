package com.sylefen.saas_reconfiguration.commonUtils.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid of the album picker: a cell per path of the album shown, its box checked when
 * the path is in selectedPaths. A tap on a cell goes to itemCheckListener, which decides.
 */
public class ImageGridAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<String> imagePaths = new ArrayList<String>();
    public ArrayList<String> selectedPaths = new ArrayList<String>();
    public ItemCheckListener itemCheckListener;

    public interface ItemCheckListener {
        void onItemChecked(int position, CheckBox checkBox);
    }

    public ImageGridAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths == null ? new ArrayList<String>() : imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.album_grid_item, parent, false);
        }
        String path = imagePaths.get(position);
        ImageLoaderUtils.loadImage((ImageView) convertView.findViewById(R.id.mIvItem), path);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.mIvChecked);
        checkBox.setChecked(selectedPaths.contains(path));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCheckListener != null) {
                    itemCheckListener.onItemChecked(position, checkBox);
                }
            }
        });
        return convertView;
    }
}
