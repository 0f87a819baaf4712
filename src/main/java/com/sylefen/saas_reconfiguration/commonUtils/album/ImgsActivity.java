/*
 * Lets the user pick up to a maximum number of images from the device albums and returns the picks
 * through EventBus. initData reads the limit and the paths already chosen from the intent.
 * initViews then scans albums with AlbumScanner, turns each folder into a row map for the folder
 * popup and calls initPopup, which picks the starting folder and attaches the grid adapter. The
 * activity and ImageGridAdapter share one selectedPaths list, which check box taps and thumbnail
 * taps both edit. Confirming in the header posts that list in a SelectedImagesEvent and closes the
 * screen.
 */
package com.sylefen.saas_reconfiguration.commonUtils.album;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 图片选择activity
 */
public class ImgsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(id = R.id.photogrally_gridview)
    private GridView photoGridView;

    @BindView(id = R.id.photogrally_bottom_layout)
    RelativeLayout bottomLayout;

    @BindView(id = R.id.normal_head)
    private NormalHeader header;

    /**
     * With click set to true, taps on this button reach this activity's onClick, which opens the
     * folder popup.
     */
    @BindView(click = true, id = R.id.photogrally_pic_type)
    Button picTypeButton;
    @BindView(id = R.id.photogrally_chose)
    private Button choseButton;

    AlbumDirectoryAdapter directoryAdapter;
    ImageGridAdapter imageAdapter;

    /**
     * 图片选择pop
     */
    PopupWindow directoryPopup;
    private View popupView;
    private ListView directoryList;//图片文件夹列表

    /**
     * 文件夹数据
     */
    List<AlbumItem> directories;

    /**
     * 文件夹显示item 数据
     */
    List<HashMap<String, String>> directoryItems;

    /**
     * 已选择图片地址
     */
    private List<String> selectedPaths = new ArrayList<>(); // 选择图片集合

    /**
     * 当前文件夹图片地址
     */
    List<String> currentPaths = new ArrayList<>();

    /**
     * 最大选择的图片个数
     */
    private int maxNum;  // 最大选择个数


    /**
     * Maps a grid position to the thumbnail ImageView built when that image was checked.
     */
    private HashMap<Integer, ImageView> imageViews;



    AlbumScanner scanner;// 图片扫描

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_imgs);
    }

    @Override
    public final void initData() {
        super.initData();
        maxNum = getIntent().getIntExtra("maxNum", 5); // 默认选择5个图片
        // The incoming list replaces the empty default, so the caller's pre-selected images start
        // out checked and count toward maxNum.
        selectedPaths = getIntent().getStringArrayListExtra("selectedPicUrlList");
        selectedPaths.remove("add"); // 排除图片增加的标示
    }

    @Override
    public final void initViews() {
        super.initViews();
        header.setupLeftIconHeader(R.drawable.form_back,getString(R.string.imgs_title),getString(R.string.confirm),new NormalHeader.HeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                // The event carries the same list the adapter edits, so it holds every selection
                // made on this screen.
                EventBus.getDefault().post(new SelectedImagesEvent(selectedPaths));
                finish();
            }
        });


        scanner = new AlbumScanner(this);// 图片扫描

        directories = scanner.scanAlbums();// 获取相册下的所有文件夹信息

        directoryItems = new ArrayList<>();
        // If the scan returns null, directoryItems stays empty and the popup shows no folders.
        if (directories != null) {

            for (int i = 0; i < directories.size(); i++) {
                final AlbumItem directory = directories.get(i);
                HashMap<String, String> map = new HashMap<String, String>();
                // Each row shows its image count, for example a folder with 12 paths shows "12张",
                // and uses the folder's first path as its preview.
                map.put("filecount", directory.paths.size() + "张");
                map.put("imgpath",
                        directory.paths.get(0) == null ? null : directory.paths.get(0));
                map.put("filename", directory.name);
                // The first folder starts out marked current; initPopup may move the mark to a
                // folder named camera.
                if (i == 0) {
                    map.put("current", "1");
                } else {
                    map.put("current", "0");
                }
                directoryItems.add(map);
            }

        }// 将文件夹设置到pop 数据项

        directoryAdapter = new AlbumDirectoryAdapter(this);
        directoryAdapter.setData(directoryItems);

        initPopup();// 初始化图片选择popup
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photogrally_pic_type:
                // 实现popupwindow位置正确
                int[] location = new int[2];
                bottomLayout.getLocationOnScreen(location);
                // The popup fills the screen height minus the bottom bar and status bar; for
                // example, a screen of 1920 px with a 120 px bar and a 60 px status bar gives 1740
                // px.
                directoryPopup.setHeight(DensityUtils.getScreenHeight(context) - bottomLayout.getHeight() - DensityUtils.getStatusBarHeight(context));
                directoryPopup.showAtLocation(bottomLayout, Gravity.NO_GRAVITY, location[0], -bottomLayout.getHeight()-DensityUtils.getStatusBarHeight(context));
                break;
            default:
                break;
        }

    }

    private void initPopup() {

        popupView = LayoutInflater.from(this).inflate(R.layout.pic_directory_popup_layout, null);
        directoryList = (ListView) popupView.findViewById(R.id.img_file_list);
        directoryList.setAdapter(directoryAdapter);
        directoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Exactly the tapped row gets "1" and every other row gets "0", so the list only
                // ever marks one folder as current.
                for (int i = 0; i < directoryItems.size(); i++) {
                    if (i == position) {

                        directoryItems.get(i).put("current", "1");
                        final int x = i;
                        // The item click already runs on the UI thread, so runOnUiThread runs this
                        // block at once, switching the button label and the grid to the chosen
                        // folder.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                picTypeButton.setText(directoryItems.get(x).get("filename"));
                                currentPaths = (ArrayList<String>) directories.get(x).paths;
                                imageAdapter.setImagePaths(currentPaths);
                                imageAdapter.notifyDataSetChanged();
                            }
                        });

                    } else {
                        directoryItems.get(i).put("current", "0");
                    }
                }
                directoryAdapter.notifyDataSetChanged();
                directoryPopup.dismiss();

            }
        });
        // A focusable popup with a background drawable lets outside taps and the back key dismiss
        // it.
        directoryPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        directoryPopup.setBackgroundDrawable(new BitmapDrawable());
        directoryPopup.setOutsideTouchable(true);
        directoryPopup.setFocusable(true);


        // 图片显示gridview popup
        int s = directories == null ? 0 : directories.size();
        // For folders [A, Camera, B], step 0 shows A, then step 1 finds Camera, shows it, moves
        // the current mark from row 0 to row 1 and stops; without a camera folder the first folder
        // stays shown.
        if (s > 0) {
            for (int i = 0; i < s; i++) {
                String name = directoryItems.get(i).get("filename");
                if (name.toLowerCase().equals("camera")) {// 默认选择了
                    currentPaths = (ArrayList<String>) directories.get(i).paths;
                    picTypeButton.setText(directoryItems.get(i).get("filename"));
                    directoryItems.get(i).put("current", "1");
                    directoryItems.get(0).put("current", "0");
                    directoryAdapter.notifyDataSetChanged();
                    break;
                } else {
                    currentPaths = (ArrayList<String>) directories.get(0).paths;
                    picTypeButton.setText(directoryItems.get(0).get("filename"));
                }

            }
        }


        // 图片选择
        imageAdapter = new ImageGridAdapter(this);
        imageAdapter.setImagePaths(currentPaths);
        // The adapter gets the activity's own list rather than a copy, so checks made in the grid
        // and removals made here act on the same data.
        imageAdapter.selectedPaths = (ArrayList<String>) selectedPaths;
        imageAdapter.itemCheckListener = itemCheckListener;
        photoGridView.setAdapter(imageAdapter);
        // The label is formed as label_one plus the count plus label_two and is rebuilt after
        // every change to the selection.
        choseButton.setText(context.getResources().getString(R.string.photogrally_chose_label_one) + selectedPaths.size() + context.getResources().getString(R.string.photogrally_chose_label_two));
        imageViews = new HashMap<Integer, ImageView>();
    }

    /**
     * 图片选择时触发 item check box
     */
    ImageGridAdapter.ItemCheckListener itemCheckListener = new ImageGridAdapter.ItemCheckListener() {
        @Override
        public void onItemChecked(int position, CheckBox checkBox) {
            // The position indexes currentPaths, so it must match the list the adapter was last
            // given.
            String path = currentPaths.get(position); // 所要选择的图片地址
            // The check box still shows the old state when this runs: checked means the tap
            // deselects, unchecked means it tries to select.
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                selectedPaths.remove(path);

            } else {

                // For example, with maxNum 5 and 5 already chosen, a sixth tap only shows the
                // toast and leaves the box unchecked.
                if (selectedPaths.size() >= maxNum) {
                    ImgsActivity.this.showToast("最多选择" + maxNum + "张");
                } else {

                    try {

                        checkBox.setChecked(true);
                        LinearLayout.LayoutParams lp =
                                new LinearLayout.LayoutParams(bottomLayout.getMeasuredHeight() - 10, bottomLayout.getMeasuredHeight() - 10);
                        ImageView imageView = new ImageView(ImgsActivity.this);
                        imageView.setLayoutParams(lp);
                        imageView.setBackgroundResource(R.drawable.imgbg);
                        imageView.setAlpha(1f);

                        // The bitmap arrives through imageLoader, which sets it on this view once
                        // it has loaded.
                        scanner.loadImage(imageView, imageLoader, path); // 显示图片
                        // Tapping the thumbnail deselects the image through the same check box and
                        // list.
                        imageView.setOnClickListener(new ChoseClickListener(path, checkBox));// 点击取消选择
                        imageViews.put(position, imageView);
                        selectedPaths.add(path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

            }

            choseButton.setText(context.getResources().getString(R.string.photogrally_chose_label_one) + selectedPaths.size() + context.getResources().getString(R.string.photogrally_chose_label_two));

        }
    };

    /**
     * 所选择的图片点击时的，listener
     */
    final class ChoseClickListener implements View.OnClickListener {
        String path;
        CheckBox checkBox;

        public ChoseClickListener(String path, CheckBox checkBox) {
            super();
            this.path = path;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            checkBox.setChecked(false);
            selectedPaths.remove(path);
            choseButton.setText(context.getResources().getString(R.string.photogrally_chose_label_one) + selectedPaths.size() + context.getResources().getString(R.string.photogrally_chose_label_two));
        }
    }

    /**
     * Puts each loaded bitmap into the ImageView that requested it.
     */
    ImageLoadCallback imageLoader = new ImageLoadCallback() {

        @Override
        public void onLoaded(ImageView image, Bitmap bitmap) {
            image.setImageBitmap(bitmap);

        }
    };
}
