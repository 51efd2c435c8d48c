package jp.ralravex.smaad.util;

import java.math.BigDecimal;

/**
 * Number and key helpers.
 *
 */
public final class MathUtil {
	/**
	 * @return value limited to min..max
	 */
	public static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * @return the parts concatenated
	 */
	public static String join(String[] parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}

	/**
	 * @return the number, or null when the text is empty or not a number
	 */
	public static BigDecimal toBigDecimal(String text) {
		if (StringUtils.isEmpty(text)) {
			return null;
		}
		try {
			return new BigDecimal(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * @param url the image url
	 * @return a file-safe cache key (hex MD5 of the url)
	 */
	public static String toKey(String url) {
		return HashUtil.hex("MD5", String.valueOf(url));
	}
}
