/*
 * Screen that shows the courses of one class page by page in a pull-to-refresh list. start passes
 * the class id in the intent, and onCreate reads it, wires the header back button and the list
 * listener, then loads page 1. loadCourses requests the current pageIndex through
 * ApiRequests.getClassStudents, and its callback either replaces or extends the shared courses
 * list, enables load-more only after a full page, and shows an empty-state background when nothing
 * is loaded. pageIndex is the state shared by all of this: refresh resets it to 1, load-more
 * raises it before the request, and a failed later page rolls it back.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.famousteacher.activity.TeacherDetailInfoActivity;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassCourseVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

public class ClassCourseListActivity extends BaseActivity
{
  @BindView(id = R.id.mHeader)
  private V4_HeaderViewDark header;
  @BindView(id = R.id.mListView)
  private XListView listView;
  /**
   * Read from the intent extra "classId"; it is 0 when the screen was opened without that extra.
   */
  private long classId;
  private ClassCourseAdapter adapter;

  /**
   * One-based page number, changed by the list listener and by the request callbacks.
   */
  int pageIndex = 1;
  /**
   * Also the last-page threshold: a response with fewer than 10 rows means there is nothing more
   * to load.
   */
  private int pageSize = 10;
  /**
   * The adapter is built on this same list and the callbacks change it in place, so
   * notifyDataSetChanged sees the new rows; assigning a new list to this field would detach it
   * from the adapter.
   */
  private List<ClassCourseVo> courses = new ArrayList<>();

  public static void start(Context context, long classId)
  {
    Intent intent = new Intent(context, ClassCourseListActivity.class);
    intent.putExtra("classId", classId);
    context.startActivity(intent);
  }

  @Override
  public final void initLayout()
  {
    setContentView(R.layout.class_course_list_activity);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    classId = getIntent().getLongExtra("classId", 0L);

    this.header.setTitleAndCallback("全部课程", new TitleBar.TitleBarCallback()
    {
      @Override
      public final void onLeftClick()
      {
        ClassCourseListActivity.this.finish();
      }
    });

    adapter = new ClassCourseAdapter(context, courses);
    listView.setAdapter(adapter);
    // Load-more stays off until the first response returns a full page.
    listView.setPullLoadEnable(false);
    listView.setXListViewListener(new XListView.XListViewListener()
    {
      @Override
      public final void onRefresh()
      {
        // Setting page 1 makes the success callback clear the old rows before adding the fresh
        // ones.
        ClassCourseListActivity.this.pageIndex = 1;
        ClassCourseListActivity.this.loadCourses();
      }

      @Override
      public final void onLoadMore()
      {
        // The page is raised before the request is sent; onFailure lowers it again if the request
        // fails.
        ++ClassCourseListActivity.this.pageIndex;
        ClassCourseListActivity.this.loadCourses();
      }
    });

    loadCourses();
  }

  final void loadCourses()
  {
    // Both callbacks call MessageUtil.dismissDialog, whether the request succeeds or fails.
    showLoading();
    ApiRequests.getClassStudents(classId, pageIndex, pageSize, new ApiCallback2()
    {
      @Override
      public final void onSuccess(String data, int totalCount, String desc)
      {
        // Clearing only on page 1 means a refresh replaces the rows while later pages append to
        // them.
        if (ClassCourseListActivity.this.pageIndex == 1)
        {
          courses.clear();
        }

        List<ClassCourseVo> list = JsonUtils.fromJsonArray(data, ClassCourseVo[].class);
        // With pageSize 10, a page of 10 rows enables load-more, while 7 rows or an empty page
        // disables it, so the list stops asking after the last page.
        if(list.size() < pageSize)
        {
          listView.setPullLoadEnable(false);
        }
        else
        {
          listView.setPullLoadEnable(true);
        }
        courses.addAll(list);

        adapter.notifyDataSetChanged();
        MessageUtil.dismissDialog();
        // Both indicators are stopped because the callback does not know whether a refresh or a
        // load-more started the request.
        ClassCourseListActivity.this.listView.stopRefresh();
        ClassCourseListActivity.this.listView.stopLoadMore();
        // The empty-state image is chosen from the merged list, so it shows only when no rows are
        // loaded at all.
        if (CommonUtil.isCollectionEmpty(courses))
        {
          ClassCourseListActivity.this.listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
        }
        else
        {
          ClassCourseListActivity.this.listView.setBackgroundResource(R.drawable.none);
        }
      }

      @Override
      public final void onFailure(int code, String desc)
      {
        // A failed load of page 3 returns pageIndex to 2, so the next load-more asks for page 3
        // again; page 1 is never lowered.
        if (ClassCourseListActivity.this.pageIndex > 1)
        {
          --ClassCourseListActivity.this.pageIndex;
        }
        MessageUtil.dismissDialog();
        ClassCourseListActivity.this.listView.stopRefresh();
        ClassCourseListActivity.this.listView.stopLoadMore();
        // Failure leaves the existing rows in place, so the background reflects whatever was
        // loaded before.
        if (CommonUtil.isCollectionEmpty(courses))
        {
          ClassCourseListActivity.this.listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
        }
        else
        {
          ClassCourseListActivity.this.listView.setBackgroundResource(R.drawable.none);
        }
        MessageUtil.showToast(desc);
      }
    });
  }

  /**
   * Binds one course per row; because row views are reused, every optional block is explicitly
   * shown or hidden on each bind.
   */
  final class ClassCourseAdapter extends ViewHolderAdapter
  {
    @Override
    protected final void convert(ViewHolder holder, Object item, int position)
    {
      final ClassCourseVo course = (ClassCourseVo)item;

      TextView mTvTitle = (TextView)holder.findView(R.id.mTvTitle);

      LinearLayout mLayoutCredits = (LinearLayout)holder.findView(R.id.mLayoutCredits);
      TextView mTvCredits = (TextView)holder.findView(R.id.mTvCredits);

      holder.findView(R.id.mLayoutAddress);
      TextView mTvAddress = (TextView)holder.findView(R.id.mTvAddress);

      holder.findView(R.id.mLayoutIntroduction);
      TextView mTvIntroduction = (TextView)holder.findView(R.id.mTvIntroduction);

      LinearLayout mLayoutTeacherInfo = (LinearLayout)holder.findView(R.id.mLayoutTeacherInfo);
      ImageView mIvTeacherHead = (ImageView)holder.findView(R.id.mIvTeacherHead);
      TextView mTvTeacherName = (TextView)holder.findView(R.id.mTvTeacherName);
      TextView mTvTeacherType = (TextView)holder.findView(R.id.mTvTeacherType);
      TextView mTvIntroduce = (TextView)holder.findView(R.id.mTvIntroduce);

      FlexboxLayout mLayoutTag = (FlexboxLayout)holder.findView(R.id.mLayoutTag);

      mTvTitle.setText(course.getName());

      // The credits line appears only for a positive score; a score of 2 shows "2分，" followed by
      // the condition name.
      if (course.getStudyScore() > 0)
      {
        mTvCredits.setText(course.getStudyScore() + "分，" + course.getCombineCondName());
        mLayoutCredits.setVisibility(View.VISIBLE);
      }
      else
      {
        mLayoutCredits.setVisibility(View.GONE);
      }

      // A null or empty address or description is shown as "无" instead of blank text.
      mTvAddress.setText((TextUtils.isEmpty(course.getAddress()) ? "无" : course.getAddress()));

      mTvIntroduction.setText((TextUtils.isEmpty(course.getDescription()) ? "无" : course.getDescription()));

      if (course.getTeacher() != null)
      {
        final TeacherVo teacher = course.getTeacher();
        ImageLoaderUtils.loadAvatar(mIvTeacherHead, teacher.getUserhead(), teacher.getSex());

        mTvTeacherName.setText(teacher.getName());

        // Type 1 shows the internal lecturer label, type 2 the external one, and any other value a
        // generic lecturer label.
        if (teacher.getType() == 1)
        {
          mTvTeacherType.setText("内部讲师");
        }
        else if (teacher.getType() == 2)
        {
          mTvTeacherType.setText("外部讲师");
        }
        else
        {
          mTvTeacherType.setText("讲师");
        }

        mTvIntroduce.setText(teacher.getDescription());

        // Tags are cleared first because the row may be reused; without this, tags from an earlier
        // course would pile up.
        mLayoutTag.removeAllViews();
        if (!CommonUtil.isNullOrEmptyString(teacher.getLabel()))
        {
          // The -1 limit keeps trailing empty entries, so "a,b," produces three tag views and the
          // last one is blank.
          String[] list = teacher.getLabel().split(",", -1);
          for (String tag : list)
          {
            View tagView = LayoutInflater.from(context).inflate(R.layout.teacher_list_tag_item, null);
            TextView mTvItem = (TextView)tagView.findViewById(R.id.mTvItem);
            mTvItem.setText(tag);
            mLayoutTag.addView(tagView);
          }

          mLayoutTag.setVisibility(View.VISIBLE);
        }
        else
        {
          mLayoutTag.setVisibility(View.GONE);
        }

        // The listener captures this row's teacher and is set again on every bind, so a reused row
        // opens the right teacher.
        mLayoutTeacherInfo.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public final void onClick(View v)
          {
            TeacherDetailInfoActivity.start(context, teacher);
          }
        });

        mLayoutTeacherInfo.setVisibility(View.VISIBLE);
      }
      else
      {
        mLayoutTeacherInfo.setVisibility(View.GONE);
      }
    }

    public ClassCourseAdapter(Context context, List<ClassCourseVo> courseList)
    {
      super(context, courseList, R.layout.lv_class_course_item);
    }
  }
}
