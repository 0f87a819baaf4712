/*
 * Binds each UserRankingVo to a row of rank_fragment_item using the base ViewHolderAdapter's
 * holder helpers.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.UserRankingVo;

import java.util.List;

/**
 * Rows of a ranking list: place (the row's rank number, else its position from 1), avatar, name and
 * score.
 */
public class RankAdapter extends ViewHolderAdapter<UserRankingVo> {

    public RankAdapter(Context context, List<UserRankingVo> items) {
        super(context, items, R.layout.rank_fragment_item);
    }

    @Override
    protected void convert(ViewHolder holder, UserRankingVo vo, int position) {
        // The avatar loader is also passed the user's sex.
        ImageLoaderUtils.loadAvatar((ImageView) holder.findView(R.id.mIvAvatar), vo.getAvatarURL(), vo.getSex());
        // A rank of 0 or less falls back to the list position. For example, rankNo 0 at position 4
        // shows 5, while rankNo 12 shows 12 wherever the row sits.
        holder.setText2(R.id.mTvIndex, String.valueOf(vo.getRankNo() > 0 ? vo.getRankNo() : position + 1));
        holder.setText2(R.id.mTvName, vo.getRealName());
        holder.setText2(R.id.mTvScore, vo.getTotalScore());
    }
}
