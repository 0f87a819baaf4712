/*
 * Shows NewTopicalVo items two to a row. The row count is half the item count rounded up, and row
 * p binds items 2p and 2p+1 into the left and right cells. Tapping a cell opens the course theme
 * screen for that item's topical id. The last row shows an end divider and hides its right cell
 * when the item count is odd.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseThemeActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;

import java.util.List;

public final class TopicalGridAdapter extends ViewHolderAdapter {

    /**
     * Constructor for {@code TopicalGridAdapter}. <br>
     */
    public TopicalGridAdapter(Context context, List<NewTopicalVo> items) {
        super(context, items, R.layout.frg_teacher_series_standard_item);
    }

    /*
     * Two items per row.
     */
    @Override
    public final int getCount() {
        // A null or empty list gives zero rows.
        if (null == items || items.isEmpty()) {
            return 0;
        }
        // Rounds up, so 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows.
        return items.size() / 2 + items.size() % 2;
    }

    @Override
    protected final void convert(ViewHolder holder, Object item, final int position) {
        // The item argument is not used; the left cell reads index position*2, so row 2 reads item
        // 4.
        final NewTopicalVo vo1 = (NewTopicalVo) getItem(position * 2);

        View ll1 = holder.findView(R.id.ll_left);
        ImageView image = (ImageView) holder.findView(R.id.iv_icon_left);
        TextView text = (TextView) holder.findView(R.id.tv_desc_left);
        View ll2 = holder.findView(R.id.ll_right);
        ImageView image2 = (ImageView) holder.findView(R.id.iv_icon_right);
        TextView text2 = (TextView) holder.findView(R.id.tv_desc_right);
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseThemeActivity.start(context, vo1.getTopicalId().longValue());
            }
        });

        // Sets the placeholder drawable first, then hands the icon URL to ImageLoaderUtils.
        image.setImageResource(R.drawable.none);
        ImageLoaderUtils.loadImage(image,vo1.getSmallIconUrl());
        text.setText(vo1.getTopicalName());

        // Only the last row, position getCount() - 1, shows the end divider.
        holder.setVisible(R.id.mViewDividerAtEnd, position == getCount() - 1);

        // With 5 items, row 2 would read index 5 for its right cell, which is past the end. The
        // cell is made INVISIBLE, keeping its space, and binding stops there.
        if (position * 2 + 1 >= items.size()) {
            ll2.setVisibility(View.INVISIBLE);
            return;
        }
        // Set visible again because this row may earlier have been bound as an odd last row with
        // the cell hidden.
        ll2.setVisibility(View.VISIBLE);
        final NewTopicalVo vo2 = (NewTopicalVo) getItem(position * 2 + 1);
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseThemeActivity.start(context, vo2.getTopicalId().longValue());
            }
        });
        image2.setImageResource(R.drawable.none);
        ImageLoaderUtils.loadImage(image2,vo2.getSmallIconUrl());
        text2.setText(vo2.getTopicalName());
    }
}
