/*
 * Shows one image per item, turning each item string into a drawable id by reflection on
 * R.drawable.
 */
package com.sylefen.saas_reconfiguration.modules.circle.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.R;

import java.util.List;

/** One page of the emoji panel: the pictures named by the items (emoji001 ..., and the delete key). */
public class EmojiGridAdapter extends ArrayAdapter<String> {

    public EmojiGridAdapter(Context context, List<String> names) {
        super(context, R.layout.comment_dialog_emoji_page_item, names);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list passes one in, and inflates a new row only when it
        // does not.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.comment_dialog_emoji_page_item, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.mIvEmoji);
        int resId = 0;
        try {
            // The item must be a drawable field name such as emoji001, not an emoji key such as
            // "[微笑]"; an unknown name throws, the stack trace is printed, and resId stays 0.
            resId = R.drawable.class.getField(getItem(position)).getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageView.setImageResource(resId);
        return convertView;
    }
}
