/*
 * Formats millisecond times as hh:mm:ss for the player and keeps one watch position per video URL
 * in the LiteOrm database, which the player reads on open and writes on close.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.video;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.video.bean.VideoWatchHistoryVo;

import java.util.List;

public final class VideoHistoryUtil {

	/**
	 * 格式化时间
	 */
	public final static String formatTime(long time) {
		// Splits milliseconds into hours, minutes and seconds and pads each below 10 with a zero;
		// for example 3 725 000 ms gives 01:02:05, and hours are not capped.
		long second = time / 1000;
		long min = second / 60;
		second = second % 60;
		long hour = min / 60;
		min = min - hour * 60;
		StringBuilder sb = new StringBuilder();
		if (hour <= 9) {
			sb.append("0");
			sb.append(hour + ":");
		} else {
			sb.append(hour + ":");
		}
		if (min <= 9) {
			sb.append("0");
			sb.append(min + ":");
		} else {
			sb.append(min + ":");
		}
		if (second <= 9) {
			sb.append("0");
			sb.append(second);
		} else {
			sb.append(second);
		}
		return sb.toString();
	}

	/**
	 * 保存观看时间
	 */
	public static void saveWatchTime(String videoUrl,int watchTime) {
		// Matches rows by exact URL and updates only the first; a new row is saved only when none
		// match.
		List<VideoWatchHistoryVo> savedList = DbHelper.getLiteOrm().query(new QueryBuilder<VideoWatchHistoryVo>(VideoWatchHistoryVo.class).whereEquals("videoUrl", videoUrl));

		if (savedList != null && savedList.size() > 0) {
			VideoWatchHistoryVo vo = savedList.get(0);
			vo.setWatchTime(watchTime);

			DbHelper.getLiteOrm().update(vo);
		} else {
			VideoWatchHistoryVo vo = new VideoWatchHistoryVo();
			vo.setVideoUrl(videoUrl);
			vo.setWatchTime(watchTime);

			DbHelper.getLiteOrm().save(vo);
		}
	}

	/**
	 * 获取保存是观看时间
	 */
	public static int getWatchTime(String videoUrl) {
		// Returns 0 when no row matches or the first row is null, which showHistoryHint treats as
		// nothing to offer.
		List<VideoWatchHistoryVo> savedList = DbHelper.getLiteOrm().query(new QueryBuilder<VideoWatchHistoryVo>(VideoWatchHistoryVo.class).whereEquals("videoUrl", videoUrl));

		if (savedList != null && savedList.size() > 0) {
			VideoWatchHistoryVo vo = savedList.get(0);
			if (vo != null) {
				return vo.getWatchTime();
			}
		}

		return 0;
	}

}
