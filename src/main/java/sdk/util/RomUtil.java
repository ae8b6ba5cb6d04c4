/*
 * Calls the hidden android.os.SystemProperties.get through reflection and treats a non-empty
 * ro.miui.ui.version.name as MIUI. Any reflection failure logs a warning and answers false.
 */
package sdk.util;

import java.lang.reflect.Method;

/**
 * 系统ROM判断
 */
public class RomUtil {
	/**
	 * 是否为小米MIUI系统（存在ro.miui.ui.version.name属性）
	 * @return
	 */
	public static boolean isMIUI(){
		try {
			Class<?> properties = Class.forName("android.os.SystemProperties");
			Method get = properties.getMethod("get", String.class);
			String version = (String) get.invoke(null, "ro.miui.ui.version.name");
			return version != null && version.length() > 0;
		} catch (Exception e) {
			KengLog.warring("无法读取系统属性：" + e.getMessage());
			return false;
		}
	}
}
