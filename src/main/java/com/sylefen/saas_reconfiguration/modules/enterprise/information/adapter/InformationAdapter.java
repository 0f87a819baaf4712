/*
 * Binds each news item to a list row through convert: the title, the publish time shown relative
 * to now, and an icon loaded from the first url. A divider appears only on the first row.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.information.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.information.bean.InformationVo;

import java.util.List;

/**
 * The rows of the company's news list: title, time and the first picture of the item, if any.
 */
public class InformationAdapter extends ViewHolderAdapter<InformationVo> {

    public InformationAdapter(Context context, List<InformationVo> items) {
        super(context, items, R.layout.information_activity_item);
    }

    @Override
    public void convert(ViewHolder holder, InformationVo vo, int position) {
        // Set in both directions on every bind, so a row view reused at another position does not
        // keep the divider.
        holder.setVisible(R.id.mViewDividerAtFirst, position == 0);
        holder.setText2(R.id.mTvTitle, vo.getTitle());
        holder.setText2(R.id.mTvTime, TimeUtils.formatTimeAgo(vo.getPublishTime()));
        ImageView icon = holder.findView(R.id.mIvIcon);
        // the url field may hold several image urls separated by ';', only the first is shown
        String imageUri = vo.getUrl();
        // An empty or null url hides the icon instead of loading an image.
        if (!TextUtils.isEmpty(imageUri)) {
            icon.setVisibility(View.VISIBLE);
            // Splitting "a.jpg;b.jpg" loads "a.jpg"; a value with no ';' is used whole.
            ImageLoaderUtils.loadImage(icon, imageUri.split(";", -1)[0]);
        } else {
            // Hidden explicitly, so a reused row does not keep showing the previous item's
            // picture.
            icon.setVisibility(View.GONE);
        }
    }
}
