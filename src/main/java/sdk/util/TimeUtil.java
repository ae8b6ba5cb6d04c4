/*
 * Date and clock helpers that use the device's default time zone: a test for a window of minutes
 * within the day, plus yyyy-MM-dd formatting, day differences and month comparison. A new
 * SimpleDateFormat is built on each call, so no formatter is shared between calls.
 */
package sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具，日期格式为 yyyy-MM-dd
 */
public class TimeUtil {

	private static final String DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * 当前时间是否在[h1:m1, h2:m2)之内，开始晚于结束时视为跨越零点
	 */
	public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin){
		Calendar calendar = Calendar.getInstance();
		int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
		int begin = beginHour * 60 + beginMin;
		int end = endHour * 60 + endMin;
		// Times become minutes of the day. With begin 22:00 (1320) and end 6:00 (360), the window
		// wraps past midnight: 23:30 (1410) and 5:59 (359) fall inside, 12:00 (720) does not.
		// Equal begin and end give an empty window.
		if(begin <= end){
			return now >= begin && now < end;
		}
		return now >= begin || now < end;
	}

	/**
	 * 今天的日期
	 */
	public static String getDate(){
		return getDate(System.currentTimeMillis());
	}

	public static String getDate(long time){
		return new SimpleDateFormat(DATE_FORMAT).format(new Date(time));
	}

	/**
	 * 两个日期相差的天数（endDate - startDate）
	 */
	public static int dateDiff(String startDate, String endDate){
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		try {
			long diff = format.parse(endDate).getTime() - format.parse(startDate).getTime();
			// Rounding absorbs daylight-saving shifts, so a 23-hour gap (about 0.958 days) counts
			// as 1. Unparsable input returns 0, the same answer as for equal dates.
			return (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
		} catch (ParseException e) {
			KengLog.error("日期格式错误：" + startDate + "," + endDate);
			return 0;
		}
	}

	/**
	 * 两个日期是否在同一年的同一月
	 */
	public static boolean cheakMonthSame(String date1, String date2){
		// Compares the first seven characters, the yyyy-MM part. A string shorter than seven
		// characters throws StringIndexOutOfBoundsException.
		return date1.substring(0, 7).equals(date2.substring(0, 7));
	}
}
