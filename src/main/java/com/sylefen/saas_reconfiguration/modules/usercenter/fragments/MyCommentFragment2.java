/*
 * Pages through the user's comments and shows each row either as a plain comment or as a reply
 * quoting the comment it answers, with the current user named 我. Paging uses pageIndex and
 * pageSize: page 1 clears commentList, and a full page advances pageIndex and enables load-more.
 * Tapping a row fetches the related subject through ApiRequests.fetchSubjectById and hands the
 * reply to CommentJumpCallback, which opens the Q&A screen. userId is read from UserPrefs in
 * initView and decides whether the hit count is shown.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragments;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.CommentVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.DiscussCommentAndContextVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class MyCommentFragment2 extends BaseLoadingFragment {

	private XListView listView;

	private CommentAdapter adapter;

	private int pageIndex = 1;
	/**
	 * Used both as the requested page size and as the full-page threshold in loadComments.
	 */
	private int pageSize = 10;
	/**
	 * Current user's id, cached in initView and compared as a string with each comment's user id.
	 */
	private String userId;
	private List<DiscussCommentAndContextVo> commentList = new ArrayList<>();

	private final class CommentAdapter extends ViewHolderAdapter<Object> {
		public CommentAdapter(Context con, List<DiscussCommentAndContextVo> datas) {
			super(con, (List) datas, R.layout.my_comment_activity_item);
		}

		@Override
		protected void convert(ViewHolder holder, Object t, int position) {
			final DiscussCommentAndContextVo vo = (DiscussCommentAndContextVo) t;
			LinearLayout mLayoutRoot = holder.findView(R.id.mLayoutRoot);

			// Rows without a comment are hidden but still take a position, so list positions keep
			// matching commentList indexes for the click handler.
			if (vo.getComment() == null) {
				mLayoutRoot.setVisibility(View.GONE);
				return;
			}
			mLayoutRoot.setVisibility(View.VISIBLE);

			// Without a related comment the row shows the comment alone; otherwise it shows the
			// related remark followed by this comment as a reply.
			if (vo.getRelComment() == null) {
				TextView mTvComment = holder.findView(R.id.mTvComment);
				TextView mTvTitle = holder.findView(R.id.mTvTitle);
				TextView mTvTime = holder.findView(R.id.mTvTime);
				TextView mTvLike = holder.findView(R.id.mTvLike);

				final CommentVo comment = vo.getComment();
				mTvComment.setText(SmileUtils.getSmiledText(context, comment.getCommentRemark()));
				mTvTitle.setText("问答：" + comment.getSubjectTitle());
				mTvTime.setText(TimeUtils.formatTimeAgo(comment.getCreateTime()));
				// The hit count appears only on the user's own comments. The "" + turns the id
				// into a string so it can be compared with the stored preference.
				if (CommonUtil.isEqual(userId, ("" + comment.getUserId()))) {
					mTvLike.setText(comment.getHits() + "");
					mTvLike.setVisibility(View.VISIBLE);
				} else {
					mTvLike.setVisibility(View.GONE);
				}
			} else {
				TextView mTvComment = holder.findView(R.id.mTvComment);
				TextView mTvTitle = holder.findView(R.id.mTvTitle);
				TextView mTvTime = holder.findView(R.id.mTvTime);
				TextView mTvLike = holder.findView(R.id.mTvLike);

				final CommentVo comment = vo.getComment();
				final CommentVo relComment = vo.getRelComment();

				StringBuilder builder = new StringBuilder();

				String name = "";
				// Reads the same preference key as userId, to decide which author is shown as 我.
				final String currentUserId = UserPrefs.getString4("V4U002", "");
				if (CommonUtil.isEqual(currentUserId, "" + relComment.getUserId())) {
					name = "我：";
				} else {
					name = relComment.getUserName() + "：";
				}
				builder.append(name);
				builder.append(relComment.getCommentRemark());

				StringBuilder builder2 = new StringBuilder();
				builder2.append(" //@");

				if (CommonUtil.isEqual(currentUserId, "" + comment.getUserId())) {
					builder2.append("我").append("：");
				} else {
					builder2.append(comment.getUserName()).append("：");
				}
				builder2.append(comment.getCommentRemark());

				// Example: if user A wrote "hi" and the current user replied "ok", the content is
				// "A：hi //@我：ok".
				final String content = builder.toString() + builder2.toString();

				SpannableString spannableString = new SpannableString(content);
				// The first span colours only the name prefix, for example the first 2 characters
				// of "A：". The second span colours everything from the end of builder, the " //@…"
				// reply part, to the end. The quoted remark in between keeps the default colour.
				spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyCommentFragment2.this.context, R.color.v4_theme)),
						0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyCommentFragment2.this.context, R.color.v4_text_666666)),
						builder.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Emoji conversion runs on the already coloured SpannableString, so the colour
				// spans carry through.
				mTvComment.setText(SmileUtils.getSmiledText(context, spannableString));
				mTvTitle.setText("问答：" + comment.getSubjectTitle());
				mTvTime.setText(TimeUtils.formatTimeAgo(comment.getCreateTime()));
				if (CommonUtil.isEqual(userId, ("" + comment.getUserId()))) {
					mTvLike.setText(comment.getHits() + "");
					mTvLike.setVisibility(View.VISIBLE);
				} else {
					mTvLike.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frg_my_comment_page;
	}

	@Override
	protected void initView() {
		listView = findView(R.id.mLvComments);

		userId = UserPrefs.getString4("V4U002", "");

		// Load-more stays off until loadComments gets a full page.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				// Back to page 1, so the next success clears commentList before adding rows.
				pageIndex = 1;
				loadComments(false);
			}

			@Override
			public void onLoadMore() {
				// Fetches pageIndex as advanced by the last full page.
				loadComments(false);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header views shift positions, so they are subtracted before indexing
				// commentList; taps on a header or footer fall out of range and show the failure
				// toast.
				position -= listView.getHeaderViewsCount();
				if (position >= 0 && position < commentList.size() && commentList.get(position) != null) {
					final CommentVo comment = commentList.get(position).getComment();
					if (null != comment) {
						// The loading dialog opened here is closed by CommentJumpCallback on
						// either outcome.
						showLoading();
						ApiRequests.fetchSubjectById(comment.getSubjectId(), new CommentJumpCallback(MyCommentFragment2.this));
					} else {
						MessageUtil.showToast("跳转失败，请重试");
					}
				} else {
					MessageUtil.showToast("跳转失败，请重试");
				}
			}
		});
		adapter = new CommentAdapter(getContext(), commentList);
		listView.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		// Only the first load shows the loading dialog; the pull gestures pass false because the
		// list shows its own refresh and load-more states.
		loadComments(true);
	}

	@Override
	public void lazyLoad() {
		super.lazyLoad();
		CommonUtil.scrollListToTop(listView);
	}

	private void loadComments(boolean showLoadingDialog) {
		if (showLoadingDialog) showLoading();
		ApiRequests.requestLiveMessages(pageIndex, pageSize, new ApiCallback() {
			@Override
			public void onSuccess(JSONArray response) {
				super.onSuccess(response);
				final List<DiscussCommentAndContextVo> vos = JsonUtils.fromJsonArray(response.toString(), DiscussCommentAndContextVo[].class);

				if (pageIndex == 1) {
					commentList.clear();
				}

				commentList.addAll(vos);
				adapter.notifyDataSetChanged();

				// With pageSize 10, a reply of 10 comments on page 1 moves pageIndex to 2 and
				// enables load-more, while 6 comments leave it at 1 and disable load-more.
				if (vos.size() >= pageSize) {
					++pageIndex;
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}

				MessageUtil.dismissDialog();
				listView.stopRefresh();
				listView.stopLoadMore();
				// Uses commentList.isEmpty() rather than the adapter, so entries whose rows are
				// hidden for having no comment still count as data here.
				listView.setBackgroundResource(commentList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
			}

			@Override
			public void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
				// On failure the current rows are kept, and only the message, the dialog and the
				// list states change.
				MessageUtil.showToast(resultMsg);
				MessageUtil.dismissDialog();
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setBackgroundResource(commentList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
			}
		});
	}
}
