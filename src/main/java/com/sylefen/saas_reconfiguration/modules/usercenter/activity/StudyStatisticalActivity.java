/*
 * Shows a learning-statistics summary for the current user and lets them switch between an overall
 * view and single-year views. At startup, initListeners shows the loading indicator and calls
 * loadStatistics with "all". The summary request fills the text fields and stores the parsed
 * statistic and its share URL. On the first success it also builds the year list, then chains a
 * second request that fills the certificate grid and hides the loading indicator. The share button
 * returns early until a summary has arrived, and the year picker lists the entries from the year
 * list built by that first load.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PopupUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.share.ShareData;
import com.sylefen.saas_reconfiguration.function.share.ShareHelper;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.StudyStatisticVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.UserCertificateVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

public class StudyStatisticalActivity extends BaseActivity {
	@BindView(id = R.id.mV4_HeaderView_Light) private V4_HeaderViewDark header;
	@BindView(id = R.id.mScrollView) ScrollView scrollView;
	@BindView(id = R.id.mIvAvatar) private ImageView avatarView;
	@BindView(id = R.id.mTvName) private TextView nameText;
	@BindView(id = R.id.mTvLevel) private TextView levelText;
	@BindView(id = R.id.mTvPercent) private TextView percentText;
	@BindView(id = R.id.mTvLeanTime) private TextView leanTimeText;
	@BindView(id = R.id.mTvYear) TextView yearText;
	@BindView(id = R.id.mTvChoose) private TextView chooseText;
	@BindView(id = R.id.mTvCourseCount) private TextView courseCountText;
	@BindView(id = R.id.mTvCourseComment) private TextView courseCommentText;
	@BindView(id = R.id.mTvCourseLike) private TextView courseLikeText;
	@BindView(id = R.id.mTvPassCount) private TextView passCountText;
	@BindView(id = R.id.mTvPassStar) private TextView passStarText;
	@BindView(id = R.id.mTvPassScore) private TextView passScoreText;
	@BindView(id = R.id.mTvTopicCount) private TextView topicCountText;
	@BindView(id = R.id.mTvTopicReply) private TextView topicReplyText;
	@BindView(id = R.id.mTvTopicLike) private TextView topicLikeText;
	@BindView(id = R.id.mTvCreditsCount) private TextView creditsCountText;
	@BindView(id = R.id.mTvCertificate) TextView certificateText;
	@BindView(id = R.id.mGvCertificate) GridView certificateGrid;
	/**
	 * URL passed to the share dialog; taken from each loaded summary and null until one arrives.
	 */
	private String shareUrl;
	/**
	 * Latest parsed summary; replaced by every successful load and read when the share text is
	 * built.
	 */
	private StudyStatisticVo statistic;
	/**
	 * Null until the first successful summary, then holds "all" followed by the server's used
	 * years. It is never rebuilt, so later year switches keep the same picker entries.
	 */
	private List<String> years;

	@Override
	public final void initLayout() {
		setContentView(R.layout.act_study_statistical);
	}

	@Override
	public final void initListeners() {
		super.initListeners();
		// The right image is the share icon, and tapping the title scrolls the statistics back to
		// the top.
		header.setTitleAndRightImage("", R.drawable.v4_pic_statistics_icon_share, new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
				super.onRightClick();
				// Nothing is shared before the first summary has loaded, or when that summary
				// carried no share URL.
				if (TextUtils.isEmpty(shareUrl) || statistic == null) {
					return;
				}
				String appName = getString(R.string.app_name);
				StringBuilder titleBuilder = new StringBuilder();
				titleBuilder.append(appName);
				titleBuilder.append("的学习成绩，敢不敢一起来挑战？");
				StringBuilder contentBuilder = new StringBuilder();
				contentBuilder.append("");
				contentBuilder.append(appName);
				contentBuilder.append("】上坚持学习了");
				contentBuilder.append(statistic.getDaysOnCount());//days
				contentBuilder.append("");
				// Weekly minutes are only mentioned when positive; with zero, the content falls
				// back to a fixed encouragement phrase.
				if (statistic.getMinutesOnWeek() > 0) {
					contentBuilder.append("");
					contentBuilder.append(statistic.getMinutesOnWeek());//minute
					contentBuilder.append("");
				}else{
					contentBuilder.append("每天都在进步，");
				}
				contentBuilder.append("你敢挑战吗？");
				
				ShareData shareData = new ShareData(shareUrl, titleBuilder.toString(), contentBuilder.toString());
				shareData.descAsTitle = true;
				ShareHelper.showShareDialog(activity, shareData);
			}

			@Override
			public void onTitleClick() {
				super.onTitleClick();
				CommonUtil.scrollViewToTop(scrollView);
			}
		});
		chooseText.setOnClickListener(this);
		// The loading indicator stays up until the chained certificate request in loadStatistics
		// finishes or either request fails.
		showLoading();
		loadStatistics("all");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == chooseText) {
			// The picker content is inflated once and reused; a new PopupWindow is created around
			// that cached view on every tap.
			if (yearPickerView == null) {
				yearPickerView = getLayoutInflater().inflate(R.layout.study_stattistical_year_picker, null);
				if (years != null) {
					LinearLayout container = (LinearLayout) yearPickerView.findViewById(R.id.mLayoutContainer);
					int count = years.size();
					for (int i = 0; i < count; i++) {
						View view = getLayoutInflater().inflate(R.layout.study_stattistical_year_picker_item, null);
						final String year = years.get(i);
						// Index 0 is the "all" entry and gets a fixed label instead of its key,
						// while other entries show the year itself; the click always sends the raw
						// key.
						final String label = i == 0 ? "" : years.get(i) + "";
						TextView tv = (TextView) view.findViewById(R.id.mTvItem);
						tv.setText(label);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Choosing an entry closes the popup, reloads statistics for that
								// key and puts the chosen label in the year heading.
								popupWindow.dismiss();
								showLoading();
								loadStatistics(year);
								yearText.setText(label + "");
							}
						});
						container.addView(view);
					}
				}
			}
			popupWindow = PopupUtils.createPopupWindow(context, yearPickerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.v4_transparent));
			PopupUtils.showPopupAsDropDown(context, popupWindow, chooseText);
		}
	}

	/**
	 * Recreated on every chooseText tap; the item listeners dismiss whichever instance is current
	 * when they fire.
	 */
	PopupWindow popupWindow;
	private View yearPickerView;

	/**
	 * Fetches the summary for the given key ("all" or one year), then fetches the certificate list
	 * from inside its success callback. dismissLoading is only called by the inner request's
	 * callbacks or by this request's failure, so the indicator covers both calls.
	 */
	final void loadStatistics(final String year) {
		ApiRequests.getYearSummary(year, new ApiCallback2() {
			@Override
			public void onSuccess(String data, int code, String meg) {
				// statistic is replaced before any view is touched, so the share handler always
				// sees the latest summary.
				statistic = JsonUtils.fromJson2(data, StudyStatisticVo.class);
				scrollView.setVisibility(View.VISIBLE);
				shareUrl = statistic.getShareUrl();

				nameText.setText(statistic.getUserRealName());
				levelText.setText(statistic.getLevel() + "");
				// The beating percent is shown as the number followed by a percent sign, e.g. 85
				// becomes "85%".
				percentText.setText(statistic.getBeatingPercent() + "%");
				ImageLoaderUtils.loadAvatar(avatarView, statistic.getAvatarURL(),statistic.getGender());
				//days,minute
				leanTimeText.setText(statistic.getDaysOnCount() + "天，学习时长" + statistic.getMinutesOnCount() + "");
				courseCountText.setText(statistic.getCourseOnCount() + "");
				courseCommentText.setText(statistic.getCourseCommentOnCount() + "");
				courseLikeText.setText(statistic.getCourseAwasomedOnCount() + "");
				passCountText.setText(statistic.getQuestOnCount() + "");
				passStarText.setText(statistic.getQuestStarOnCount() + "");
				passScoreText.setText(statistic.getQuestScoreOnCount() + "");
				topicCountText.setText(statistic.getSubjectOnCount() + "");
				topicReplyText.setText(statistic.getSubjectCommentOnCount() + "");
				topicLikeText.setText(statistic.getSubjectAwasomedOnCount() + "");
				creditsCountText.setText(statistic.getTotalStudyScore() + "");
				// Runs only on the first successful load: it builds the year list and uses its
				// size to decide whether the picker is offered.
				if (years == null) {
					List<String> usedYear = statistic.getUsedYear();
					years = new ArrayList<String>();
					// With a null used-year list, years stays empty, so the size checks below fall
					// through to the last branch.
					if (usedYear!=null) {
						years.add("all");
						years.addAll(usedYear);
					}
					// A size above 2 means "all" plus at least two years. For example, two used
					// years give size 3: the overall heading is shown, the picker is enabled and
					// certificates load for "all".
					if (years.size() > 2) {
						yearText.setText("全部学习统计");
						chooseText.setVisibility(View.VISIBLE);
						ApiRequests.requestYearlyStats(UserPrefs.getString4("", ""), CompanyPrefs.getString2("", ""), "all", new ApiCallback2() {
							@Override
							public void onFailure(int code, String msg) {
								dismissLoading();
								MessageUtil.showToast(msg);
							}
							
							@Override
							public void onSuccess(String datalist, int code, String meg) {
								dismissLoading();
								// The response array becomes a list, and its size is shown as the
								// certificate count beside the grid.
								List<UserCertificateVo> userCertificateVos = JsonUtils.fromJsonArray(datalist, UserCertificateVo[].class);
								certificateGrid.setAdapter(new CertificateAdapter(context, userCertificateVos));
								scrollView.setVisibility(View.VISIBLE);
								certificateText.setText(userCertificateVos.size()+"");
							}
						});
					} else if (years.size() > 1) {
						// Exactly one used year gives size 2: that year becomes the heading, the
						// picker is hidden, and certificates load for that year rather than "all".
						yearText.setText(years.get(1) + "");
						chooseText.setVisibility(View.GONE);
						ApiRequests.requestYearlyStats(UserPrefs.getString4("", ""), CompanyPrefs.getString2("", ""),years.get(1), new ApiCallback2() {
							@Override
							public void onFailure(int code, String msg) {
								dismissLoading();
								MessageUtil.showToast(msg);
							}
							
							@Override
							public void onSuccess(String datalist, int code, String meg) {
								dismissLoading();
								List<UserCertificateVo> userCertificateVos = JsonUtils.fromJsonArray(datalist, UserCertificateVo[].class);
								certificateGrid.setAdapter(new CertificateAdapter(context, userCertificateVos));
								scrollView.setVisibility(View.VISIBLE);
								certificateText.setText(userCertificateVos.size()+"");
							}
						});
					}else {
						// No used years (an empty or null list): overall heading, no picker, and
						// certificates for "all".
						yearText.setText("全部学习统计");
						chooseText.setVisibility(View.GONE);
						ApiRequests.requestYearlyStats(UserPrefs.getString4("", ""), CompanyPrefs.getString2("", ""), "all", new ApiCallback2() {
							@Override
							public void onFailure(int code, String msg) {
								dismissLoading();
								MessageUtil.showToast(msg);
							}
							
							@Override
							public void onSuccess(String datalist, int code, String meg) {
								dismissLoading();
								List<UserCertificateVo> userCertificateVos = JsonUtils.fromJsonArray(datalist, UserCertificateVo[].class);
								certificateGrid.setAdapter(new CertificateAdapter(context, userCertificateVos));
								scrollView.setVisibility(View.VISIBLE);
								certificateText.setText(userCertificateVos.size()+"");
							}
						});
					}
				}else{
					// Later loads, started from the picker, reuse the fixed year list and fetch
					// certificates for the same key as the summary.
					ApiRequests.requestYearlyStats(UserPrefs.getString4("", ""), CompanyPrefs.getString2("", ""), year, new ApiCallback2() {
						@Override
						public void onFailure(int code, String msg) {
							dismissLoading();
							MessageUtil.showToast(msg);
						}
						
						@Override
						public void onSuccess(String datalist, int code, String meg) {
							dismissLoading();
							List<UserCertificateVo> userCertificateVos = JsonUtils.fromJsonArray(datalist, UserCertificateVo[].class);
							certificateGrid.setAdapter(new CertificateAdapter(context, userCertificateVos));
							scrollView.setVisibility(View.VISIBLE);
							certificateText.setText(userCertificateVos.size()+"");
						}
					});
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				// A failed summary hides the loading indicator and shows the server message. The
				// certificate request is never made, so the fields keep their previous values.
				dismissLoading();
				MessageUtil.showToast(msg);
			}
		});
	}

	/**
	 * Certificate grid adapter. The list reaches the Object-typed base adapter through a raw cast
	 * and convert casts each item back, so only UserCertificateVo lists may be supplied.
	 */
	final class CertificateAdapter extends ViewHolderAdapter<Object> {
		public CertificateAdapter(Context context, List<UserCertificateVo> datas) {
			super(context, (List) datas, R.layout.act_study_statistical_item);
		}

		@Override
		protected final void convert(ViewHolder viewHolder, Object data, int position) {
			UserCertificateVo vo = (UserCertificateVo) data;
			ImageLoaderUtils.loadImage((ImageView) viewHolder.findView(R.id.mIvItem), vo.getThumbUrl());
			viewHolder.setText2(R.id.mTvTitle, vo.getCertificateName());
		}
	}
}
