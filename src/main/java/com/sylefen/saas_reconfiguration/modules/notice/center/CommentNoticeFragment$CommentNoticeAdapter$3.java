package com.sylefen.saas_reconfiguration.modules.notice.center;

import android.view.View;

import com.sylefen.saas_reconfiguration.function.picture.activity.PictureViewerActivity;

import java.util.ArrayList;

final class CommentNoticeFragment$CommentNoticeAdapter$3 implements View.OnClickListener {
  final CommentNoticeFragment.CommentNoticeAdapter adapter;
  final ArrayList<String> pictures;
  final int position;

  CommentNoticeFragment$CommentNoticeAdapter$3(CommentNoticeFragment.CommentNoticeAdapter adapter, ArrayList<String> pictures, int position) {
    this.adapter = adapter;
    this.pictures = pictures;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    PictureViewerActivity.start(adapter.context, pictures, position);
  }
}
