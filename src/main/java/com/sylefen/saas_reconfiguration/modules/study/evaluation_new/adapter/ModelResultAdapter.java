/*
 * Shows each model result as a pair of opposing sides: the first two entries of its comparison
 * results become two rounded progress bars with name and mark labels. Each bar's range runs from
 * the first level item's minimum to the last level item's maximum, and the bar fills from zero to
 * the side's score over one second through a ValueAnimator. The animator is stored as the bar's
 * tag so a recycled row can cancel the running one before new ones start. Models with fewer than
 * two sides get blank labels and empty bars.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqComResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqLevelItemVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqModelResultVo;

import java.util.Collection;
import java.util.List;

@SuppressWarnings("all")
public final class ModelResultAdapter extends BaseListAdapter {

    private Activity activity;

    public ModelResultAdapter(Context context, List<CpCpqModelResultVo> items, Activity activity) {
        super(context, items);
        this.activity = activity;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_evaluation_graphics_item2, null);
        }

        TextView tvLeft = ViewHolderUtil.findViewCached(convertView, R.id.tv_left);
        RoundCornerProgressBar progressLeft = ViewHolderUtil.findViewCached(convertView, R.id.ll_left);
        TextView tvRight = ViewHolderUtil.findViewCached(convertView, R.id.tv_right);
        RoundCornerProgressBar progressRight = ViewHolderUtil.findViewCached(convertView, R.id.ll_right);

        // Fill and background both use the theme color, with a full-range white secondary progress
        // between them, so only the filled part shows the theme color; this is reapplied on every
        // bind.
        progressLeft.setProgressColor(ThemeUtils.getPrimaryColorChecked());
        progressLeft.setSecondaryProgressColor(Color.WHITE);
        progressLeft.setProgressBackgroundColor(ThemeUtils.getPrimaryColorChecked());

        progressRight.setProgressColor(ThemeUtils.getPrimaryColorChecked());
        progressRight.setSecondaryProgressColor(Color.WHITE);
        progressRight.setProgressBackgroundColor(ThemeUtils.getPrimaryColorChecked());

        currentItem = items.get(position);
        // A recycled row may still be animating the bars of the item it showed before.
        if (progressLeft.getTag() != null) {
            ((ValueAnimator) progressLeft.getTag()).cancel();
            ((ValueAnimator) progressRight.getTag()).cancel();
        }

        // At least two sides are needed; only indexes 0 and 1 are drawn and any further entries
        // are ignored.
        if (((CpCpqModelResultVo) currentItem).getCpCpqComResultVos().size() > 1) {
            CpCpqComResultVo leftVo = ((CpCpqModelResultVo) currentItem).getCpCpqComResultVos().get(0);
            tvLeft.setText(leftVo.getCpqComName() + "(" + leftVo.getCpqComMark() + ")");

            List<CpCpqLevelItemVo> isLeftList = leftVo.getCpCpqLevelItemVos();
            float maxLeft = 0;
            float minLeft = 0;

            // Level items are taken as ordered low to high: the first gives the minimum and the
            // last the maximum. With no level items both stay 0, so the bar max is 0 and the
            // animation runs to the raw score.
            if (!CommonUtil.isCollectionEmpty((Collection) isLeftList)) {
                CpCpqLevelItemVo lastVo = isLeftList.get(isLeftList.size() - 1);
                maxLeft = Float.parseFloat(lastVo.getMaxScore());
                CpCpqLevelItemVo firstVo = isLeftList.get(0);
                minLeft = Float.parseFloat(firstVo.getMinScore());
            }

            // Scores arrive as strings, and Float.parseFloat throws if one is not a number, which
            // leaves getView through this exception.
            float leftScore = Float.parseFloat(leftVo.getScore());
            final RoundCornerProgressBar finalProgressLeft = progressLeft;
            // The bar is shifted so the minimum sits at zero: with levels from 20 to 80 and a
            // score of 50, the max is 60 and the fill animates from 0 to 30, half the bar.
            finalProgressLeft.setMax(maxLeft - minLeft);
            finalProgressLeft.setSecondaryProgress(maxLeft - minLeft);
            ValueAnimator animatorLeft = ValueAnimator.ofFloat(0F, leftScore - minLeft);
            animatorLeft.setTarget(finalProgressLeft);
            animatorLeft.setDuration(1000).start();
            // Kept on the tag so the next bind of this recycled row can cancel it before starting
            // new animators.
            finalProgressLeft.setTag(animatorLeft);
            animatorLeft.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    finalProgressLeft.setProgress((Float) animation.getAnimatedValue());
                }
            });

            // The right side mirrors the left using index 1; its label puts the mark before the
            // name.
            CpCpqComResultVo rightVo = ((CpCpqModelResultVo) currentItem).getCpCpqComResultVos().get(1);
            tvRight.setText("(" + rightVo.getCpqComMark() + ")" + rightVo.getCpqComName());

            List<CpCpqLevelItemVo> isRightList = rightVo.getCpCpqLevelItemVos();
            float maxRight = 0;
            float minRight = 0;
            if (!CommonUtil.isCollectionEmpty((Collection) isRightList)) {
                CpCpqLevelItemVo lastVo = isRightList.get(isRightList.size() - 1);
                maxRight = Float.parseFloat(lastVo.getMaxScore());
                CpCpqLevelItemVo firstVo = isRightList.get(0);
                minRight = Float.parseFloat(firstVo.getMinScore());
            }
            float rightScore = Float.parseFloat(rightVo.getScore());
            final RoundCornerProgressBar finalProgressRight = progressRight;
            finalProgressRight.setMax(maxRight - minRight);
            finalProgressRight.setSecondaryProgress(maxRight - minRight);
            ValueAnimator animatorRight = ValueAnimator.ofFloat(0F, rightScore - minRight);
            animatorRight.setTarget(progressRight);
            animatorRight.setDuration(1000).start();
            finalProgressRight.setTag(animatorRight);
            animatorRight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    finalProgressRight.setProgress((Float) animation.getAnimatedValue());
                }
            });


        } else {
            // Labels are cleared and both bars zeroed so a recycled row doesn't show the previous
            // model's sides; any running animators were already cancelled above.
            tvLeft.setText("");
            tvRight.setText("");
            progressLeft.setSecondaryProgress(0);
            progressLeft.setProgress(0);
            progressRight.setSecondaryProgress(0);
            progressRight.setProgress(0);
        }
        return convertView;
    }
}
