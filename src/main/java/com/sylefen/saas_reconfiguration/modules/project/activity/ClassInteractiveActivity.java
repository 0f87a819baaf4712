/*
 * Shows a class's interaction screen: a dark header whose right action opens a dialog for starting
 * a question or a vote, above a two-tab pager of question and vote lists. The class id arrives as
 * an Intent extra set by start and is read once in onCreate. It is then handed both to the
 * fragments, through their arguments, and to the post screens launched from the dialog.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.project.classfragment.ClassQuestionListFragment;
import com.sylefen.saas_reconfiguration.modules.project.classfragment.ClassVoteListFragment;
import com.sylefen.saas_reconfiguration.modules.project.dialog.PostQuestionDialog;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import java.util.ArrayList;
import java.util.List;

/**
 * 课互动
 */
public class ClassInteractiveActivity extends BaseActivity {
    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.mViewPager)
    private ViewPager viewPager;
    @BindView(id = R.id.mV4_TabSelectorView_Second)
    private V4_TabSelectorView_Second tabSelector;
    long classId;

    /**
     * Puts the id under the same "classId" key that onCreate reads back; a launch without this
     * extra gives 0 there.
     */
    public static void start(Context context, long classId) {
        Intent intent = new Intent(context, ClassInteractiveActivity.class);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.class_interactive_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound header and pager are first used after super.onCreate, so keep this setup below
        // that call.
        classId = getIntent().getLongExtra("classId", 0L);
        header.setTitleAndRightText("互动", "发起", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                // The dialog only routes the choice; each branch forwards the same classId to its
                // own post screen.
                new PostQuestionDialog(context, new PostQuestionDialog.PostQuestionListener() {
                    @Override
                    public void onPostTopic() {
                        ClassPostQuestionActivity.start(context, classId);
                    }

                    @Override
                    public void onPostVote() {
                        ClassPostVoteActivity.start(context, classId);
                    }
                }).show();
            }
        });

        List<Fragment> list = new ArrayList<>();
        Fragment questionFg = new ClassQuestionListFragment();
        Fragment voteFg = new ClassVoteListFragment();
        // One Bundle serves as the arguments of both fragments, so both see the same classId.
        Bundle b = new Bundle();
        b.putLong("classId", classId);
        questionFg.setArguments(b);
        voteFg.setArguments(b);
        list.add(questionFg);
        list.add(voteFg);
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count (2 here) keeps both fragments' views alive, so neither
        // view is destroyed when the other tab is shown.
        viewPager.setOffscreenPageLimit(list.size());
        // Labels match pages by position: index 0 is the question list and index 1 the vote list,
        // so reorder both together.
        tabSelector.setTabs(new String[]{"问答", "投票"}, viewPager, null);
    }
}
