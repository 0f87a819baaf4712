/*
 * Binds course rows for a list: each row shows the course icon, title, comment count and
 * competency path, and the title is greyed out once CourseUtil reports the course finished for the
 * stored user and company.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.List;

public final class CourseItemAdapter extends BaseListAdapter<CourseItemBean> {

    /**
     * Both ids are read once when the adapter is built and reused in every getView call for the
     * finished check, so later changes to the stored values aren't seen by this adapter.
     */
    private String userId = UserPrefs.getString("", "");
    private String companyId = CompanyPrefs.getString("", "");

    public CourseItemAdapter(Context context, List<CourseItemBean> items) {
        super(context, items);
    }

    @Override
    public void setItems(List<CourseItemBean> items) {
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, and every view below is rewritten on each bind so a reused row
            // shows nothing from its earlier item.
            convertView = inflater.inflate(R.layout.act_ablility_course_item, null);
        }

        final CourseItemBean bean = getItem(position);


        ImageView mIvIcon = ViewHolderUtil.findViewCached(convertView, R.id.mIvIcon);
        ImageLoaderUtils.loadImage(mIvIcon, bean.getSmallIcon());

        TextView mTvTitle = ViewHolderUtil.findViewCached(convertView, R.id.mTvTitle);
        // The course id is turned into text by concatenation because the finished lookup takes it
        // as a string.
        boolean isFinished = CourseUtil.isCourseFinished(userId, companyId, bean.getCourseId() + "");
        mTvTitle.setText(bean.getTitle());
        // The color is set on every bind, finished or not, so a recycled row doesn't keep the grey
        // of a finished course.
        mTvTitle.setTextColor(ContextCompat.getColor(context, isFinished ? R.color.v4_text_999999 : R.color.txt_grey_1));
        ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvCommentCount)).setText(bean.getCommentNum() + "");

        CourseUtil.showCompetencyPath((TextView) ViewHolderUtil.findViewCached(convertView, R.id.mTvDesc), bean.getColumnName(), bean.getCompyVoLs());

        return convertView;
    }
}
