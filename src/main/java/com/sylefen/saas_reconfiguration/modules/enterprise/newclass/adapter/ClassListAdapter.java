/*
 * Lists classes and opens each one on tap. Rows arrive either as ClassDefineAllVo or as
 * TrainingClassVo, which toClassDefine converts on every bind. convert fills in the image, the
 * keyword-highlighted title, user count, address, date range, state label and applying icon.
 * redPoints is the caller's list of markers matched by class id. A row shows a dot when a marker's
 * objId equals its classId, and a tap removes that marker, rebinds and resets it through
 * RedPointHelper. The tap then opens an introduction or detail screen chosen by class type and
 * join state.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassIntroductionActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.ClassDefineAllVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.TrainingClassVo;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassInfoActivity;

import java.util.List;

public final class ClassListAdapter extends ViewHolderAdapter {

    /**
     * Held by reference, so the removal on click also changes the caller's list.
     */
    List<RedPointVo> redPoints;
    /**
     * Public and set by the caller. It is applied to the title the next time a row is bound.
     */
    public String keyword;

    public ClassListAdapter(Context c, List<ClassDefineAllVo> list, List<RedPointVo> redPoints) {
        super(c, list, R.layout.lv_class_item);
        this.redPoints = redPoints;
    }

    /** The older class lists, which hold the classes as TrainingClassVo, without red points. */
    public ClassListAdapter(Context c, List<TrainingClassVo> list) {
        super(c, list, R.layout.lv_class_item);
        // An empty list, so these rows never show a dot and the click lookup finds no marker.
        this.redPoints = new java.util.ArrayList<>();
    }

    /** Shows a TrainingClassVo as the row of a training class (classType 1). */
    static ClassDefineAllVo toClassDefine(TrainingClassVo t) {
        ClassDefineAllVo vo = new ClassDefineAllVo();
        vo.setClassId(t.getId());
        vo.setClassName(t.getClassName());
        vo.setAddress(t.getAddress());
        // A null start or end time becomes 0.
        long begin = t.getStartTime() == null ? 0 : t.getStartTime();
        long end = t.getEndTime() == null ? 0 : t.getEndTime();
        vo.setBeginTime(begin);
        vo.setEndTime(end);
        long now = System.currentTimeMillis();
        // State 1 means before begin, 3 means after a known end, and 2 covers everything else.
        // With begin 1000 and end 2000, now 500 gives 1, 1500 gives 2 and 2500 gives 3. An end of
        // 0 can never produce 3.
        vo.setState(now < begin ? 1 : (end > 0 && now > end ? 3 : 2));
        vo.setJoinUserCount(t.getJoinedUserCount());
        vo.setJoinState(t.getJoinStatus());
        // Converted rows are always type 1, so they open ClassIntroductionActivity or
        // ClassDetailActivity.
        vo.setClassType(1);
        return vo;
    }

    @Override
    protected final void convert(ViewHolder holder, final Object item, int position) {
        // Conversion builds a new ClassDefineAllVo on each bind. The click handler captures that
        // instance.
        final ClassDefineAllVo vo = item instanceof TrainingClassVo ? toClassDefine((TrainingClassVo) item) : (ClassDefineAllVo) item;
        ImageLoaderUtils.loadImageWithPlaceholder((ImageView) holder.findView(R.id.mIvIcon), vo.getImageUrl(), R.drawable.pic_load_ing, R.drawable.class_default_img);
        holder.setVisible(R.id.mViewDividerAtFirst, position == 0);

        TextView titleView = (TextView) holder.findView(R.id.mTvTitle);
        titleView.setText(vo.getClassName());
        CommonUtil.highlightText(titleView, keyword);

        View redPointView = holder.findView(R.id.mIvRedPoint);
        long classId = vo.getClassId();
        boolean isShowRedPoint = false;
        // A linear scan in which the first matching objId is enough to show the dot.
        if (!CommonUtil.isCollectionEmpty(redPoints)) {
            for (RedPointVo redPoint : redPoints) {
                if (classId == redPoint.getObjId()) {
                    isShowRedPoint = true;
                    break;
                }
            }
        }
        redPointView.setVisibility(isShowRedPoint ? View.VISIBLE : View.GONE);

        holder.setText2(R.id.mTvUserNum, vo.getJoinUserCount() + "");
        if (TextUtils.isEmpty(vo.getAddress())) {
            // INVISIBLE, unlike GONE, keeps the address line's space in the layout.
            holder.findView(R.id.mTvAddress).setVisibility(View.INVISIBLE);
        } else {
            holder.findView(R.id.mTvAddress).setVisibility(View.VISIBLE);
            holder.setText2(R.id.mTvAddress, vo.getAddress());
        }
        holder.setText2(R.id.mTvTime, TimeUtils.formatDateDot(vo.getBeginTime()) + " - " + TimeUtils.formatDateDot(vo.getEndTime()));
        TextView stateView = (TextView) holder.findView(R.id.mTvState);
        // Values 1 to 3 are the states toClassDefine produces; the drawables mark them as not
        // started, started and finished.
        switch (vo.getState()) {
            case 1:
                stateView.setText("");
                stateView.setBackgroundResource(R.drawable.v4_pic_class_icon_label_not_start);
                break;
            case 2:
                stateView.setText("");
                stateView.setBackgroundResource(R.drawable.v4_pic_class_icon_label_start);
                break;
            case 3:
                stateView.setText("");
                stateView.setBackgroundResource(R.drawable.v4_pic_class_icon_label_finish);
                break;
            default:
                break;
        }
        // The applying icon is shown only when joinState is 1.
        holder.setVisible(R.id.mIvApplyIng, vo.getJoinState() == 1);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RedPointVo targetClassRedPoint = null;
                if (!CommonUtil.isCollectionEmpty(redPoints)) {
                    for (RedPointVo redPoint : redPoints) {
                        if (vo.getClassId() == redPoint.getObjId()) {
                            targetClassRedPoint = redPoint;
                            break;
                        }
                    }
                }
                if (targetClassRedPoint != null) {
                    // The marker is removed from the shared list before notifyDataSetChanged, so
                    // the rebind no longer finds it and hides the dot.
                    redPoints.remove(targetClassRedPoint);
                    ClassListAdapter.this.notifyDataSetChanged();
                    RedPointHelper.resetPointState(targetClassRedPoint);
                }

                // A joinState of 2 opens the joined screens, and any other value opens the
                // introduction or info screens. Class types other than 1 and 2 open nothing.
                if (vo.getClassType() == 1) {
                    if (vo.getJoinState() != 2) {
                        Intent intent = new Intent(context, ClassIntroductionActivity.class);
                        // The class id is passed as a string under the "classid" key.
                        intent.putExtra("classid", vo.getClassId() + "");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ClassDetailActivity.class);
                        intent.putExtra("classid", vo.getClassId() + "");
                        context.startActivity(intent);
                    }
                } else if (vo.getClassType() == 2) {
                    if (vo.getJoinState() != 2) {
                        ProjectClassInfoActivity.start(context, vo.getClassId());
                    } else {
                        ProjectClassActivity.start(context, vo.getClassId(), vo.getClassName());
                    }
                }
            }
        });
    }

}
