/*
 * Shows one submitted meeting-note form read-only, with the author, the like count and a paged,
 * two-tab comment list under it. initData reads the intent extras and starts the form load, and
 * initListeners builds the header menu, the list header, the comment widget and the tab and list
 * listeners, then loads the first comment page. The form-detail callback writes into header views
 * looked up in initListeners, so those lookups must be done before its response arrives. The
 * fields pageIndex, tabMode, comments, replying and replyTarget are shared between the listeners,
 * loadCommentList and loadCallback. The EventBus registration in initData is paired with the
 * unregister in onDestroy, and a FormRefreshEvent reloads the form.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.meeting_note.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.ActionMenu;
import com.sylefen.saas_reconfiguration.modules.base.view.CircleImageView;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.CommentWidget;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.comments.api.CommentApi;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.AttachmentElement;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.AttachmentField;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.AttachmentFormElementView;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.CheckboxFormElementView;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.DateElement;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.FormMultiLineElement;
import com.sylefen.saas_reconfiguration.modules.enterprise.element.FormSingleLineElement;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.FormElementsBean;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskFormDefinitionBean;
import com.sylefen.saas_reconfiguration.modules.stores_work.CustomFormActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.adapter.CommentListAdapter;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.event.FormRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.bean.FormExtendInfoVo;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.bean.FormFullInfoVo;
import com.sylefen.saas_reconfiguration.modules.stores_work.meeting_note.event.MeetingNoteChangedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.StringUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

/**
 * 会议纪要详情
 *
 */
public class MeetingDetailsActivity extends BaseActivity implements CommentApi.CommentListener {

	/** 标题 */
	@BindView(id=R.id.head_work_details)
	private NormalHeader header;
	
	/**
	 * Pull-to-refresh list; headView is added as its header, so the form, the like row and the
	 * comment tabs scroll together with the comments.
	 */
	@BindView(id=R.id.list_topic_desc)
	private XListView listView;
	
	private View headView;
	TextView titleText, usernameText, postTimeText;

	/** 点赞 */
	ImageView zanButton;
	TextView reportObjectText, zanNumText;
	private LinearLayout awardLayout, titleContainer;
	private LinearLayout zanLayout;
	private LinearLayout upLayout, newLayout, newUpLayout;
	private View lineView, dividerView;
	private TextView commentNumText, objText, commentTitleText;
	private RelativeLayout newWorkTitleLayout;
	private View upBottomView, newBottomView;
	private TextView upText, newText;
	private LinearLayout formWrapper;

	/**
	 * Containers of the last loaded form definition, kept in server order; each container's field
	 * picks the view that renderFormFields builds.
	 */
	private List<TaskFormDefinitionBean.ContainerBean> containers;

	CircleImageView headImage;
	
	@BindView(id=R.id.comment_widget)
	CommentWidget commentWidget;
	
	/**
	 * Comment being answered, set by replyToComment and cleared after a send or a cancel; if
	 * replying is true while this is null, the send action shows an empty-review message instead
	 * of posting.
	 */
	NewCommentVo replyTarget;

	/**
	 * Receives this activity as its comment listener, so tapping a comment row ends up in
	 * replyToComment.
	 */
	private CommentListAdapter commentAdapter = null;
	/**
	 * Backing list shared with commentAdapter; it is cleared on refresh, on a tab switch and after
	 * a send, and loadCallback appends each page to it.
	 */
	ArrayList<NewCommentVo> comments = new ArrayList<NewCommentVo>();

	/**
	 * True between replyToComment and a finished send or a cancel; it selects which sendComment
	 * branch runs.
	 */
	boolean replying = false;
	/**
	 * 1-based page number; onLoadMore increments it and loadCallback.onFailure rolls it back so
	 * the same page is retried.
	 */
	int pageIndex = 1;
	/**
	 * A page shorter than this turns load-more off, and a page of exactly this size keeps it on:
	 * 10 items keeps pulling enabled, 7 items ends paging.
	 */
	private int pageSize = 10;
	/** 1-最新评论 2-最热评论 */
	int tabMode = 2;

	/** 表单用 */
	private ActionMenu actionMenu;
	/** 是否显示操作菜单 */
	private boolean showMenu;

	@Override
	public final void initLayout() {

		setContentView(R.layout.act_work_report_details);
	}

	/**
	 * Copies the intent extras into the form fields declared lower in the class; loadFormDetail
	 * and the menu actions use these extras as the form's identifiers.
	 */
	@Override
	public final void initData() {
		super.initData();

		// 监听
		EventBus.getDefault().register(this);

		sendUser = getIntent().getStringExtra("sendUser");
		taskItemId = getIntent().getStringExtra("taskitemid");
		taskItemUserId = getIntent().getStringExtra("taskItemUserId");
		objId = getIntent().getStringExtra("objId");
		type = getIntent().getStringExtra("type");
		title = getIntent().getStringExtra("title");

		// Defaults to false, which hides the header's right icon (icon 0) and so the whole action
		// menu.
		showMenu = getIntent().getBooleanExtra("menu", false);

		// Defaults to 0; it is only passed to ImageLoader.displayAvatar with the avatar URL.
		sex = getIntent().getIntExtra("sex", 0);

		// 启动加载数据
		loadFormDetail(taskItemId, taskItemUserId, objId, type, sendUser);
	}

	/**
	 * Wires every interactive part of the screen and ends by loading the first comment page.
	 */
	@Override
	public final void initListeners() {
		super.initListeners();
		
		// The right-click handler builds the ActionMenu lazily on the first tap and reuses it
		// afterwards.
		header.setTitleWithRightIcon(getString(R.string.report_details), showMenu ? R.drawable.work_icon_more : 0, new NormalHeader.HeaderClickListener() {
			
			@Override
			public void onRightClick(View v) {
				if (actionMenu == null) {
					// 初始化表单用菜单
					actionMenu = new ActionMenu(activity, Arrays.asList(context.getResources().getStringArray(R.array.work_store_form_detail_menu)));
					// Item colours go by position, so the third one, red, lines up with the delete
					// action in case 2 of the switch below.
					actionMenu.setItemTextColors(new int[] {
							context.getResources().getColor(R.color.txt_grey_1),
							context.getResources().getColor(R.color.txt_grey_1),
							context.getResources().getColor(R.color.txt_red_1)
					});
					actionMenu.setTextColor(context.getResources().getColor(R.color.txt_grey_1));
					actionMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Positions 0, 1 and 2 mean edit, recall and delete; any other
							// position does nothing but still dismisses the menu.
							switch (position) {
							case 0:
								// 重新编辑
								if (null == formFullInfo) {
									// formFullInfo stays null until a detail response with flag
									// true has been parsed, so editing is refused before that.
									ViewInject.toast(getString(R.string.work_none));
									break;
								}
								// Opens CustomFormActivity in edit mode 1 with the loaded form
								// definition; this screen reloads when a FormRefreshEvent with
								// refresh set arrives.
								Intent intent = new Intent(context, CustomFormActivity.class);
								intent.putExtra("edit_type", 1);
								intent.putExtra("taskFormDefinitionBean", formFullInfo.getFormDefinitionVo());
								context.startActivity(intent);
								break;
							case 1:
								// 撤回
								LoadingDialog.show(context, getString(R.string.loading_tips));
								// Recall and delete take the same path: on success they toast,
								// post MeetingNoteChangedEvent for other listeners and close this
								// screen; on failure they toast the server message; onFinish
								// dismisses the loading dialog in both outcomes.
								ApiClient.recallTaskItem(taskItemId, taskItemUserId, new ApiCallback() {

									@Override
									public void onSuccess(JSONObject msg) {
										super.onSuccess(msg);
										ViewInject.toast(getString(R.string.work_recall_ok));
										EventBus.getDefault().post(new MeetingNoteChangedEvent());
										finish();
									}

									@Override
									public void onFailure(int errCode, String errMessage) {
										super.onFailure(errCode, errMessage);
										ViewInject.toast(errMessage);
									}

									@Override
									public void onFinish() {
										super.onFinish();
										LoadingDialog.dismiss();
									}
								});
								break;
							case 2:
								// 删除
								LoadingDialog.show(context, getString(R.string.loading_tips));
								ApiClient.deleteTaskItem(taskItemId, taskItemUserId, new ApiCallback() {

									@Override
									public void onSuccess(JSONObject msg) {
										super.onSuccess(msg);
										ViewInject.toast(getString(R.string.work_delete_ok));
										EventBus.getDefault().post(new MeetingNoteChangedEvent());
										finish();
									}

									@Override
									public void onFailure(int errCode, String errMessage) {
										super.onFailure(errCode, errMessage);
										ViewInject.toast(errMessage);
									}

									@Override
									public void onFinish() {
										super.onFinish();
										LoadingDialog.dismiss();
									}
								});
								break;
							}
							// Runs after every position, including the refused edit, so the menu
							// never stays open over the next screen.
							actionMenu.dismiss();
						}

					});
					// Only the first tap creates and shows the menu; later taps show it again only
					// if it is not already showing.
					actionMenu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				} else {
					if (!actionMenu.isShowing()) {
						actionMenu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					}
				}
			}
			
			@Override
			public void onLeftClick() {
				finish();
			}
		});

		/************ list head start ****************/
		headView = LayoutInflater.from(this).inflate(R.layout.meeting_details_head, null);
		titleText = (TextView)headView.findViewById(R.id.tv_title);
		formWrapper = (LinearLayout)headView.findViewById(R.id.form_wrapper);
		newWorkTitleLayout = (RelativeLayout)headView.findViewById(R.id.new_work_title);
		headImage = (CircleImageView)headView.findViewById(R.id.iv_head);
		usernameText = (TextView)headView.findViewById(R.id.tv_username);
		postTimeText = (TextView)headView.findViewById(R.id.tv_post_time);
		reportObjectText = (TextView)headView.findViewById(R.id.tv_report_object);
		zanLayout = (LinearLayout) headView.findViewById(R.id.layout_zan);
		zanButton = (ImageView) headView.findViewById(R.id.zan);
		// The like button is routed to this activity's onClick, which handles R.id.zan.
		zanButton.setOnClickListener(this);
		awardLayout = (LinearLayout) headView.findViewById(R.id.lv_award);
		dividerView = headView.findViewById(R.id.view1);
		// The divider and both tab underlines use the theme colour, so the active tab matches the
		// app theme.
		dividerView.setBackgroundColor(ThemeUtils.getThemeColor(getApplicationContext()));
		commentTitleText = (TextView)headView.findViewById(R.id.comment_title);
		newUpLayout = (LinearLayout) headView.findViewById(R.id.new_up_view);
		zanNumText = (TextView) headView.findViewById(R.id.zan_num);

		titleContainer = (LinearLayout)headView.findViewById(R.id.ll_title);
		objText = (TextView)headView.findViewById(R.id.tv_obj);
		lineView = headView.findViewById(R.id.view_line);
		
		// commentTitle
		upLayout = (LinearLayout) headView.findViewById(R.id.up_view);
		upText = (TextView) headView.findViewById(R.id.up_text);
		upBottomView = headView.findViewById(R.id.up_bottom_view);
		upBottomView.setBackgroundColor(ThemeUtils.getThemeColor(getApplicationContext()));
		newLayout = (LinearLayout) headView.findViewById(R.id.new_view);
		newText = (TextView) headView.findViewById(R.id.new_text);
		newBottomView = headView.findViewById(R.id.new_bottom_view);
		newBottomView.setBackgroundColor(ThemeUtils.getThemeColor(getApplicationContext()));
		commentNumText = (TextView) headView.findViewById(R.id.comment_num2);
		
		/*************** list head end *******************/
		
		/** list adapter */
		commentAdapter = new CommentListAdapter(context, comments);
		// Set before the adapter is attached, so row callbacks reach this activity from the first
		// bind.
		commentAdapter.commentListener = this;
		listView.setAdapter(commentAdapter);
		/** add head */
		listView.addHeaderView(headView);

		commentWidget.setModel(false);
		// Drafts in the comment widget are keyed by the task item id, so each note keeps its own
		// unsent text.
		commentWidget.setDraftId("" + taskItemId);

		commentWidget.setSendAction(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is opened before branching, so each path must dismiss it: the send
				// callback, or the empty-target branch below.
				LoadingDialog.show(MeetingDetailsActivity.this, "发表中...");
				if (!replying) {
					// A top-level comment passes "0" where a reply passes the target's comment id;
					// "9" and taskItemUserId are the same in both branches.
					CommentApi.sendComment(MeetingDetailsActivity.this, commentWidget.getInput(), "9", taskItemUserId, "0", new CommentApi.CommentCallback() {

						@Override
						public void onCommentSent() {
							// After a send, paging and reply state are reset and the list switches
							// to tab 1 (latest), so the new comment appears at the top of page 1.
							pageIndex = 1;
							replyTarget = null;
							replying = false;
							comments.clear();
							tabMode = 1;
							loadCommentList();
							LoadingDialog.dismiss();
							// The input is cleared 500 ms later on a new Handler bound to the main
							// looper.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									commentWidget.resetInput();
								} 
							}, 500);
						}
					});
				} else {
					// Replying without a target cannot post, so the dialog is closed and the
					// empty-review message shown instead.
					if (replyTarget != null) {
						CommentApi.sendComment(MeetingDetailsActivity.this, commentWidget.getInput(), "9", taskItemUserId, replyTarget.getCommentId(),
								new CommentApi.CommentCallback() {

									@Override
									public void onCommentSent() {
										pageIndex = 1;
										replyTarget = null;
										replying = false;
										comments.clear();
										tabMode = 1;
										loadCommentList();
										LoadingDialog.dismiss();
										new Handler().postDelayed(new Runnable() {

											@Override
											public void run() {
												commentWidget.resetInput();
											}
										}, 500);
									}
								});
					} else {
						LoadingDialog.dismiss();
						LoadingDialog.showMessage(MeetingDetailsActivity.this, getString(R.string.study_courseInfo_reviewEmpty));
					}
				}

			}
		});

		commentWidget.setCancelAction(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling drops the reply target, so the next send posts a top-level comment.
				replyTarget = null;
				replying = false;
			}
		});

		// 评论列表
		loadCommentList();
		
		listView.setXListViewListener(new XListView.XListViewListener() {
			
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts from page 1 and reloads both the form and the comments
				// in parallel.
				pageIndex = 1;
				comments.clear();
				loadFormDetail(taskItemId, taskItemUserId, objId, type, sendUser);
				loadCommentList();
			}
			
			@Override
			public void onLoadMore() {
				// loadCallback.onFailure undoes this increment if the request fails.
				pageIndex++;
				loadCommentList();
			}
		});
		
		/** 1-最新评论 2-最热评论 */
		upLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only when switching away from tab 1; tapping the tab already active does
				// nothing.
				if (tabMode == 1) {
					LoadingDialog.show(MeetingDetailsActivity.this, getString(R.string.xlistview_header_hint_loading));
					comments.clear();
					pageIndex = 1;
					tabMode = 2;
					loadCommentList();
				}
			}
		});

		newLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirror of the tab above: switches from tab 2 to tab 1 and reloads from page 1.
				if (tabMode == 2) {
					LoadingDialog.show(MeetingDetailsActivity.this, getString(R.string.xlistview_header_hint_loading));
					comments.clear();
					pageIndex = 1;
					tabMode = 1;
					loadCommentList();
				}
			}
		});
	}

	/** 获取表单详情 */
	public final void loadFormDetail(String taskItemId, String taskItemUserId, String objId, String type, String sendUser) {
		// Fetches the form with the five intent identifiers, fills the author, time, circulation
		// and like views, then rebuilds the form fields.
		ApiClient.getFormDetail(taskItemId, taskItemUserId, objId, type, sendUser, new HttpCallBack() {
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				
				// These sections become visible on any successful HTTP response, even when flag is
				// false.
				titleContainer.setVisibility(View.VISIBLE);
				objText.setVisibility(View.VISIBLE);
				zanLayout.setVisibility(View.VISIBLE);
				lineView.setVisibility(View.VISIBLE);
				/** 清除表单渲染视图 */
				formWrapper.removeAllViews();
				
				// A malformed body only prints a stack trace; the form area stays empty after the
				// removeAllViews above.
				try {
					JSONObject obj = new JSONObject(json);
					// When flag is false, the server's msg is toasted and no form data is stored.
					if (obj.optBoolean("flag")) {
						formFullInfo = JsonUtils.fromJson(obj.optString("result"), FormFullInfoVo.class);
						formExtendInfo = formFullInfo.getFormExtendInfoVo();
						
						hasAppraised = formExtendInfo.isHasAppraised();
						
						realName = formExtendInfo.getRealName();
						avatarUrl = formExtendInfo.getAvatarUrl();
						
						// A send time of 0 is treated as missing and shows an empty string;
						// otherwise the epoch milliseconds are formatted in the device's default
						// time zone.
						if (0 != formExtendInfo.getSendTime()) {
							sendTimeText = new DateTime(formExtendInfo.getSendTime()).toString("MM/dd HH:mm");
							postTimeText.setText(sendTimeText);
						} else {
							postTimeText.setText("");
						}
						
						feedbackUsers = formExtendInfo.getFeedBackUsers();
						
						favourCount = formExtendInfo.getFavour();
						
						// sex comes from the intent, not the response, and is passed along with
						// the URL.
						ImageLoader.displayAvatar(headImage, avatarUrl, sex);
						/** 1.填写者 */
						usernameText.setText(realName);
						/** 2.传阅人... */
						reportObjectText.setText(feedbackUsers);
						/** 3.赞数 */
						zanNumText.setText(getString(R.string.work_appraise) + "(" + favourCount + ")");
						// Only sets the selected state; a reload never clears it here.
						if (formExtendInfo.isHasAppraised()) {
							zanButton.setSelected(true);
						}
						
						// The title comes from the intent extra, not from the response.
						titleText.setText(title);
						
						/** 4.形成表单视图 */
						renderFormFields();
					} else {
						ViewInject.toast(obj.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// Failures leave the views unchanged and show nothing.
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	// 点赞
	@Override
	public void onClick(View v) {
		// Only R.id.zan is handled below; other ids go to the BaseActivity handling.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.zan:
			// Rapid repeated taps are dropped, which keeps one like from being sent twice.
			if (!ListUtils.isFastDoubleClick()) {
				if (null != formExtendInfo) {
					// A like already recorded locally is refused with a toast and no request.
					if (formExtendInfo.isHasAppraised()) {
						ViewInject.toast(this.getString(R.string.work_reviewPraise));
					} else {
						HttpCallBack callback = new HttpCallBack() {
							@Override
							public void onSuccess(String strMsg) {
								super.onSuccess(strMsg);
								if (!StringUtils.isEmpty(strMsg)) {
									JSONObject json;
									try {
										json = JsonUtils.toJSONObject(strMsg);
										// With flag true, result holds the new total, e.g. "5"
										// shows as the appraise label plus "(5)", and the local
										// flag is set so later taps are refused.
										if (json.getBoolean("flag")) {
											zanNumText.setText(getString(R.string.work_appraise) + "(" + json.getString("result") + ")");
											zanNumText.setSelected(true);
											formExtendInfo.setHasAppraised(true);
										}
										zanButton.setSelected(true);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onFailure(int i, String str) {
								// The error toast uses a fixed network-error string, not the
								// server message.
								MeetingDetailsActivity.this.showToast(getString(R.string.netWork_error));
							}
						};
						// Likes are keyed by taskItemUserId, the same id used for comments, recall
						// and delete.
						ApiClient.appraise(taskItemUserId, callback);
					}
				} else {
					ViewInject.toast(this.getString(R.string.work_none));
				}
			}
			break;
		}
	}

	/**
	 * One callback shared by every comment request, so it reads pageIndex and pageSize at the time
	 * the response arrives.
	 */
	private HttpCallBack loadCallback = new HttpCallBack() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			if (!StringUtils.isEmpty(t)) {
				try {
					JSONObject object = new JSONObject(t);
					Boolean rsCode = object.optBoolean("flag");
					if (rsCode) {
						String subStr = object.optString("result");
						if (!ListUtils.isEmpty(subStr)) {
							List<NewCommentVo> csList = JsonUtils.fromJsonType(subStr,
									new TypeToken<List<NewCommentVo>>() {
									}.getType());
							if (!csList.isEmpty()) {
								listView.setVisibility(View.VISIBLE);
								int size = csList.size();
								// Compares the page size to decide paging: 3 of 10 items disables
								// load-more, 10 of 10 keeps it.
								if (size < pageSize) {
									listView.setPullLoadEnable(false);
								} else if (size == pageSize) {
									listView.setPullLoadEnable(true);
								}
								// Appends, not replaces: callers that start over clear comments
								// first.
								comments.addAll(csList);
								if (comments.size() > 0) {
									// The tab title bar is shown once any comment is present.
									if (newWorkTitleLayout.getVisibility() == View.GONE) {
										newWorkTitleLayout.setVisibility(View.VISIBLE);
										listView.setVisibility(View.VISIBLE);
									}
								}
								commentAdapter.setData(comments);
								commentAdapter.notifyDataSetChanged();
							} else {
								// An empty page, an empty result, a parse error and an empty body
								// all end paging and hide the tab title bar.
								listView.setPullLoadEnable(false);
								newWorkTitleLayout.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								listView.stopLoadMore();
							}
						} else {
							listView.setPullLoadEnable(false);
							newWorkTitleLayout.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							listView.stopLoadMore();
						}
					} else {
						// When flag is false, the server msg is toasted and the list is left as it
						// was.
						ViewInject.toast(object.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listView.setPullLoadEnable(false);
					newWorkTitleLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					listView.stopLoadMore();
				}
			} else {
				listView.setPullLoadEnable(false);
				newWorkTitleLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				listView.stopLoadMore();
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			// Rolls back a failed load-more: if page 3 fails, pageIndex returns to 2 so the next
			// pull asks for 3 again; page 1 is never lowered.
			if (pageIndex > 1) {
				pageIndex--;
			}
			MeetingDetailsActivity.this.showToast(getString(R.string.netWork_error));
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after success or failure: stops both pull indicators and closes the dialog
			// opened by a tab switch or a send.
			listView.stopRefresh();
			listView.stopLoadMore();
			LoadingDialog.dismiss();
			commentAdapter.notifyDataSetChanged();
		}
	};
	
	/** 获取评论 */
	final void loadCommentList() {
		// Styles the tabs from tabMode before the request: the active tab gets the theme colour
		// and a visible underline, the other gets main_text and an invisible underline.
		if (tabMode == 1) {
			newText.setTextColor(ThemeUtils.getThemeColor(getApplicationContext()));
			newBottomView.setVisibility(View.VISIBLE);
			upText.setTextColor(getResources().getColor(R.color.main_text));
			upBottomView.setVisibility(View.INVISIBLE);
		} else {
			newText.setTextColor(getResources().getColor(R.color.main_text));
			newBottomView.setVisibility(View.INVISIBLE);
			upText.setTextColor(ThemeUtils.getThemeColor(getApplicationContext()));
			upBottomView.setVisibility(View.VISIBLE);
		}
		
		/** 注意taskItemUserId取值 */
		ApiClient.getComments(taskItemUserId, pageIndex, pageSize, tabMode, loadCallback);
	}

	// 其他用户评论选中
	@Override
	public final void onCommentVoSelected(CommentVo commentVo) {
	}

	/**
	 * Called by the adapter for a comment row; it opens the input and stores the target for the
	 * send action.
	 */
	@Override
	public final void replyToComment(NewCommentVo commentVo) {
		commentWidget.showInputMode(false);
		replyTarget = commentVo;
		// Anonymous authors keep the default hint, so the hint does not address them by name.
		if (!"匿名".equals(commentVo.getUserName())) {
			commentWidget.setMainInputHint("回复" + commentVo.getUserName());
		}
		replying = true;
	}

	/** 表单用 */
	String taskItemId = null;
	/**
	 * Key for comments, likes, recall and delete; the form load also needs taskItemId, objId, type
	 * and sendUser.
	 */
	String taskItemUserId = null;
	String objId = null;
	String type = null;
	/** 上报者姓名 */
	String sendUser = null;
	/**
	 * Null until a form response with flag true is parsed; the edit menu and the like button check
	 * it first.
	 */
	FormFullInfoVo formFullInfo;
	FormExtendInfoVo formExtendInfo;
	/**
	 * Filled from the "sex" intent extra and used only for the avatar.
	 */
	int sex = 0;
	
	/** 上报者头像 */
	String avatarUrl = null;
	/**
	 * The author details below are copied from formExtendInfo on each successful load.
	 */
	String realName = null;
	String sendTimeText = null;
	String feedbackUsers = null;
	
	/** 是否已点赞 */
	boolean hasAppraised = false;
	/** 点赞条数 */
	int favourCount = 0;
	/** 标题 */
	String title = null;

	/** 渲染表单视图 */
	public final void renderFormFields() {
		// Builds one read-only view per container in order, appending each root view to
		// formWrapper; types "5", "6" and "7" and unknown types add nothing.
		if (null != formFullInfo && null != formFullInfo.getFormDefinitionVo()) {
			// The list is stored in the containers field, and an empty or null list renders
			// nothing.
			containers = formFullInfo.getFormDefinitionVo().getContainers();
			if (null != containers && containers.size() != 0) {
				for (TaskFormDefinitionBean.ContainerBean cb : containers) {
					FormElementsBean formElement = cb.getField();
					// Containers without a field are skipped.
					if (null != formElement) {
						switch (formElement.getType()) {
						case "1":
							FormSingleLineElement singleLineElement = new FormSingleLineElement(context, formWrapper, formElement.getId(),
									formElement);
							singleLineElement.setEditable(false);
							formWrapper.addView(singleLineElement.rootView);
							break;
						case "2":
							FormMultiLineElement multiLineElement = new FormMultiLineElement(context, formWrapper, formElement.getId(),
									formElement);
							multiLineElement.setEditable(false);
							formWrapper.addView(multiLineElement.rootView);
							break;
						case "3":
							DateElement dateElement = new DateElement(context, formElement.getId(), formWrapper, formElement);
							dateElement.setEditable(false);
							formWrapper.addView(dateElement.rootView);
							break;
						case "4":
							CheckboxFormElementView checkboxFormElementView = new CheckboxFormElementView(context, formElement.getId(),
									formWrapper, formElement);
							checkboxFormElementView.setEditable(false);
							formWrapper.addView(checkboxFormElementView.rootView);
							break;
						case "8":
							AttachmentElement attachmentElement = new AttachmentElement(context, formElement.getId(), formWrapper, formElement);
							attachmentElement.setEditable(false);
							formWrapper.addView(attachmentElement.rootView);
							break;
						case "11":
							AttachmentField attachmentField = new AttachmentField(context, formWrapper, formElement.getId(), formElement, false);
							attachmentField.setEditable(false);
							formWrapper.addView(attachmentField.rootView);
							break;
						case "13":
							AttachmentFormElementView attachmentFormElementView = new AttachmentFormElementView(context, formWrapper,
									formElement.getId(), formElement);
							attachmentFormElementView.setEditable(false);
							formWrapper.addView(attachmentFormElementView.rootView);
							break;
						case "5":
						case "6":
						case "7":
							break;
						default:
							break;
						}
					}
				}
			}
		}
	}
	
	/** 刷新表单详情 */
	public void onEventMainThread(FormRefreshEvent e) {
		// Events with refresh false are ignored; loadFormDetail also clears formWrapper again on
		// success before rendering.
		if (e.refresh) {
			formWrapper.removeAllViews();
			loadFormDetail(taskItemId, taskItemUserId, objId, type, sendUser);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with the register in initData, so this destroyed activity stops receiving
		// FormRefreshEvent.
		EventBus.getDefault().unregister(this);
	}
}
