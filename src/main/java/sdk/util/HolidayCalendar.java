/*
 * Loads holiday.json from assets once, on the first getInstance call, into a set of strings.
 * AppContext.init must have run before that call. A read or parse failure logs and leaves the set
 * empty, so every date then reads as not a holiday.
 */
package sdk.util;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

/**
 * 法定节假日，数据来自assets中的holiday.json（yyyy-MM-dd日期数组）
 */
public class HolidayCalendar {

	private static HolidayCalendar _instance;

	private Set<String> _holidays = new HashSet<String>();

	public static HolidayCalendar getInstance(){
		if(_instance == null){
			_instance = new HolidayCalendar();
		}
		return _instance;
	}

	private HolidayCalendar(){
		try {
			InputStream is = AppContext.getContext().getResources().getAssets().open("holiday.json");
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			JSONArray array = new JSONArray(new String(buffer, "utf-8"));
			for(int i = 0; i < array.length(); i++){
				_holidays.add(array.getString(i));
			}
		} catch (Exception e) {
			KengLog.error("节假日数据读取失败：" + e.getMessage());
		}
	}

	public Boolean isHoliday(String date){
		// This is an exact text match, so a date written without zero padding never matches a
		// padded entry.
		return _holidays.contains(date);
	}
}
