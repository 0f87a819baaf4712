/*
 * Binds each GameVo to a row through ViewHolderAdapter's convert, loading the game's image and
 * name into the row views. A click starts CompanyActivity with the game's id under "gameId" and
 * its name under "title".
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
import com.sylefen.saas_reconfiguration.modules.study.activity.CompanyActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.GameVo;

import java.util.List;

/**
 * Rows of the pass game list: the game's picture and name. A tap opens the game's rounds.
 */
public final class GameAdapter extends ViewHolderAdapter<GameVo> {

    public GameAdapter(Context context, List<GameVo> items) {
        super(context, items, R.layout.lv_game_item);
    }

    @Override
    public void convert(ViewHolderAdapter<GameVo>.ViewHolder holder, final GameVo item, int position) {
        ImageView iconView = (ImageView) holder.findView(R.id.iv_icon);
        TextView nameView = (TextView) holder.findView(R.id.tv_name);
        ImageLoaderUtils.loadImage(iconView, item.getImage());
        nameView.setText(item.getName());
        // A new listener is set on every bind, so a reused row always opens the game it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CompanyActivity.class);
                intent.putExtra("gameId", item.getGameId());
                intent.putExtra("title", item.getName());
                context.startActivity(intent);
            }
        });
    }
}
