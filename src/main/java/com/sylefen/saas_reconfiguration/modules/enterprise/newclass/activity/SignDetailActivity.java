/*
 * Shows the statistics of one sign-in session and three pages of people: signed, late and not
 * signed. start packs the session and class id into an intent. initListeners reads them back,
 * fills the time range, counts, proportional bars, rate and cutoff time, and records signId.
 * onCreate builds the three SignDetailFragment pages from classId and signId and links the
 * ViewPager to the tabs. Tab taps and page swipes both go through the show*Tab methods, which keep
 * currentTab, the tab styling and the pager's page in step.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.SignDefineVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment.SignDetailFragment;
import com.sylefen.saas_reconfiguration.view.TitleBar.TitleBarCallback;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_LineProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到统计 详情
 */

public class SignDetailActivity extends BaseActivity {
    @BindView(id = R.id.mNormalHeader)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.mTvTime)
    private TextView timeText;
    @BindView(id = R.id.mLineProgressViewTotal)
    private V4_LineProgressView totalProgress;
    @BindView(id = R.id.mTvTotal)
    private TextView totalText;
    @BindView(id = R.id.mLineProgressViewSigned)
    private V4_LineProgressView signedProgress;
    @BindView(id = R.id.mTvSigned)
    private TextView signedText;
    @BindView(id = R.id.mViewSigned)
    private View signedBar;
    @BindView(id = R.id.mLineProgressViewLate)
    private V4_LineProgressView lateProgress;
    @BindView(id = R.id.mTvLate)
    private TextView lateText;
    @BindView(id = R.id.mViewLate)
    private View lateBar;
    @BindView(id = R.id.mLineProgressViewNotSign)
    private V4_LineProgressView notSignProgress;
    @BindView(id = R.id.mTvNotSign)
    private TextView notSignText;
    @BindView(id = R.id.mViewNotSign)
    private View notSignBar;

    @BindView(id = R.id.mTvTabSigned)
    private TextView signedTab;
    @BindView(id = R.id.mViewTabSigned)
    private View signedTabBar;
    @BindView(id = R.id.mTvTabLate)
    private TextView lateTab;
    @BindView(id = R.id.mViewTabLate)
    private View lateTabBar;
    @BindView(id = R.id.mTvTabNotSign)
    private TextView notSignTab;
    @BindView(id = R.id.mViewTabNotSign)
    private View notSignTabBar;
    @BindView(id = R.id.mTvSignRate)
    private TextView signRateText;
    @BindView(id = R.id.mTvEndTime)
    private TextView endTimeText;

    @BindView(id = R.id.mViewPager)
    private ViewPager viewPager;


    /**
     * Type code of the tab on screen: 1 signed, 3 late, 2 not signed, matching the codes given to
     * the fragments. It starts at 0, which matches no tab, so the first showSignedTab call always
     * applies its styling.
     */
    private int currentTab;
    /**
     * Text color and underline color of the selected tab.
     */
    private int themeColor;
    /**
     * Text color of the tabs that are not selected.
     */
    private int grayTextColor;

    /**
     * Set from the session id in initListeners and passed to each fragment; it stays null when no
     * signVo extra is present.
     */
    private String signId;
    private String classId;


    /**
     * The SignDefineVo goes in as a Serializable extra under "signVo", the key initListeners reads
     * it back from.
     */
    public static void start(Context context, SignDefineVo vo, String classId) {
        Intent intent = new Intent(context, SignDetailActivity.class);
        intent.putExtra("signVo", vo);
        intent.putExtra("classId",classId);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.sign_detail_activity);
    }

    @Override
    public void initListeners(){
        super.initListeners();

        themeColor = ThemeUtils.getPrimaryColorChecked();
        grayTextColor = ContextCompat.getColor(context, R.color.v4_text_999999);

        header.initTitle("", new TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // All three underline bars share the theme color; switching tabs only changes which bar is
        // visible.
        signedTabBar.setBackgroundColor(themeColor);
        lateTabBar.setBackgroundColor(themeColor);
        notSignTabBar.setBackgroundColor(themeColor);
        signedTab.setOnClickListener(this);
        lateTab.setOnClickListener(this);
        notSignTab.setOnClickListener(this);

        SignDefineVo signVo = (SignDefineVo) getIntent().getSerializableExtra("signVo");
        classId = getIntent().getStringExtra("classId");
        // Without a session extra, none of the statistics are filled and signId stays unset.
        if (signVo != null) {
            signId = signVo.getId() + "";
            String timeStr = TimeUtils.formatDate(signVo.getBeginTime()) + " - " + TimeUtils.formatDate(signVo.getEndTime());
            timeText.setText(timeStr);

            int total = signVo.getTotalCount();
            // The total bar is either full or empty: 100 when anyone is expected, 0 otherwise.
            totalProgress.setLineProgress(total > 0 ? 100 : 0);
            totalProgress.postInvalidate();
            totalText.setText(total + "");

            int signed = signVo.getSignCount();
            // Each row gets a pair of weights: the filled part gets the count and the remainder
            // gets the total minus that count. For example, total 10 and signed 7 give weights 7
            // and 3.
            CommonUtil.setLayoutWeight(signedProgress, signed);
            CommonUtil.setLayoutWeight(signedBar, total - signed);
            signedText.setText(signed + "");

            int lateCount = signVo.getLateCount();
            CommonUtil.setLayoutWeight(lateProgress, lateCount);
            CommonUtil.setLayoutWeight(lateBar, total - lateCount);
            lateText.setText(lateCount + "");

            int notSignCount = signVo.getUnSignCount();
            CommonUtil.setLayoutWeight(notSignProgress, notSignCount);
            CommonUtil.setLayoutWeight(notSignBar, total - notSignCount);
            notSignText.setText(notSignCount + "");

            signRateText.setText(CommonUtil.concatStrings(new String[]{"", signVo.getSignInRate()}));

            // The cutoff label is followed by the formatted time of the session's latest update.
            endTimeText.setText("统计截止时间：" + TimeUtils.formatDate(signVo.getLatestUpdateTime()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments below read classId and signId, so those fields must already be set when
        // super.onCreate returns; otherwise the fragments receive null.
        super.onCreate(savedInstanceState);

        List fragments = new ArrayList<>();
        // Pages are ordered signed, late, not signed, so page indexes 0, 1 and 2 carry type codes
        // 1, 3 and 2.
        fragments.add(new SignDetailFragment(classId,signId, 1));  //1表示已签到人员
        fragments.add(new SignDetailFragment(classId,signId, 3));  //3表示已迟到人员
        fragments.add(new SignDetailFragment(classId,signId, 2));  //2表示未签人员
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to a page calls the matching show method. Its setCurrentItem then
                // targets the page that is already selected, so the pager stays where the user
                // swiped.
                if (position == 0) {
                    showSignedTab();
                } else if (position == 1) {
                    showLateTab();
                } else if (position == 2) {
                    showNotSignTab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selects the first tab at start; this always takes effect because currentTab is still 0.
        showSignedTab();
    }

    /**
     * Taps use the same show methods as swipes, so either path leaves the tabs and the pager in
     * agreement.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mTvTabSigned) {
            showSignedTab();
        } else if (v.getId() == R.id.mTvTabLate) {
            showLateTab();
        } else if (v.getId() == R.id.mTvTabNotSign) {
            showNotSignTab();
        }
    }
    private void showSignedTab() {
        // The guard skips all work when this tab is already current. It also stops the
        // onPageSelected callback, fired by the setCurrentItem below, from applying the styling a
        // second time.
        if (currentTab != 1) {
            currentTab = 1;
            signedTab.setTextColor(themeColor);
            lateTab.setTextColor(grayTextColor);
            notSignTab.setTextColor(grayTextColor);

            // The selected tab is drawn at 15sp and the others at 14sp.
            signedTab.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            lateTab.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            notSignTab.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

            signedTabBar.setVisibility(View.VISIBLE);
            lateTabBar.setVisibility(View.GONE);
            notSignTabBar.setVisibility(View.GONE);

            viewPager.setCurrentItem(0, true);
        }
    }

    private void showLateTab() {
        // The late tab uses code 3 but page index 1, following the fragment order built in
        // onCreate.
        if (currentTab != 3) {
            currentTab = 3;
            signedTab.setTextColor(grayTextColor);
            lateTab.setTextColor(themeColor);
            notSignTab.setTextColor(grayTextColor);

            signedTab.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            lateTab.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            notSignTab.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

            signedTabBar.setVisibility(View.GONE);
            lateTabBar.setVisibility(View.VISIBLE);
            notSignTabBar.setVisibility(View.GONE);

            viewPager.setCurrentItem(1, true);
        }
    }
    private void showNotSignTab() {
        // The not-signed tab uses code 2 and page index 2.
        if (currentTab != 2) {
            currentTab = 2;
            signedTab.setTextColor(grayTextColor);
            lateTab.setTextColor(grayTextColor);
            notSignTab.setTextColor(themeColor);

            signedTab.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            lateTab.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            notSignTab.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);

            signedTabBar.setVisibility(View.GONE);
            lateTabBar.setVisibility(View.GONE);
            notSignTabBar.setVisibility(View.VISIBLE);

            viewPager.setCurrentItem(2, true);
        }
    }
}
