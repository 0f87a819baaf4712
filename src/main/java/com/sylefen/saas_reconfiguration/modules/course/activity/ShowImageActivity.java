/*
 * Displays a swipeable, zoomable gallery of image URLs and lets the user delete pages before
 * returning the remaining list. start() packs the first position, the URL list and a tag into the
 * Intent. initListeners unpacks them, inflates one PhotoView page per URL into layouts and hands
 * that list to ImagePagerAdapter. layouts and urlList stay index-aligned because a delete removes
 * the same index from both. Back, the header's left button and deleting the last page all go
 * through postResultAndFinish, which posts the surviving urlList with fromTag on the default
 * EventBus.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bm.library.PhotoView;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.picture.event.PictureSelectedEvent;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends BaseActivity
{
    // 图片列表
    ArrayList<String> urlList = new ArrayList<String>();

    // 图片指定显示位置
    private int position;
    private String fromTag;

    @BindView(id = R.id.normal_head)
    private V4_HeaderViewDark header;

    ViewPager               imagePager;
    ArrayList<View>         layouts = new ArrayList<View>();
    ImagePagerAdapter       adapter;

    /**
     * The urlList argument is cast to ArrayList for the extra, so callers must pass an ArrayList
     * or the cast throws ClassCastException.
     */
    public static void start(Context context, int position, List<String> urlList, String fromTag)
    {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("urlList", (ArrayList<String>) urlList);
        intent.putExtra("fromTag", fromTag);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout()
    {
        setContentView(R.layout.act_show_image);
    }

    @Override
    public final void initListeners()
    {
        super.initListeners();
        // Replaces the field's initial empty list with the list from the extras; deletes mutate
        // this same list, and it is the one posted in the result event.
        urlList = getIntent().getExtras().getStringArrayList("urlList");
        position = getIntent().getIntExtra("position", 0);
        fromTag = getIntent().getStringExtra("fromTag");
        header.setTitleAndRightText("", "", new TitleBar.TitleBarCallback()
        {

            @Override
            public void onLeftClick()
            {
                postResultAndFinish();
            }

            @Override
            public void onRightClick()
            {
                super.onRightClick();
                new ConfirmDialog(context, "确定删除当前图片？", new ConfirmDialog.ConfirmListener2()
                {
                    @Override
                    public void onSure()
                    {
                        // Removing index currentItem from both lists keeps them aligned: with urls
                        // [a, b, c] and page 1 showing, both lists become [a, c].
                        int currentItem = imagePager.getCurrentItem();
                        layouts.remove(currentItem);
                        urlList.remove(currentItem);
                        if (layouts.size()==0)
                        {
                            postResultAndFinish();
                        }
                        adapter.views = layouts;
                        // Because getItemPosition returns POSITION_NONE, this rebuilds every page,
                        // so the deleted view leaves the pager and later pages shift down by one.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel()
                    {
                    }
                }).show();
            }
        });

        // Each URL gets its own inflated page with zoom enabled, and all images are requested up
        // front rather than as the user swipes.
        for (int index = 0; index < urlList.size() ; index ++)
        {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                    R.layout.layout_big_image, null);
            PhotoView image = (PhotoView) layout.findViewById(R.id.show_big_image);
            image.enable();
            ImageLoaderUtils.loadImage(image, urlList.get(index));
            layouts.add(layout);
        }

        imagePager = (ViewPager) findViewById(R.id.image_pager);
        adapter = new ImagePagerAdapter();
        adapter.views = layouts;
        imagePager.setAdapter(adapter);
        imagePager.setCurrentItem(position, false);
    }

    /**
     * Serves the pre-built views in layouts; instantiateItem returns the view itself as the page
     * key, which is why isViewFromObject compares by identity.
     */
    private final class ImagePagerAdapter extends PagerAdapter
    {
        ArrayList<View> views = new ArrayList<View>();

        @Override
        public int getCount()
        {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Reporting every page as changed makes ViewPager destroy and re-add all pages on
            // notifyDataSetChanged, which deletion relies on.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        postResultAndFinish();
    }

    public void postResultAndFinish()
    {
        // The event carries the list after any deletions, tagged with fromTag so the receiver can
        // tell which caller opened the gallery.
        PictureSelectedEvent event = new PictureSelectedEvent(fromTag, urlList);
        EventBus.getDefault().post(event);
        finish();
    }
}
