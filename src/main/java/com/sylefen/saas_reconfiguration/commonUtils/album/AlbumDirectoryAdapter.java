package com.sylefen.saas_reconfiguration.commonUtils.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The album list of the picker's folder popup. Each row map holds "filename", "filecount",
 * "imgpath" (the cover) and "current" ("1" for the album shown now).
 */
public class AlbumDirectoryAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

    public AlbumDirectoryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<HashMap<String, String>> data) {
        this.data = data == null ? new ArrayList<HashMap<String, String>>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.picture_select_activity_item, parent, false);
        }
        HashMap<String, String> row = data.get(position);
        ((TextView) convertView.findViewById(R.id.mTvFolderName)).setText(row.get("filename"));
        ((TextView) convertView.findViewById(R.id.mTvPictureCount)).setText(row.get("filecount"));
        ImageView cover = (ImageView) convertView.findViewById(R.id.mIvCover);
        String path = row.get("imgpath");
        ImageLoaderUtils.loadImage(cover, path == null ? "" : path);
        convertView.findViewById(R.id.mIvChecked).setVisibility("1".equals(row.get("current")) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
