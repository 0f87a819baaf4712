/*
 * Shows who has and who has not signed in for one sign-in item of a class, as two pages of a
 * ViewPager switched by a segmented control. initData reads the class id, sign id, name, rate and
 * count from the Intent. initListeners builds one SignDetailFragment per status and gives each the
 * same argument Bundle. The page order and the order of the titles in statusTitles must match.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.ClassPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment.SignDetailFragment;
import com.sylefen.saas_reconfiguration.modules.enterprise.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 签到数据查询 包含未签签和已签
 */
public class ClassStatisticalSignActivity extends BaseActivity {

    @BindView(id = R.id.nh_head)
    private NormalHeader header;
    @BindView(id = R.id.sg_sign)
    private SegmentedGroup segmentedGroup;
    @BindView(id = R.id.vp_sign_details)
    private ViewPager viewPager;
    /**
     * 分段标题
     */
    private String[] statusTitles = {"已签", "未签"};
    /**
     * ViewPager的fragment适配器
     */
    private ClassPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private String signName = "";//签到的名字
    /**
     * The "" defaults are replaced in initData by getStringExtra, which returns null for any
     * missing extra.
     */
    private String classId = "";//班级id

    /**
     * 签到编号
     **/
    private String signDefineId = "";
    private String signRate = "";//签到率
    private String signNum = "";//签到人数

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_class_statistical_sign);
    }

    @Override
    public final void initData() {
        super.initData();
        // The sign-in name becomes the header title.
        signName = getIntent().getStringExtra("signname");
        classId = getIntent().getStringExtra("classid");
        signDefineId = getIntent().getStringExtra("signDefineId");
        signRate = getIntent().getStringExtra("signrate");
        signNum = getIntent().getStringExtra("signnum");
    }

    @Override
    public final void initListeners() {
        super.initListeners();

        header.setupLeftIconHeader(R.drawable.form_back, signName, null, new NormalHeader.HeaderClickListener() {
            @Override
            public void onRightClick(View view) {

            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // The third argument selects the status: 1 is for the signed page and 2 for the unsigned
        // page.
        SignDetailFragment signedFragment = new SignDetailFragment(classId, signDefineId, 1);
        SignDetailFragment unsignedFragment = new SignDetailFragment(classId, signDefineId, 2);

        fragments.add(signedFragment);
        fragments.add(unsignedFragment);

        // The adapter is built over the fragments list, which already holds both pages at this
        // point.
        pagerAdapter = new ClassPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        //设置ViewPager中的item的默认索引为0
        viewPager.setCurrentItem(0);

        //已签到和未签到加入数据
        Bundle bundle = new Bundle();
        bundle.putString("classid", classId);
        bundle.putString("signDefineId", signDefineId);
        bundle.putString("signnum", signNum);
        bundle.putString("signrate", signRate);
        // Both fragments receive the same Bundle instance, carrying the id, count and rate read
        // from the Intent.
        signedFragment.setArguments(bundle);
        unsignedFragment.setArguments(bundle);

        // The adapter is refreshed after the arguments are attached to both fragments.
        pagerAdapter.refresh();
        // Binding the titles to the pager links segment i to page i, using the order set above.
        segmentedGroup.setItems(statusTitles, viewPager);

    }


}
