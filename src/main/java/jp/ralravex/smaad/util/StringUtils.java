package jp.ralravex.smaad.util;

/**
 * String helpers.
 *
 */
public final class StringUtils {
	/**
	 * @param str the string
	 * @return true when the string is null or ""
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
