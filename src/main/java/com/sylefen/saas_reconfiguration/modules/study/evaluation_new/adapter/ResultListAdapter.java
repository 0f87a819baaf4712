/*
 * Binds the detail rows of an evaluation report, one per model result. The title shows the model
 * name with its score in brackets in the theme color, and the side matching that score fills the
 * score and level fields. Matching is by text: a comparison result whose mark equals the model's
 * score string is the one shown. Each row also shows the level and model descriptions, and the
 * course entry gets a click listener built with the row position.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqComResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqModelResultVo;

import java.util.List;

/**
 * 功能描述：能力测评报告详情结果列表
 */
public final class ResultListAdapter extends BaseListAdapter {


    public ResultListAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are expected to be CpCpqModelResultVo; any other type fails this cast.
        return (CpCpqModelResultVo) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_evaluation_desc_item_new, null);
        }

        TextView tv_personality = ViewHolderUtil.findViewCached(convertView, R.id.tv_personality);
        TextView ied_score = ViewHolderUtil.findViewCached(convertView, R.id.ied_score);
        TextView evaluation_list_level = ViewHolderUtil.findViewCached(convertView, R.id.evaluation_list_level);
        TextView ied_content = ViewHolderUtil.findViewCached(convertView, R.id.ied_content);
        RelativeLayout into_courese = ViewHolderUtil.findViewCached(convertView, R.id.into_courese);
        TextView ied_des = ViewHolderUtil.findViewCached(convertView, R.id.ied_des);

        // A null item skips all text updates but still gets a click listener below.
        currentItem = items.get(position);
        if (currentItem != null) {
            String score = ((CpCpqModelResultVo) currentItem).getScore();
            tv_personality.setText(((CpCpqModelResultVo) currentItem).getCpqModelName() + "(" + score + ")");
            tv_personality.setTextColor(ThemeUtils.getPrimaryColorChecked());
            // Every side whose mark equals the model score writes the two fields, so with
            // duplicates the last match wins; with no match those two fields are not written on
            // this bind.
            for (CpCpqComResultVo vo : ((CpCpqModelResultVo) currentItem).getCpCpqComResultVos()) {
                if (vo.getCpqComMark().equals(score)) {
                    ied_score.setText(vo.getScore());
                    evaluation_list_level.setText(vo.getCpqLevelName());
                }
            }
            ied_content.setText(((CpCpqModelResultVo) currentItem).getCpqLevelDesc());
            ied_des.setText(((CpCpqModelResultVo) currentItem).getCpqModelDesc());
        }
        // A new listener is made on each bind so it carries this row's position.
        into_courese.setOnClickListener(new ItemClickListener(position));
        return convertView;
    }

    /**
     * Holds the row position it was built with.
     */
    final class ItemClickListener implements View.OnClickListener {
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {

        }
    }
}
