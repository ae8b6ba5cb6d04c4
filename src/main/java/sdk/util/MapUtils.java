/*
 * Collects each value's toString from a Map passed as Object into a new list, following the map's
 * key iteration order.
 */
package sdk.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class MapUtils {
	/**
	 * 将Map的值转换为ArrayList
	 * @param params
	 * @return
	 */
	public static ArrayList<String> mapToArrayList(Object params){
		// A non-Map argument throws ClassCastException, and a null value throws on toString.
		@SuppressWarnings("unchecked")
		Map<Object, Object> maps = (Map<Object, Object>)params;
		ArrayList<String> data = new ArrayList<String>();
		for (Iterator<Object> it = maps.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			Object value = maps.get (key);
			data.add(value.toString());
		}
		return data ;
	}
}
