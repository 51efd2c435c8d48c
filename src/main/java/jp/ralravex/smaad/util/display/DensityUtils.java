package jp.ralravex.smaad.util.display;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen density and size helpers.
 *
 */
public final class DensityUtils {
	/**
	 * @param context the context
	 * @param dp the size in dp
	 * @return the size in pixels
	 */
	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * @param context the context
	 * @return the screen size in pixels
	 */
	public static Point getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}
}
