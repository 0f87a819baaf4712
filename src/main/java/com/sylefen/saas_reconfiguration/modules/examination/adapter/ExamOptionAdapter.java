/*
 * Deprecated list adapter that draws exam options as lettered rows (A, B, C, ...). An option whose
 * id is in selectedIds is styled as chosen; while showAnswer is true, correct options get a check
 * and wrongly chosen ones a cross, but both setters reset showAnswer to false. Options of type "2"
 * also load an image from their remark, and tapping the image opens it in
 * SimpleImageViewerActivity. Views are reused through the ExamOptionViewHolder stored in each
 * row's tag.
 */
package com.sylefen.saas_reconfiguration.modules.examination.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.view.SimpleImageViewerActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionOptionVo;

import java.util.List;
import java.util.Set;

@Deprecated
public final class ExamOptionAdapter extends BaseListAdapter<ExamQuestionOptionVo>
{
    /**
     * Answer marks are drawn only while true; both setItems and setItemsWithSelection reset it to
     * false.
     */
    private boolean showAnswer = false;
    /**
     * Compared against getItemId, i.e. option ids; null means no option is shown as chosen. Being
     * public, it can also be assigned directly before a refresh.
     */
    public Set<Long> selectedIds;
    
    public ExamOptionAdapter(Context context)
    {
        super(context);
    }
    
    @Override
    public void setItems(List<ExamQuestionOptionVo> items)
    {
        // Unlike setItemsWithSelection, this leaves the current selectedIds in place.
        this.items = items;
        this.showAnswer = false;
        notifyDataSetChanged();
    }
    
    public void setItemsWithSelection(List<ExamQuestionOptionVo> items, Set<Long> selectedIds)
    {
        this.items = items;
        this.showAnswer = false;
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }
    
    /**
     * Kept in the row's tag so recycled rows skip the findViewById lookups.
     */
    final class ExamOptionViewHolder
    {
        /** A/B/C/D 选项字母 */
        TextView letterView;
        /** 选项内容文字 */
        TextView contentView;
        /** 选项图片 */
        ImageView imageView;
        /** 正确/错误答案标记 */
        ImageView answerIcon;
        /** 图片上方的分割线 */
        View divider;
    }
    
    @Override
    public long getItemId(int position)
    {
        // Returns the option's own id, which is the key checked against selectedIds.
        return getItem(position).getId();
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ExamOptionViewHolder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_exam_option_item, null);
            holder = new ExamOptionViewHolder();
            holder.letterView = (TextView) convertView.findViewById(R.id.tv_choose);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_choose_dec);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image_content);
            holder.answerIcon = (ImageView) convertView.findViewById(R.id.mIvAnswer);
            holder.divider = convertView.findViewById(R.id.mViewSpace);
            convertView.setTag(holder);
        }
        else
        {
            // A recycled row already carries its holder, so every field below must be reset on
            // each bind.
            holder = (ExamOptionViewHolder) convertView.getTag();
        }
        
        // The letter is 65 plus position as a char: position 0 shows 'A', position 3 shows 'D'.
        final ExamQuestionOptionVo option = getItem(position);
        // 设置选项名字
        holder.letterView.setText(String.valueOf((char) (65 + position)));
        // 设置文字
        holder.contentView.setText(option.getContent());
        
        // A null selection set means every row is drawn unselected.
        boolean isUserSelected = selectedIds != null && selectedIds.contains(getItemId(position));
        boolean isCorrectAnswer = option.isCorrectAnswer();
        
        // 选择效果
        if (isUserSelected)
        {
            // Selection colours are applied first so the answer block below can override the
            // content colour.
            holder.letterView.setBackgroundResource(R.drawable.pass_optin_selected);
            holder.letterView.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_ffffff));
            holder.contentView.setTextColor(Color.parseColor("#70ace7"));
        }
        else
        {
            holder.letterView.setBackgroundResource(R.drawable.pass_optin_unselected);
            holder.letterView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_666666));
            holder.contentView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_666666));
        }
        
        // 答案标记：正确答案显示绿色对勾，用户选错的显示红色叉
        if (showAnswer)
        {
            // A correct option gets the green check whether or not it was chosen; only a chosen
            // wrong option gets the red cross, and an unchosen wrong one shows no icon.
            if (isCorrectAnswer)
            {
                // 正确答案 — 绿色对勾
                holder.answerIcon.setVisibility(View.VISIBLE);
                holder.answerIcon.setImageResource(R.drawable.icon_right);
                holder.contentView.setTextColor(Color.parseColor("#55BD31"));
            }
            else if (isUserSelected)
            {
                // 用户选错的错误答案 — 红色叉
                holder.answerIcon.setVisibility(View.VISIBLE);
                holder.answerIcon.setImageResource(R.drawable.icon_error);
                holder.contentView.setTextColor(Color.parseColor("#F65E2D"));
            }
            else
            {
                // 不需要展示对勾或叉
                holder.answerIcon.setVisibility(View.GONE);
            }
        }
        else
        {
            // Hidden explicitly so a recycled row does not keep an icon from an earlier bind.
            holder.answerIcon.setVisibility(View.GONE);
        }
        
        // text/image 类型
        if ("2".equals(option.getType()))// 图片
        {
            // The type is compared as the string "2", so a null type falls to the text branch;
            // image options still show their text above the divider.
            holder.contentView.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            // The remark is used as the image address, with pic_load_ing shown while loading and
            // none as the fallback image.
            ImageLoaderUtils.loadImageWithPlaceholder(holder.imageView, option.getRemark(), R.drawable.pic_load_ing,
              R.drawable.none);
            holder.imageView.setVisibility(View.VISIBLE);
        }
        else
        {
            // Image and divider are hidden for text options so recycled image rows do not show
            // them.
            holder.imageView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        }
        
        // 点击图片跳入大图预览页面
        holder.imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Set for every row, including those with a hidden image; FLAG_ACTIVITY_NO_HISTORY
                // keeps the viewer out of the back stack once the user leaves it.
                Intent intent = new Intent(context, SimpleImageViewerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("imageurl", option.getRemark());
                context.startActivity(intent);
            }
        });
        
        return convertView;
    }
}
