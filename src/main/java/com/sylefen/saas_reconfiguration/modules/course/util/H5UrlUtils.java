/*
 * Adds username and signature query parameters to an H5 URL that already carries a type parameter.
 * A private helper URL-encodes the stored user name for both values.
 */
package com.sylefen.saas_reconfiguration.modules.course.util;

import android.util.Log;

import com.sylefen.saas_reconfiguration.commonUtils.SignUtils;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class H5UrlUtils {

	/**
	 * Null or empty input gives "". A URL such as "base?type=1" matches "?type=" and gets
	 * "&username=...&sign=..." added; other URLs come back unchanged.
	 */
	public static String buildSignedUrl(String src) {
		if (src == null || src.equals(""))
			return "";
		String dst = src;
		// The contains check skips the regex for strings without "type".
		if (dst.contains("type")) {
			// '&type=' or '?type='
			Pattern pattern = Pattern.compile("(&|\\?)type=");
			Matcher matcher = pattern.matcher(dst.toString());
			if (matcher.find() && matcher.groupCount() > 0) {
				StringBuilder queryStrBuilder = new StringBuilder();
				queryStrBuilder.append(dst);
				queryStrBuilder.append("&username=");
				queryStrBuilder.append(urlEncode(UserPrefs.getString("", "")));
				queryStrBuilder.append("&sign=");
				queryStrBuilder.append(SignUtils.sign(urlEncode(UserPrefs.getString("", "")) + ""));
				dst = queryStrBuilder.toString();
			}
		}
		return dst;
	}

	private static String urlEncode(String str) {
		// Null or empty input, or any encoding error, returns "".
		if (str == null || str.equals("")) {
			return "";
		}
		try {
			return URLEncoder.encode(new String(str.getBytes(), "UTF-8"), "UTF-8");
		} catch (Exception e) {
			Log.e("H5GameUtils", e.toString());
		}
		return "";
	}
}
