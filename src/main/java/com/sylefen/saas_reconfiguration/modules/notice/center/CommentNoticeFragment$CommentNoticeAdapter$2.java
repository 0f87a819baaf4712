package com.sylefen.saas_reconfiguration.modules.notice.center;

import android.content.Intent;
import android.view.View;

import com.sylefen.saas_reconfiguration.modules.course.util.CourseNavigator;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

final class CommentNoticeFragment$CommentNoticeAdapter$2 implements View.OnClickListener {
  final CommentNoticeFragment.CommentNoticeAdapter adapter;
  final CourseItemBean course;

  CommentNoticeFragment$CommentNoticeAdapter$2(CommentNoticeFragment.CommentNoticeAdapter adapter, CourseItemBean course) {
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
