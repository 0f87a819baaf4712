/*
 * Pull-to-refresh and load-more handler for the course page's comment list.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;

/**
 * 评论的列表加载
 *
 */
final class CourseCommentListListener implements XListView.XListViewListener
{
    final CourseInfoActivity activity;
    
    CourseCommentListListener( CourseInfoActivity courseInfoActivity )
    {
        activity = courseInfoActivity;
    }
    
    @Override
    public final void onRefresh()
    {
        // A refresh empties the comment list and reloads the course itself before fetching
        // comments again.
        CourseInfoActivity.clearCommentList( activity );
        CourseInfoActivity.reloadCourse( activity, activity.courseId );
        activity.loadCommentPage();
    }
    
    @Override
    public final void onLoadMore()
    {
        // Load-more advances the activity's page counter before the fetch.
        activity.commentPage++ ;
        activity.loadCommentPage();
    }
}
