/*
 * Static helpers for course screens: they build clickable tag text and a plain path from a
 * course's column and first competency, open a course resource in a viewer chosen by its numeric
 * type, and record reads. A tag click checks state flags, then asks the server for competency
 * detail and starts the target screen only on success. markCourseRead calls the server and also
 * writes a local CourseRecordVo with state 2, which isCourseFinished reads later; on failure it
 * queues a CourseRecordInfoVo with sendState 0. uploadOfflineRecords sends queued rows after
 * marking them 1, and OfflineReadRecordsCallback deletes them or resets them to 0.
 */
package com.sylefen.saas_reconfiguration.modules.course.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.CheckConfirmDialog;
import com.sylefen.saas_reconfiguration.function.span.ColorLinkSpan;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtml5Activity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtmlActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayImageActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImgActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowVideoActivity;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseRecordInfoVo;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseRecordVo;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.course.bean.OffLineCoursesVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.OffLineLibrary;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserOffLineLibrarys;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.offline.OfflineLibraryCallback;
import com.sylefen.saas_reconfiguration.modules.study.activity.AllCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.activity.CourseListInTypeActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.CompetencyVo;
import com.sylefen.saas_reconfiguration.statistics.Behavior;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import org.json.JSONObject;

public final class CourseUtil {

	/**
	 * 课程标签显示
	 * 
	 * @param context
	 *            上下文
	 * @param course
	 *            课程
	 * @param tvTag
	 *            标签文本View
	 */
	public static void showCourseTags(final Context context, final CourseVo course, final TextView tvTag) {
		// With a null course nothing is appended and the link movement method is not set.
		if (course == null) {
			return;
		}
		// Only the first competency of this list is used anywhere below; later entries are
		// ignored.
		List<CompetencyVo> list = course.getCompyVoLs();

		// 当课程有专栏名称时
		if (!TextUtils.isEmpty(course.getColumnName())) {
			// 专栏名称
			String columnName = course.getColumnName() + ' ';
			CharSequence htmlText = new SpannableString(columnName);

			// 当课程标签不为空时
			if (list != null && !list.isEmpty()) {
				// The column name gets a click handler only when a first competency exists;
				// otherwise it is appended as plain text.
				final CompetencyVo tag = list.get(0);
				if (tag != null) {
					htmlText = new SpannableString(columnName);
					((SpannableString) htmlText).setSpan(new ColorLinkSpan(tvTag.getCurrentTextColor()) {
						@Override
						public void onClick(View widget) {
							// All three state flags must equal 1; any other value shows the
							// disabled toast and sends no request.
							if (tag.getClassState() != 1 || tag.getParentState() != 1 || tag.getCompetencyState() != 1) {
								MessageUtil.showToast("此标签已停用");
								return;
							}
							// Each id is parsed with Long.parseLong, so a null or non-numeric id
							// throws when the span is clicked.
							Intent intent = CourseListInTypeActivity.createIntent(context,
									Long.parseLong(tag.getClassId()),
									Long.parseLong(tag.getParentId()),
									Long.parseLong(tag.getCompetencyId()),
									Long.parseLong(course.getColumnId()),
									tag.getParentName());
							// Navigation still depends on the server check in
							// startActivityIfAllowed.
							startActivityIfAllowed(tag.getCompetencyId(), context, intent);
						}
					}, 0, columnName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}

			// Text is appended, not set, so a caller reusing the view must clear it first or the
			// tags repeat.
			tvTag.append(htmlText);
		}

		// 当课程标签不为空时
		if (list != null && !list.isEmpty()) {
			final CompetencyVo competency = list.get(0);
			if (competency != null) {
				// 父级能力名称不为空时
				if (!TextUtils.isEmpty(competency.getParentName())) {
					// 父级能力名称
					String htmlStr = "";
					if (!TextUtils.isEmpty(course.getColumnName())) {
						htmlStr += "" + "";
					}
					htmlStr += competency.getParentName() + ' ';
					SpannableString htmlText = new SpannableString(htmlStr);

					// This span opens the parent level, so it checks only the class and parent
					// states, not the competency state.
					htmlText.setSpan(new ColorLinkSpan(tvTag.getCurrentTextColor()) {
						@Override
						public void onClick(View widget) {
							if (competency.getClassState() != 1 || competency.getParentState() != 1) {
								MessageUtil.showToast("此标签已停用");
								return;
							}
							// AllCourseActivity gets the parent id under the key competencyId,
							// next to the class id.
							Intent intent = new Intent(context, AllCourseActivity.class);
							intent.putExtra("competencyClassId", competency.getClassId());
							intent.putExtra("competencyId", competency.getParentId());
							startActivityIfAllowed(competency.getParentId(), context, intent);
						}
					}, 0, htmlStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					tvTag.append(htmlText);
				}

				// 能力名称不为空时
				if (!TextUtils.isEmpty(competency.getCompetencyName())) {
					// 能力名称
					String htmlStr = "";
					if (!TextUtils.isEmpty(course.getColumnName()) || !TextUtils.isEmpty(competency.getParentName())) {
						htmlStr += "";
					}
					htmlStr += competency.getCompetencyName() + ' ';
					SpannableString htmlText = new SpannableString(htmlStr);

					htmlText.setSpan(new ColorLinkSpan(tvTag.getCurrentTextColor()) {
						@Override
						public void onClick(View widget) {
							if (competency.getClassState() != 1 || competency.getParentState() != 1 || competency.getCompetencyState() != 1) {
								MessageUtil.showToast("此标签已停用");
								return;
							}
							// Unlike the column span, this one passes 0 as the column id.
							Intent intent = CourseListInTypeActivity.createIntent(context,
									Long.parseLong(competency.getClassId()),
									Long.parseLong(competency.getParentId()),
									Long.parseLong(competency.getCompetencyId()),
									0L,
									competency.getParentName());
							startActivityIfAllowed(competency.getCompetencyId(), context, intent);
						}
					}, 0, htmlStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					tvTag.append(htmlText);
				}
			}
		}

		// ClickableSpan handlers only receive taps when the TextView uses a LinkMovementMethod.
		tvTag.setMovementMethod(LinkMovementMethod.getInstance());
		tvTag.setHighlightColor(Color.parseColor(""));
	}

	/**
	 * Starts the intent only when the competency detail request succeeds; the response body is not
	 * inspected. On failure the server's error text is shown as a toast and nothing opens.
	 */
	public static void startActivityIfAllowed(String competencyId, final Context context, final Intent intent) {
		ApiRequests.fetchCompetencyDetail(competencyId, new ApiCallback2() {
			@Override
			public void onSuccess(String response, int resultCode, String resultInfo) {
				context.startActivity(intent);
			}

			@Override
			public void onFailure(int errorCode, String errorInfo) {
				MessageUtil.showToast(errorInfo);
			}
		});
	}

	/**
	 * 显示能力路径（课程简介下）
	 * 
	 * @param textView
	 *            显示文本框
	 * @param columnName
	 *            专栏名称
	 * @param list
	 *            课程标签
	 */
	public static void showCompetencyPath(TextView textView, String columnName, List<CompetencyVo> list) {
		// Collects up to three segments in order (column, parent name, competency name), skipping
		// empty ones. For example, column "A" with no parent name and competency "C" gives ["A",
		// "C"].
		List<String> wayStrings = new ArrayList<String>();
		if (!TextUtils.isEmpty(columnName)) {
			wayStrings.add(columnName);
		}
		if (list != null && !list.isEmpty()) {
			// 能力路径
			CompetencyVo competency = list.get(0);
			if (competency != null) {
				// 获取能力路径
				if (!TextUtils.isEmpty(competency.getParentName())) {
					wayStrings.add(competency.getParentName());
				}
				if (!TextUtils.isEmpty(competency.getCompetencyName())) {
					wayStrings.add(competency.getCompetencyName());
				}
			}
		}
		// 显示能力路径
		StringBuilder sb_path = new StringBuilder();
		int size = wayStrings.size();
		for (int i = 0; i < size; i++) {
			String str = wayStrings.get(i);
			sb_path.append(str);
			// 不是最后一个
			if (i < size - 1) {
				sb_path.append("");
			}
		}
		// setText replaces the view's content, unlike showCourseTags, which appends.
		textView.setText(sb_path.toString());
	}

	/**
	 * 按资源类型打开课程
	 * 
	 * @param context
	 *            调用的activity
	 * @param data
	 *            课程参数：courseId、coueseTitle、resType、pages、resUrl、resName（htmlzip用）、fromwhere（来自哪个界面，用作requestCode）
	 */
	public static void openCourseResource(Context context, Map<String, String> data) {
		// A null context, an empty courseId or an empty resType returns silently; data itself must
		// not be null.
		if (context == null)
			return;
		if (TextUtils.isEmpty(data.get("courseId")))
			return;
		if (TextUtils.isEmpty(data.get("resType")))
			return;
		TextUtils.isEmpty(data.get("coueseTitle"));
		// Only type 8 may come without resUrl. A non-numeric resType throws NumberFormatException
		// here.
		if (Integer.parseInt(data.get("resType")) != 8 && TextUtils.isEmpty(data.get("resUrl")))
			return;
		Intent intent = new Intent();
		intent.putExtra("courseId", data.get("courseId"));
		intent.putExtra("title", data.get("coueseTitle"));
		intent.putExtra("fromwhere", data.get("fromwhere"));
		// Types map to viewers: 1 video, 2 image, 3 and 4 paged documents, 5 and 6 HTML, 8 H5.
		// Every branch casts context to Activity and parses fromwhere as the request code, so both
		// must hold.
		switch (Integer.parseInt(data.get("resType"))) {
		case 1: // 视频类型
			intent.putExtra("resUrl", data.get("resUrl"));
			intent.putExtra("watermark", true);
			intent.setClass(context, ShowVideoActivity.class);
			((Activity) context).startActivityForResult(intent, Integer.parseInt(data.get("fromwhere")));
			break;
		case 2: // 图片类型
			intent.putExtra("resUrl", data.get("resUrl"));
			intent.putExtra("watermark", true);
			intent.setClass(context, ShowImgActivity.class);
			((Activity) context).startActivityForResult(intent, Integer.parseInt(data.get("fromwhere")));

			break;
		case 3: // word类型
		case 4: // PPT类型
			intent.putExtra("resUrl", data.get("resUrl"));
			intent.putExtra("resType", data.get("resType"));
			intent.putExtra("pages", data.get("pages"));
			intent.putExtra("watermark", true);
			intent.setClass(context, DisplayImageActivity.class);
			((Activity) context).startActivityForResult(intent, Integer.parseInt(data.get("fromwhere")));

			break;
		case 5: // html压缩包类型
			// The unpacked package page is built from its base: resUrl "base" with resName "index"
			// becomes "base/index.html".
			intent.putExtra("resUrl", data.get("resUrl") + "/" + data.get("resName") + ".html");
			intent.putExtra("resType", data.get("resType"));
			intent.putExtra("watermark", true);
			intent.setClass(context, DisplayHtmlActivity.class);
			((Activity) context).startActivityForResult(intent, Integer.parseInt(data.get("fromwhere")));
			break;
		case 6: // 链接类型
			intent.putExtra("resUrl", data.get("resUrl"));
			intent.putExtra("resType", data.get("resType"));
			intent.putExtra("watermark", true);
			intent.setClass(context, DisplayHtmlActivity.class);
			((Activity) context).startActivityForResult(intent, Integer.parseInt(data.get("fromwhere")));
			break;
		case 8: // H5游戏类型
			intent.putExtra("resUrl", data.get("resUrl"));
			intent.putExtra("watermark", true);
			intent.setClass(context, DisplayHtml5Activity.class);
			((Activity) context).startActivityForResult(intent, Integer.parseInt(data.get("fromwhere")));
			break;
		// Any other value, such as 7, only shows a toast.
		default:
			MessageUtil.showToast(context.getString(R.string.courseUtil_noCourse));
			break;
		}
	}

	/**
	 * 获取org_id
	 * 
	 * @return
	 */
	public static String getOrgId() {
		// Returns the stored company value, or an empty string when none is stored.
		String orgId = "";
		if (!TextUtils.isEmpty(CompanyPrefs.getString("", ""))) {
			orgId = CompanyPrefs.getString("", "");
		}
		return orgId;
	}

	/**
	 * True only when a record matches this user, org and course and has state 2; a query error
	 * counts as not finished.
	 */
	public static boolean isCourseFinished(String userId, String orgId, String courseId) {
		try {
			CourseRecordVo record = DownloadDbUtils.getDb().findFirst(Selector.from(CourseRecordVo.class).where("userId", "=", userId)
					.and("orgId", "=", orgId).and("objectId", "=", courseId));
			// State 2 is the value saveCourseRecord writes.
			return record != null && record.getState() == 2;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void markCourseRead(CourseVo courseV, final boolean isOffline) {
		final String courseId = courseV.getCourseId();
		final CourseVo course = courseV;

		// courseId must be numeric or parseInt throws before any request is made.
		int courseID = Integer.parseInt(courseId);
		DbHelper.saveBehavior(new Behavior("课程已读接口", String.valueOf(courseID)));
		ApiCallback2 ch = new ApiCallback2() {

			@Override
			public void onSuccess(String response, int resultCode, String resultInfo) {
				// Success changes only the in-memory object; nothing is written to the database.
				course.setHasReaded(true);
				DbHelper.saveBehavior(new Behavior("课程已读接口", ""));
			}

			@Override
			public void onFailure(int errorCode, String errorInfo) {
				DbHelper.saveBehavior(new Behavior("课程已读接口", "" + errorCode));
				course.setHasReaded(true);
				// When not offline, the course row is saved with its read flag; in offline mode
				// the row is left as it is.
				if (!isOffline) {
					try {
						DownloadDbUtils.getDb().saveOrUpdate(course);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}

				// 请求失败时把阅读记录保存进数据库，待联网后上传
				CourseRecordInfoVo courseRecordInfoVo = new CourseRecordInfoVo();
				courseRecordInfoVo.setUserId(UserPrefs.getString("", ""));
				courseRecordInfoVo.setCourseId(course.getCourseId());
				courseRecordInfoVo.setReadTime(System.currentTimeMillis() + "");
				// sendState 0 is what uploadOfflineRecords selects for upload.
				courseRecordInfoVo.setSendState(0);
				try {
					DownloadDbUtils.getDb().saveOrUpdate(courseRecordInfoVo);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		};
		ApiRequests.markCourseRead(Integer.parseInt(course.getCourseId()), ch);
		// The local finished record is written right after the request is issued, whatever the
		// server answers.
		saveCourseRecord(String.valueOf(courseID));
	}

	/**
	 * Inserts a state-2 record for the current user and org only when no matching record exists.
	 */
	public static void saveCourseRecord(final String courseId) {
		// new course record
		String userId = UserPrefs.getString("", "");
		String orgId = CompanyPrefs.getString("", "");

		try {
			CourseRecordVo courseRecord = DownloadDbUtils
					.getDb()
					.findFirst(
							Selector.from(CourseRecordVo.class).where("objectId", "=", courseId).and("userId", "=", userId)
									.and("orgId", "=", orgId));
			// An existing record is left unchanged whatever its state, so its state is never
			// raised to 2 here.
			if (courseRecord != null) {
				return;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		CourseRecordVo record = new CourseRecordVo();
		record.setUserId(userId);
		record.setOrgId(orgId);
		record.setObjectId(courseId);
		record.setState(2);
		try {
			DownloadDbUtils.getDb().saveOrUpdate(record);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The listener receives the user's choice and the checkbox state; this method only builds and
	 * shows the dialog.
	 */
	public static void showExitConfirm(Context context, CheckConfirmDialog.CheckConfirmListener listener) {
		CheckConfirmDialog dialog = new CheckConfirmDialog(context, "",
				"当前课程尚未学完，确定退出吗？", listener);
		dialog.checkText = "今天不再提醒";
		dialog.show();
	}

	/**
	 * Same dialog as showExitConfirm, with text that also mentions the unpassed quiz.
	 */
	public static void showExitConfirmWithQuiz(Context context, CheckConfirmDialog.CheckConfirmListener listener) {
		CheckConfirmDialog dialog = new CheckConfirmDialog(context, "",
				"当前课程尚未学完（习题未通过）\n确定退出吗？", listener);
		dialog.checkText = "今天不再提醒";
		dialog.show();
	}

	/**
	 * Stores the raw config response string in user prefs. An empty response shows a toast and
	 * keeps the old value.
	 */
	public static void fetchUserConfig() {
		ApiRequests.getAndroidConfig(new ApiCallback2() {
			@Override
			public void onSuccess(final String response, int resultCode, String resultInfo) {
				if (TextUtils.isEmpty(response)) {
					MessageUtil.showToast("");
					return;
				}

				UserPrefs.putString("", response);
			}

			@Override
			public void onFailure(int errorCode, String errorInfo) {
				MessageUtil.showToast(errorInfo);
			}
		});
	}

	/**
	 * 离线记录进行上传服务器
	 * */
	public static void uploadOfflineRecords() {
		// 检测有没有网络，有网的时候上传离线数据
		if (!CommonUtil.isNetworkAvailable()) {
			// With no network nothing is sent and queued rows keep sendState 0.
			return;
		}
		try {
			// 查询List<CourseRecordInfoVo> list 课程阅读时间
			List<CourseRecordInfoVo> list = DownloadDbUtils.getDb().findAll(
					Selector.from(CourseRecordInfoVo.class).where("sendState", "=", 0));
			// 查询List<OffLineLibrary> list2 离线资料记录
			List<OffLineLibrary> list2 = DownloadDbUtils.getDb().findAll(
					Selector.from(OffLineLibrary.class).where("sendState", "=", 0)
							.and("userId", "=", UserPrefs.getString("", "")));

			// 在网络请求前首先将是否发送置为1，在回调时根据结果删除或还原
			// 课程阅读时间list
			if (!CommonUtil.isCollectionEmpty(list)) {

				// Marking rows 1 before the request means a later call made before the answer
				// arrives does not select them again.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setSendState(1);
				}
				try {
					// If saving the flag fails, the upload still goes ahead.
					DownloadDbUtils.getDb().saveOrUpdateAll(list);
				} catch (DbException e) {
					e.printStackTrace();
				}
				OffLineCoursesVo offLineCourses = new OffLineCoursesVo();
				offLineCourses.setOffLineCourses(list);
				// The rows are wrapped in OffLineCoursesVo so they are sent as one JSON body.
				String json = JsonUtils.toJson(offLineCourses);
				// 上传成功后删除本地的数据
				OfflineReadRecordsCallback callback = new OfflineReadRecordsCallback(list);

				DbHelper.saveBehavior(new Behavior("课程离线已读接口", ""));
				ApiRequests.markOfflineCourseRead(json, callback);
			}

			// 离线资料记录list2
			if (!CommonUtil.isCollectionEmpty(list2)) {
				// Library rows are filtered by the current user, while reading-time rows above are
				// taken for every user.
				for (int i = 0; i < list2.size(); i++) {
					list2.get(i).setSendState(1);
				}
				try {
					DownloadDbUtils.getDb().saveOrUpdateAll(list2);
				} catch (DbException e) {
					e.printStackTrace();
				}
				UserOffLineLibrarys userOffLineLibrarys = new UserOffLineLibrarys();
				// The list is copied into an array because the wrapper's setter takes an array.
				OffLineLibrary[] OffLineLibraryArray = new OffLineLibrary[list2.size()];
				for (int i = 0; i < list2.size(); i++) {
					OffLineLibraryArray[i] = list2.get(i);
				}
				userOffLineLibrarys.setOffLineLibrarys(OffLineLibraryArray);
				// 上传离线资料记录
				OfflineLibraryCallback callback = new OfflineLibraryCallback(list2);

				DbHelper.saveBehavior(new Behavior("资料离线已读接口", String.valueOf(userOffLineLibrarys)));
				ApiRequests.uploadOfflineLibrary(userOffLineLibrarys, callback);

			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses FIT_XY when the stored company value differs from the compared value, and CENTER_CROP
	 * otherwise.
	 */
	public static void setImageScaleType(ImageView mImg) {
		// 按机构区分图片的缩放方式
		if (!CommonUtil.isEqual("", CompanyPrefs.getString("", ""))) {
			mImg.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}

	}

	/**
	 * Standalone callback for the read request that holds the course id for its failure path.
	 */
	public static final class ReadRecordCallback extends ApiCallback2 {
		final String courseId;

		public ReadRecordCallback(final String courseId) {
			super();
			this.courseId = courseId;
		}

		@Override
		public void onSuccess(String response, int resultCode, String resultInfo) {
			DbHelper.saveBehavior(new Behavior("课程已读接口", ""));
		}

		@Override
		public void onFailure(int errorCode, String errorInfo) {
			DbHelper.saveBehavior(new Behavior("课程已读接口", "" + errorCode));
			// 请求失败时把阅读记录保存进数据库
			CourseRecordInfoVo courseRecordInfoVo = new CourseRecordInfoVo();
			// Unlike markCourseRead's failure path, this one sets no sendState explicitly.
			courseRecordInfoVo.setUserId(UserPrefs.getString("", ""));
			courseRecordInfoVo.setCourseId(this.courseId);
			courseRecordInfoVo.setReadTime(System.currentTimeMillis() + "");
			try {
				DownloadDbUtils.getDb().saveOrUpdate(courseRecordInfoVo);
				return;
			} catch (DbException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * The raw list must hold only CourseRecordInfoVo rows, because onFailure casts each element.
	 */
	public static final class OfflineReadRecordsCallback extends ResponseCallback {
		final List courses;
		public OfflineReadRecordsCallback(final List courses) {
			super();
			this.courses = courses;
		}

		@Override
		public void onSuccess(final String response) {
			super.onSuccess(response);
			DbHelper.saveBehavior(new Behavior("课程离线已读接口", ""));
			JSONObject jsonResponse = JsonUtils.parseJsonObject(response);
			// optBoolean gives false when the flag field is missing, so rows are deleted only when
			// it is true.
			boolean flag = jsonResponse.optBoolean("flag");
			if (flag) {

				try {
					DownloadDbUtils.getDb().deleteAll(this.courses);
				} catch (DbException e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		public void onFailure(int errno, String strMsg) {
			super.onFailure(errno, strMsg);
			DbHelper.saveBehavior(new Behavior("课程离线已读接口", "" + errno));
			// Resetting the rows to 0 makes the next uploadOfflineRecords call select and send
			// them again.
			for (int i = 0; i < this.courses.size(); i++) {
				((CourseRecordInfoVo) this.courses.get(i)).setSendState(0);
			}
			try {
				DownloadDbUtils.getDb().saveOrUpdateAll(this.courses);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

	}
}
