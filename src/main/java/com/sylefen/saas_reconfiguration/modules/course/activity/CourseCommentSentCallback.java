/*
 * Runs after a comment on this course is sent. It deletes the saved draft keyed by the course ID
 * and reloads the comment list with commentOrder 1. It then hides the progress dialog and empties
 * and closes the comment dialog.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;
import com.sylefen.saas_reconfiguration.modules.comments.submit.DraftHelper;

/**
 * 发表评论
 *
 */
final class CourseCommentSentCallback implements CommentSender.SendSuccessCallback
{
    final CourseInfoActivity activity;
    
    CourseCommentSentCallback( CourseInfoActivity courseInfoActivity )
    {
        activity = courseInfoActivity;
    }
    
    @Override
    public final void onSuccess()
    {
        DraftHelper.deleteDraft( String.valueOf( activity.courseId ) );
        CourseInfoActivity.clearCommentList( activity );
        activity.commentOrder = 1;
        activity.loadCommentPage();
        MessageUtil.dismissDialog();
        // The comment dialog may be null or already closed. It is cleared and cancelled only while
        // it is showing.
        if ( activity.commentDialog != null && activity.commentDialog.isShowing() )
        {
            activity.commentDialog.clearContent();
            activity.commentDialog.cancel();
        }
    }
}
