/*
 * Fills each row of the lv_system_message_item layout from a NewsVo, using the base
 * ViewHolderAdapter's holder helpers.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.adapter;

import android.content.Context;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.NewsVo;

import java.util.List;

/**
 * Rows of the system messages: title, text and the time it was sent.
 */
public class NewsAdapter extends ViewHolderAdapter<NewsVo> {

    public NewsAdapter(Context context, List<NewsVo> items) {
        super(context, items, R.layout.lv_system_message_item);
    }

    @Override
    protected void convert(ViewHolder holder, NewsVo news, int position) {
        holder.setText2(R.id.mTvTitle, news.getTitle());
        holder.setText2(R.id.mTvContent, news.getContent());
        // The time is formatted relative to now by TimeUtils.formatTimeAgo, so the text depends on
        // when the row is bound, not only on the message.
        holder.setText2(R.id.mTvTime, TimeUtils.formatTimeAgo(news.getCreateTime()));
    }
}
