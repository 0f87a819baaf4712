/*
 * Lists the COMMENT_NOTICE messages and lets the user reply to each one in place.
 * CommentNoticeAdapter parses each record's msgContent into a MessageContentVo and its from string
 * into JSON, fills the row, and wires taps to the commented object and to the reply button. The
 * reply button calls showReplyDialog, which stores the target in the fields, makes this fragment
 * the static current and opens a CommentDialog; ReplySubmitListener checks the text and the
 * target, then sendReply picks the request by targetType. The static callbacks reach the dialog
 * only through the static helpers, which act on current, and a sent reply reloads the list.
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
import com.sylefen.saas_reconfiguration.lib.color.ColorView;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleTopicInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CircleCommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;
import com.sylefen.saas_reconfiguration.modules.notice.bean.MessageContentVo;
import com.sylefen.saas_reconfiguration.modules.notice.bean.MessageNoticeRecordVo;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import android.content.DialogInterface;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureViewerActivity;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseNavigator;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassQaActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.DiscussSubjectMiniVo;
import java.io.Serializable;
import com.sylefen.saas_reconfiguration.modules.famousteacher.activity.TeacherDetailInfoActivity;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;

/**
 * 评论我的 通知列表：每条是别人对我的内容的评论或回复，可以直接回复。
 * <p>
 * msgContent 是 MessageContentVo 的 JSON；其 from 是被评论对象的 JSON
 * （id、title、commentId、pictures，课程时是课程本身）。二级类型决定对象和回复的方式：
 * COMMENT_TOPIC_NOTICE 话题（targetType 1），COMMENT_CLASS_QA_NOTICE 班级问答（2），
 * COMMENT_TEACHER_NOTICE 讲师（3），COMMENT_COURSE_NOTICE 课程（4）。
 */
public final class CommentNoticeFragment extends TopLevelNoticeFragment {

    /**
     * The fragment whose reply dialog is open; the nested callbacks reach it through the static
     * helpers below.
     */
    static CommentNoticeFragment current;

    /**
     * Created anew by each showReplyDialog and null before the first one, which is why the static
     * helpers check it before use.
     */
    CommentDialog commentDialog;
    /**
     * 回复目标：类型（0 为没有目标）、对象id、被回复评论的uuid、对象名称
     */
    int targetType;
    /**
     * Taken from the from JSON's id and 0 when it is absent; the topic, class QA and teacher
     * requests send it as a string.
     */
    long targetId;
    /**
     * Starts empty, so ReplySubmitListener sends nothing until showReplyDialog fills it from
     * commentId.
     */
    String targetUuid = "";
    /**
     * Only checked for being non-empty before sending, so an object whose from JSON has no title
     * blocks the reply.
     */
    String targetName = "";

    @Override
    String topLevelType() {
        return "COMMENT_NOTICE";
    }

    /**
     * Gets the parent's notices list and this fragment, so each row can open the reply dialog and
     * read highlightUuid and redPoints.
     */
    @Override
    BaseAdapter createAdapter() {
        return new CommentNoticeAdapter(context, notices, this);
    }

    /**
     * The reply callbacks call this after a reply succeeds, so the list is fetched again through
     * the parent's loadNotices.
     */
    void loadComments() {
        loadNotices();
    }

    /**
     * 打开回复框，回复 record 中的评论
     */
    final void showReplyDialog(MessageNoticeRecordVo record, MessageContentVo content, JSONObject from) {
        // The target is stored before the dialog opens, because sendReply reads these fields and
        // not the record. Example: a COMMENT_TEACHER_NOTICE with from
        // {"id":7,"commentId":"u1","title":"T"} gives type 3, id 7, uuid "u1" and name "T".
        targetType = replyTypeOf(record.getSecondLevelType());
        targetId = from.optLong("id", 0L);
        targetUuid = from.optString("commentId", "");
        targetName = from.optString("title", "");
        // current must point here before any callback runs, since the static helpers close or
        // clear only current's dialog.
        current = this;
        commentDialog = new CommentDialog(getActivity(), new ReplySubmitListener(this));
        commentDialog.setOnCancelListener(new ReplyCancelListener(this));
        commentDialog.show();
        commentDialog.setHint("回复 " + content.getNickname());
    }

    /**
     * A null or unknown type gives 0, because equals on a constant is false for null. A 0 hides
     * the row in convert and makes sendReply send nothing.
     */
    static int replyTypeOf(String secondLevelType) {
        if ("COMMENT_TOPIC_NOTICE".equals(secondLevelType)) return 1;
        if ("COMMENT_CLASS_QA_NOTICE".equals(secondLevelType)) return 2;
        if ("COMMENT_TEACHER_NOTICE".equals(secondLevelType)) return 3;
        if ("COMMENT_COURSE_NOTICE".equals(secondLevelType)) return 4;
        return 0;
    }

    /**
     * 发送回复；目标由 showReplyDialog 设置，内容已由 ReplySubmitListener 检查不为空
     */
    final void sendReply() {
        // Shows the loading dialog before choosing the request; each callback, or the default
        // branch, has to close it again.
        String input = commentDialog.getContent();
        MessageUtil.showDialog(context, "正在发送...");
        switch (targetType) {
            case 1:
                // Topic reply: the object id, the uuid of the replied comment and the text go to
                // replyComment.
                ApiRequests.replyComment(String.valueOf(targetId), targetUuid, input, new TopicReplyCallback(this));
                break;
            case 2:
                // Class QA replies are sent with an empty picture list, so the dialog's pictures
                // are not uploaded.
                ApiRequests.postReply(String.valueOf(targetId), targetUuid, input, new ArrayList<String>(), new ClassQaReplyCallback(this));
                break;
            case 3:
                CircleCommentVo reply = new CircleCommentVo(); // 讲师留言的回复：走讲师留言评论接口
                reply.setContent(input);
                ApiRequests.postTeacherComment(String.valueOf(targetId), targetUuid, reply, new TeacherReplyCallback(this));
                break;
            case 4:
                // Course replies pass only targetUuid and the text; targetId is not sent for this
                // type.
                CommentSender.sendReply(context, input, targetUuid, "", 0, new CourseReplyCallback(this));
                break;
            default:
                // No known type means no request and no callback, so the loading dialog is closed
                // here.
                MessageUtil.dismissDialog();
                break;
        }
    }

    // 回复成功：关闭加载框与回复框
    static void dismissLoading() {
        MessageUtil.dismissDialog();
        // Both are checked because onDestroy clears current and commentDialog is null before the
        // first reply; the loading dialog is still closed in either case. A load callback that
        // succeeds also closes an open reply dialog here.
        if (current != null && current.commentDialog != null) {
            current.commentDialog.dismiss();
        }
    }

    /**
     * Does nothing when no reply dialog is open; the success paths pass "" to clear the text that
     * was sent.
     */
    static void setInput(String text) {
        if (current != null && current.commentDialog != null) {
            current.commentDialog.setContent(text);
        }
    }

    static void showToast(String msg) {
        MessageUtil.showToast(msg);
    }

    // 请求失败：只关闭加载框，回复框和内容保留以便重试
    static void resetState() {
        MessageUtil.dismissDialog();
    }

    /**
     * Closes first and then clears, the same two steps the other success callbacks call one after
     * the other; only CourseReplyCallback uses it.
     */
    static void dismissDialog() {
        dismissLoading();
        setInput("");
    }

    @Override
    public void onDestroy() {
        // current is cleared only while it is still this fragment, so a newer fragment's open
        // dialog stays reachable.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /**
     * Binds lv_comment_notice_item rows. It keeps the fragment to open replies from a row and to
     * read its highlightUuid and redPoints.
     */
    static final class CommentNoticeAdapter extends ViewHolderAdapter {
        final CommentNoticeFragment fragment;

        CommentNoticeAdapter(Context context, List<MessageNoticeRecordVo> data, CommentNoticeFragment fragment) {
            super(context, data, R.layout.lv_comment_notice_item);
            this.fragment = fragment;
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
            ImageView ivPicture = (ImageView) vh.findView(R.id.mIvPicture);
            TextView tvReply = (TextView) vh.findView(R.id.mTvReply);
            LinearLayout layoutMainObject = (LinearLayout) vh.findView(R.id.mLayoutMainObject);
            ImageView ivObjectCover = (ImageView) vh.findView(R.id.mIvObjectCover);
            TextView tvObjectTitle = (TextView) vh.findView(R.id.mTvObjectTitle);
            LinearLayout layoutNewLine = (LinearLayout) vh.findView(R.id.mLayoutNewLine);

            // A null record, content that did not parse, or a second-level type that maps to 0 all
            // hide the row.
            final MessageContentVo content = record == null ? null
                    : JsonUtils.fromJsonSafe(record.getMsgContent(), MessageContentVo.class);
            final int type = record == null ? 0 : replyTypeOf(record.getSecondLevelType());
            if (content == null || type == 0) {
                // The return leaves the rest of the row unbound; because views are reused, the
                // next valid record makes the row visible again.
                layoutRoot.setVisibility(View.GONE);
                return;
            }
            layoutRoot.setVisibility(View.VISIBLE);
            JSONObject parsed;
            try {
                // An empty or malformed from string becomes an empty object, so the later opt
                // calls return their defaults (0, "", a null array) instead of failing.
                parsed = new JSONObject(TextUtils.isEmpty(content.getFrom()) ? "{}" : content.getFrom());
            } catch (Exception e) {
                parsed = new JSONObject();
            }
            final JSONObject from = parsed;

            ImageLoaderUtils.loadAvatar(ivHead, content.getAvatarURL(), content.getGender());
            tvUserName.setText(content.getNickname());
            tvTime.setText(TimeUtils.formatTimeAgo(record.getSendTime()));
            tvContent.setText("评论了你：" + content.getMessage());
            layoutNewLine.setVisibility(record.getUuid().equals(fragment.highlightUuid) ? View.VISIBLE : View.GONE);

            // The row counts as unread when any red point carries this record's uuid; the loop
            // stops at the first match, and a null redPoints shows no dot.
            boolean unread = false;
            if (fragment.redPoints != null) {
                for (RedPointVo point : fragment.redPoints) {
                    if (point.getMsgUuid().equals(record.getUuid())) {
                        unread = true;
                        break;
                    }
                }
            }
            viewRedPoint.setVisibility(unread ? View.VISIBLE : View.GONE);

            // 评论带的图片，和被评论对象的图片
            ArrayList<String> pictures = readPictures(from.optJSONArray("commentPictures"));
            // Only the first picture is shown; a tap opens the viewer on the whole list at
            // position 0. Example: ["a.jpg","b.jpg"] shows a.jpg and lets the user swipe to b.jpg.
            if (pictures.isEmpty()) {
                ivPicture.setVisibility(View.GONE);
            } else {
                ImageLoaderUtils.loadImage(ivPicture, pictures.get(0));
                ivPicture.setVisibility(View.VISIBLE);
                ivPicture.setOnClickListener(new CommentPictureClickListener(this, pictures, 0));
            }
            ArrayList<String> objectPictures = readPictures(from.optJSONArray("pictures"));
            if (objectPictures.isEmpty()) {
                ivObjectCover.setVisibility(View.GONE);
                // The listener is cleared because a reused row would otherwise keep an earlier
                // record's pictures.
                ivObjectCover.setOnClickListener(null);
            } else {
                ImageLoaderUtils.loadImage(ivObjectCover, objectPictures.get(0));
                ivObjectCover.setVisibility(View.VISIBLE);
                ivObjectCover.setOnClickListener(new ObjectPictureClickListener(this, objectPictures, 0));
            }
            tvObjectTitle.setText(from.optString("title", ""));

            // 点击对象：进入被评论的话题、问答、讲师或课程
            switch (type) {
                // A topic opens straight away, with the id passed as the SubjectId string extra.
                case 1:
                    layoutMainObject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, CircleTopicInfoActivity.class);
                            intent.putExtra("SubjectId", from.optString("id", ""));
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 2:
                    layoutMainObject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Class QA and teacher objects must be loaded first; their callbacks
                            // close this loading dialog.
                            MessageUtil.showDialog(context, "正在加载中...");
                            ApiRequests.fetchSubjectById(from.optLong("id", 0L), new ClassQaLoadCallback(CommentNoticeAdapter.this));
                        }
                    });
                    break;
                case 3:
                    layoutMainObject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MessageUtil.showDialog(context, "正在加载中...");
                            ApiRequests.getTeacherInfo(from.optString("id", ""), new TeacherLoadCallback(CommentNoticeAdapter.this));
                        }
                    });
                    break;
                default:
                    // The default branch covers type 4. The whole from JSON is read as the course;
                    // if that fails, the click is cleared so a reused row opens nothing.
                    CourseItemBean course = JsonUtils.fromJsonSafe(from.toString(), CourseItemBean.class);
                    if (course != null) {
                        layoutMainObject.setOnClickListener(new CourseClickListener(this, course));
                    } else {
                        layoutMainObject.setOnClickListener(null);
                    }
                    break;
            }

            tvReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this row's own record, content and from, so the reply targets this
                    // row's object.
                    fragment.showReplyDialog(record, content, from);
                }
            });
        }

        /**
         * A null array gives an empty list and empty entries are skipped. Example:
         * ["a.jpg","","b.jpg"] gives [a.jpg, b.jpg].
         */
        private static ArrayList<String> readPictures(JSONArray array) {
            ArrayList<String> pictures = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String url = array.optString(i, "");
                    if (!TextUtils.isEmpty(url)) {
                        pictures.add(url);
                    }
                }
            }
            return pictures;
        }

        /**
         * Keeps the picture list and the start position and opens PictureViewerActivity with the
         * adapter's context; ObjectPictureClickListener below works the same way.
         */
        private static final class CommentPictureClickListener implements View.OnClickListener {
          final CommentNoticeFragment.CommentNoticeAdapter adapter;
          final ArrayList<String> pictures;
          final int position;

          CommentPictureClickListener(CommentNoticeFragment.CommentNoticeAdapter adapter, ArrayList<String> pictures, int position) {
            this.adapter = adapter;
            this.pictures = pictures;
            this.position = position;
          }

          @Override
          public final void onClick(View v) {
            PictureViewerActivity.start(adapter.context, pictures, position);
          }
        }

        /**
         * Puts courseId and the flag "topic" into an intent, which CourseNavigator uses together
         * with the course to open it.
         */
        private static final class CourseClickListener implements View.OnClickListener {
          final CommentNoticeFragment.CommentNoticeAdapter adapter;
          final CourseItemBean course;

          CourseClickListener(CommentNoticeFragment.CommentNoticeAdapter adapter, CourseItemBean course) {
            this.adapter = adapter;
            this.course = course;
          }

          @Override
          public final void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("courseId", course.getCourseId());
            intent.putExtra("flag", "topic");
            CourseNavigator.openCourse(adapter.context,intent,course);
          }
        }

        private static final class ObjectPictureClickListener implements View.OnClickListener {
          final CommentNoticeFragment.CommentNoticeAdapter adapter;
          final ArrayList<String> pictures;
          final int position;

          ObjectPictureClickListener(CommentNoticeFragment.CommentNoticeAdapter adapter, ArrayList<String> pictures, int position) {
            this.adapter = adapter;
            this.pictures = pictures;
            this.position = position;
          }

          @Override
          public final void onClick(View v) {
            PictureViewerActivity.start(adapter.context, pictures, position);
          }
        }

        /**
         * On success, dismissLoading closes the loading dialog, then the answer is parsed into a
         * DiscussSubjectMiniVo and passed as the Qaclass extra. The activity is started from the
         * fragment.
         */
        private static final class ClassQaLoadCallback extends ApiCallback2 {
          final CommentNoticeFragment.CommentNoticeAdapter adapter;

          ClassQaLoadCallback(CommentNoticeFragment.CommentNoticeAdapter adapter) {
            this.adapter = adapter;
          }

          @Override
          public final void onSuccess(String object, int code, String message) {
            CommentNoticeFragment.dismissLoading();
            Intent intent = new Intent(adapter.context,
                                           ClassQaActivity.class);
                                     Serializable subject = JsonUtils.fromJsonSafe(object,
                                                                                                         DiscussSubjectMiniVo.class);
                                     intent.putExtra("Qaclass", subject);
                                     adapter.fragment.startActivity(intent);
          }

          @Override
          public final void onFailure(int code, String message) {
            // A failed load only closes the loading dialog and shows the server's message; the row
            // stays as it was.
            CommentNoticeFragment.resetState();
            CommentNoticeFragment.showToast(message);
          }
        }

        /**
         * Parses the answer into a TeacherVo and opens the teacher's details with the adapter's
         * context; a failure shows the message and closes the loading dialog.
         */
        private static final class TeacherLoadCallback extends ApiCallback2 {
          final CommentNoticeFragment.CommentNoticeAdapter adapter;

          TeacherLoadCallback(CommentNoticeFragment.CommentNoticeAdapter adapter) {
            this.adapter = adapter;
          }

          @Override
          public final void onSuccess(String object, int code, String message) {
            CommentNoticeFragment.dismissLoading();
            TeacherDetailInfoActivity.start(adapter.context, JsonUtils.fromJsonSafe(object, TeacherVo.class));
          }

          @Override
          public final void onFailure(int code, String message) {
            CommentNoticeFragment.showToast(message);
            CommentNoticeFragment.resetState();
          }
        }
    }

    /**
     * After a sent topic reply, both dialogs are closed, the text is cleared and the list is
     * reloaded. On failure the reply dialog and its text stay, so the user can send again.
     */
    private static final class TopicReplyCallback extends ApiCallback2 {
      final CommentNoticeFragment fragment;

      TopicReplyCallback(CommentNoticeFragment fragment) {
        this.fragment = fragment;
      }

      @Override
      public final void onSuccess(String object, int code, String message) {
        CommentNoticeFragment.dismissLoading();
        CommentNoticeFragment.setInput("");
        fragment.loadComments();
      }

      @Override
      public final void onFailure(int code, String message) {
        CommentNoticeFragment.resetState();
        CommentNoticeFragment.showToast(message);
      }
    }

    /**
     * Empty text gives a toast. Otherwise the reply is sent only when a target is set: a type
     * above 0 and a non-empty uuid and name. If any of these is missing, the submit does nothing
     * and shows no message. The picture list and the anonymous flag are not used.
     */
    private static final class ReplySubmitListener implements CommentDialog.CommentSubmitListener {
      final CommentNoticeFragment fragment;

      ReplySubmitListener(CommentNoticeFragment fragment) {
        this.fragment = fragment;
      }

      @Override
      public final void onSubmit(String input, List<java.lang.String> picList, boolean anonymous) {
        if(TextUtils.isEmpty(input)) {
          CommentNoticeFragment.showToast("回复内容不能为空");
          return;
        }else {
          if((fragment.targetType>0) && (TextUtils.isEmpty(fragment.targetUuid) != true) && (TextUtils.isEmpty(fragment.targetName) != true)){
            fragment.sendReply();
          }
        }
      }
    }

    /**
     * Cancelling puts the target back to type 0 with empty uuid and name, so a later submit cannot
     * send to a stale target.
     */
    private static final class ReplyCancelListener implements DialogInterface.OnCancelListener {
      final CommentNoticeFragment fragment;

      ReplyCancelListener(CommentNoticeFragment fragment) {
        this.fragment = fragment;
      }

      @Override
      public final void onCancel(DialogInterface dialog) {
        fragment.targetType=0;
        fragment.targetId=0L;
        fragment.targetUuid="";
        fragment.targetName="";
      }
    }

    /**
     * Has only a success path. dismissDialog closes both dialogs and clears the text, then the
     * list is reloaded.
     */
    private static final class CourseReplyCallback implements CommentSender.SendSuccessCallback {
      final CommentNoticeFragment fragment;

      CourseReplyCallback(CommentNoticeFragment fragment) {
        this.fragment = fragment;
      }

      @Override
      public final void onSuccess() {
        CommentNoticeFragment.dismissDialog();
        fragment.loadComments();
      }
    }

    /**
     * Same steps as TopicReplyCallback, for class QA replies sent through postReply.
     */
    private static final class ClassQaReplyCallback extends ApiCallback2 {
      final CommentNoticeFragment fragment;

      ClassQaReplyCallback(CommentNoticeFragment fragment) {
        this.fragment = fragment;
      }

      @Override
      public final void onSuccess(String object, int code, String message) {
        CommentNoticeFragment.dismissLoading();
        CommentNoticeFragment.setInput("");
        fragment.loadComments();
      }

      @Override
      public final void onFailure(int code, String message) {
        CommentNoticeFragment.resetState();
        CommentNoticeFragment.showToast(message);
      }
    }

    /**
     * Same steps for teacher replies. On failure it shows the toast before closing the loading
     * dialog, the reverse of the other callbacks.
     */
    private static final class TeacherReplyCallback extends ApiCallback2 {
      final CommentNoticeFragment fragment;

      TeacherReplyCallback(CommentNoticeFragment fragment) {
        this.fragment = fragment;
      }

      @Override
      public final void onSuccess(String object, int code, String message) {
        CommentNoticeFragment.dismissLoading();
        CommentNoticeFragment.setInput("");
        fragment.loadComments();
      }

      @Override
      public final void onFailure(int code, String message) {
        CommentNoticeFragment.showToast(message);
        CommentNoticeFragment.resetState();
      }
    }
}
