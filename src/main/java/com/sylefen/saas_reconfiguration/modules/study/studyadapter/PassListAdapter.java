/*
 * Binds each PassVo to a row and, on click, opens PassActivity with the game id, the round's quest
 * id and fromWhere set to 0. Score and pass state are both read from the item as text.
 */
package com.sylefen.saas_reconfiguration.modules.study.studyadapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.study.activity.PassActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassVo;

import java.util.List;

/**
 * Rows of one game's rounds: picture, name, the best score so far and whether the round is passed.
 * A tap opens the round.
 */
public final class PassListAdapter extends ViewHolderAdapter<PassVo> {

    public PassListAdapter(Context context, List<PassVo> items) {
        super(context, items, R.layout.lv_pass_item);
    }

    @Override
    public void convert(ViewHolderAdapter<PassVo>.ViewHolder holder, final PassVo item, int position) {
        ImageView iconView = (ImageView) holder.findView(R.id.iv_icon);
        TextView nameView = (TextView) holder.findView(R.id.tv_name);
        TextView scoreView = (TextView) holder.findView(R.id.tv_desc);
        TextView stateView = (TextView) holder.findView(R.id.tv_type);
        ImageLoaderUtils.loadImage(iconView, item.getImage());
        nameView.setText(item.getName());
        String best = item.getBestQuestScore();
        // A null or empty best score shows as "0", so a round never played still shows a number.
        scoreView.setText(best == null || best.length() == 0 ? "0" : best);
        // Compared with the constant first, so a null questPass shows as not passed instead of
        // failing; any other text, such as "TRUE", also reads as not passed.
        stateView.setText("true".equals(item.getQuestPass()) ? "已通关" : "未通关");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PassActivity.class);
                intent.putExtra("gameId", item.getGameId());
                intent.putExtra("questId", item.getQuestId());
                intent.putExtra("fromWhere", 0);
                context.startActivity(intent);
            }
        });
    }
}
