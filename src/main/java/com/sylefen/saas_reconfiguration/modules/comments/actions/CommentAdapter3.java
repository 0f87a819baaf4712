package com.sylefen.saas_reconfiguration.modules.comments.actions;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;

import java.util.List;

/**
 * The comments of a course chapter in a RecyclerView, with load-more: the same rows as
 * CommentAdapter2 (reply through newCommentListener, delete of the user's own comments through
 * deleteListener).
 */
public class CommentAdapter3 extends BaseQuickAdapter<NewCommentVo, BaseViewHolder> {

    public Context context;
    public OnCommentDeleteListener deleteListener;
    public CommentSender.NewCommentCallback newCommentListener;
    /** Whether anonymous comments are shown under a made-up name. */
    public boolean showAnonymous = true;

    public CommentAdapter3(Context context, List<NewCommentVo> comments) {
        super(R.layout.lv_comments2_item, comments);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewCommentVo vo) {
        CommentAdapter2.bindComment(context, helper.itemView, vo, showAnonymous);
        int position = helper.getAdapterPosition();

        View menu = helper.getView(R.id.mIvCommentMenu);
        boolean own = vo.getUserId() != null && vo.getUserId().equals(UserPrefs.getString("", ""));
        menu.setVisibility(own ? View.VISIBLE : View.GONE);
        menu.setOnClickListener(new CommentAdapter3$1(this, position));

        View reply = helper.getView(R.id.mResView);
        reply.setVisibility(own ? View.GONE : View.VISIBLE);
        reply.setOnClickListener(new CommentAdapter3$2(this, vo));
    }
}
