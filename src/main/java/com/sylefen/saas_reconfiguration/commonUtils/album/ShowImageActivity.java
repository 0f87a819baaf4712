/*
 * Shows a list of image paths as swipeable full-size pages, lets the user delete the page on
 * screen, and sends the remaining list back through EventBus on leaving. initData reads the list,
 * the start position and the target ID from the intent. initViews sets up the header and the
 * pager, then starts a background thread that builds one page view per path and posts a message.
 * The handler then gives the finished list to the adapter and jumps to the start position.
 * imagePaths and pageViews are kept index-aligned. The back key, the header back icon and deleting
 * the last image all end in finishWithResult.
 */
package com.sylefen.saas_reconfiguration.commonUtils.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.SelectionEvent;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

public class ShowImageActivity extends BaseActivity {
    public static String    TAG            = "ShowImageActivity";

    @BindView(id = R.id.normal_head)
    private NormalHeader    header;
    /**
     * 显示图片的集合
     */
    ArrayList<String>       imagePaths     = new ArrayList<String>();
    /**
     * 显示View的ViewPager
     */
    ViewPager               viewPager;
    /**
     * ViewPager的数据适配器
     */
    PageAdapter             pageAdapter;
    /**
     * 当前显示图片的序号
     */
    private int             currentPosition = 0;
    /**
     * 装页View的集合
     */
    ArrayList<View>         pageViews      = new ArrayList<View>();
    /**
     * 图片所属的目标ID
     */
    private String          targetId;

    /**
     * ViewPager的数据适配器
     */
    final class PageAdapter extends PagerAdapter {
        /**
         * The adapter's own list starts empty, so the pager shows no pages until the handler
         * assigns the activity's pageViews. The delete handler compares these two references to
         * tell whether loading has finished.
         */
        ArrayList<View> pageViews = new ArrayList<View>();

        /**
         * 获取分页数量
         */
        @Override
        public int getCount() {
            return pageViews.size();
        }

        /**
         * 在每个分页要显示的时候执行此方法
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view is both added to the container and returned as the key object, which
            // is why isViewFromObject can compare by identity.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        /**
         * 移除已经显示的分页图片
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            ((ViewPager) container).removeView((View) obj);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * 当执行notifyDataSetChanged()时要清空以前显示的分页视图
         */
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every object makes the pager drop and re-instantiate all
            // pages on each notifyDataSetChanged. After a delete, the pages past the removed index
            // are therefore rebuilt at their shifted positions.
            return POSITION_NONE;
        }
    };

    /**
     * A Handler created with no Looper argument binds to the Looper of the creating thread, here
     * the activity's main thread. The loader thread's single message is therefore handled on the
     * UI thread. From then on the adapter and the activity share one pageViews list.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pageAdapter.pageViews = pageViews;
            pageAdapter.notifyDataSetChanged();
            // Passing false jumps straight to the page chosen by the "pos" extra, without
            // animating through the earlier pages.
            viewPager.setCurrentItem(currentPosition, false);
        }
    };

    @Override
    public void initLayout() {
        setContentView(R.layout.act_show_image);
    }

    @Override
    public void initData() {
        // If the "list" extra is missing, imagePaths becomes null. The "add" entry marks an add
        // button rather than an image. remove(Object) drops only its first occurrence, and the
        // loader loop skips any that remain.
        imagePaths = getIntent().getExtras().getStringArrayList("list");
        if (imagePaths != null) {
            imagePaths.remove("add");
        }
        // Defaults to the first page when no "pos" extra is given.
        currentPosition = getIntent().getIntExtra("pos", 0);
        targetId = getIntent().getStringExtra("targetId");
        // A missing or empty target ID becomes "0", so the result event never carries an empty ID.
        if (TextUtils.isEmpty(targetId)) {
            targetId = "0";
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // The left icon returns the current list. The right-hand text button asks for confirmation
        // before deleting the page on screen.
        header.setupLeftIconHeader(R.drawable.form_back, "", "删除", new NormalHeader.HeaderClickListener() {
            @Override
            public void onLeftClick() {
                finishWithResult();
            }

            @Override
            public void onRightClick(View view) {
                final ConfirmDialog dialog = new ConfirmDialog(context, getString(R.string.enterprise_startExam_dialogTitle), "确定删除当前图片?", getString(R.string.confirm), getString(R.string.cancle));
                dialog.initView();
                dialog.bindData();
                dialog.setOnConfirmListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same index is removed from pageViews and imagePaths so both lists
                        // stay aligned. Removing the last image closes the screen and posts the
                        // now empty list.
                        // Until the handler hands pageViews to the adapter, the loader thread may
                        // still be using both lists, so nothing is removed yet.
                        if (pageAdapter.pageViews != pageViews) {
                            dialog.dismiss();
                            return;
                        }
                        // The page index matches imagePaths because pages were appended in path
                        // order, after "add" was removed in initData.
                        int position = viewPager.getCurrentItem();
                        pageViews.remove(position);
                        imagePaths.remove(position);
                        if (pageViews.size() == 0) {
                            finishWithResult();
                        }
                        pageAdapter.pageViews = pageViews;
                        pageAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                dialog.setOnCancelListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The dialog is shown only while the activity is not finishing, since a dialog
                // cannot attach to a window that is being torn down.
                if (!ShowImageActivity.this.isFinishing()) {
                    dialog.show();
                }
            }
        });

        viewPager = (ViewPager) findViewById(R.id.image_pager);
        pageAdapter = new PageAdapter();
        viewPager.setAdapter(pageAdapter);
        // All pages are built before any is shown. Paths starting with "http" are handed to
        // ImageLoader, and other paths are decoded from file with downsampling. Each page is
        // appended to pageViews in path order.
        new Thread(new Runnable() {
            public void run() {
                for (int i = 0; i < imagePaths.size(); i++) {
                    if (imagePaths.get(i).equals("add")) {// 点击添加按钮不显示
                        continue;
                    }
                    RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ShowImageActivity.this).inflate(R.layout.layout_big_image, null);
                    ImageView image = (ImageView) layout.findViewById(R.id.show_big_image);
                    if (imagePaths.get(i).startsWith("http")) {
                        ImageLoader.displayImage(image, imagePaths.get(i));
                    }
                    else {
                        image.setImageBitmap(decodeSampledBitmap(imagePaths.get(i)));
                    }

                    pageViews.add(layout);
                }
                // The message's what value of 0 is ignored by handleMessage; the message only
                // signals that loading is done.
                handler.obtainMessage(0).sendToTarget();
            };
        }).start();
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * 以最省内存的方式读取本地图片文件
     * 
     * @param path
     * @return
     */
    static Bitmap decodeSampledBitmap(String path) {
        // The first decode with inJustDecodeBounds fills only outWidth and outHeight, without
        // allocating pixels. The second decode uses the computed sample size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int width = 480;
        int height = 800;
        int sampleW = 1;
        int sampleH = 1;
        // Only the longer side is checked, against 480 for landscape or 800 for portrait. For
        // example, 2000x1500 gives 2000/480 = 4, and 1500x3000 gives 3000/800 = 3. Truncation
        // rounds down, so the result can stay larger than the target. Square images are treated
        // as portrait.
        if (options.outWidth > options.outHeight && options.outWidth > width) {
            sampleW = (int) ((float) options.outWidth / (float) width);
        }
        else if (options.outWidth <= options.outHeight && options.outHeight > height) {
            sampleH = (int) ((float) options.outHeight / (float) height);
        }
        int sampleSize = sampleW > sampleH ? sampleW : sampleH;
        // The decoder rounds inSampleSize down to a power of two, so the 3 for a 1500x3000 image
        // decodes at half size, 750x1500.
        options.inSampleSize = sampleSize <= 0 ? 1 : sampleSize;
        // ARGB_8888 uses four bytes per pixel, so that 750x1500 bitmap takes about 4.5 MB.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 当虚拟键盘物理返回键按下时执行此方法
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sends the current list in the same way as the header back icon, before the
        // event reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭界面并返回已选择的图片
     */
    public void finishWithResult() {
        // Posts the live imagePaths list, which reflects every delete made on this screen.
        EventBus.getDefault().post(new SelectionEvent(targetId, imagePaths, SelectionEvent.SelectionType.RESULT));
        finish();
    }
}
