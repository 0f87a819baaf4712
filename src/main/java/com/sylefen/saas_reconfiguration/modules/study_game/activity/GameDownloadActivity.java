/*
 * Lists the rounds of one game and lets the user queue their courses for offline download or, in
 * edit mode, delete courses that finished downloading. The game id comes from the launch Intent.
 * The round list is requested only after DownloadService is bound, and inside that callback each
 * round is matched by course id against the service's active and completed items into
 * downloadItems. allList keeps every fetched round, visibleList is the subset the adapter shows,
 * and selectedList holds the checked rows. refreshUi redraws the list, the select-all icon and the
 * action count from these, while bindDownloadState paints each row's download state, driven by
 * adapter binding and by the item's own callback.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.http.DownloadController;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.GameRoundVo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.bean.DownloadItem;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.file.DownloadFileUtils;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.service.DownloadCallback;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.service.DownloadService;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_RoundProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts in download mode; the title bar's right button switches to edit (delete) mode and back,
 * and so does pressing back while editing.
 */
public class GameDownloadActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    private TitleBar header;

    @BindView(id = R.id.mListView)
    private ListView listView;

    @BindView(id = R.id.mIvSelectAll)
    private ImageView selectAllIcon;

    @BindView(id = R.id.mTvSelectAll)
    private TextView  selectAllText;

    @BindView(id = R.id.mTvAction)
    private TextView  actionText;

    /**
     * Read from the "gameId" extra in initListeners and passed unchanged to
     * ApiRequests.getGameRank.
     */
    private String              gameId;
    private ServiceConnection   serviceConnection;
    /**
     * Null until onServiceConnected runs; every action that touches the service checks it first
     * and shows a retry toast when it is missing.
     */
    DownloadService.DownloadBinder  downloadBinder;
    /**
     * Registered with the binder once the round list has loaded, and removed again in onDestroy.
     */
    DownloadService.ChangeListener  downloadListener;

    private GameRoundAdapter    adapter;

    List<GameRoundVo>           selectedList;  // 选中的item
    /**
     * The adapter holds this exact list object, so it is always cleared and refilled in place;
     * assigning a new list would leave the adapter drawing the old one.
     */
    List<GameRoundVo>           visibleList;   // 列表显示出来的item
    List<GameRoundVo>           allList;       // 所有item

    /**
     * False means download mode, where downloadable courses are selected for queuing; true means
     * delete mode, which shows only completed downloads.
     */
    boolean                     editMode      = false;
    /**
     * Drives the select-all icon in refreshUi; every path that clears or shrinks the selection
     * sets it back to false.
     */
    boolean                     allSelected;

    /**
     * Maps a round's course id to its DownloadItem, whether that item is still active or already
     * completed; a missing key means the course was never queued, which the adapter shows as not
     * downloaded.
     */
    LongSparseArray<DownloadItem> downloadItems;

    /**
     * Launch entry point; the id travels as the "gameId" extra that initListeners reads back.
     */
    public static void start(Context context, String gameId) {
        Intent intent = new Intent(context, GameDownloadActivity.class);
        intent.putExtra("gameId", gameId);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.game_download_activity);
    }

    @Override
    public final void initListeners() {
        super.initListeners();

        // Title "offline download" with an "edit" button on the right; the right button toggles
        // edit mode and tapping the title scrolls the list to the top.
        header.setTitleAndRightText("离线下载", "编辑", new TitleBar.TitleBarCallback() {
            @Override
            public final void onLeftClick() {
                // Routed through onBackPressed so that in edit mode the back arrow leaves edit
                // mode instead of closing the screen.
                GameDownloadActivity.this.onBackPressed();
            }

            @Override
            public final void onRightClick() {
                super.onRightClick();
                toggleEditMode();
            }

            @Override
            public final void onTitleClick() {
                super.onTitleClick();
                CommonUtil.scrollListToTop(listView);
            }
        });

        // Closed by MessageUtil.dismissDialog after a successful load, or by dismissLoading on
        // failure.
        showLoading();

        gameId = getIntent().getStringExtra("gameId");
        // The select-all icon and text, and the action button, all go to this activity's onClick,
        // which switches on the view id.
        selectAllIcon.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        actionText.setOnClickListener(this);

        // These collections must exist before the adapter is created, because the adapter keeps a
        // reference to visibleList from this point on.
        downloadItems = new LongSparseArray<>();
        selectedList = new ArrayList<>();
        visibleList = new ArrayList<>();
        allList = new ArrayList<>();

        adapter = new GameRoundAdapter(this, visibleList);
        listView.setAdapter(adapter);

        // The rounds are fetched inside onServiceConnected so that they can be matched against the
        // service's queues as soon as they arrive; binding is asynchronous, so none of this runs
        // before bindService returns.
        serviceConnection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                downloadBinder = (DownloadService.DownloadBinder) iBinder;

                ApiRequests.getGameRank(gameId, new ApiCallback2() {
                    @Override
                    public final void onSuccess(String result, int count, String message) {
                        List<GameRoundVo> list = JsonUtils.fromJsonArray(result, GameRoundVo[].class);

                        // Both lists start out as the full result; visibleList is only narrowed
                        // later when edit mode is entered.
                        allList.clear();
                        allList.addAll(list);

                        visibleList.clear();
                        visibleList.addAll(list);

                        // Any change reported by the service redraws the whole list.
                        downloadListener = new DownloadService.ChangeListener() {
                            @Override
                            public final void onChanged() {
                                refreshUi();
                            }
                        };
                        if (downloadBinder != null) {
                            downloadBinder.addListener(downloadListener);

                            // For each round that has course details, the active items are
                            // searched first and then the completed ones; the first item whose
                            // course id matches is stored under the round's course id. Example: if
                            // course 7 is found among the active items, downloadItems gets key 7
                            // and the completed list is never searched for it.
                            for (GameRoundVo item1 : allList) {
                                if (item1 == null) {
                                    continue;
                                }
                                final CourseVo course1 = item1.getCourseDetailVo();
                                if (course1 == null) {
                                    continue;
                                }

                                DownloadItem findItem = null;

                                // 去下载中查找
                                List<DownloadItem> downItems = DownloadService.getActiveItems(downloadBinder.service);
                                if (downItems != null) {
                                    for (DownloadItem item2 : downItems) {
                                        if (item2 == null) {
                                            continue;
                                        }
                                        DownloadInfo info1 = item2.getDownloadInfo();
                                        if (info1 == null) {
                                            continue;
                                        }
                                        CourseVo course2 = info1.getCourse();
                                        if (course2 == null) {
                                            continue;
                                        }
                                        // 返回找到的item
                                        if (CommonUtil.isEqual(course1.getCourseId(), course2.getCourseId())) {
                                            findItem = item2;
                                            break;
                                        }
                                    }
                                }
                                // The continue skips the completed-item search once an active
                                // match exists, so an active item always takes precedence.
                                if (findItem != null) {
                                    downloadItems.put(item1.getCourseId(), findItem);
                                    continue;
                                }

                                // 去已下载中查找
                                List<DownloadItem> completeItems = DownloadService.getCompletedItems(downloadBinder.service);
                                if (completeItems != null) {
                                    for (DownloadItem item2 : completeItems) {
                                        if (item2 == null) {
                                            continue;
                                        }
                                        DownloadInfo info1 = item2.getDownloadInfo();
                                        if (info1 == null) {
                                            continue;
                                        }
                                        CourseVo course2 = info1.getCourse();
                                        if (course2 == null) {
                                            continue;
                                        }
                                        // 返回找到的item
                                        if (CommonUtil.isEqual(course1.getCourseId(), course2.getCourseId())) {
                                            findItem = item2;
                                            break;
                                        }
                                    }
                                }
                                // A round matched in neither list gets no entry and is shown as
                                // not downloaded.
                                if (findItem != null) {
                                    downloadItems.put(item1.getCourseId(), findItem);
                                    continue;
                                }
                            }
                        }

                        // One redraw after all rounds are mapped, so that the rows appear with
                        // their download states already known.
                        refreshUi();

                        MessageUtil.dismissDialog();
                    }

                    @Override
                    public final void onFailure(int errorCode, String errorMessage) {
                        // On failure the lists stay empty; only a toast and hiding the loading
                        // indicator happen.
                        MessageUtil.showToast(errorMessage);
                        dismissLoading();
                    }
                });
            }

            @Override
            public final void onServiceDisconnected(ComponentName componentName) {
            }
        };
        // BIND_AUTO_CREATE starts DownloadService if it is not already running.
        bindService(new Intent(this, DownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        // The listener is removed before unbinding so the service no longer holds a callback into
        // this destroyed activity.
        super.onDestroy();
        if (downloadBinder != null) {
            downloadBinder.removeListener(downloadListener);
        }
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public void onBackPressed() {
        // While editing, back only returns to download mode.
        if (editMode) {
            toggleEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // Select-all toggles: if everything is selected it clears the selection, otherwise it
            // selects whatever the current mode allows.
            case R.id.mIvSelectAll:
            case R.id.mTvSelectAll:

                // With no visible rows the tap does nothing, so allSelected cannot turn on for an
                // empty list.
                if (visibleList.size() == 0) {
                    break;
                }
                if (allSelected) {
                    allSelected = false;
                    selectedList.clear();
                } else {
                    // In edit mode every visible row is selectable, since toggleEditMode shows
                    // only completed downloads there.
                    if (editMode) {
                        selectedList.clear();
                        selectedList.addAll(visibleList);
                    } else {
                        // In download mode only rows with a supported file and no download item
                        // are selected. Example: of 5 visible rounds, 2 without a file extension
                        // and 1 already queued, 2 are selected.
                        selectedList.clear();
                        for (GameRoundVo round : visibleList) {
                            if (round == null) {
                                continue;
                            }

                            // 只选择支持下载且尚未加入下载的item
                            if (DownloadFileUtils.hasFileExtension(round.getCourseDetailVo()) && downloadItems.get(round.getCourseId()) == null) {
                                selectedList.add(round);
                            }
                        }
                    }

                    // allSelected turns on only if something was actually selected; otherwise the
                    // toast says there are no selectable items.
                    allSelected = !selectedList.isEmpty();
                    if (!allSelected) {
                        MessageUtil.showToast("没有可选项目");
                    }
                }

                refreshUi();
                break;

            // The action button deletes in edit mode and starts downloads otherwise; its label and
            // count come from refreshUi.
            case R.id.mTvAction:

                if (editMode) {  // 删除
                    if (this.downloadBinder == null) {
                        MessageUtil.showToast("删除失败，请重试");
                        break;
                    }

                    // An empty selection shows no dialog at all.
                    if (!selectedList.isEmpty()) {
                        new ConfirmDialog(this, "删除提示", "确认删除吗？", new ConfirmDialog.ConfirmListener2() {
                            @Override
                            public final void onSure() {
                                // Checked again because the confirmation can arrive well after the
                                // dialog was opened.
                                if (downloadBinder == null) {
                                    MessageUtil.showToast("删除失败，请重试");
                                    return;
                                }

                                if (!selectedList.isEmpty()) {
                                    // First pass: each selected round's item is removed from the
                                    // service's pending queue so it cannot start while its files
                                    // are being deleted.
                                    for (GameRoundVo selected : selectedList) {
                                        if (selected == null) {
                                            continue;
                                        }
                                        DownloadItem item = downloadItems.get(selected.getCourseId());
                                        if (item == null) {
                                            continue;
                                        }
                                        DownloadService.getDownloadQueue(downloadBinder.service).removePending(item);
                                    }

                                    // A null result is replaced by a local empty list so the
                                    // removals below always have a target.
                                    List<DownloadItem> completedItems = DownloadService.getCompletedItems(downloadBinder.service);
                                    if (completedItems == null) {
                                        completedItems = new ArrayList<>();
                                    }

                                    // Second pass: each selected round that has an item is dropped
                                    // from the visible list, the map and the completed list, and
                                    // then its download is paused and its folder and database
                                    // record deleted. The round stays in allList, so after leaving
                                    // edit mode it reappears as not downloaded.
                                    for (GameRoundVo selected : selectedList) {
                                        if (selected == null) {
                                            continue;
                                        }
                                        DownloadItem item = downloadItems.get(selected.getCourseId());
                                        if (item == null) {
                                            continue;
                                        }

                                        visibleList.remove(selected);
                                        downloadItems.remove(selected.getCourseId());
                                        completedItems.remove(item);

                                        DownloadInfo downloadInfo = item.getDownloadInfo();
                                        if (downloadInfo != null) {
                                            DownloadController controller = item.getDownloadController();
                                            if (controller != null) {
                                                // Pausing comes before deleting the folder so a
                                                // transfer still running is stopped before its files
                                                // go.
                                                controller.pause();
                                            }

                                            // 删除文件夹中的文件
                                            StorageUtils2.deleteRecursively(new File(downloadInfo.getFolder()));
                                            // 删除本地数据库中对应的Download数据
                                            DownloadDbUtils.delete2(downloadInfo);
                                        }
                                    }

                                    // The deleted rows are gone from visibleList, so the selection
                                    // is reset rather than left pointing at them.
                                    allSelected = false;
                                    selectedList.clear();

                                    refreshUi();
                                }
                            }

                            @Override
                            public final void onCancel() {
                            }
                        }).show();
                    }

                } else {  // 下载
                    // Download branch: it fails with a toast when the service is not bound yet.
                    if (this.downloadBinder == null) {
                        MessageUtil.showToast("开始失败，请重试");
                        break;
                    }

                    if (!selectedList.isEmpty()) {
                        // Each selected round that has course details and a supported file is
                        // queued with createDownload(course, null); a non-null result is recorded
                        // in the map, which makes the row unselectable and shows its progress.
                        for (GameRoundVo selected : selectedList) {
                            if (selected == null) {
                                continue;
                            }
                            final CourseVo course = selected.getCourseDetailVo();
                            if (course == null) {
                                continue;
                            }
                            if (!DownloadFileUtils.hasFileExtension(selected.getCourseDetailVo())) {  // 不支持下载的课程
                                continue;
                            }

                            DownloadItem item = this.downloadBinder.createDownload(course, null);
                            if (item != null) {
                                downloadItems.put(selected.getCourseId(), item);
                            }
                        }

                        // The selection is cleared after queuing; the new map entries make the
                        // rows repaint with their download state.
                        allSelected = false;
                        selectedList.clear();
                        refreshUi();
                    }
                }
                break;
        }
    }

    /**
     * Finds the row's views, then returns without changes when the item, its info, or the holder's
     * tag does not match. All view changes are posted with runOnUiThread because this is also
     * called from the download callbacks registered in convert.
     */
    private void bindDownloadState(DownloadItem item, final ViewHolderAdapter<GameRoundVo>.ViewHolder holder) {

        final View downloadLayout = holder.findView(R.id.mLayoutDownloadMenu);
        final TextView downloadDesc = (TextView) holder.findView(R.id.mTvDesc);
        final TextView downloadSize = (TextView) holder.findView(R.id.mTvSize);

        if (item == null) {
            return;
        }

        final DownloadInfo downloadInfo = item.getDownloadInfo();
        if (downloadInfo == null) {
            return;
        }

        // 当前holder的tag与所绑定的downloadInfo不符合，不再刷新ui
        String item_k = (String) holder.getTag2();
        String item_v = item.toString();
        if (!CommonUtil.isEqual(item_k, item_v)) {
            return;
        }

        // Status 1 (downloaded) hides the pause/resume control and shows the file size instead.
        if (downloadInfo.getStatus() == 1) {  // 已下载

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadLayout.setVisibility(View.GONE);
                    downloadDesc.setText("已下载");
                    downloadSize.setVisibility(View.VISIBLE);
                    downloadSize.setText(CommonUtil.formatFileSize(downloadInfo.getFileSize()));
                }
            });

        } else {
            // Every other status shows the control; the desc, size and layout updates here run for
            // any status, even ones the switch below does not handle.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadDesc.setText("下载中");
                    downloadSize.setVisibility(View.GONE);
                    downloadLayout.setVisibility(View.VISIBLE);

                    V4_RoundProgressView progressView = (V4_RoundProgressView) holder.findView(R.id.mProgressView);
                    ImageView downloadState = (ImageView) holder.findView(R.id.mIvDownloadState);
                    ImageView downloadError = (ImageView) holder.findView(R.id.mIvDownloadError);
                    TextView downloadProgress = (TextView) holder.findView(R.id.mTvProgress);

                    // The ring uses getProgress directly, while the percentage text is computed
                    // from the byte counts.
                    progressView.setRoundProgress((int) downloadInfo.getProgress());

                    // Example: currSize 2,560,000 of fileSize 10,240,000 gives 25.0, shown as
                    // "25%"; 99.6 rounds to 100 and is shown as the saving text.
                    int progress2 = Math.round(downloadInfo.getCurrSize() * 100.0F / downloadInfo.getFileSize());
                    switch (downloadInfo.getStatus()) {
                        case 0:  // 下载中

                            // While downloading, 100 or more shows the saving text, and negative
                            // values are clamped to 0, but only in this case.
                            if (progress2 >= 100) {
                                downloadProgress.setText("正在保存");
                            } else {
                                downloadProgress.setText((progress2 > 0 ? progress2 : 0) + "%");
                            }
                            progressView.setVisibility(View.VISIBLE);
                            downloadState.setVisibility(View.VISIBLE);
                            downloadError.setVisibility(View.GONE);
                            downloadState.setImageResource(R.drawable.v4_pic_personal_icon_pause);
                            break;

                        case 4:  // 等待中

                            downloadProgress.setText("等待下载");
                            progressView.setVisibility(View.VISIBLE);
                            downloadState.setVisibility(View.VISIBLE);
                            downloadError.setVisibility(View.GONE);
                            downloadState.setImageResource(R.drawable.v4_pic_personal_icon_pause);
                            break;

                        case 2:  // 已暂停

                            downloadProgress.setText(progress2 + "%");
                            progressView.setVisibility(View.VISIBLE);
                            downloadState.setVisibility(View.VISIBLE);
                            downloadError.setVisibility(View.GONE);
                            downloadState.setImageResource(R.drawable.v4_pic_personal_icon_wait);
                            break;

                        // Failure hides the ring and state icon and shows only the error icon with
                        // the last percentage.
                        case 3:  // 下载失败

                            downloadProgress.setText(progress2 + "%");
                            progressView.setVisibility(View.GONE);
                            downloadState.setVisibility(View.GONE);
                            downloadError.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Switches between download mode and delete mode; both directions clear the selection, because
     * the selected rows may not be visible in the other mode.
     */
    private void toggleEditMode() {
        // Leaving edit mode restores every fetched round, including rounds whose downloads were
        // deleted.
        if (editMode) {
            // 默认模式
            editMode = false;
            allSelected = false;

            header.setRightText("编辑");
            visibleList.clear();
            visibleList.addAll(allList);
            selectedList.clear();

            refreshUi();
        } else {
            // 删除模式
            editMode = true;
            allSelected = false;

            header.setRightText("完成");
            visibleList.clear();
            // Entering edit mode keeps only rounds whose item has status 1, so rounds without an
            // item and unfinished downloads are hidden.
            for (GameRoundVo round : allList) {
                if (round == null) {
                    continue;
                }

                DownloadItem item = downloadItems.get(round.getCourseId());
                if (item == null) {
                    continue;
                }

                DownloadInfo info1 = item.getDownloadInfo();
                if (info1 == null) {
                    continue;
                }

                if (info1.getStatus() == 1) {  // 已下载
                    visibleList.add(round);
                }
            }

            selectedList.clear();
            refreshUi();
        }
    }

    /**
     * Called after every change to the lists or the mode; it redraws the rows through the adapter,
     * swaps in the empty-state background when nothing is visible, and updates the select-all
     * icon.
     */
    final void refreshUi() {

        adapter.notifyDataSetChanged();
        if (visibleList.isEmpty()) {
            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
        } else {
            listView.setBackgroundResource(R.drawable.none);
        }

        selectAllIcon.setImageResource(allSelected ? R.drawable.v4_pic_course_icon_selected : R.drawable.v4_pic_course_icon_unselected);
        // Example: in download mode with 3 selected rows the button reads "下载(3)"; in edit mode it
        // reads "删除(3)".
        actionText.setText((editMode ? "删除" : "下载") + "(" + selectedList.size() + ")");
    }

    /**
     * Inner class, so it reads the activity's selection, map and mode directly when binding each
     * row.
     */
    final class GameRoundAdapter extends ViewHolderAdapter<GameRoundVo> {

        public GameRoundAdapter(Context context, List<GameRoundVo> list) {
            super(context, list, R.layout.game_download_activity_item);
        }

        @Override
        protected final void convert(final ViewHolder holder, GameRoundVo bean, final int position) {
            final GameRoundVo vo = bean;

            final View layoutRoot = holder.findView(R.id.mLayoutRoot);
            final TextView gameName = (TextView) holder.findView(R.id.mTvGameName);
            final ImageView checkedIcon = (ImageView) holder.findView(R.id.mIvChecked);
            final ImageView courseImage = (ImageView) holder.findView(R.id.mIvImage);
            final TextView courseTitle = (TextView) holder.findView(R.id.mTvTitle);
            final View downloadLayout = holder.findView(R.id.mLayoutDownloadMenu);
            final TextView downloadDesc = (TextView) holder.findView(R.id.mTvDesc);
            final TextView downloadSize = (TextView) holder.findView(R.id.mTvSize);

            final CourseVo course2 = vo.getCourseDetailVo();
            // A round without course details stays in the list but its row is hidden.
            if (course2 == null) {
                layoutRoot.setVisibility(View.GONE);
                return;
            }

            layoutRoot.setVisibility(View.VISIBLE);
            DownloadItem courseItem = downloadItems.get(vo.getCourseId());
            // The game name header appears only on the first of consecutive rounds that share a
            // quest id. Example: quest ids 1, 1, 2 put headers on positions 0 and 2.
            if (position > 0 && vo.getQuestId() == getItem(position - 1).getQuestId()) {
                gameName.setVisibility(View.GONE);
            } else {
                gameName.setVisibility(View.VISIBLE);
                gameName.setText(vo.getParentName() + " - " + vo.getName());
            }
            ImageLoaderUtils.loadImage(courseImage, course2.getMiddleIcon());
            courseTitle.setText(course2.getTitle());

            // 课程支持离线下载时isDownload = true
            boolean isDownload = DownloadFileUtils.hasFileExtension(vo.getCourseDetailVo());
            // The order matters: a selected row always shows the selected icon, and a row that
            // cannot be downloaded or is already queued shows the disabled icon; the queued check
            // is skipped in edit mode.
            if (selectedList.contains(vo)) {  // a.可选：点击过的item
                checkedIcon.setImageResource(R.drawable.v4_pic_course_icon_selected);
            } else if (!isDownload) {  // b.不可选：不能下载的item
                checkedIcon.setImageResource(R.drawable.v4_pic_game2_icon_unselect);
            } else if (!editMode && downloadItems.get(vo.getCourseId()) != null) {  // c.不可选：已经正在下载的item（删除模式不做判断）
                checkedIcon.setImageResource(R.drawable.v4_pic_game2_icon_unselect);
            } else {  // d.可选：未点击的item
                checkedIcon.setImageResource(R.drawable.v4_pic_course_icon_unselected);
            }
            // Tapping a row toggles its selection and redraws.
            layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {

                    if (vo != null) {
                        if (selectedList.contains(vo)) {  // 可选：点击过的item
                            selectedList.remove(vo);
                            // Removing any single row from the selection clears allSelected.
                            allSelected = false;
                        } else {
                            // In download mode an unsupported course is refused with a toast and a
                            // queued course is refused silently; edit mode skips both checks.
                            if (!editMode) {  // 下载模式做状态判断
                                if (!DownloadFileUtils.hasFileExtension(vo.getCourseDetailVo())) {
                                    MessageUtil.showToast("该课程不支持离线下载");
                                    return;
                                }
                                if (downloadItems.get(vo.getCourseId()) != null) {
                                    return;
                                }
                            }
                            selectedList.add(vo);
                            // Example: with 4 visible rows, selecting the fourth turns allSelected
                            // on.
                            if (selectedList.size() == visibleList.size()) {
                                allSelected = true;
                            }
                        }
                        refreshUi();
                    }
                }
            });
            // The per-row control pauses or resumes the download depending on its current status,
            // then repaints this row.
            downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {

                    if (downloadBinder == null || vo == null) {
                        MessageUtil.showToast("操作失败，请重试");
                        return;
                    }

                    DownloadItem item = downloadItems.get(vo.getCourseId());
                    if (item == null) {
                        MessageUtil.showToast("操作失败，请重试");
                        return;
                    }

                    DownloadInfo downloadInfo = item.getDownloadInfo();
                    if (downloadInfo == null) {
                        MessageUtil.showToast("操作失败，请重试");
                        return;
                    }

                    // Status 1 (downloaded) only repaints the row.
                    if (downloadInfo.getStatus() == 1) {  // 已下载

                        bindDownloadState(item, holder);

                    } else if (downloadInfo.getStatus() == 0) {  // 停止

                        // Status 0 (downloading): the transfer is paused, status 2 is saved, the
                        // item leaves the pending queue, and the queue's active count drops by one
                        // while one permit is returned.
                        DownloadController controller = item.getDownloadController();
                        if (controller != null) {
                            controller.pause();
                        }

                        downloadInfo.setStatus(2);
                        DownloadDbUtils.save(downloadInfo);

                        DownloadService.getDownloadQueue(downloadBinder.service).removePending(item);

                        DownloadService.getDownloadQueue(downloadBinder.service).decreaseActive(1);
                        DownloadService.getDownloadQueue(downloadBinder.service).addPermits(1);

                        bindDownloadState(item, holder);

                    } else if (downloadInfo.getStatus() == 2 || downloadInfo.getStatus() == 3) {  // 开始

                        // Status 2 or 3: status 4 (waiting) is saved before resumeDownload, then
                        // one permit is added to the queue.
                        downloadInfo.setStatus(4);
                        DownloadDbUtils.save(downloadInfo);

                        downloadBinder.resumeDownload(item);

                        DownloadService.getDownloadQueue(downloadBinder.service).addPermits(1);

                        bindDownloadState(item, holder);

                    } else if (downloadInfo.getStatus() == 4) {  // 开始

                        // Status 4 (waiting) only adds a permit to the queue.
                        DownloadService.getDownloadQueue(downloadBinder.service).addPermits(1);

                        bindDownloadState(item, holder);

                    } else {
                        // Any other status value only shows a toast.
                        MessageUtil.showToast("操作失败：下载状态异常");
                    }
                }
            });

            // With an item, the row is tagged, painted, and subscribed to that item's callback so
            // later progress events repaint it.
            if (courseItem != null) {
                // 给holder设置tag，以便于在bindDownloadState()方法中判断赋值
                String item_k = courseItem.toString();
                // Must be set before bindDownloadState, which compares this tag to the item and
                // skips the update when they differ.
                holder.setTag2(item_k);

                bindDownloadState(courseItem, holder);

                if (courseItem.getDownloadCallback() != null) {
                    // 下载状态变化时刷新当前item
                    courseItem.getDownloadCallback().secondListener = new DownloadCallback.StatusListener() {

                        @Override
                        public final void onStart(DownloadItem bean) {
                            bindDownloadState(bean, holder);
                        }

                        @Override
                        public final void onProgress(DownloadItem bean) {
                            bindDownloadState(bean, holder);
                        }

                        @Override
                        public final void onComplete(DownloadItem bean) {
                            bindDownloadState(bean, holder);
                        }

                        @Override
                        public final void onFailed(DownloadItem bean) {
                            bindDownloadState(bean, holder);
                        }
                    };
                }

            } else {
                // -1.显示为未缓存
                // -2.显示下载之前的默认ui
                downloadDesc.setText(isDownload ? "未下载" : "不可下载");
                downloadSize.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.GONE);

                // Replaces any earlier item's tag on this reused holder, so callbacks still
                // attached to that item no longer repaint this row.
                String item_k = vo.toString();
                holder.setTag2(item_k);
            }
        }
    }

}
