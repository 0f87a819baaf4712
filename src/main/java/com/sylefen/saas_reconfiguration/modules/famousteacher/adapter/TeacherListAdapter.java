/*
 * Binds each TeacherVo in a list to a teacher_activity_item row through the base adapter's convert
 * hook. Each row shows the avatar, the name with the current keyword highlighted, a badge for the
 * teacher type, the description, and one tag chip per comma-separated label. Tapping a row opens
 * the detail screen for that teacher.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.adapter;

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

    /**
     * Public and read on every bind, so a new value affects rows bound after it is set.
     */
    public String keyword;

    /**
     * Constructor for {@code TeacherListAdapter}.
     */
    public TeacherListAdapter(Context context, List<TeacherVo> items) {
        super(context, items, R.layout.teacher_activity_item);
    }

    @Override
    protected final void convert(ViewHolder holder, Object item, int position) {
        final TeacherVo teacher = (TeacherVo) item;
        ImageView avatar = (ImageView) holder.findView(R.id.mIvAvatar);
        ImageLoaderUtils.loadAvatar(avatar, teacher.getUserhead(), teacher.getSex());

        TextView name = (TextView) holder.findView(R.id.mTvName);
        name.setText(teacher.getName());
        CommonUtil.highlightText(name, keyword);

        TextView tvType = (TextView) holder.findView(R.id.mTvTeacherType);
        // Type 1 shows the internal label and type 2 the external one. Any other value hides the
        // badge, and every branch sets visibility so that a reused row does not keep an earlier
        // state.
        if (teacher.getType() == 1) {
            tvType.setText("内部讲师");
            tvType.setVisibility(View.VISIBLE);
        } else if (teacher.getType() == 2) {
            tvType.setText("外部讲师");
            tvType.setVisibility(View.VISIBLE);
        } else {
            tvType.setVisibility(View.GONE);
        }

        TextView tvIntroduce = (TextView) holder.findView(R.id.mTvIntroduce);
        tvIntroduce.setText(teacher.getDescription());

        FlexboxLayout layoutTag = (FlexboxLayout) holder.findView(R.id.mLayoutTag);
        // Removes chips left over from an earlier bind before new ones are added.
        layoutTag.removeAllViews();
        if (!CommonUtil.isNullOrEmptyString(teacher.getLabel())) {
            // With limit -1, empty pieces are kept, so "Java,Android" gives two chips but "a,,b"
            // or a trailing comma also yields empty chips.
            String[] tagItems = teacher.getLabel().split(",", -1);
            for (String t : tagItems) {
                // With a null parent, the chip's root layout attributes from XML are not applied,
                // so the FlexboxLayout supplies its layout params when addView runs.
                View tagView = LayoutInflater.from(context).inflate(R.layout.teacher_list_tag_item, null);
                TextView tvItem = (TextView) tagView.findViewById(R.id.mTvItem);
                tvItem.setText(t);
                layoutTag.addView(tagView);
            }
            layoutTag.setVisibility(View.VISIBLE);
        } else {
            layoutTag.setVisibility(View.GONE);
        }

        // A new listener is set on each bind so that the tap uses this row's teacher.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherDetailInfoActivity.start(context, teacher);
            }
        });
    }

}
