/*
 * Shows recommended courses with an icon, title and short description, using ViewHolderUtil to
 * cache view lookups inside each recycled row. Tapping a row shows a dialog and asks
 * ApiRequests.fetchCourseStatus about that course. RecommendCourseCallback then closes the dialog
 * and either opens the detail screen or shows the error.
 */
package com.sylefen.saas_reconfiguration.modules.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.study.bean.RecommendCourseVo;

import java.util.List;

/**
 * 功能描述：推荐课程适配器
 */

public final class RecommendCourseAdapter extends BaseListAdapter<RecommendCourseVo> {

    public RecommendCourseAdapter(Context context, List<RecommendCourseVo> list) {
        super(context, list);
    }

    @Override
    public final void setItems(List<RecommendCourseVo> items) {
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_recommend_course_item, null);
        }

        ImageView icon = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.iv_preview);
        TextView title = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_title);
        TextView abs = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.tv_abstract);

        // getItem is typed by BaseListAdapter, so no cast is needed.
        final RecommendCourseVo course = getItem(position);

        ImageLoaderUtils.loadImage(icon, course.getSmallIcon());

        title.setText(course.getTitle());

        abs.setText(course.getMinDescription());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open until the callback dismisses it, on both success and
                // failure.
                MessageUtil.showDialog(context, "");
                ApiRequests.fetchCourseStatus(course.getCourseId(), new RecommendCourseCallback(RecommendCourseAdapter.this));
            }
        });

        return convertView;
    }
}
