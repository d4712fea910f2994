/*
 * Static helpers that read a whole stream as text, check whether any activity can handle an
 * intent, and format today's or yesterday's date.
 */
package com.pelnemex.browser.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class HistoryDateUtils {
	/**
	 * Concatenates the lines with no separators, so line breaks are lost, and on a read error it
	 * returns whatever was read so far. The stream is closed in every case, and bytes are decoded
	 * with the platform default charset.
	 */
	public static String readStreamToString(InputStream is) {
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String result = "";
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		result = sb.toString();
		return result;
	}
	public static boolean isIntentResolvable(Context context,
			Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> infos = packageManager.queryIntentActivities(intent,
				PackageManager.GET_ACTIVITIES);
		// True when at least one activity matches the intent.
		return infos.size() > 0;
	}
	public static String getYesterday() {
		return formatDate(-1);
	}

	public static String getToday() {
		return formatDate(0);
	}

	/**
	 * Shifts the current local date by addDay calendar days, letting Calendar roll over month and
	 * year ends. It formats the result as a four-digit year, two-digit month and two-digit day
	 * separated by dots, in the default time zone.
	 */
	private static String formatDate(int addDay) {

		// 创建一个Date对象
		Date date = new Date();

		// 创建一个Calendar对象
		Calendar calendar = new GregorianCalendar();

		// 设置calendar 为 当前日期时间
		calendar.setTime(date);

		// 将calendar按给定天数偏移

		calendar.add(Calendar.DATE, addDay);

		// 获取偏移后的日期
		Date removed = calendar.getTime();

		// 格式化日期
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
		String dateFormated = simpleDateFormat.format(removed);
		return dateFormated;
	}
}
