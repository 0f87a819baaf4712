/*
 * Shows a flat list of column items two per grid row. getCount turns the item count into a row
 * count, rounding up. convert maps row position p to the items at 2p and 2p+1 and hides the right
 * cell when it has no item. Each visible cell opens the detail screen for its column's id when
 * tapped, and the public keyword is highlighted in every column name.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.activity.DataColumnInfoActivity;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.MaterialColumnVo;

import java.util.List;

/**
 * 栏目适配器，每行显示两个栏目
 */
public final class ColumnGridAdapter extends ViewHolderAdapter {

    /**
     * Highlight text applied to each column name during binding. Only rows bound after a change
     * pick up a new value.
     */
    public String keyword;

    public ColumnGridAdapter(final Context context, final List<MaterialColumnVo> items) {
        super(context, items, R.layout.lv_data_column_item);
    }

    @Override
    public final int getCount() {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        // Rounds up so an odd last item still gets a row: 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows,
        // and 4 items give 2.
        return items.size() / 2 + items.size() % 2;
    }

    @Override
    protected final void convert(final ViewHolderAdapter.ViewHolder viewHolder, final Object item, final int position) {
        // Index of this row's left item in the flat list: row 2 shows items 4 and 5.
        final int firstNum = 2 * position;

        final LinearLayout layoutLeft = (LinearLayout) viewHolder.findView(R.id.mLayoutLeft);
        final ImageView coverLeft = (ImageView) viewHolder.findView(R.id.mIvCoverLeft);
        final TextView infoLeft = (TextView) viewHolder.findView(R.id.mTvDescLeft);
        final LinearLayout layoutRight = (LinearLayout) viewHolder.findView(R.id.mLayoutRight);
        final ImageView coverRight = (ImageView) viewHolder.findView(R.id.mIvCoverRight);
        final TextView infoRight = (TextView) viewHolder.findView(R.id.mTvDescRight);

        // Only the final row shows the trailing spacer; with 3 rows, only position 2 passes the
        // check against getCount() - 1.
        viewHolder.setVisible(R.id.mViewSpaceAtEnd, position >= (getCount() - 1))
        ;

        // The left item is fetched by its flat index firstNum, not by the row position, because
        // each row spans two items.
        final MaterialColumnVo column = (MaterialColumnVo) getItem(firstNum);
        layoutLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataColumnInfoActivity.launch(context, column.getColumnId());
            }
        });
        // Clears any cover left from a recycled row before the new icon is requested.
        coverLeft.setImageResource(R.drawable.none);
        ImageLoaderUtils.loadImage(coverLeft, column.getSmallIcon());
        infoLeft.setText(column.getColumnName());
        CommonUtil.highlightText(infoLeft, keyword);

        // With an odd count the last row has no partner: for 5 items, row 2 has firstNum 4, and 4
        // + 1 >= 5, so the right cell is hidden. INVISIBLE keeps its space in the layout.
        if (firstNum + 1 >= this.items.size()) {
            layoutRight.setVisibility(View.INVISIBLE);
        } else {
            final MaterialColumnVo columnItem = (MaterialColumnVo) getItem(firstNum + 1);
            // Set explicitly because a recycled row may have been hidden as a last row earlier.
            layoutRight.setVisibility(View.VISIBLE);
            layoutRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataColumnInfoActivity.launch(context, columnItem.getColumnId());
                }
            });
            coverRight.setImageResource(R.drawable.none);
            ImageLoaderUtils.loadImage(coverRight, columnItem.getSmallIcon());
            infoRight.setText(columnItem.getColumnName());
            CommonUtil.highlightText(infoRight, keyword);
        }


    }
}
