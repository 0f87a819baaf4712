/*
 * Shows a comment input panel inside this LinearLayout and forwards most calls to a CommentPanel
 * built from an inflated layout. The panel object is registered with the default EventBus when the
 * widget is built and unregistered when it leaves the window, and detaching also resets the input.
 * Photo and course-picker results reach the panel's lists through handleActivityResult, and
 * setDraftId loads stored draft text from the database into the input. The send and cancel
 * wrappers run their own steps before calling the caller's listener.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.BadgeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CoursePickUtilsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentWidget extends LinearLayout {
	/**
	 * Public panel that holds all input state; every method here reads or writes its fields.
	 */
	public CommentPanel views;
	private Context context;
	/**
	 * 外层LinearLayout
	 */
	private LinearLayout rootLayout;
	/**
	 * Guards registerEventBus against registering twice; it is set only after a successful
	 * register and cleared on detach.
	 */
	public boolean registered = false;

	public CommentWidget(Context context) {
		super(context);
		initView(context);
	}

	public CommentWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CommentWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * The layout is inflated with attachToRoot false and then added by addView, so the panel wraps
	 * the inflated root rather than this widget.
	 */
	private void initView(Context context) {
		this.context = context;
		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.normal_comment_widget, this, false);
		views = new CommentPanel(context, rootLayout);
		// Must follow the panel's creation, because registerEventBus does nothing while views is
		// null.
		registerEventBus();
		addView(rootLayout);
		
		views.setCourseVisibility(View.GONE);
		views.setAddVisibility(View.VISIBLE);
		views.setFooterVisibility(View.GONE);
		
		setPreViewHint("请输入您的观点");
		setMainInputHint("请输入您的观点");
	}

	/**
	 * Short form: the first flag sets editability, and anonymity and submit stay off.
	 */
	public final void setModel(boolean isRegister){
		setModel(isRegister, false, false);
	}
	
	/**
	 * Records the three flags on the panel and marks the mode as changed, then maps them in order
	 * to editable, anonymous and submittable, with input always enabled.
	 */
	public final void setModel(boolean topVisible, boolean bottomVisible,
			boolean extraVisible) {
		views.modeChanged = true;
		views.topVisible = topVisible;
		views.bottomVisible = bottomVisible;
		views.extraVisible = extraVisible;
		views.setInputEnabled(true);
		views.setEditable(topVisible);
		views.setAnonymous(bottomVisible);
		views.setSubmittable(extraVisible);
	}

	/**
	 * Switches views only when the draft view is hidden: a visible input view leads to
	 * showComposeView, otherwise showDraftView is called. The flags are then applied whatever view
	 * was shown.
	 */
	public final void showInputMode(boolean isAnonymous) {
		if (views.draftView.getVisibility() != View.VISIBLE) {
			if (views.inputView.getVisibility() == View.VISIBLE) {
				views.showComposeView();
			} else {
				views.showDraftView();
			}
		}
		views.setInputEnabled(true);
		views.setEditable(false);
		views.setAnonymous(isAnonymous);
		views.setSubmittable(false);
	}

	public void setPreViewHint(String preViewHint) {
		views.previewHint.setText(preViewHint);
	}

	public void setMainInputHint(String inputHint) {
		views.inputEdit.setHint(inputHint);
	}

	public final boolean isAgreementChecked() {
		return views.agreeCheck.isChecked();
	}

	public Editable getInput() {
		return views.inputEdit.getText();
	}

	/**
	 * The caller's listener runs only when the pattern finds no match in the current input, and
	 * only after the draft row keyed by the panel's draftId is deleted.
	 */
	public void setSendAction(final View.OnClickListener clickListener) {
		this.views.sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 点击发送后删除草稿表中的数据
				String inputStr = views.inputEdit.getText().toString();
				String regular = "";
				Pattern p = Pattern.compile(regular,
						Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
				Matcher matcher = p.matcher(inputStr);
				boolean isFind = matcher.find();
				if (isFind) {
					Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
				} else {
					// A failed delete is printed and the caller's listener still runs.
					try {
						BadgeUtils.getDbUtils().delete(
								new DraftDBVo(views.draftId, ""));
					} catch (DbException e) {
						e.printStackTrace();
					}
					clickListener.onClick(view);
				}
			}
		});
	}

	/**
	 * The panel is reset before the caller's listener, so that listener sees the reset state.
	 */
	public void setCancelAction(final View.OnClickListener clickListener) {
		this.views.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				views.resetPanel();
				clickListener.onClick(view);
			}
		});
	}

	/**
	 * Returns the panel's own list, so changes made by the caller change the panel's data.
	 */
	public List<String> getPicUrls() {
		return views.picUrls;
	}

	public List<CourseItemBean> getCourseList() {
		return views.getCourseItems();
	}

	/**
	 * 传入onActivityResult的数据
	 */
	public final void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The photo path is built as photo dir + "/" + photoFileName, so photoFileName must
		// already hold the name used when the camera was launched.
		CommentPanel panel = views;
		if (requestCode == CommentPanel.REQUEST_TAKE_PHOTO
				&& resultCode == Activity.RESULT_OK) {
			// Drops the "add" placeholder entry before appending the new photo path.
			panel.photoPaths.remove("add");
			panel.photoPaths.add(StorageUtils.getPhotoDir() + "/"
					+ panel.photoFileName);
			panel.picUrls.clear();
			panel.refreshPhotos();
		} else if ((requestCode == CommentPanel.REQUEST_PICK_MORE_COURSE
				|| requestCode == CommentPanel.REQUEST_PICK_COURSE)
				&& resultCode == Activity.RESULT_OK) {
			// Both course requests need a non-null Intent carrying a CoursePickUtilsVo under
			// "pick_course_vo"; otherwise this line throws.
			CoursePickUtilsVo pickVo = (CoursePickUtilsVo) data
					.getSerializableExtra("pick_course_vo");
			panel.pickedCourses.clear();
			panel.pickedCourses.addAll(pickVo.getCheckedCourseList());
			// 未满3门课程时保留一个空位
			if (panel.pickedCourses.size() < 3) {
				panel.pickedCourses.add(null);
			}
			panel.courseAdapter.notifyDataSetChanged();
			panel.onCoursesChanged();
		}
	}

	/**
	 * 重置view
	 */
	public final void resetInput() {
		// Restores the list shapes used elsewhere: photoPaths holds only the "add" placeholder,
		// and pickedCourses holds one null slot. Both the grid and the course list are hidden.
		CommentPanel panel = views;
		panel.resetPanel();
		panel.inputEdit.setText(null);
		panel.setInputText(null);
		panel.setCourseVisibility(View.GONE);
		panel.setAddVisibility(View.VISIBLE);
		panel.picUrls.clear();
		panel.photoPaths.clear();
		panel.photoPaths.add("add");
		panel.photoAdapter.setData(panel.photoPaths);
		panel.photoGridView.setVisibility(View.GONE);
		panel.pickedCourses.clear();
		panel.pickedCourses.add(null);
		panel.courseAdapter.notifyDataSetChanged();
		panel.courseListView.setVisibility(View.GONE);
	}

	/**
	 * 注册EventBus
	 */
	public final void registerEventBus() {
		// Any exception from register is printed and swallowed, and registered then stays false.
		try {
			if (!registered && views != null) {
				EventBus.getDefault().register(views);
				registered = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregisters without checking registered, then clears all input, so unsent text and
		// pictures are discarded on detach.
		EventBus.getDefault().unregister(views);
		registered = false;
		Log.d("canIsavethedraft?", "yes!");
		resetInput();
	}

	/**
	 * Exposes the input field itself, for callers that need direct access to it.
	 */
	public EditText get() {

		return views.inputEdit;
	}

	/**
	 * 查询草稿数据库
	 */
	public void setDraftId(String draftId) {

		// The id is stored before the lookup, so a later send deletes this id's row even when
		// nothing was found. A DbException leaves draftDBVo null.
		views.draftId = draftId;
		DraftDBVo draftDBVo = null;
		try {
			draftDBVo = BadgeUtils.getDbUtils().findById(DraftDBVo.class,
					views.draftId);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Only a stored draft with non-empty content fills the input and shows the course area
		// instead of the add and footer areas.
		if (draftDBVo != null && !TextUtils.isEmpty(draftDBVo.getContent())) {
			views.draftContent = draftDBVo.getContent();
			views.setInputText(draftDBVo.getContent());
			views.setCourseVisibility(View.VISIBLE);
			views.setAddVisibility(View.GONE);
			views.setFooterVisibility(View.GONE);
		}
	}
}
