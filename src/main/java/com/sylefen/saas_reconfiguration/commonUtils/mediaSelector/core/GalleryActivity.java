/*
 * Lets the user pick up to maxNum local images from device albums and sends the chosen paths
 * through EventBus. initData reads the limit, the preselected paths and the target ID. initViews
 * scans albums with AlbumScanner and builds one info map per album for the directory popup.
 * initGridAndPopup then picks the starting album and wires up the grid adapter, the popup and the
 * scroll listener. The grid adapter and the activity hold one selectedPaths list, which
 * checkListener updates along with the count label on each tap. A LoadController shared by the
 * adapter and ScrollListener holds per-position load tasks and a scrolling flag; ScrollListener
 * starts pending tasks for the visible cells when scrolling stops. The header confirm button posts
 * a RESULT SelectionEvent, while the header back icon finishes without posting.
 */
package com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.sylefen.saas_reconfiguration.commonUtils.album.AlbumDirectoryAdapter;
import com.sylefen.saas_reconfiguration.commonUtils.album.AlbumItem;
import com.sylefen.saas_reconfiguration.commonUtils.album.AlbumScanner;
import com.sylefen.saas_reconfiguration.commonUtils.album.ImageLoadCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

public class GalleryActivity extends BaseActivity implements OnClickListener {

    @BindView(id = R.id.normal_head)
    private NormalHeader                header;
    @BindView(id = R.id.photogrally_gridview)
    private GridView                    gridView;
    @BindView(id = R.id.photogrally_chose)
    private Button                      choseButton;
    /**
     * 底部显示已选图片的层
     */
    @BindView(id = R.id.photogrally_bottom_layout)
    RelativeLayout                      bottomLayout;
    @BindView(click = true, id = R.id.photogrally_pic_type)
    Button                              picTypeButton;

    /**
     * 请求指定选取MEDIA的个数
     */
    private int                         maxNum;
    private View                        popupView;
    private ListView                    directoryListView;
    AlbumScanner                        albumScanner;
    /**
     * Scanned albums, index-aligned with albumInfos.
     */
    List<AlbumItem>                     albumItems;
    /**
     * One map per album with keys "filecount", "imgpath", "filename" and "current". A "current"
     * value of "1" marks the album shown in the grid.
     */
    List<HashMap<String, String>>       albumInfos;
    AlbumDirectoryAdapter               directoryAdapter;
    /**
     * 所有选中的图片路径
     */
    private List<String>                selectedPaths = new ArrayList<String>();
    GalleryAdapter                      gridAdapter;
    /**
     * Paths of the album currently in the grid. checkListener indexes it by grid position.
     */
    List<String>                        currentPaths  = new ArrayList<String>();
    PopupWindow                         directoryPopup;
    private LoadController              loadController;
    /** 图片所属的目标ID */
    private String                      targetId      = "0";
    /**
     * Thumbnails created for selections, keyed by grid position within the current album.
     */
    private HashMap<Integer, ImageView> loadedViews;

    /**
     * The checkbox state is read before it changes. A checked box is unchecked and its path
     * removed. With maxNum 1, the new path replaces the selection and the whole grid is refreshed,
     * so the previously checked cell redraws. Otherwise the tap is refused at the limit; for
     * example, with maxNum 5 and five paths chosen, a sixth tap shows "最多选择5张" and leaves the box
     * unchecked.
     */
    GalleryAdapter.SelectionListener    checkListener = new GalleryAdapter.SelectionListener() {
                                                          @Override
                                                          public void onSelectionChanged(int position, CheckBox checkBox) {
                                                              String path = currentPaths.get(position);
                                                              if (checkBox.isChecked()) {// 如果原先已经被选中
                                                                  checkBox.setChecked(false);
                                                                  selectedPaths.remove(path);
                                                              }
                                                              else if (maxNum == 1) {
                                                                  checkBox.setChecked(true);
                                                                  selectedPaths.clear();
                                                                  selectedPaths.add(path);
                                                                  gridAdapter.notifyDataSetChanged();
                                                              }
                                                              else {
                                                                  if (selectedPaths.size() >= maxNum) {
                                                                      showToast("最多选择" + maxNum + "张");
                                                                  }
                                                                  else {
                                                                      try {
                                                                          checkBox.setChecked(true);
                                                                          // The thumbnail is square and 10 px smaller than the
                                                                          // measured bottom bar, so a 110 px bar gives
                                                                          // 100x100.
                                                                          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bottomLayout.getMeasuredHeight() - 10, bottomLayout.getMeasuredHeight() - 10);
                                                                          ImageView iv_new = new ImageView(GalleryActivity.this);
                                                                          iv_new.setLayoutParams(params);
                                                                          iv_new.setBackgroundResource(R.drawable.imgbg);
                                                                          iv_new.setAlpha(1.0f);
                                                                          // The bitmap arrives later through
                                                                          // imageLoadCallback. Tapping the thumbnail deselects
                                                                          // the path through SelectedItemClickListener.
                                                                          albumScanner.loadImage(iv_new, imageLoadCallback, path);
                                                                          iv_new.setOnClickListener(new SelectedItemClickListener(path, checkBox));
                                                                          loadedViews.put(position, iv_new);
                                                                          selectedPaths.add(path);
                                                                      }
                                                                      catch (FileNotFoundException e) {
                                                                          e.printStackTrace();
                                                                      }
                                                                  }
                                                              }
                                                              // The label is the first string, the count and the
                                                              // second string joined. It is refreshed after every
                                                              // tap, including refused ones.
                                                              choseButton.setText(context.getResources().getString(R.string.photogrally_chose_label_one) + selectedPaths.size() + context.getResources().getString(R.string.photogrally_chose_label_two));
                                                          }
                                                      };

    /**
     * 选中图片的监听
     */
    final class SelectedItemClickListener implements OnClickListener {
        String   path;
        CheckBox checkBox;

        public SelectedItemClickListener(String path, CheckBox checkBox) {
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
     * 图片加载成功时执行显示图片
     */
    ImageLoadCallback imageLoadCallback = new ImageLoadCallback() {
                                            @Override
                                            public void onImageLoaded(ImageView imgView, Bitmap bitmap) {
                                                imgView.setImageBitmap(bitmap);
                                            }
                                        };

    @Override
    public void initLayout() {
        setContentView(R.layout.act_imgs);
    }

    @Override
    public void initData() {
        super.initData();
        // Defaults to 5 when no "maxNum" extra is given.
        maxNum = getIntent().getIntExtra("maxNum", 5);
        // The caller's list replaces the initial empty list, with its first "add" placeholder
        // removed. This same list object is later shared with the adapter and posted as the
        // result.
        selectedPaths = getIntent().getStringArrayListExtra("selectedPicUrlList");
        selectedPaths.remove("add");
        // The "0" default is overwritten by the extra, which is null when the extra is absent.
        targetId = getIntent().getStringExtra("targetId");
    }

    @Override
    public void initViews() {
        super.initViews();
        header.setupLeftIconHeader(R.drawable.form_back, getString(R.string.imgs_title), getString(R.string.confirm), new NormalHeader.HeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                // Posts the selectedPaths list object itself, not a copy.
                EventBus.getDefault().post(new SelectionEvent(targetId, selectedPaths, SelectionEvent.SelectionType.RESULT));
                finish();
            }
        });
        albumScanner = new AlbumScanner(GalleryActivity.this);
        albumItems = albumScanner.scan();
        albumInfos = new ArrayList<HashMap<String, String>>();
        if (albumItems != null) {
            for (int i = 0; i < albumItems.size(); i++) {
                AlbumItem albumItem = albumItems.get(i);
                HashMap<String, String> map = new HashMap<String, String>();
                // The count label is the path count plus "张"; for example, 12 paths give "12张".
                map.put("filecount", albumItem.paths.size() + "张");
                // The album's first path serves as its cover image.
                map.put("imgpath", (albumItem.paths.get(0) == null) ? null : albumItem.paths.get(0));
                map.put("filename", albumItem.name);
                // The first album is marked current here. initGridAndPopup may move the mark to a
                // camera album.
                if (i == 0) {
                    map.put("current", "1");
                }
                else {
                    map.put("current", "0");
                }
                albumInfos.add(map);
            }
        }
        directoryAdapter = new AlbumDirectoryAdapter(GalleryActivity.this);
        directoryAdapter.setData(albumInfos);
        initGridAndPopup();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photogrally_pic_type:
                int[] location = new int[2];
                bottomLayout.getLocationOnScreen(location);// 底部层中的位置就是当前的X和Y坐标
                // The popup fills the screen above the bottom bar. For example, a 1920 px screen
                // with a 144 px bar and a 72 px status bar gives 1704 px.
                directoryPopup.setHeight(DensityUtils.getScreenHeight(context) - bottomLayout.getHeight() - DensityUtils.getStatusBarHeight(context));
                // Only the bar's x coordinate from getLocationOnScreen is used. The y offset is
                // minus the bar and status bar heights.
                directoryPopup.showAtLocation(bottomLayout, Gravity.NO_GRAVITY, location[0], -bottomLayout.getHeight() - DensityUtils.getStatusBarHeight(context));
                break;
        }
    }

    /** 滚动拉动重新加载set数据显示 */
    final class ScrollListener implements OnScrollListener {
        /**
         * Updated on every onScroll call, so the idle handler knows which positions are on screen.
         */
        int            lastVisibleItem  = 0;
        int            firstVisibleItem = 0;
        LoadController loadController;

        public ScrollListener(LoadController loadController) {
            super();
            this.loadController = loadController;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // On idle, pending tasks are started from the first to the last visible position;
                // for example, positions 8 through 19. Tasks that are already running or finished
                // are skipped, because an AsyncTask can be executed only once. The loop also stops
                // if the scrolling flag is set again.
                case OnScrollListener.SCROLL_STATE_IDLE:
                    loadController.scrolling = false;

                    LoadController c = loadController;
                    for (int i = firstVisibleItem, j = lastVisibleItem; i <= j; i++) {
                        if (c.scrolling) {
                            break;
                        }
                        if (c.loadTasks.get(i).getStatus() == AsyncTask.Status.PENDING) {
                            c.loadTasks.get(i).execute();
                        }
                    }
                    break;
                // Both fling and touch scrolling set the flag, so only the idle state starts new
                // loads.
                case OnScrollListener.SCROLL_STATE_FLING:
                    loadController.scrolling = true;
                    break;
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    loadController.scrolling = true;
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.firstVisibleItem = firstVisibleItem;
            // For example, first 8 with 12 visible cells gives a last position of 19.
            this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        }
    }

    /**
     * 初始化装图片的集合和目录的选择框
     */
    private void initGridAndPopup() {
        popupView = LayoutInflater.from(this).inflate(R.layout.pic_directory_popup_layout, null);
        directoryListView = (ListView) popupView.findViewById(R.id.img_file_list);
        directoryListView.setAdapter(directoryAdapter);
        directoryListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Exactly one album, the tapped one, ends with "current" set to "1". runOnUiThread
                // runs the Runnable at once when called from the UI thread, as this item click is.
                for (int i = 0; i < albumInfos.size(); i++) {
                    if (i == position) {
                        albumInfos.get(i).put("current", "1");
                        final int index = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                picTypeButton.setText(albumInfos.get(index).get("filename"));
                                // The grid now indexes this album's own path list. Selections made
                                // in other albums stay in selectedPaths.
                                currentPaths = albumItems.get(index).paths;
                                gridAdapter.setData(currentPaths);
                                gridAdapter.notifyDataSetChanged();
                            }
                        });

                    }
                    else {
                        albumInfos.get(i).put("current", "0");
                    }
                }
                directoryAdapter.notifyDataSetChanged();
                directoryPopup.dismiss();
            }
        });
        // A value of -1 is MATCH_PARENT for both width and height. A background drawable is set,
        // which older platform versions need before outside touches dismiss the popup.
        directoryPopup = new PopupWindow(popupView, -1, -1, true);
        directoryPopup.setBackgroundDrawable(new BitmapDrawable());
        directoryPopup.setOutsideTouchable(true);
        directoryPopup.setFocusable(true);
        // Looks for an album named "camera", ignoring case. Each non-matching iteration sets album
        // 0 as the fallback. For example, with albums [Screenshots, Camera], the first pass shows
        // Screenshots and the second switches to Camera, marking it current and unmarking album 0.
        int length = albumItems == null ? 0 : albumItems.size();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                if (albumInfos.get(i).get("filename").toLowerCase().equals("camera")) {
                    currentPaths = albumItems.get(i).paths;
                    picTypeButton.setText(albumInfos.get(i).get("filename"));
                    albumInfos.get(i).put("current", "1");
                    albumInfos.get(0).put("current", "0");
                    directoryAdapter.notifyDataSetChanged();
                    break;
                }
                else {
                    currentPaths = albumItems.get(0).paths;
                    picTypeButton.setText(albumInfos.get(0).get("filename"));
                }
            }
        }

        // The same LoadController goes to the adapter and to ScrollListener, so the adapter's
        // tasks and the scrolling flag are shared.
        loadController = new LoadController();
        gridAdapter = new GalleryAdapter(GalleryActivity.this, loadController);
        gridAdapter.setData(currentPaths);
        // The cast holds because selectedPaths came from getStringArrayListExtra. From here on the
        // adapter and the activity hold the same list object.
        gridAdapter.selectedPaths = (ArrayList<String>) selectedPaths;
        gridAdapter.selectionListener = checkListener;
        gridView.setAdapter(gridAdapter);
        gridView.setOnScrollListener(new ScrollListener(loadController));
        // Shows the count of the preselected paths before any tap.
        choseButton.setText(context.getResources().getString(R.string.photogrally_chose_label_one) + selectedPaths.size() + context.getResources().getString(R.string.photogrally_chose_label_two));
        // loadedViews is created only here, so it exists once initViews has run.
        loadedViews = new HashMap<Integer, ImageView>();
    };
}
