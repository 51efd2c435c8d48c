package jp.ralravex.smaad.util.date;

/**
 * Date helpers.
 *
 */
public final class DateUtils {
	/**
	 * @return the current time in milliseconds
	 */
	public static long currentTime() {
		return System.currentTimeMillis();
	}
}
