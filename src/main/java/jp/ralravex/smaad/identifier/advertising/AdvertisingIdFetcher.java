/*
 * Reads the Android advertising id through Google Play services and returns "" rather than null
 * whenever there is no id. That covers unavailable Play services, no info returned, or an empty
 * id. Exceptions from the client propagate; AdvertisingIdProvider catches them.
 */
package jp.ralravex.smaad.identifier.advertising;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

import jp.ralravex.smaad.util.StringUtils;

/**
 * 広告IDを取得するフェッチャークラス.
 *
 */
public final class AdvertisingIdFetcher {
	/**
	 * 広告IDの取得.
	 *
	 * @param context コンテキスト
	 * @return 広告ID
	 * @throws GooglePlayServicesNotAvailableException Googleサービスが有効でない場合
	 * @throws IOException IOエラー
	 * @throws GooglePlayServicesRepairableException Googleサービス修正エラー
	 */
	public static String fetchAdvertisingId(Context context)
			throws GooglePlayServicesNotAvailableException,
			GooglePlayServicesRepairableException, IOException {
		// Android Advertising IDの取得
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context)
				!= ConnectionResult.SUCCESS) {
			return "";
		}
		String adId;
		// getAdvertisingIdInfo is a blocking call that the Play services library rejects on the
		// main thread, so callers must run this on a background thread.
		AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
		if (adInfo != null) {
			adId = adInfo.getId();
		} else {
			adId = "";
		}
		// Turns any id StringUtils deems empty into "", so callers check a single sentinel.
		if (StringUtils.isEmpty(adId)) {
			adId = "";
		}
		return adId;
	}
}
