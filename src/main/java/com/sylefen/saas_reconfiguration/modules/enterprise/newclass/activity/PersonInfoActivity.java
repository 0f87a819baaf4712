/*
 * Shows a user's profile statistics and certificate list. initListeners reads the current user id
 * and the target userId, shows a loading indicator and requests the yearly statistics. On success
 * it fills the avatar and counters, then chains a second request for certificates using the user
 * id and org id from the first response. The loading indicator stays up until that second request
 * ends, or until the first one fails or yields nothing. Tapping the info block opens
 * MorePersonInfoActivity only when the orgId taken from the statistics equals the stored current
 * user id.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.StudyStatisticVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.UserCertificateVo;
import com.sylefen.saas_reconfiguration.view.TitleBar.TitleBarCallback;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.List;

/**
 * 个人资料页面
 */
public class PersonInfoActivity extends BaseActivity {

    @BindView(id = R.id.mTvName)
    TextView nameText;
    @BindView(id = R.id.mTvLevel)
    TextView levelText;
    @BindView(id = R.id.mTvLeanTime)
    TextView leanTimeText;
    @BindView(id = R.id.mTvCourseCount)
    TextView courseCountText;
    @BindView(id = R.id.mTvCourseComment)
    TextView courseCommentText;
    @BindView(id = R.id.mTvCourseLike)
    TextView courseLikeText;
    @BindView(id = R.id.mTvPassCount)
    TextView passCountText;
    @BindView(id = R.id.mTvPassStar)
    TextView passStarText;
    @BindView(id = R.id.mTvPassScore)
    TextView passScoreText;
    @BindView(id = R.id.mTvTopicCount)
    TextView topicCountText;
    @BindView(id = R.id.mTvTopicReply)
    TextView topicReplyText;
    @BindView(id = R.id.mTvTopicLike)
    TextView topicLikeText;
    @BindView(id = R.id.mTvCreditsCount)
    TextView creditsCountText;
    /**
     * Parsed result of the first request; orgId and the arguments of the second request are both
     * taken from it.
     */
    StudyStatisticVo studyStatistic;
    @BindView(id = R.id.mV4_HeaderView_Light)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.mScrollView)
    View scrollView;
    @BindView(id = R.id.mLayoutInfo)
    private LinearLayout infoLayout;
    @BindView(id = R.id.mTvCertificate)
    TextView certificateCountText;

    @BindView(id = R.id.mIvAvatar)
    ImageView avatarView;
    @BindView(id = R.id.mGvCertificate)
    GridView certificateGrid;

    /**
     * Read once in initListeners and compared against orgId in onClick.
     */
    private String currentUserId;
    private String userId = "";
    /**
     * Keeps its initial value until the statistics response arrives, so a tap before then compares
     * that initial value. It is never null, because it starts initialized and is only assigned
     * through string concatenation, so onClick can call equals on it directly.
     */
    String orgId = "";

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_personinfo);
    }


    @Override
    public final void initListeners() {
        super.initListeners();

        currentUserId = AppConfig.getString2("", "");

        // The id whose statistics are requested; the same id is forwarded to
        // MorePersonInfoActivity.
        userId = getIntent().getStringExtra("userId");

        header.initTitle("", new TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // The activity itself handles this click; see onClick.
        infoLayout.setOnClickListener(this);
        showLoading();
        ApiRequests.getYearlyStats(userId, "all", new ApiCallback2(){

            @Override
            public void onSuccess(String res, int errorNo, String strMsg) {
                // The scroll view is made visible before parsing, so it shows even when parsing
                // yields null and the method returns early.
                scrollView.setVisibility(View.VISIBLE);
                studyStatistic = JsonUtils.fromJson2(res,StudyStatisticVo.class);
                if (studyStatistic == null) {
                    dismissLoading();
                    return;
                }

                ImageLoaderUtils.loadAvatar(avatarView, studyStatistic.getAvatarURL(),studyStatistic.getGender());
                nameText.setText(studyStatistic.getUserNickName());
                // Concatenation turns the number into a String; TextView.setText(int) would
                // instead treat the value as a string resource id.
                levelText.setText(studyStatistic.getLevel() + "");
                // Joins the day count, a literal label and the minute count; for example, 12 days
                // and 340 minutes give 12天，学习时长340.
                leanTimeText.setText(studyStatistic.getDaysOnCount() + "天，学习时长" + studyStatistic.getMinutesOnCount() + "");
                courseCountText.setText(studyStatistic.getCourseOnCount() + "");
                courseCommentText.setText(studyStatistic.getCourseCommentOnCount() + "");
                courseLikeText.setText(studyStatistic.getCourseAwasomedOnCount() + "");
                passCountText.setText(studyStatistic.getQuestOnCount() + "");
                passStarText.setText(studyStatistic.getQuestStarOnCount() + "");
                passScoreText.setText(studyStatistic.getQuestScoreOnCount() + "");
                topicCountText.setText(studyStatistic.getSubjectOnCount() + "");
                topicReplyText.setText(studyStatistic.getSubjectCommentOnCount() + "");
                topicLikeText.setText(studyStatistic.getSubjectAwasomedOnCount() + "");
                creditsCountText.setText(studyStatistic.getTotalStudyScore() + "");

                // Kept as a string so onClick can compare it with currentUserId.
                orgId = studyStatistic.getOrgId() + "";

                // Runs only after the first request succeeded with a non-null result, since it
                // needs the user id and orgId from that result.
                ApiRequests.requestYearlyStats(studyStatistic.getUserId() + "", orgId, "all",new ApiCallback2() {
                    @Override
                    public void onSuccess(String res, int errorNo, String strMsg) {
                        // On the success path, the loading indicator started in initListeners ends
                        // here.
                        dismissLoading();
                        List<UserCertificateVo> list = JsonUtils.fromJsonArray(res, UserCertificateVo[].class);
                        // Each response gives the grid a new adapter built over the parsed list.
                        certificateGrid.setAdapter(new CertificateAdapter(context, list));
                        scrollView.setVisibility(View.VISIBLE);
                        // Shows how many certificates were parsed.
                        certificateCountText.setText(list.size() + "");
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        dismissLoading();
                        MessageUtil.showToast(strMsg);
                    }
                });
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // When the first request fails, the certificate request is never sent.
                MessageUtil.showToast(strMsg);
                dismissLoading();
            }
        });
    }

    /**
     * Binds each UserCertificateVo to one grid cell from act_study_statistical_item: the thumbnail
     * goes into mIvItem and the certificate name into mTvTitle.
     */
    final class CertificateAdapter extends ViewHolderAdapter {
        public CertificateAdapter(Context context, List<UserCertificateVo> data) {
            super(context, data, R.layout.act_study_statistical_item);
        }

        @Override
        protected void convert(ViewHolder viewHolder, Object item, int position) {
            // The base adapter passes items as Object, so each one is cast back; the list must
            // hold only UserCertificateVo.
            UserCertificateVo certificate = (UserCertificateVo) item;

            ImageLoaderUtils.loadImage((ImageView) viewHolder.findView(R.id.mIvItem), certificate.getThumbUrl());
            viewHolder.setText2(R.id.mTvTitle, certificate.getCertificateName());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mLayoutInfo) {
            // Only when the two ids match does the tap open the detail page, passing along the
            // same userId that was requested.
            if(orgId.equals(currentUserId)){
                Intent intent = new Intent(this, MorePersonInfoActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }

        }
    }
}
