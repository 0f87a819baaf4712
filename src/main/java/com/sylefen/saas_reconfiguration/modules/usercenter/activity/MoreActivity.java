/*
 * Shows a settings screen whose rows are made visible and labelled from a JSON list stored in
 * module preferences, and routes taps on those rows to phone binding, font size, help,
 * introduction, about, password change, cache clearing, update checks and log reporting. On setup
 * it also fills the bound-mobile label from the launching intent, shows the current font-size
 * label, and sums the bytes in the cache folders to show a size in megabytes. Log reporting reads
 * the last 30 days of recorded behaviour rows on an IO thread, writes them as JSON to a cache
 * file, uploads that file, and then reports the file's location with the covered time range. That
 * time range travels from the background step to the upload callback through the startTime and
 * endTime fields. The running report task is held in disposable so that onDestroy can cancel it.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.OssUploadCallback;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.config.shortcut.UpdateChecker;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppAttributeConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppModulePageItemConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.usercenter.model.ActiveFlag;
import com.sylefen.saas_reconfiguration.statistics.Behavior;
import com.sylefen.saas_reconfiguration.statistics.LogData;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.annotations.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class MoreActivity extends BaseActivity {
	@BindView(id=R.id.mV4_HeaderView_Dark)
	private V4_HeaderViewDark headerView;
	
	@BindView(id = R.id.tv_gobing)
	private TextView tv_gobing;
	@BindView(id=R.id.rl_bingding_phone,click=true)
	private RelativeLayout rl_bingding_phone;
	@BindView(id = R.id.tv_bingding_password)
	private TextView tv_bingding_password;
	
	@BindView(id=R.id.rl_more_font,click=true)
	private RelativeLayout rl_more_font;
	@BindView(id = R.id.more_font_size)
	private TextView more_font_size;
	@BindView(id=R.id.rl_more_aboutus,click=true)
	private RelativeLayout rl_more_aboutus;
	@BindView(id = R.id.more_aboutus)
	private TextView more_aboutus;
	@BindView(id = R.id.rl_more_clean, click = true)
	private RelativeLayout rl_more_clean;
	@BindView(id = R.id.more_clean)
	private TextView more_clean;

	@BindView(id = R.id.rl_more_update, click = true)
	private RelativeLayout rl_more_update;
	@BindView(id = R.id.more_update)
	private TextView more_update;

	@BindView(id = R.id.more_size)
	private TextView more_size;

	@BindView(id = R.id.rl_more_change, click = true)
	private RelativeLayout rl_more_change;
	@BindView(id = R.id.more_change_password)
	private TextView more_change_password;
	@BindView(id = R.id.rl_more_help,click= true)
	private RelativeLayout rl_more_help;
	@BindView(id = R.id.more_change_help)
	private TextView more_change_help;
	@BindView(id = R.id.rl_more_introduce, click = true)
	private RelativeLayout rl_more_introduce;
	@BindView(id = R.id.more_change_introduce)
	private TextView more_change_introduce;
	@BindView(id = R.id.tv_banben)
	private TextView tv_banben;
	
	@BindView(id = R.id.mLayoutReport)
	private RelativeLayout mLayoutReport;

	
	/**
	 * Times of the oldest and newest reported behaviour rows. They are written on the IO thread
	 * before the file is saved and read later in the upload callback on the main thread.
	 */
	long startTime = 0;
	long endTime = 0;
	/**
	 * Handle to the log-report task. Only the most recent report is kept, and onDestroy disposes
	 * it.
	 */
	Disposable disposable;
	/**
	 * Request code used when opening the phone-binding screen. onActivityResult checks only the
	 * result code 10009, not this request code.
	 */
	private int BINDINGREQUESTCODE = 10008;
	private int BINDINGRESULTCODE = 10009;
	/**
	 * Filled from the HELP_CENTER_URL attribute of the help-center item. It stays empty when no
	 * such attribute is configured and is passed unchanged to HelpActivity.
	 */
	private String helpUrl = "";
	/**
	 * Replaced in initData by the "mobile" intent extra, which may be null. initListeners treats
	 * null or empty as not bound.
	 */
	private String mobileStr = "未绑定";

	@Override
	public void initLayout() {
		setContentView(R.layout.act_usercenter_more);
	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		// Overwrites the default, so a missing extra leaves mobileStr null rather than holding the
		// not-bound text.
		mobileStr = intent.getStringExtra("mobile");
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// The report row's binding omits click=true, unlike the other tappable rows, so its
		// listener is attached here explicitly.
		mLayoutReport.setOnClickListener(this);
		headerView.init("更多", new TitleBar.TitleBarCallback() {

			@Override
			public void onLeftClick() {
				MoreActivity.this.finish();
			}
		});
		// Both a null and an empty extra show the not-bound text; any other value is shown exactly
		// as passed.
		if (CommonUtil.isNullOrEmptyString(mobileStr)) {
			tv_gobing.setText("未绑定");

		} else {
			tv_gobing.setText("" + mobileStr + "");
		}
		refreshFontType();
		
		// Each configured item makes one row visible and sets its label from the item name. With
		// "[]" passed as the fallback, an absent setting yields an empty list and no row is
		// changed.
		List<AppModulePageItemConfigVo> list = JsonUtils.fromJsonArray(ModulePrefs.getString3("V4M086", "[]"), AppModulePageItemConfigVo[].class);
		AppAttributeConfigVo vo;
		String itemCode;
		AppModulePageItemConfigVo itemVo;
		for(int i=0,len=list.size() ; i<len ; i++) {
			itemVo= list.get(i);
			itemCode =  itemVo.getItemCode();
			if(itemCode.equals("FUN_MINE_PAGE_MORE_MOD_PASSWORD")) {
				// 修改密码
				more_change_password.setText(itemVo.getItemName());
				rl_more_change.setVisibility(View.VISIBLE);
			}else if(itemCode.equals("FUN_MINE_PAGE_MORE_BIND_MOBILE")) {
				// 绑定手机
				tv_bingding_password.setText(itemVo.getItemName());
				rl_bingding_phone.setVisibility(View.VISIBLE);
			}else if(itemCode.equals("FUN_MINE_PAGE_MORE_HELP_CENTER")) {
				// 帮助中心
				more_change_help.setText(itemVo.getItemName());
				rl_more_help.setVisibility(View.VISIBLE);
				// Scans every attribute of the help item; if HELP_CENTER_URL appears more than
				// once, the last value wins.
				for(int j=0,len2=itemVo.getAttributes().size() ; j<len2 ; j++) {
					vo=itemVo.getAttributes().get(j);
					if(vo.getAttrCode().equals("HELP_CENTER_URL")) {helpUrl=vo.getAttrValue();}
				}
			}else if(itemCode.equals("FUN_MINE_PAGE_MORE_FUN_INTRODUCE")) {
				// 功能介绍
				more_change_introduce.setText(itemVo.getItemName());
				rl_more_introduce.setVisibility(View.VISIBLE);
			}else if(itemCode.equals("FUN_MINE_PAGE_MORE_WORD_SIZE")) {
				// 更改字体
				more_font_size.setText(itemVo.getItemName());
				rl_more_font.setVisibility(View.VISIBLE);
			}else if(itemCode.equals("FUN_MINE_PAGE_MORE_CLEAN_CACHE")) {
				// 清除缓存
				more_clean.setText(itemVo.getItemName());
				rl_more_clean.setVisibility(View.VISIBLE);
			}else if(itemCode.equals("FUN_MINE_PAGE_MORE_CHECK_UPDATE")) {
				// 检查更新
				more_update.setText(itemVo.getItemName());
				rl_more_update.setVisibility(View.VISIBLE);
			}else if(itemCode.equals("FUN_MINE_PAGE_MORE_ABOUT_US")) {
				// 关于我们
				more_aboutus.setText(itemVo.getItemName());
				rl_more_aboutus.setVisibility(View.VISIBLE);
			}else if(itemCode.equals("FUN_MINE_PAGE_MORE_INTRODUCE")) {

			}
		}
		
		tv_banben.setText("版本:3.3.0");
		File fileKJ = new File(StorageUtils2.getKJCacheDir());
		long size = 0;
		// With no external storage the three folders lie inside the cache folder: counted with it, once.
		boolean inCache = StorageUtils2.getRootDir().startsWith(StorageUtils2.getCacheDirPath() + "/");
		if (fileKJ.exists() && !inCache) {
			size = getFileSize(fileKJ);
		}

		File fileDocs = new File(StorageUtils2.getCacheDirPath());
		if (fileDocs.exists()) {
			size += getFileSize(fileDocs);
		}
		File fileCache = new File(StorageUtils2.getCacheDir());
		if (fileCache.exists() && !inCache) {
			size += getFileSize(fileCache);
		}
		File fileImage = new File(StorageUtils2.getImageCacheDir());
		if (fileImage.exists() && !inCache) {
			size += getFileSize(fileImage);
		}

		// Bytes are divided by 1048576 (1024 × 1024) and shown with two decimals and at least one
		// integer digit. For example, 3,670,016 bytes gives "3.50" and 524,288 bytes gives "0.50".
		DecimalFormat df = new DecimalFormat("######0.00");
		String result = df.format((double) size / 1048576);

		more_size.setText(result + "M");

	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the label picks up a size chosen in TypeFontActivity. The
		// result of that activity's request 100 is not read in onActivityResult.
		refreshFontType();
		super.onResume();
	}
	
	private void refreshFontType(){
		// The stored value is the view id of the chosen option, with the middle option as the
		// fallback when nothing is stored. An id matching none of the four options also shows the
		// middle label.
		int checkedId = UserPrefs.getInt4("V4U033", R.id.font_rl_middle);
		String str = null;
		if(checkedId == R.id.font_rl_biggest) str = getString(R.string.font_type_biggest);
		else if(checkedId == R.id.font_rl_big) str = getString(R.string.font_type_big);
		else if(checkedId == R.id.font_rl_middle) str = getString(R.string.font_type_middle);
		else if(checkedId == R.id.font_rl_small) str = getString(R.string.font_type_small);
		else str = getString(R.string.font_type_middle);
		TextView txtFontType = (TextView) findViewById(R.id.more_font_type);
		txtFontType.setText(str);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.mLayoutReport){
			ConfirmDialog dialog = new ConfirmDialog(this,
					"日志上报","请与运营人员取得联系后，再进行日志上报。（不包含用户隐私数据）",
					new ConfirmDialog.ConfirmListener2() {

						@Override
						public void onSure() {
							MessageUtil.showDialog(MoreActivity.this, getString(R.string.loading_tips));
							// Built and started only after the user confirms. The file work runs
							// on an IO thread and the consumer on the main thread, which its
							// dialog, toast and upload calls rely on.
							disposable = Observable.create(new ObservableOnSubscribe<File>() {
								@Override
								public void subscribe(@NonNull ObservableEmitter<File> emitter) throws Exception {
									FileOutputStream fs = null;
									try {
										// Reset so that a run with no rows sends 0 for both times
										// instead of values left from a previous report.
										startTime = 0;
										endTime = 0;
										//组装
										QueryBuilder qb = QueryBuilder.create(Behavior.class);
										DateTime date = new DateTime();
										// Reads only rows newer than 30 days before now, in
										// ascending time, so the first row gives the earliest time
										// and the last row gives the latest.
										qb.whereGreaterThan("_time", date.minusDays(30).getMillis());
										qb.orderBy("_time asc");
										List<Behavior> list = DbHelper.getLiteOrm().query(qb);
										// A null query result is replaced with an empty list, so
										// an empty log still produces a file.
										if(list == null){
											list = new ArrayList<>();
										}
										if(!list.isEmpty()){
											startTime = list.get(0).getTime();
											endTime = list.get(list.size()-1).getTime();
										}
										for(Behavior b:list){
											b.formatTimeToString();
										}
										LogData logData = new LogData(list);
										logData.setSystem("ANDROID");
										logData.setSystemVersion(Build.VERSION.SDK_INT+"_"+Build.VERSION.SDK+"_"+Build.VERSION.RELEASE);
										logData.setModel(Build.BRAND+"_"+Build.MODEL+"_"+Build.PRODUCT);
										logData.setAppVersion("150");
										logData.setAppVersionName("3.3.0");
										logData.setAppPackageName(getPackageName());
										//保存到文件
										String json = JsonUtils.toJson2(logData);
										File file = new File(MoreActivity.this.getCacheDir(), "dailyLog.json");
										if(file.exists()){
											file.delete();
										}
										fs = new FileOutputStream(file);
										fs.write(json.getBytes());
										fs.flush();
										fs.close();
										emitter.onNext(file);
									} catch (Exception e) {
										e.printStackTrace();
										// On any failure, a File named "ERROR" is emitted instead
										// of an error signal. The consumer recognises it by that
										// name, dismisses the loading dialog and shows a retry
										// toast.
										emitter.onNext(new File("ERROR"));
									}finally {
										if(null != fs){
											fs.close();
										}
									}
								}
							}).subscribeOn(Schedulers.io())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(new Consumer<File>() {
										@Override
										public void accept(@NonNull File file) throws Exception {
											if(file == null || CommonUtil.isEqual("ERROR", file.getName())){
												MessageUtil.dismissDialog();
												MessageUtil.showToast("上报失败，请重试");
												return;
											}
											//上传OSS
											ApiRequests.uploadFileToOss(file, "5", new OssUploadCallback() {
												@Override
												public void onSuccess(OSSSignatureBean ossData) {
													//上传服务器
													ApiRequests.uploadLog(ossData.getHost()+ossData.getDir(), startTime, endTime, new ApiCallback2() {
														@Override
														public void onSuccess(String data, int width, String path) {
															// Each of the three outcome branches dismisses the
															// loading dialog opened in onSure: upload success,
															// OSS failure and log-report failure.
															MessageUtil.dismissDialog();
															MessageUtil.showToast("上报成功");
														}

														@Override
														public void onFailure(int errorNo, String msg) {
															MessageUtil.dismissDialog();
															MessageUtil.showToast(msg);
														}
													});
												}

												@Override
												public void onFailure(String msg) {
													MessageUtil.dismissDialog();
													MessageUtil.showToast(msg);
												}
											});
										}
									});
						}

						@Override
						public void onCancel() {

						}
					});
			dialog.sureText = "开始上报";
			dialog.show();
		}else if (id == R.id.rl_bingding_phone) {
				Intent intent = new Intent(this, BingingPhoneActivity.class);
				// Passes the label's current text, so the next screen receives either the bound
				// number or the not-bound text.
				intent.putExtra("bingding", tv_gobing.getText().toString());
				startActivityForResult(intent, BINDINGREQUESTCODE);
				
		} else if (id == R.id.rl_more_font) {
				startActivityForResult(new Intent(this, TypeFontActivity.class), 100);
				
		} else if (id == R.id.rl_more_aboutus) {
			startActivity(new Intent(this, HtmlAboutActivity.class));
		} else if (id == R.id.rl_more_clean) {
			// On confirmation, the four folders are deleted on the main thread. The size label is
			// then set to "0M" directly rather than measured again.
			new ConfirmDialog(this, "是否清除缓存？", new ConfirmDialog.ConfirmListener2() {

				@Override
				public void onSure() {

					StorageUtils2.deleteRecursively(new File(StorageUtils2.getKJCacheDir()));
					StorageUtils2.deleteRecursively(new File(StorageUtils2.getCacheDirPath()));
					StorageUtils2.deleteRecursively(new File(StorageUtils2.getCacheDir()));
					StorageUtils2.deleteRecursively(new File(StorageUtils2.getImageCacheDir()));
					more_size.setText("0M");
				}

				@Override
				public void onCancel() {

				}
			}).show();
		} else if (id == R.id.rl_more_update) {
			// Only onSkip and onFailure give feedback here, as toasts; onFinish and onContinue do
			// nothing.
			UpdateChecker.checkForUpdate(this, true, new UpdateChecker.UpdateActions() {

				@Override
				public void onSkip() {
					// 已经是最新版本
					MessageUtil.showToast("已经是最新版本啦！");
				}

				@Override
				public void onFailure(String msg) {
					MessageUtil.showToast(msg);
				}

				@Override
				public void onFinish() {
				}

				@Override
				public void onContinue() {

				}
			});
		} else if (id == R.id.rl_more_change) {
			Intent intent2 = new Intent(MoreActivity.this, ChangePwdActivity.class);
			startActivity(intent2);

		} else if (id == R.id.rl_more_help) {
			Intent intent = new Intent(this, HelpActivity.class);
			// This is the URL found in the configuration loop; it is empty when none was
			// configured.
			intent.putExtra("helpUrl", helpUrl);
			startActivity(intent);
		} else if (id == R.id.rl_more_introduce) {
			startActivity(new Intent(this, HtmlPowerActivity.class));
		}
	}

	/**
	 * Sums file lengths under a folder recursively: each file adds its length and each subfolder
	 * adds its own total. For example, a folder holding a 100-byte file and a subfolder with a
	 * 50-byte file gives 150.
	 */
	private long getFileSize(File path) {
		long size = 0;
		File[] fileList = path.listFiles();
		for (int i = 0; i < fileList.length; i++) {
			// 如果下面还有文件
			if (fileList[i].isDirectory()) {
				size = size + getFileSize(fileList[i]);
			} else {
				size = size + fileList[i].length();
			}
		}
		return size;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request that returns result code 10009 updates the bound-number label from the
		// "mobilephone" extra.
		if (resultCode == BINDINGRESULTCODE) {
			tv_gobing.setText(data.getStringExtra("mobilephone"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a report task still in progress, so its file result is not delivered after the
		// screen closes. An ActiveFlag event is then posted on the default EventBus.
		if (disposable!=null)disposable.dispose();
		EventBus.getDefault().post(new ActiveFlag());
	}
}
