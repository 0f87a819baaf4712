/*
 * Binds teachers to rows of a class introduction list. Each row shows an avatar chosen from head
 * URL and sex, the name, a type label, the description and a flexbox of tags split from the
 * comma-separated label. Every view is looked up from the holder on each bind. Tapping a row
 * passes the whole TeacherVo to TeacherDetailInfoActivity.start.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.famousteacher.activity.TeacherDetailInfoActivity;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;

import java.util.List;

public final class TeacherListAdapter extends ViewHolderAdapter {

    public TeacherListAdapter(Context c, List<TeacherVo> list) {
        super(c, list, R.layout.lv_class_introductions_item);
    }

    @Override
    protected final void convert(ViewHolder holder, final Object item, int position) {
        final TeacherVo vo = (TeacherVo) item;

        View mViewLine1 = holder.findView(R.id.mViewLine1);
        View mViewLine2 = holder.findView(R.id.mViewLine2);

        ImageView imageView = (ImageView) holder.findView(R.id.mIvTeacherHead);
        TextView mTvTeacherName = (TextView) holder.findView(R.id.mTvTeacherName);
        TextView mTvTeacherType = (TextView) holder.findView(R.id.mTvTeacherType);
        TextView mTvIntroduce = (TextView) holder.findView(R.id.mTvIntroduce);
        FlexboxLayout mLayoutTag = (FlexboxLayout) holder.findView(R.id.mLayoutTag);

        // The first row shows the second line and hides the first. Every other row does the
        // reverse.
        if (position == 0) {
            mViewLine1.setVisibility(View.GONE);
            mViewLine2.setVisibility(View.VISIBLE);
        } else {
            mViewLine1.setVisibility(View.VISIBLE);
            mViewLine2.setVisibility(View.GONE);
        }

        ImageLoaderUtils.loadAvatar(imageView, vo.getUserhead(), vo.getSex());
        mTvTeacherName.setText(vo.getName());
        // Types 1 and 2 each set their own label, and any other value falls through to the third
        // branch.
        if (vo.getType() == 1) {
            mTvTeacherType.setText("");
        } else if (vo.getType() == 2) {
            mTvTeacherType.setText("");
        } else {
            mTvTeacherType.setText("");
        }
        mTvIntroduce.setText(vo.getDescription());
        // The tag area is cleared on each bind because the row is recycled and would otherwise
        // keep the previous teacher's tags.
        mLayoutTag.removeAllViews();
        if (!CommonUtil.isNullOrEmptyString(vo.getLabel())) {
            // With limit -1 empty pieces are kept: "a,b" gives two tags, and "a,,b" gives three
            // with an empty middle one.
            String[] strs = vo.getLabel().split(",", -1);
            for (String item2 : strs) {
                // A separate tag view is inflated for each piece and appended in label order.
                View view = LayoutInflater.from(context).inflate(R.layout.teacher_list_tag_item, null);
                TextView textView = (TextView) view.findViewById(R.id.mTvItem);
                textView.setText(item2);
                mLayoutTag.addView(view);
            }
            mLayoutTag.setVisibility(View.VISIBLE);
        } else {
            // A null or empty label hides the whole tag area.
            mLayoutTag.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TeacherDetailInfoActivity.start(context, vo);
            }
        });
    }

}
