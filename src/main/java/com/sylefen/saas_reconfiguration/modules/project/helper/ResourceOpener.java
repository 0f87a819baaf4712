/*
 * Opens a class resource: it shows a loading dialog, fetches the resource details by id, and then
 * chooses a viewer activity from the resource type id. That activity is started with the title,
 * class id, event resource id, URL and a watermark flag as extras. The dialog is dismissed first
 * on both success and failure. Types 7 and 9 get a "not supported" toast, unknown types get an
 * "unknown type" toast, and a reply that parses to null gets a "failed to load" toast.
 */
package com.sylefen.saas_reconfiguration.modules.project.helper;

import android.content.Context;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtml5Activity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtmlActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayImageActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImgActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowVideoActivity;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassResourceVo;

/**
 * 打开班级资源
 *
 */
public final class ResourceOpener {
	/**
	 * @param context
	 * @param resId
	 *            资源ID
	 * @param classId
	 *            班级ID
	 * @param eventResId
	 *            事件ResId
	 */
	public static void openResource(final Context context, final long resId,
			final long classId, final long eventResId) {
		MessageUtil.showDialog(context, "正在加载中...");
		ApiRequests.loadResourceDetail(resId, new ApiCallback2() {
			@Override
			public void onSuccess(String result, int code, String message) {
				ClassResourceVo vo = JsonUtils.fromJson2(result, ClassResourceVo.class);
				MessageUtil.dismissDialog();
				if (vo != null) {
					// These extras are shared by every branch; the document and HTML branches
					// overwrite "title" with the original file name.
					Intent intent = new Intent();
					intent.putExtra("title", vo.getResName());
					intent.putExtra("classId", classId);
					intent.putExtra("eventResId", eventResId);
					// Type 1 opens the video player, type 2 the image viewer, types 3 and 4 the
					// paged document viewer, types 5 and 6 the HTML viewer, and type 8 the HTML5
					// viewer.
					switch (vo.getResTypeId()) {
					case 1:// 视频
						intent.putExtra("resUrl", vo.getResUrl());
						intent.putExtra("watermark", true);
						intent.setClass(context, ShowVideoActivity.class);
						context.startActivity(intent);
						break;
					case 2:// 图片
						intent.putExtra("resUrl", vo.getResUrl());
						intent.putExtra("watermark", true);
						intent.setClass(context, ShowImgActivity.class);
						context.startActivity(intent);
						break;
					case 3:
					case 4:
						// Types 3 and 4 share one viewer; the type and page count are sent as
						// strings so the viewer can tell them apart and know how many pages to
						// show.
						intent.putExtra("title", vo.getOriginalName());
						intent.putExtra("resUrl", vo.getResUrl());// 资源URL
						intent.putExtra("resType", "" + vo.getResTypeId());// 资源类型
						intent.putExtra("pages", "" + vo.getPages()); // 页码数
						intent.putExtra("watermark", true);
						intent.setClass(context, DisplayImageActivity.class);
						context.startActivity(intent);
						break;
					case 5:// HTML文档
						// The HTML page URL is built from the base URL, the resource name and
						// ".html"; for example, a base of ".../r" and a name of "intro" give
						// ".../r/intro.html".
						intent.putExtra("title", vo.getOriginalName());
						// html资源，需要添加路径
						intent.putExtra("resUrl", vo.getResUrl() + "/"
								+ vo.getResName() + ".html");// 资源URL
						intent.putExtra("resType", "" + vo.getResTypeId());// 资源类型
						intent.putExtra("watermark", true);
						intent.setClass(context, DisplayHtmlActivity.class);
						context.startActivity(intent);
						break;
					case 6:
						// Same viewer as type 5, but here the URL is used unchanged.
						intent.putExtra("title", vo.getOriginalName());
						intent.putExtra("resUrl", vo.getResUrl());// 资源URL
						intent.putExtra("resType", "" + vo.getResTypeId());// 资源类型
						intent.putExtra("watermark", true);
						intent.setClass(context, DisplayHtmlActivity.class);
						context.startActivity(intent);
						break;
					case 7:
						MessageUtil.showToast("暂不支持该类型资源查看");
						break;
					case 8:
						intent.putExtra("title", vo.getOriginalName());
						intent.putExtra("resUrl", vo.getResUrl());// 资源URL
						intent.putExtra("watermark", true);
						intent.setClass(context, DisplayHtml5Activity.class);
						context.startActivity(intent);
						break;
					case 9:
						MessageUtil.showToast("暂不支持该类型资源查看");
						break;
					default:
						MessageUtil.showToast("未知类型资源");
						break;
					}
				} else {
					MessageUtil.showToast("获取资源信息失败");
				}
			}

			@Override
			public void onFailure(int code, String message) {
				MessageUtil.dismissDialog();
				MessageUtil.showToast(message);
			}
		});
	}
}
