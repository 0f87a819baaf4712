/*
 * Shows the praise notice list: the base class pages PRAISE_NOTICE records into the shared notices
 * list, and the adapter here renders each row from the JSON in its msgContent. Tapping the praised
 * object hands the record's second-level type and object id to a PraiseCallback. The static
 * helpers exist because the nested ClassQaLoadCallback is static and reaches the dialog and toast
 * only through them.
 */
package com.sylefen.saas_reconfiguration.modules.notice.center;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.color.ColorView;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleTopicInfoActivity;
import com.sylefen.saas_reconfiguration.modules.notice.bean.MessageContentVo;
import com.sylefen.saas_reconfiguration.modules.notice.bean.MessageNoticeRecordVo;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;

import org.json.JSONObject;

import java.util.List;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassQaActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.DiscussSubjectMiniVo;
import java.io.Serializable;

/**
 * 赞了我的 通知列表。msgContent 是 MessageContentVo 的 JSON，其 from 是被赞对象（id、title、smallIcon）；
 * 二级类型 PRAISE_TOPIC_NOTICE 是话题，PRAISE_CLASS_QA_NOTICE 是班级问答。
 */
public final class PraiseNoticeFragment extends TopLevelNoticeFragment {

    @Override
    String topLevelType() {
        return "PRAISE_NOTICE";
    }

    @Override
    BaseAdapter createAdapter() {
        // Binds to the same list object the base class fills, so its notifyDataSetChanged calls
        // redraw these rows.
        return new PraiseNoticeAdapter(context, notices);
    }

    /**
     * Both this and hideProgress only dismiss the shared MessageUtil dialog, which closes the
     * loading dialog PraiseCallback opens, on the success and failure paths alike.
     */
    static void dismissLoading() {
        MessageUtil.dismissDialog();
    }

    static void hideProgress() {
        MessageUtil.dismissDialog();
    }

    static void showToast(String msg) {
        MessageUtil.showToast(msg);
    }

    final class PraiseNoticeAdapter extends ViewHolderAdapter {

        PraiseNoticeAdapter(Context context, List<MessageNoticeRecordVo> data) {
            super(context, data, R.layout.lv_mention_me_notice_item);
        }

        @Override
        protected void convert(ViewHolder vh, Object dataObj, int position) {
            final MessageNoticeRecordVo record = (MessageNoticeRecordVo) dataObj;
            LinearLayout layoutRoot = (LinearLayout) vh.findView(R.id.mLayoutRoot);
            ImageView ivHead = (ImageView) vh.findView(R.id.mIvUserHeadPortrait);
            TextView tvUserName = (TextView) vh.findView(R.id.mTvUserName);
            TextView tvTime = (TextView) vh.findView(R.id.mTvTime);
            ColorView viewRedPoint = (ColorView) vh.findView(R.id.mViewRedPoint);
            TextView tvContent = (TextView) vh.findView(R.id.mTvContent);
            LinearLayout layoutMainObject = (LinearLayout) vh.findView(R.id.mLayoutMainObject);
            ColorTextView tvTag1 = (ColorTextView) vh.findView(R.id.mTvTag1);
            View layoutObjectCover = vh.findView(R.id.mLayoutObjectCover);
            ImageView ivObjectCover = (ImageView) vh.findView(R.id.mIvObjectCover);
            TextView tvObjectTitle = (TextView) vh.findView(R.id.mTvObjectTitle);
            LinearLayout layoutNewLine = (LinearLayout) vh.findView(R.id.mLayoutNewLine);

            MessageContentVo content = record == null ? null
                    : JsonUtils.fromJsonSafe(record.getMsgContent(), MessageContentVo.class);
            String type = record == null ? null : record.getSecondLevelType();
            // Rows with no record, unparseable content or another second-level type are collapsed
            // rather than removed, so positions in notices stay aligned with the adapter.
            if (content == null || !("PRAISE_TOPIC_NOTICE".equals(type) || "PRAISE_CLASS_QA_NOTICE".equals(type))) {
                layoutRoot.setVisibility(View.GONE);
                return;
            }
            // Set back explicitly because a recycled view may have been collapsed for an earlier
            // record.
            layoutRoot.setVisibility(View.VISIBLE);
            JSONObject from;
            try {
                // An empty or malformed from falls back to an empty object, so the optString calls
                // below return their defaults instead of throwing.
                from = new JSONObject(TextUtils.isEmpty(content.getFrom()) ? "{}" : content.getFrom());
            } catch (Exception e) {
                from = new JSONObject();
            }

            ImageLoaderUtils.loadAvatar(ivHead, content.getAvatarURL(), content.getGender());
            tvUserName.setText(content.getNickname());
            tvTime.setText(TimeUtils.formatTimeAgo(record.getSendTime()));
            tvContent.setText(getString(R.string.notice_praised_you));
            // Only the record whose uuid equals the first red point's uuid gets the new-messages
            // divider above it.
            layoutNewLine.setVisibility(record.getUuid().equals(highlightUuid) ? View.VISIBLE : View.GONE);

            boolean unread = false;
            // Linear scan of the unread points for this record's uuid; with no points list the dot
            // stays hidden.
            if (redPoints != null) {
                for (RedPointVo point : redPoints) {
                    if (point.getMsgUuid().equals(record.getUuid())) {
                        unread = true;
                        break;
                    }
                }
            }
            viewRedPoint.setVisibility(unread ? View.VISIBLE : View.GONE);

            String smallPath = from.optString("smallIcon", "");
            // Hiding the cover when smallIcon is missing also drops a cover image left by a
            // recycled row.
            if (TextUtils.isEmpty(smallPath)) {
                layoutObjectCover.setVisibility(View.GONE);
            } else {
                ImageLoaderUtils.loadImage(ivObjectCover, smallPath);
                layoutObjectCover.setVisibility(View.VISIBLE);
            }
            tvTag1.setText("PRAISE_CLASS_QA_NOTICE".equals(record.getSecondLevelType()) ? "问答" : "话题");
            tvObjectTitle.setText(from.optString("title", ""));
            // A fresh listener per bind captures this record's type and object id, so a recycled
            // row never opens the previous record's object.
            layoutMainObject.setOnClickListener(new PraiseCallback(context, PraiseNoticeFragment.this,
                    record.getSecondLevelType(), from.optString("id", "")));
        }
    }

    /**
     * 点击被赞对象：话题进入话题详情；班级问答先取问答数据（ClassQaLoadCallback）再进入问答页
     */
    static final class PraiseCallback implements View.OnClickListener {
        final Context context;
        final PraiseNoticeFragment fragment;
        final String type;
        final String objectId;

        PraiseCallback(Context context, PraiseNoticeFragment fragment, String type, String objectId) {
            this.context = context;
            this.fragment = fragment;
            this.type = type;
            this.objectId = objectId;
        }

        @Override
        public void onClick(View v) {
            // A missing object id makes the tap do nothing.
            if (TextUtils.isEmpty(objectId)) {
                return;
            }
            if ("PRAISE_CLASS_QA_NOTICE".equals(type)) {
                long subjectId;
                try {
                    // A non-numeric id returns before the dialog is shown, so no dialog is left
                    // open.
                    subjectId = Long.parseLong(objectId);
                } catch (NumberFormatException e) {
                    return;
                }
                MessageUtil.showDialog(context, "正在加载中...");
                // The dialog opened just above is dismissed by ClassQaLoadCallback whether the
                // request succeeds or fails.
                ApiRequests.fetchSubjectById(subjectId, new ClassQaLoadCallback(this));
            } else {
                Intent intent = new Intent(context, CircleTopicInfoActivity.class);
                // The topic screen takes the id as a string extra, while the Q&A path must parse
                // it to a long for the request.
                intent.putExtra("SubjectId", objectId);
                context.startActivity(intent);
            }
        }

        private static final class ClassQaLoadCallback extends ApiCallback2 {
          /**
           * Keeps the click's context and fragment reachable until the response arrives.
           */
          final PraiseNoticeFragment.PraiseCallback callback;

          ClassQaLoadCallback(PraiseNoticeFragment.PraiseCallback callback) {
            this.callback = callback;
          }

          @Override
          public final void onSuccess(String object, int code, String message) {
            PraiseNoticeFragment.dismissLoading();
            Intent intent = new Intent(callback.context,
                                           ClassQaActivity.class);
            // The response is parsed into the Q&A subject and passed whole as the Qaclass extra.
            Serializable subject = JsonUtils.fromJsonSafe(object,
                                                      DiscussSubjectMiniVo.class);
            intent.putExtra("Qaclass", subject);
            // Started through the fragment captured at click time, not through the stored context
            // the topic path uses.
            callback.fragment.startActivity(intent);
          }

          @Override
          public final void onFailure(int code, String message) {
            PraiseNoticeFragment.hideProgress();
            // The failure message from the server is shown as a toast and no screen is opened.
            PraiseNoticeFragment.showToast(message);
          }
        }
    }
}
