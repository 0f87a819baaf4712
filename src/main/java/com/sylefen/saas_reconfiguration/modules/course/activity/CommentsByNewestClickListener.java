/*
 * On click, switches CourseInfoActivity's comment list from order 2 back to order 1 and reloads
 * it.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.view.View;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;

/**
 * 评论排序
 *
 */
final class CommentsByNewestClickListener implements View.OnClickListener
{
    final CourseInfoActivity activity;
    
    CommentsByNewestClickListener( CourseInfoActivity courseInfoActivity )
    {
        activity = courseInfoActivity;
    }
    
    @Override
    public final void onClick( View v )
    {
        // A click while the order is already 1 does nothing, so repeated taps do not reload.
        if ( activity.commentOrder != 2 )
        {
            return;
        }
        MessageUtil.showDialog( activity,
            activity.getString( R.string.xlistview_header_hint_loading ) );
        // The list is cleared and the order changed before loadCommentPage runs, so that load
        // starts from an empty list.
        CourseInfoActivity.clearCommentList( activity );
        activity.commentOrder = 1;
        activity.loadCommentPage();
    }
}
