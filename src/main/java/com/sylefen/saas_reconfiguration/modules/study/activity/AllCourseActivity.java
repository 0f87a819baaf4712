/*
 * Shows a course catalogue as a horizontal picker of top-level categories, a matching grid of
 * tags, and a scrolling list of subcategories for the selected category. The categories come
 * either from a single CompetencyClassVo passed in the Intent or from fetchOrgList, and
 * addTypeViews and setupPicker must both run after the competencies list is filled. Choosing a
 * category fetches its children and rebuilds the list, and tapping any entry there fetches that
 * competency before opening CourseListInTypeActivity. In pick mode each child screen is started
 * for result, and onActivityResult passes a successful pick back to the caller. The
 * competencyClassId and competencyId extras pick the first selected category and scroll position,
 * and they are cleared once used.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CoursePickUtilsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.Competency4SearchLsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.SubCompetency4SearchLsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.publicclass.CompetencyClassVo;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.PickerEvents;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_HorizontalPickerView_First;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录
 */
public class AllCourseActivity extends BaseActivity {
    @BindView(id = R.id.mSvContent)
    ScrollView scrollView;
    @BindView(id = R.id.mLayoutContentContainer)
    LinearLayout contentContainer;
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.mIvShowAllType)
    private ImageView showAllTypeIcon;
    @BindView(id = R.id.mLayoutAllType)
    private LinearLayout allTypeLayout;
    @BindView(id = R.id.mTvCourseCount)
    private TextView courseCountView;
    @BindView(id = R.id.mFlexboxLayout)
    private FlexboxLayout flexboxLayout;
    @BindView(id = R.id.mHorizontalPickerView)
    private V4_HorizontalPickerView_First firstPicker;
    @BindView(id = R.id.mLayoutFilter)
    View filterLayout;
    @BindView(id = R.id.mViewDividerForDivider)
    View dividerView;

    /* 课程分类数据 */
    List<CompetencyClassVo> competencies;
    /* true: 选择课程模式、false: 普通模式 */
    boolean pickMode = false;
    /**
     * Carried unchanged into every search or course-list screen started in pick mode, so the
     * picked course can be returned through this activity.
     */
    CoursePickUtilsVo pickCourse;
    /* 收起显示全部分类状态下的标签数据 */
    private List<ColorTextView> typeViews;
    // 由 Intent 传入的分类定位数据
    String competencyClassId = "";
    String competencyId = "";

    /**
     * Reads the Intent extras first, because whether competencies was filled from them decides
     * which header is shown and whether the category list must be fetched.
     */
    @Override
    public final void initListeners() {
        super.initListeners();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra is read only when the Intent has a bundle, so pickMode stays false for an
            // Intent with no extras.
            pickMode = getIntent().getBooleanExtra("pick_mode", false);
            if (bundle.containsKey("pick_course_vo")) {
                this.pickCourse = (CoursePickUtilsVo) getIntent().getSerializableExtra("pick_course_vo");
            }
            // A passed-in category gives a one-item list, so the picker and tag grid hold just
            // that category and no request is made.
            CompetencyClassVo hasCompetencyClassVo = (CompetencyClassVo) bundle.getSerializable("CompetencyClassVo");
            if (hasCompetencyClassVo != null) {
                competencies = new ArrayList<>();
                competencies.add(hasCompetencyClassVo);
            }
            competencyClassId = bundle.getString("competencyClassId", "");
            competencyId = bundle.getString("competencyId", "");
        }

        // In this branch the filter layout and divider keep their layout visibility, since only
        // the fetch path below makes them visible.
        if (competencies != null) { // 标签数据由其他页面传入
            headerView.setTitleAndCallback(competencies.get(0).getName(), new TitleBar.TitleBarCallback() {
                @Override
                public void onLeftClick() {
                    finish();
                }

                @Override
                public void onTitleClick() {
                    super.onTitleClick();
                    CommonUtil.scrollViewToTop(scrollView);
                }
            });
            // Tags must be built before the picker is set up, because the picker's click listener
            // recolours the entries of typeViews by position.
            addTypeViews();
            setupPicker(0);
        } else { // 没有传入数据,则请求
            // Only the fetched catalogue gets a search button, and in pick mode search is started
            // for result with request code 1, the code onActivityResult forwards.
            headerView.setTitleAndRightImage("", R.drawable.v4_pic_theme_icon_search, new TitleBar.TitleBarCallback() {
                @Override
                public void onLeftClick() {
                    finish();
                }

                @Override
                public void onRightClick() {
                    super.onRightClick();
                    StatisticsTracker.logEvent(context, "");
                    Intent intent = new Intent(context, SearchCourseActivity.class);
                    if (!pickMode) {
                        startActivity(intent);
                    } else {
                        intent.putExtra("pick_mode", true);
                        intent.putExtra("pick_course_vo", pickCourse);
                        startActivityForResult(intent, 1);
                    }
                }

                @Override
                public void onTitleClick() {
                    super.onTitleClick();
                    CommonUtil.scrollViewToTop(scrollView);
                }
            });
            // The loading indicator is hidden in both the success and the failure callback.
            showLoading();


            ApiRequests.fetchOrgList(new ApiCallback2() {
                @Override
                public void onSuccess(String objStr, int totalCount, String lastId) {
                    hideLoading();
                    // The catalogue replaces competencies before addTypeViews and setupPicker read
                    // it, so tags and picker items share the same order and positions.
                    competencies = JsonUtils.fromJsonArray(objStr, CompetencyClassVo[].class);
                    filterLayout.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                    addTypeViews();

                    // Falls back to the first category when no class id was passed or none
                    // matches. For example, if the id matches the third entry, index becomes 2 and
                    // the loop stops at that first match.
                    int index = 0;
                    if (!TextUtils.isEmpty(competencyClassId)) {
                        for (int i = 0; i < competencies.size(); i++) {
                            if (competencies.get(i) != null) {
                                if (competencies.get(i).getId().equals(competencyClassId)) {
                                    index = i;
                                    break;
                                }
                            }
                        }
                        // Cleared so the requested category is applied only once and a later
                        // rebuild does not reuse it.
                        competencyClassId = "";
                    }

                    setupPicker(index);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    hideLoading();
                    MessageUtil.showToast(errMsg);
                }
            });
        }

        // Both views route to onClick below, where their ids pick the branch.
        showAllTypeIcon.setOnClickListener(this);
        findViewById(R.id.mIvClose).setOnClickListener(this);
        // Any touch on this view hides the expanded tag layout, and returning true consumes the
        // event so the view does not handle the touch itself.
        findViewById(R.id.mScrollView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideAllTypes();
                return true;
            }
        });
    }

    /**
     * Tag views created in addTypeViews share the id mTvItem, so the tapped view is looked up by
     * identity in typeViews to find its category position.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mTvItem:
                int position = typeViews.indexOf(v);
                // A position of -1 means the view is not one of the current tags, and then nothing
                // is selected.
                if (position != -1) {
                    firstPicker.selectItem(position, true);
                    hideAllTypes();
                }
                break;

            case R.id.mIvShowAllType:
                StatisticsTracker.logEvent(this, "");
                // This branch only opens the full tag layout. It is closed by the close icon, by a
                // tag tap or by touching the scroll view.
                if (allTypeLayout.getVisibility() != View.VISIBLE) {
                    allTypeLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.mIvClose:
                hideAllTypes();
                break;
        }

    }

    /**
     * Registers the picker's click listener, then refills the picker from competencies and selects
     * defaultPosition. The listener is attached before the selection, so a callback triggered by
     * selectItem already finds it. Calling this again clears and rebuilds the picker items, which
     * onNewIntent relies on.
     */
    final void setupPicker(final int defaultPosition) {
        firstPicker.setOnItemClickListener(new PickerEvents.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Each pick starts one request for that category's children. The tag highlighting
                // further down runs at once, without waiting for the response.
                showLoading();
                final CompetencyClassVo vo = competencies.get(position);
                ApiRequests.fetchCompyClassChildren(vo.getId(), 0L, new ApiCallback2() {
                    @Override
                    public void onSuccess(String objStr, int totalCount, String lastId) {
                        hideLoading();
                        // The category id must be numeric text, since Long.valueOf throws
                        // NumberFormatException otherwise. It is read here, before the loop
                        // variable below reuses the name vo and hides this one.
                        final long classId = Long.valueOf(vo.getId());

                        // Stays 0 unless a subcategory matching competencyId is found, and in that
                        // case it holds the height of the rows that come before it.
                        int scrollHeight = 0;
                        // 清空数据
                        contentContainer.removeAllViews();

                        List<Competency4SearchLsVo> vos = JsonUtils.fromJsonArray(objStr, Competency4SearchLsVo[].class);
                        // With an empty or missing result the list stays cleared, and returning
                        // here also leaves competencyId unconsumed for a later pick.
                        if (vos == null || vos.isEmpty()) {
                            return;
                        }

                        for (final Competency4SearchLsVo vo : vos) {
                            // Copied into a fresh list so that a null subcategory list just yields
                            // no label rows.
                            List<SubCompetency4SearchLsVo> subVos = new ArrayList<>();
                            if (vo.getSubCompetency4SearchLs() != null) {
                                subVos.addAll(vo.getSubCompetency4SearchLs());
                            }

                            // One block per subcategory group: a clickable title followed by label
                            // rows that hold two items each.
                            final View view = getLayoutInflater().inflate(R.layout.all_course_activity_content_item, null);
                            TextView titleView = (TextView) view.findViewById(R.id.mTvTitle);
                            titleView.setText(vo.getCompetencyName());
                            titleView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The Intent is built first but started only after
                                    // fetchCompetency succeeds. The response body is not read, and
                                    // failure shows the error message instead. The title passes 0L
                                    // as the third id, whereas the labels below pass their own
                                    // competency id there.
                                    final Intent intent = CourseListInTypeActivity.createIntent(context, classId, vo.getCompetencyId(), 0L, 0L, vo.getCompetencyName());
                                    showLoading();
                                    ApiRequests.fetchCompetency(String.valueOf(vo.getCompetencyId()), new ApiCallback() {
                                        @Override
                                        public void onSuccess(String objStr) {
                                            super.onSuccess(objStr);
                                            // The dialog is dismissed in onSuccess, onFailure and
                                            // onFinish alike.
                                            MessageUtil.dismissDialog();
                                            if (!pickMode) {
                                                startActivity(intent);
                                            } else {
                                                intent.putExtra("pick_mode", true);
                                                intent.putExtra("pick_course_vo", pickCourse);
                                                startActivityForResult(intent, 1);
                                            }
                                        }

                                        @Override
                                        public void onFailure(int errCode, String errMsg) {
                                            super.onFailure(errCode, errMsg);
                                            MessageUtil.dismissDialog();
                                            MessageUtil.showToast(errMsg);
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            MessageUtil.dismissDialog();
                                        }
                                    });
                                }
                            });


                            LinearLayout labelContainer = (LinearLayout) view.findViewById(R.id.mLayoutContainer);
                            // Each pass consumes two items, because the i++ in subVos.get(i++)
                            // comes on top of the loop's own increment. For example, with count 5
                            // the rows hold items 0 and 1, then 2 and 3, then 4 alone, because
                            // after item 4 i is 5 and the right-side check fails.
                            int count = subVos.size();
                            for (int i = 0; i < count; i++) {
                                final View childView = getLayoutInflater().inflate(R.layout.all_course_activity_content_item_label, null);
                                View leftLayout = childView.findViewById(R.id.mLayoutItemLeft);
                                ImageView leftIcon = (ImageView) childView.findViewById(R.id.mIvLeft);
                                TextView leftName = (TextView) childView.findViewById(R.id.mTvLeft);
                                // After this line i points at the item for the right-hand cell.
                                final SubCompetency4SearchLsVo leftVo = subVos.get(i++);
                                leftLayout.setVisibility(View.VISIBLE);
                                ImageLoaderUtils.loadImage(leftIcon, leftVo.getSmallIcon());
                                leftName.setText(leftVo.getCompetencyName());
                                leftLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Labels pass their parent's id from getParentModelId
                                        // together with their own competency id, while classId is
                                        // shared with the title.
                                        final Intent intent = CourseListInTypeActivity.createIntent(context, classId, leftVo.getParentModelId(), leftVo.getCompetencyId(), 0L, leftVo.getCompetencyName());
                                        showLoading();
                                        ApiRequests.fetchCompetency(String.valueOf(leftVo.getCompetencyId()), new ApiCallback() {
                                            @Override
                                            public void onSuccess(String objStr) {
                                                super.onSuccess(objStr);
                                                MessageUtil.dismissDialog();
                                                if (!pickMode) {
                                                    startActivity(intent);
                                                } else {
                                                    intent.putExtra("pick_mode", true);
                                                    intent.putExtra("pick_course_vo", pickCourse);
                                                    startActivityForResult(intent, 1);
                                                }
                                            }

                                            @Override
                                            public void onFailure(int errCode, String errMsg) {
                                                super.onFailure(errCode, errMsg);
                                                MessageUtil.dismissDialog();
                                                MessageUtil.showToast(errMsg);
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                MessageUtil.dismissDialog();
                                            }
                                        });
                                    }
                                });

                                // The right-hand cell is shown only when there is an item left, so
                                // an odd count leaves the last row half-filled.
                                if (i < count) { // 第一个item布局中还未到最后一个,添加item的右边栏
                                    View rightLayout = childView.findViewById(R.id.mLayoutItemRight);
                                    ImageView rightIcon = (ImageView) childView.findViewById(R.id.mIvRight);
                                    TextView rightName = (TextView) childView.findViewById(R.id.mTvRight);
                                    final SubCompetency4SearchLsVo rightVo = subVos.get(i);
                                    rightLayout.setVisibility(View.VISIBLE);
                                    ImageLoaderUtils.loadImage(rightIcon, rightVo.getSmallIcon());
                                    rightName.setText(rightVo.getCompetencyName());
                                    rightLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            final Intent intent = CourseListInTypeActivity.createIntent(context, classId, rightVo.getParentModelId(), rightVo.getCompetencyId(), 0L, rightVo.getCompetencyName());
                                            showLoading();
                                            ApiRequests.fetchCompetency(String.valueOf(rightVo.getCompetencyId()), new ApiCallback() {
                                                @Override
                                                public void onSuccess(String objStr) {
                                                    super.onSuccess(objStr);
                                                    MessageUtil.dismissDialog();
                                                    if (!pickMode) {
                                                        startActivity(intent);
                                                    } else {
                                                        intent.putExtra("pick_mode", true);
                                                        intent.putExtra("pick_course_vo", pickCourse);
                                                        startActivityForResult(intent, 1);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int errCode, String errMsg) {
                                                    super.onFailure(errCode, errMsg);
                                                    MessageUtil.dismissDialog();
                                                    MessageUtil.showToast(errMsg);
                                                }

                                                @Override
                                                public void onFinish() {
                                                    super.onFinish();
                                                    MessageUtil.dismissDialog();
                                                }
                                            });
                                        }
                                    });
                                }
                                labelContainer.addView(childView);
                            }

                            // The container is measured with unspecified size before this block is
                            // added, so the measured height is the total height of earlier blocks,
                            // which is the target block's top offset. If several blocks match, the
                            // last one's offset wins.
                            if (!TextUtils.isEmpty(competencyId)) {
                                if (competencyId.equals(String.valueOf(vo.getCompetencyId()))) {
                                    contentContainer.measure(0, 0);
                                    scrollHeight = contentContainer.getMeasuredHeight();
                                }
                            }

                            // Must come after the measurement above, or the offset would include
                            // the target block itself.
                            contentContainer.addView(view);
                        }

                        // competencyId is cleared here, so the scroll target applies only to the
                        // first list that loads.
                        if (!TextUtils.isEmpty(competencyId)) {
                            competencyId = "";
                            final int finalScrollHeight = scrollHeight;
                            // The scroll is posted to the view's queue so it runs after the new
                            // children have been laid out. Scrolling right away could be cut short
                            // by the not yet updated content height.
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.scrollTo(0, finalScrollHeight);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        hideLoading();
                        MessageUtil.showToast(errMsg);
                    }
                });

                /* 设置PickView对应区域,单项选中高亮 */
                int currentPosition = firstPicker.getCurrentCheckIndex();
                // getCurrentCheckIndex returns -1 when nothing is selected, and then no tag is
                // recoloured. The tag at the picker's position gets the theme's checked colour,
                // and every other tag gets the default grey text and border.
                if (currentPosition != -1) {
                    int count = typeViews.size();
                    for (int i = 0; i < count; i++) {
                        ColorTextView view = typeViews.get(i);
                        if (i == currentPosition) {
                            view.setTextColorAll(ThemeUtils.getPrimaryColorChecked());
                            view.setBorderColorAll(ThemeUtils.getPrimaryColorChecked());
                        } else {
                            view.setTextColorAll(ContextCompat.getColor(getApplicationContext(), R.color.v4_text_666666));
                            view.setBorderColorAll(ContextCompat.getColor(context, R.color.v4_sup_ced1d7));
                        }
                    }
                }
            }
        });

        // Items are cleared and re-added in competencies order, so picker positions, tag positions
        // and list indices stay aligned.
        int count = competencies.size();
        firstPicker.removeAllItems();
        for (int i = 0; i < count; i++) {
            firstPicker.addItem(competencies.get(i).getName());
        }
        // An empty catalogue leaves the picker with no selection and the content area empty.
        if (!competencies.isEmpty()) {
            firstPicker.selectItem(defaultPosition, true);
        }
    }

    /**
     * Builds one tag per category, in list order, and keeps them in a new typeViews list that
     * onClick and the picker listener index by position. The expand icon is made visible only for
     * more than five categories. For example, with 7 categories it is shown and the count reads
     * "7)".
     */
    final void addTypeViews() {
        if (competencies == null || competencies.isEmpty()) {
            return;
        }

        int count = competencies.size();
        // The icon is never hidden here, so it keeps whatever visibility the layout gave it when
        // there are five or fewer categories.
        if (count > 5) {
            showAllTypeIcon.setVisibility(View.VISIBLE);
        }
        courseCountView.setText("" + count + ")");
        typeViews = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View view = getLayoutInflater().inflate(R.layout.all_course_activity_item, null);
            ColorTextView typeView = (ColorTextView) view.findViewById(R.id.mTvItem);
            typeView.setText(competencies.get(i).getName());
            flexboxLayout.addView(view);
            typeViews.add(typeView);
            typeView.setOnClickListener(this);
        }
    }

    /**
     * Closes the expanded tag layout. Touching the scroll view, the close icon and a tag tap all
     * call this.
     */
    private void hideAllTypes() {
        allTypeLayout.setVisibility(View.GONE);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.all_course_activity);
    }

    /**
     * Request code 1 covers both the search screen and the course lists. A RESULT_OK from either
     * is handed to this activity's caller with the same data, and then this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Re-reads the positioning extras and re-runs setupPicker on the list already loaded. The tag
     * grid and header are left as they were.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            competencyClassId = bundle.getString("competencyClassId", "");
            competencyId = bundle.getString("competencyId", "");

            // This loop has no break, so if several categories share the id the last match is
            // selected. Without a match, the first category is selected.
            int index = 0;
            if (!TextUtils.isEmpty(competencyClassId)) {
                for (int i = 0; i < competencies.size(); i++) {
                    if (competencies.get(i) != null) {
                        if (competencies.get(i).getId().equals(competencyClassId)) {
                            index = i;
                        }
                    }
                }
                competencyClassId = "";
            }

            // The index-0 fallback means a new Intent without competencyClassId still resets the
            // picker to the first category and reloads its list.
            setupPicker(index);
        }
    }
}
