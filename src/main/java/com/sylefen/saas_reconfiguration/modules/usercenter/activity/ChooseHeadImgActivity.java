/*
 * Screen for picking a built-in avatar image from the app's assets. A ViewPager linked to a tab
 * selector holds two pages, each a GridView whose AvatarGridAdapter decodes images from asset
 * paths. Tapping a cell stores its path in selectedHeadPath, which both adapters read, and
 * refreshes both grids so the check mark follows the selection across pages. The header's right
 * button returns the chosen path under "headFile" with RESULT_OK, or simply closes the screen when
 * nothing is chosen.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ChooseHeadImgActivity extends BaseActivity {

    @BindView(id = R.id.normal_head)           private V4_HeaderViewDark           header;
    @BindView(id = R.id.mV4_TabSelectorView_Second) private V4_TabSelectorView_Second tabSelector;
    private ViewPager viewPager;

    /**
     * Two pages, both inflated from the same grid layout and told apart only by position in the
     * pager adapter.
     */
    private List<View> pageViews;
    private AssetManager assetManager;
    /**
     * Asset-relative path of the chosen image. It is null until the first tap and is read by both
     * grid adapters and by the header's right button.
     */
    String selectedHeadPath;
    /**
     * The two adapters are created when the pager builds page 0 and page 1; until then they are
     * null.
     */
    private AvatarGridAdapter cartoonAdapter = null;
    private AvatarGridAdapter avatarAdapter  = null;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_chooseheadimg_system);
    }

    @Override
    public void initData() {
        super.initData();

        header.setTitleAndRightText("", "", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                // Only a non-empty selection sets a result. Otherwise the screen closes without
                // setResult, so the caller gets Android's default RESULT_CANCELED.
                if ((null != selectedHeadPath) && (!"".equals(selectedHeadPath))) {
                    Intent intent = new Intent();
                    intent.putExtra("headFile", selectedHeadPath);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // assetManager must be set before the pager builds any page, because listAssets and
        // getView both read it.
        assetManager = getAssets();
        viewPager = (ViewPager) findViewById(R.id.vPager);

        // 将要分页显示的View装入数组中
        pageViews = new ArrayList<View>();
        LayoutInflater layoutInflater = getLayoutInflater();

        pageViews.add(layoutInflater.inflate(R.layout.choose_head_img_grid, null));
        pageViews.add(layoutInflater.inflate(R.layout.choose_head_img_grid, null));

        // 设置viewPager的适配器
        viewPager.setAdapter(new AvatarPagerAdapter(pageViews));
        viewPager.setCurrentItem(0);

        tabSelector.setTabs(new String[] {"", ""}, viewPager, new V4_TabSelectorView_Second.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {

            }

            @Override
            public void onTabReselected() {

            }
        });
    }

    /**
     * Lists the entries directly under an asset folder and prefixes each with the folder and "/",
     * so every result can go straight to AssetManager.open; folder "cartoonHead" with entry
     * "a.png" gives "cartoonHead/a.png". Any exception is logged and the list gathered so far is
     * returned, which is empty if the listing itself failed.
     */
    private List<String> listAssets(String path) {
        List<String> list = new ArrayList<String>();
        try {
            String[] files = assetManager.list(path);
            for (int i = 0; i < files.length; i++) {
                list.add(path + "/" + files[i]);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * 头像GridView Adapter
     */
    public final class AvatarGridAdapter extends BaseAdapter {
        private List<String> paths;
        LayoutInflater       inflater;
        private int          itemHeight;

        /**
         * 图像Adapter的构造器
         */
        public AvatarGridAdapter(Context context, List<String> paths) {
            super();
            this.paths = paths;
            this.inflater = LayoutInflater.from(context);
            // The 80dp cell height is converted to pixels once, here, and reused for every cell.
            this.itemHeight = DensityUtils.dipToPx(context, 80.0F);
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            // A fresh cell is inflated and its image decoded from assets on each call; convertView
            // is not used.
            itemView = inflater.inflate(R.layout.lv_choose_headimg_item, null);
            final ImageView headImage = (ImageView) itemView.findViewById(R.id.headimg);
            final ImageView chooseImg = (ImageView) itemView.findViewById(R.id.chooseImg);
            InputStream is = null;
            try {
                is = assetManager.open(paths.get(position));
            } catch (IOException e) {
                e.printStackTrace();
            }
            headImage.setImageBitmap(BitmapFactory.decodeStream(is));

            // 实时刷新gridview默认头像的√展示
            if ((null != selectedHeadPath) && (selectedHeadPath.equals(paths.get(position)))) {
                chooseImg.setVisibility(View.VISIBLE);
            } else {
                chooseImg.setVisibility(View.GONE);
            }

            // Cells fill the width of their grid column and use the fixed itemHeight.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
            params.height = itemHeight;
            itemView.setLayoutParams(params);
            itemView.setOnClickListener(new AvatarClickListener(position));
            return itemView;
        }

        /**
         * 每个GridView点击之后触发的事件
         */
        final class AvatarClickListener implements View.OnClickListener {
            /**
             * Index captured when the cell is bound, used to look up this adapter's own paths.
             */
            private int position;

            public AvatarClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Both adapters are refreshed so the old check mark clears even when it was on the
                // other page.
                selectedHeadPath = paths.get(position);
                cartoonAdapter.notifyDataSetChanged();
                avatarAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 分页内容初始
     */
    public final class AvatarPagerAdapter extends PagerAdapter {
        // 初始化分页内容
        public List<View> pageViews;

        /**
         * @param pageViews 将要分页显示的View装入数组中
         */
        public AvatarPagerAdapter(List<View> pageViews) {
            super();
            this.pageViews = pageViews;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view of the page at this position from the container.
            container.removeView(pageViews.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (position < 3) {
                // The page is added at child index 0, so the container.findViewById calls below
                // find this page's grid before the grid of a page already attached.
                container.addView(pageViews.get(position % 3), 0);
            }

            if (0 == position) {
                GridView gridView = (GridView) container.findViewById(R.id.gridview);
                // Page 0 lists the "cartoonHead" asset folder; page 1 lists the asset root.
                List<String> paths1 = listAssets("cartoonHead");
                cartoonAdapter = new AvatarGridAdapter(ChooseHeadImgActivity.this, paths1);
                gridView.setAdapter(cartoonAdapter);
            }

            if (1 == position) {
                GridView gridView = (GridView) container.findViewById(R.id.gridview);
                List<String> paths1 = listAssets("");
                avatarAdapter = new AvatarGridAdapter(ChooseHeadImgActivity.this, paths1);
                gridView.setAdapter(avatarAdapter);
            }

            // The returned view is the key that isViewFromObject later compares against.
            return pageViews.get(position % 2);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            // Pages are matched by identity because instantiateItem returns the page view itself.
            return arg0 == arg1;
        }

    }
}
