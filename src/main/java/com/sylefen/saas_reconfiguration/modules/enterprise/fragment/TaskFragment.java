/*
 * Shows pending and done tasks as two child pages in a ViewPager, switched by a SegmentedGroup
 * that carries the two titles. The pages are nested through the child fragment manager.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.modules.enterprise.adapter.FragmentTabAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class TaskFragment extends Fragment {
    /**
     * The titles are matched to pages by order, so this order must follow the fragments list.
     */
    private String[]          tabTitles  = { "待办任务", "已办任务" };
    private SegmentedGroup    segmentedGroup;
    private ViewPager         contentPager;
    private View              rootView;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_task, null);
        segmentedGroup = (SegmentedGroup) rootView
                .findViewById(R.id.task_segment);
        contentPager = (ViewPager) rootView.findViewById(R.id.task_viewpager);

        // onCreateView can run again on the same instance when the view is rebuilt; clearing first
        // keeps exactly two pages instead of piling up new ones.
        fragments.clear();
        fragments.add(new PendingTaskFragment());
        fragments.add(new DoneTaskFragment());

        FragmentTabAdapter mAdapter = new FragmentTabAdapter(
                getChildFragmentManager(), fragments);
        contentPager.setAdapter(mAdapter);
        contentPager.setCurrentItem(0);
        mAdapter.notifyDataSetChanged();
        // With a limit of 2 both pages stay alive, so switching segments does not rebuild them.
        contentPager.setOffscreenPageLimit(fragments.size());
        // Called after the adapter is set so the segments have a populated pager to drive.
        segmentedGroup.setItems(tabTitles, contentPager);

        return rootView;
    }

}
