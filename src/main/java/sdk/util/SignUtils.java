/*
 * getSign copies params into a TreeMap to sort them by key and joins them as k=v pairs separated
 * by ampersands. It then appends the key with no separator and returns the lowercase hex MD5 of
 * that text.
 */
package sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口参数签名
 */
public class SignUtils {
	/**
	 * 参数按key排序后拼成 k1=v1&k2=v2，末尾直接接上签名key，取MD5（小写十六进制）
	 * @param params 参数
	 * @param key 签名key
	 * @return 签名
	 */
	public static String getSign(Map<String, Object> params, String key){
		StringBuilder data = new StringBuilder();
		for(Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()){
			if(data.length() > 0){
				data.append("&");
			}
			// Values become text through StringBuilder.append, so a null value becomes "null". For
			// params {b=2, a=1} and key K, the hashed text is a=1&b=2K.
			data.append(entry.getKey()).append("=").append(entry.getValue());
		}
		data.append(key);
		return md5(data.toString());
	}

	private static String md5(String text){
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for(byte b : digest){
				// Each byte gives two lowercase hex digits, so the 16-byte MD5 becomes 32
				// characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			KengLog.error("签名失败：" + e.getMessage());
			return null;
		}
	}
}
