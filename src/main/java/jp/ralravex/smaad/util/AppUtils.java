package jp.ralravex.smaad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import jp.ralravex.smaad.identifier.advertising.AdvertisingIdProvider;

/**
 * Device and network helpers.
 *
 */
public final class AppUtils {
	/**
	 * @param context the context
	 * @return the device id (the advertising id, "" when there is none)
	 */
	public static String getDeviceId(Context context) {
		return AdvertisingIdProvider.getAdvertisingId(context);
	}

	/**
	 * @param context the context
	 * @return true when a network is connected
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
