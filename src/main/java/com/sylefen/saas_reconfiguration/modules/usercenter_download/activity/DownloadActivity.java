/*
 * Lists the user's offline course downloads in two tabs, completed and in progress, using data
 * from a bound DownloadService. Setup binds to the service. Once the binder arrives, the activity
 * registers a change listener and fills the shared items list from the service's completed or
 * active list, chosen by downloadedTab. Edit mode adds a selection, selectedItems, which the
 * start, pause and delete actions use; these adjust the service's download queue counts and save
 * each DownloadInfo status to the database. Rows in the in-progress tab attach to each item's
 * download callback to redraw progress, and red-point events from EventBus mark and clear new
 * downloads.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter_download.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DownloadDbUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.lib.color.ColorView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.http.DownloadController;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointBatch;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointEvent;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.bean.DownloadItem;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.db.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.service.DownloadCallback;
import com.sylefen.saas_reconfiguration.modules.usercenter_download.service.DownloadService;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_RoundProgressView;
import com.sylefen.saas_reconfiguration.view.V4_TabSelectorView_Second;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends BaseActivity {

	@BindView(id = R.id.mHeader)
	private TitleBar headerView;
	@BindView(id = R.id.mTabSelectorView)
	private V4_TabSelectorView_Second tabSelectorView;
	@BindView(id = R.id.mListView)
	private ListView listView;
	@BindView(id = R.id.mLayoutMenu)
	private View menuLayout;
	@BindView(id = R.id.mIvSelectAll)
	private ImageView selectAllIcon;
	@BindView(id = R.id.mTvSelectAll)
	private TextView selectAllText;
	@BindView(id = R.id.mTvStart)
	private TextView startText;
	@BindView(id = R.id.mTvStop)
	private TextView stopText;
	@BindView(id = R.id.mTvDelete)
	private TextView deleteText;

	/**
	 * Built over the same items list that the activity edits, so refreshState only needs to call
	 * notifyDataSetChanged after items is changed in place.
	 */
	private DownloadItemAdapter itemAdapter;
	private ServiceConnection serviceConnection;
	private DownloadService.ChangeListener downloadListener;
	/**
	 * Stays null until onServiceConnected runs; the click handlers test it before they reach the
	 * service's queue.
	 */
	DownloadService.DownloadBinder downloadBinder;

	boolean editMode = false;
	/**
	 * Chooses which service list reloadItems reads: true for the completed list, false for the
	 * active queue.
	 */
	boolean downloadedTab = true;// 第0个是已下载，第1个是下载中队列
	/**
	 * Must stay the same instance that was handed to the adapter, so it is always cleared and
	 * refilled, never reassigned.
	 */
	List<DownloadItem> items;
	/**
	 * Holds references taken from items; contains and remove rely on DownloadItem equality, and
	 * the list is emptied whenever edit mode is entered or left.
	 */
	List<DownloadItem> selectedItems;

	// 需要过滤的红点类型
	private String[] noticeTypes = new String[] { "DOWNLOADED_NOTICE" };
	/**
	 * Loaded once at setup, grown by RedPointEvent, shrunk by RedPointBatch; a downloaded row
	 * shows its dot while a matching entry has a location above zero.
	 */
	List<RedPointVo> redPointList;

	@Override
	public final void initLayout() {
		this.setContentView(R.layout.download_activity);
	}

	@Override
	public final void initListeners() {
		super.initListeners();

		// Required for the onEventMainThread handlers below; it is balanced by unregister in
		// onDestroy.
		EventBus.getDefault().register(this);

		headerView.setTitleAndRightText("离线下载", "编辑", new TitleBar.TitleBarCallback() {

			@Override
			public void onLeftClick() {
				onBackPressed();
			}

			@Override
			public void onRightClick() {
				super.onRightClick();
				toggleEditMode();
			}

			@Override
			public void onTitleClick() {
				super.onTitleClick();
				CommonUtil.scrollListToTop(listView);
			}

		});

		tabSelectorView.setTabs(new String[] { "已下载", "下载中" }, null, new V4_TabSelectorView_Second.TabSelectListener() {

			@Override
			public void onTabSelected(int index) {
				// Runs on every selection, including a selection of the current tab, so the tab's
				// dot is hidden before the early-out checks below.
				selectTab(index);

				if (0 == index) {
					if (!downloadedTab) {
						// Edit mode is left before the switch so that a selection made in one list
						// never carries over to the other.
						if (editMode) {
							toggleEditMode();
						}

						// 显示已下载
						downloadedTab = true;
						items.clear();
						// Before onServiceConnected the binder is null; the list loads once the
						// service binds.
						if (null == downloadBinder) {
							refreshState();
							return;
						}
						// A null result is tolerated here, and the list just stays empty.
						List<DownloadItem> list = DownloadService.getCompletedItems(downloadBinder.service);
						if (list != null) {
							items.addAll(list);
						}
						reloadItems();
					}
				} else {
					if (downloadedTab) {
						if (editMode) {
							toggleEditMode();
						}

						// 显示正在下载的
						downloadedTab = false;
						items.clear();
						if (null == downloadBinder) {
							refreshState();
							return;
						}
						List<DownloadItem> list = DownloadService.getActiveItems(downloadBinder.service);
						if (list != null) {
							items.addAll(list);
						}
						reloadItems();
					}
				}
			}

			@Override
			public void onTabReselected() {
				CommonUtil.scrollListToTop(listView);
			}
		});

		selectAllIcon.setOnClickListener(this);
		selectAllText.setOnClickListener(this);
		startText.setOnClickListener(this);
		stopText.setOnClickListener(this);
		deleteText.setOnClickListener(this);

		// The location value is passed through as given; the resulting list is kept for the whole
		// life of the activity and posted back in onDestroy.
		redPointList = RedPointHelper.getPointsByLocation(268435456L);

		// The list and the adapter must exist before bindService, because onServiceConnected calls
		// reloadItems, which fills items and refreshes the adapter.
		items = new ArrayList<DownloadItem>();
		selectedItems = new ArrayList<DownloadItem>();
		itemAdapter = new DownloadItemAdapter(this, items);
		listView.setAdapter(itemAdapter);

		this.serviceConnection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Closes the loading indicator opened just before bindService.
				dismissLoading();
				downloadBinder = (DownloadService.DownloadBinder) service;
				if (null != downloadBinder) {
					downloadListener = new DownloadService.ChangeListener() {

						@Override
						public void onChanged() {
							// reloadItems touches views, so each service change notice is posted
							// to the UI thread.
							DownloadActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									reloadItems();
								}
							});
						}
					};
					downloadBinder.addListener(downloadListener);
					reloadItems();
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};

		showLoading();
		// BIND_AUTO_CREATE creates the service if needed; the binder reaches onServiceConnected
		// later, not during this call.
		bindService(new Intent(this, DownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE);

		updateRedPoint();
		// The screen opens on tab 0 (downloadedTab starts true), so the downloaded tab's red point
		// is cleared at once.
		selectTab(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		RedPointHelper.clearLocationBits(503316480L);
		EventBus.getDefault().post(new RedPointBatch(1, redPointList));

		EventBus.getDefault().unregister(this);

		// 移除下载监听
		if (downloadBinder != null) {
			// Detaching the listener stops the service from calling reloadItems on this destroyed
			// activity.
			downloadBinder.removeListener(downloadListener);
		}
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
	}

	@Override
	public void onBackPressed() {
		// While editing, back only leaves edit mode; a second press closes the screen.
		if (editMode) {
			toggleEditMode();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.mIvSelectAll:
		case R.id.mTvSelectAll:
			// Select-all toggles: with 3 items and 1 selected, all 3 become selected; with 3 of 3
			// selected, the selection is emptied. An empty list does nothing.
			int size = items.size();
			if (0 == size) {
				break;
			}

			if (size != selectedItems.size()) {
				selectedItems.clear();
				selectedItems.addAll(items);
			} else {
				selectedItems.clear();
			}
			refreshState();
			deleteText.setText("删除(" + selectedItems.size() + ")");
			break;
		case R.id.mTvStart:
			startSelected();
			break;
		case R.id.mTvStop:
			pauseSelected();
			break;
		case R.id.mTvDelete:
			if (null == downloadBinder) {
				MessageUtil.showToast("删除失败，请重试");
				break;
			}

			if (!selectedItems.isEmpty()) {
				new ConfirmDialog(this, "删除提示", "确认删除吗？", new ConfirmDialog.ConfirmListener2() {

					@Override
					public void onSure() {
						// Checked again because the confirm callback runs later, after the dialog
						// is shown.
						if (null == downloadBinder) {
							MessageUtil.showToast("删除失败，请重试");
							return;
						}

						// 删除了任务，通知管道线程判断是否需要开启新的线程
						int deletedDownloadCount = 0;
						// 停止下载任务
						if (!selectedItems.isEmpty()) {
							// Pending entries are dropped from the queue first; running ones are
							// stopped and their files removed in the loop below.
							for (DownloadItem selectedItem : selectedItems) {
								DownloadService.getDownloadQueue(downloadBinder.service).removePending(selectedItem);
							}

							// 待清除任务
							List<DownloadItem> activeItems = DownloadService.getActiveItems(downloadBinder.service);
							List<DownloadItem> completedItems = DownloadService.getCompletedItems(downloadBinder.service);
							if (activeItems == null) {
								activeItems = new ArrayList<DownloadItem>();
							}
							if (completedItems == null) {
								completedItems = new ArrayList<DownloadItem>();
							}

							for (DownloadItem item : selectedItems) {
								DownloadInfo downloadInfo = item.getDownloadInfo();

								items.remove(item);// 先删除显示的
								// The item is taken out of the active and completed lists returned
								// by the service as well as out of the visible list.
								activeItems.remove(item);
								completedItems.remove(item);

								if (downloadInfo != null) {
									DownloadController ctrl = item.getDownloadController();
									// Only items whose controller reports that it is downloading
									// are counted. With 3 selected and 1 running, decreaseActive
									// and addPermits each receive 1.
									if (ctrl != null && ctrl.isDownloading()) {
										deletedDownloadCount++;
										ctrl.stop();// 停止下载
									}

									// 删除文件
									StorageUtils2.deleteRecursively(new File(downloadInfo.getFolder()));
									DownloadDbUtils.delete2(downloadInfo);
								}
							}

							// 通知管道线程判断是否需要开启新的线程
							DownloadService.getDownloadQueue(downloadBinder.service).decreaseActive(deletedDownloadCount);
							DownloadService.getDownloadQueue(downloadBinder.service).addPermits(deletedDownloadCount);

							reloadItems();// 刷新界面显示
							if (editMode) {
								refreshState();
							}
							// Delete can only be reached from the edit menu, so this toggle leaves
							// edit mode and clears the selection.
							toggleEditMode();
						}
					}

					@Override
					public void onCancel() {
					}
				}).show();
			}
			break;
		}
	}

	/**
	 * Both directions clear the selection. Start and stop appear only on the in-progress tab,
	 * because completed items have nothing to resume or pause.
	 */
	final void toggleEditMode() {
		if (editMode) {
			editMode = false;
			headerView.setRightText("编辑");

			selectedItems.clear();
			refreshState();
			menuLayout.setVisibility(View.GONE);
		} else {
			editMode = true;
			headerView.setRightText("完成");

			selectedItems.clear();
			refreshState();
			menuLayout.setVisibility(View.VISIBLE);

			if (downloadedTab) {
				startText.setVisibility(View.GONE);
				stopText.setVisibility(View.GONE);
			} else {
				startText.setVisibility(View.VISIBLE);
				stopText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Refills items from the current tab's service list and relabels both tabs with their sizes,
	 * for example "已下载(3)". It reads downloadBinder.service without a null test, so it is only
	 * called once the binder is set.
	 */
	final void reloadItems() {
		items.clear();
		List<DownloadItem> list = downloadedTab ? DownloadService.getCompletedItems(downloadBinder.service) : DownloadService.getActiveItems(downloadBinder.service);
		items.addAll(list);
		refreshState();

		tabSelectorView.setTabText(0, "已下载(" + DownloadService.getCompletedItems(downloadBinder.service).size() + ")");
		tabSelectorView.setTabText(1, "下载中(" + DownloadService.getActiveItems(downloadBinder.service).size() + ")");
	}

	/**
	 * The list is cast to a raw List so that the Object-typed base adapter accepts it; the rows
	 * read items directly.
	 */
	final class DownloadItemAdapter extends ViewHolderAdapter<Object> {

		public DownloadItemAdapter(Context context, List<DownloadItem> list) {
			super(context, (List) list, R.layout.download_activity_item);
		}

		@Override
		protected void convert(final ViewHolder holder, Object item, int position) {
			final DownloadItem item2 = (DownloadItem) item;

			View rootView = holder.findView(R.id.mLayoutRoot);
			ImageView checkIcon = (ImageView) holder.findView(R.id.mIvChecked);
			ImageView iconView = (ImageView) holder.findView(R.id.mIvImage);
			TextView titleText = (TextView) holder.findView(R.id.mTvTitle);
			TextView descText = (TextView) holder.findView(R.id.mTvDesc);
			TextView sizeText = (TextView) holder.findView(R.id.mTvSize);
			View downloadMenu = holder.findView(R.id.mLayoutDownloadMenu);

			final ColorView redPoint = (ColorView) holder.findView(R.id.mViewRedPoint);

			final DownloadInfo downloadInfo = item2.getDownloadInfo();
			if (null == downloadInfo) {
				rootView.setVisibility(View.GONE);
				return;
			}

			final CourseVo course = downloadInfo.getCourse();
			if (null == course) {
				rootView.setVisibility(View.GONE);
				return;
			}
			// Views are recycled, so a row hidden for an earlier item must be made visible again
			// here.
			rootView.setVisibility(View.VISIBLE);

			if (editMode) {
				checkIcon.setVisibility(View.VISIBLE);
				if (selectedItems.contains(item2)) {
					checkIcon.setImageResource(R.drawable.v4_pic_course_icon_selected);
				} else {
					checkIcon.setImageResource(R.drawable.v4_pic_course_icon_unselected);
				}
			} else {
				checkIcon.setVisibility(View.GONE);
			}
			ImageLoaderUtils.loadImage(iconView, course.getMiddleIcon());
			titleText.setText(course.getTitle());
			CourseUtil.showCompetencyPath(descText, course.getColumnName(), course.getCompyVoLs());
			sizeText.setText(CommonUtil.formatFileSize(downloadInfo.getFileSize()));

			if (downloadedTab) {
				sizeText.setVisibility(View.VISIBLE);
				downloadMenu.setVisibility(View.GONE);
			} else {
				sizeText.setVisibility(View.GONE);
				downloadMenu.setVisibility(View.VISIBLE);

				// Records which download this holder now shows; updateItemView compares against it
				// so that a callback from an item whose recycled row now shows another item is
				// ignored.
				holder.setTag2(downloadInfo.toString());
				updateItemView(item2, holder);
				if (item2.getDownloadCallback() != null) {
					// Each bind replaces the callback's secondListener, so only the most recently
					// bound holder receives that item's updates.
					item2.getDownloadCallback().secondListener = new DownloadCallback.StatusListener() {

						@Override
						public void onStart(DownloadItem downloadItem) {
							updateItemView(item2, holder);
						}

						@Override
						public void onProgress(DownloadItem downloadItem) {
							updateItemView(item2, holder);
						}

						@Override
						public void onComplete(DownloadItem downloadItem) {
							// Completion rebuilds both lists and the tab counts instead of
							// redrawing only this row.
							reloadItems();
						}

						@Override
						public void onFailed(DownloadItem downloadItem) {
							updateItemView(item2, holder);
						}
					};
				}
			}

			// 是否显示红点
			boolean hasRedPoint = false;
			// Dots are shown only on the downloaded tab. The course id is parsed as a long and
			// compared with each point's objId; a non-numeric id makes parseLong throw
			// NumberFormatException.
			if (downloadedTab) {
				for (RedPointVo point : redPointList) {
					if (Long.parseLong(course.getCourseId()) == point.getObjId() && point.getLocation() > 0) {
						hasRedPoint = true;
						break;
					}
				}
			}
			redPoint.setVisibility(hasRedPoint ? View.VISIBLE : View.GONE);

			rootView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In edit mode a tap only toggles this item in the selection and refreshes the
					// select-all icon and the delete count.
					if (editMode) {
						// 如果处于编辑状态
						if (selectedItems.contains(item2)) {
							selectedItems.remove(item2);
						} else {
							selectedItems.add(item2);
						}
						refreshState();
					} else {
						if (downloadedTab) {
							// 消除红点
							redPoint.setVisibility(View.GONE);
							for (RedPointVo point : redPointList) {
								if (item2.getDownloadInfo() != null && item2.getDownloadInfo().getCourse() != null) {
									if (Long.parseLong(item2.getDownloadInfo().getCourse().getCourseId()) == point.getObjId()) {
										// Setting location to 0 also keeps the dot hidden on later
										// binds, because the check above needs a location greater
										// than zero.
										point.setLocation(0L);
										break;
									}
								}
							}

							DownloadInfo downloadInfo = item2.getDownloadInfo();
							if (downloadInfo != null) {
								CourseVo course = downloadInfo.getCourse();
								if (course != null) {
									Intent intent = new Intent(DownloadActivity.this, CourseInfoActivity.class);
									intent.putExtra("courseId", Long.parseLong(course.getCourseId()));
									intent.putExtra("flag", "fromdownload");
									intent.putExtra("downloadInfoId", downloadInfo.getId());
									startActivity(intent);
								}
							}
						}
					}
				}
			});

			downloadMenu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!downloadedTab) {// 下载中
						if (null == downloadBinder) {
							MessageUtil.showToast("操作失败，请重试");
							return;
						}

						DownloadInfo downloadInfo = item2.getDownloadInfo();
						if (null == downloadInfo) {
							MessageUtil.showToast("操作失败，请重试");
							return;
						}

						// Tapping acts by status: 1 (completed) only redraws; 0 stops the
						// download, marks it paused and returns one slot to the queue; 2 or 3 set
						// it to waiting and resume it; 4 adds a permit so that it can start; any
						// other status shows an error toast.
						if (1 == downloadInfo.getStatus()) {
							// 已完成
							updateItemView(item2, holder);
						} else if (0 == downloadInfo.getStatus()) {
							// 停止下载
							DownloadController controller = item2.getDownloadController();
							if (controller != null) {
								controller.stop();
							}

							downloadInfo.setStatus(2);
							DownloadDbUtils.save(downloadInfo);
							DownloadService.getDownloadQueue(downloadBinder.service).removePending(item2);
							// Exactly one active slot and one permit are returned, matching the
							// single download stopped above.
							DownloadService.getDownloadQueue(downloadBinder.service).decreaseActive(1);
							DownloadService.getDownloadQueue(downloadBinder.service).addPermits(1);

							updateItemView(item2, holder);
						} else if (2 == downloadInfo.getStatus() || 3 == downloadInfo.getStatus()) {
							// 开始（继续）下载，将下载状态设为等待下载
							downloadInfo.setStatus(4);
							DownloadDbUtils.save(downloadInfo);
							downloadBinder.resumeDownload(item2);

							DownloadService.getDownloadQueue(downloadBinder.service).addPermits(1);
							updateItemView(item2, holder);
						} else if (4 == downloadInfo.getStatus()) {
							// 等待中，立即下载
							DownloadService.getDownloadQueue(downloadBinder.service).addPermits(1);
							updateItemView(item2, holder);
						} else {
							MessageUtil.showToast("操作失败：下载状态异常");
						}
					}
				}
			});
		}
	}

	/**
	 * The item and holder guards come first; the view work itself is posted to the UI thread,
	 * because the download callbacks call this method.
	 */
	private void updateItemView(final DownloadItem item2, final ViewHolderAdapter.ViewHolder holder) {
		if (null == item2) {
			return;
		}

		final DownloadInfo downloadInfo = item2.getDownloadInfo();
		if (null == downloadInfo) {
			return;
		}

		if (!CommonUtil.isEqual(((String) holder.getTag2()), downloadInfo.toString())) {
			return;
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				V4_RoundProgressView progressView = (V4_RoundProgressView) holder.findView(R.id.mProgressView);
				ImageView stateIcon = (ImageView) holder.findView(R.id.mIvDownloadState);
				ImageView errorIcon = (ImageView) holder.findView(R.id.mIvDownloadError);
				TextView progressText = (TextView) holder.findView(R.id.mTvProgress);

				// The ring uses the stored progress value, while the text uses its own percentage
				// computed from byte counts.
				progressView.setRoundProgress((int) downloadInfo.getProgress());
				// Float division: 512 of 2048 bytes gives 25. With fileSize 0 the result is NaN
				// when currSize is 0, which rounds to 0, and Infinity otherwise, which rounds to
				// Integer.MAX_VALUE.
				int intProgress = Math.round(downloadInfo.getCurrSize() * 100.0F / downloadInfo.getFileSize());

				switch (downloadInfo.getStatus()) {
				case 0:
					// 下载中
					if (intProgress >= 100) {
						progressText.setText("正在保存");
					} else {
						progressText.setText(((intProgress <= 0) ? 0 : intProgress) + "%");
					}
					progressView.setVisibility(View.VISIBLE);
					stateIcon.setVisibility(View.VISIBLE);
					errorIcon.setVisibility(View.GONE);
					stateIcon.setImageResource(R.drawable.v4_pic_personal_icon_pause);
					break;
				case 2:
					// 已暂停
					progressText.setText(intProgress + "%");
					progressView.setVisibility(View.VISIBLE);
					stateIcon.setVisibility(View.VISIBLE);
					errorIcon.setVisibility(View.GONE);
					stateIcon.setImageResource(R.drawable.v4_pic_personal_icon_wait);
					break;
				case 3:
					// 下载失败
					progressText.setText(intProgress + "%");
					progressView.setVisibility(View.GONE);
					stateIcon.setVisibility(View.GONE);
					errorIcon.setVisibility(View.VISIBLE);
					break;
				case 4:
					// 等待下载
					progressText.setText("等待下载");
					progressView.setVisibility(View.VISIBLE);
					stateIcon.setVisibility(View.VISIBLE);
					errorIcon.setVisibility(View.GONE);
					stateIcon.setImageResource(R.drawable.v4_pic_personal_icon_pause);
					break;
				// Status 1 and any unknown status leave the row's views unchanged.
				default:
					break;
				}
			}
		});
	}

	/**
	 * Besides refreshing the rows, shows the empty-list background when items is empty, ticks
	 * select-all only when a non-empty list is fully selected, and rewrites the delete count.
	 */
	final void refreshState() {
		itemAdapter.notifyDataSetChanged();

		if (items.isEmpty()) {
			listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
		} else {
			listView.setBackgroundResource(R.drawable.none);
		}

		int size = items.size();
		if (size > 0 && size == selectedItems.size()) {
			selectAllIcon.setImageResource(R.drawable.v4_pic_course_icon_selected);
		} else {
			selectAllIcon.setImageResource(R.drawable.v4_pic_course_icon_unselected);
		}
		deleteText.setText("删除(" + selectedItems.size() + ")");
	}

	private void startSelected() {
		if (null == downloadBinder) {
			MessageUtil.showToast("开始失败，请重试");
			return;
		}

		if (selectedItems.isEmpty()) {
			return;
		}

		// Each selected item with DownloadInfo is set to status 4 (waiting), saved, and handed
		// back to the service through resumeDownload.
		for (DownloadItem selectedItem : selectedItems) {
			// 设为等待下载并重新加入下载
			DownloadInfo downloadInfo = selectedItem.getDownloadInfo();
			if (downloadInfo != null) {
				downloadInfo.setStatus(4);
				DownloadDbUtils.save(downloadInfo);
				downloadBinder.resumeDownload(selectedItem);
			}
		}

		// 重新拉取并刷新界面
		reloadItems();
		// Starting ends edit mode, which also clears the selection.
		toggleEditMode();
	}

	private void pauseSelected() {
		if (null == downloadBinder) {
			MessageUtil.showToast("暂停失败，请重试");
			return;
		}

		if (selectedItems.isEmpty()) {
			return;
		}

		// A first pass removes every selected item from the pending queue; the second pass stops
		// the ones that are running.
		for (DownloadItem selectedItem : selectedItems) {
			// 删除下载中的任务
			DownloadService.getDownloadQueue(downloadBinder.service).removePending(selectedItem);
		}

		int deleteDownloadCount = 0;
		for (DownloadItem selectedItem : selectedItems) {
			// 停止正在下载的任务
			DownloadController controller = selectedItem.getDownloadController();
			// Only running downloads are counted. The total is later given back to the queue as
			// both fewer active downloads and extra permits.
			if (controller != null && controller.isDownloading()) {
				deleteDownloadCount++;
				controller.stop();
			}

			// 未完成的任务设为暂停
			DownloadInfo downloadInfo = selectedItem.getDownloadInfo();
			// Completed items (status 1) keep their status; every other selected item is saved as
			// paused (2).
			if (downloadInfo != null && downloadInfo.getStatus() != 1) {
				downloadInfo.setStatus(2);
				DownloadDbUtils.save(downloadInfo);
			}
		}

		// 删除了任务，通知管道线程判断是否需要开启新的线程
		DownloadService.getDownloadQueue(downloadBinder.service).decreaseActive(deleteDownloadCount);
		DownloadService.getDownloadQueue(downloadBinder.service).addPermits(deleteDownloadCount);

		// 重新拉取并刷新界面
		reloadItems();
		toggleEditMode();
	}

	/**
	 * 接收到红点推送消息
	 */
	public void onEventMainThread(RedPointEvent event) {
		// Pushed points are appended to the list. Rows are redrawn only on the downloaded tab, the
		// only tab that shows row dots, and the tab dot is then recomputed.
		if (event == null || CommonUtil.isCollectionEmpty(event.redPoints)) {
			return;
		}
		redPointList.addAll(event.redPoints);

		if (downloadedTab) {
			itemAdapter.notifyDataSetChanged();
		}
		updateRedPoint();
	}

	public void onEventMainThread(RedPointBatch event) {
		if (event == null) {
			return;
		}

		// Only type 1 batches are handled. Points of the DOWNLOADED_NOTICE type are removed from
		// the local list; a batch with no points, as posted by selectTab, skips the removal but
		// still updates the tab dot.
		if (event.type == 1) {
			if (!CommonUtil.isCollectionEmpty(event.redPoints)) {
				List<RedPointVo> deleteList = RedPointHelper.filterBySecondLevelType(event.redPoints, this.noticeTypes);
				redPointList.removeAll(deleteList);
				if (downloadedTab) {
					itemAdapter.notifyDataSetChanged();
				}
			}
			updateRedPoint();
		}
	}

	/** 更新已下载标签的红点 */
	private void updateRedPoint() {
		// The tab dot is shown when RedPointHelper still holds any point for this location value.
		List<RedPointVo> redPoints = RedPointHelper.getPointsByLocation(134217728L);
		tabSelectorView.setRedPointVisible(0, redPoints.size() > 0);
	}

	/** 选中Tab项 */
	private void selectTab(int index) {
		// Indices outside 0..1 are ignored. Tab 0 also clears the stored location bits and posts a
		// type 1 batch with no points, which the handler above treats as a refresh only.
		if (index < 0 || index > 1) {
			return;
		}
		tabSelectorView.setRedPointVisible(index, false);

		// 消除本地记录的红点
		if (index == 0) {
			RedPointHelper.clearLocationBits(134217728L);
			EventBus.getDefault().post(new RedPointBatch(1, null));
		}
	}
}
