/*
 * Lets the library run without Play services. If the GooglePlayServicesUtil class cannot be found,
 * it returns "" at once without touching AdvertisingIdFetcher. Otherwise it calls the fetcher and
 * turns any exception into a logged "".
 */
package jp.ralravex.smaad.identifier.advertising;

import android.content.Context;

import jp.ralravex.smaad.identifier.ClassLookup;
import jp.ralravex.smaad.util.Logger;

/**
 * 広告IDのプロバイダークラス.
 *
 */
public final class AdvertisingIdProvider {
	/**
	 * 広告IDの取得.
	 *
	 * @param context コンテキスト
	 * @return 広告ID
	 */
	public static String getAdvertisingId(Context context) {
		// 広告IDの取得
		if (ClassLookup.findClass(
		  "com.google.android.gms.common.GooglePlayServicesUtil") == null) {
			Logger.debug("not found GooglePlayServicesUtil");
			return "";
		}
		try {
			return AdvertisingIdFetcher.fetchAdvertisingId(context);
		} catch (Exception e) {
			Logger.debug(e);
		}
		return "";
	}
}
