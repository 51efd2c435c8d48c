/*
 * Keeps a deep link conversion's token, account id, package name and activity until a device id
 * arrives. It then builds the deep link conversion URL with them as query parameters and sends it
 * on a new thread, with ConversionCallback receiving the result.
 */
package jp.ralravex.smaad.advertiser.deeplink;

import android.app.Activity;
import android.net.Uri;

import jp.ralravex.smaad.tracking.DeviceIdListener;
import jp.ralravex.smaad.tracking.SdkType;
import jp.ralravex.smaad.tracking.SmaadUrls;
import jp.ralravex.smaad.util.http.HttpRequest;

/**
 * Deeplink Conversionのリクエストクラス.
 * 端末IDを受け取ってから送信する.
 *
 */
class ConversionRequest implements DeviceIdListener {
	/** トークン. */
	final String token;
	/** アカウントID. */
	final String accountId;
	/** パッケージ名. */
	final String packageName;
	/** アクティビティ. */
	final Activity activity;

	/**
	 * コンストラクタ.
	 *
	 * @param token トークン
	 * @param accountId アカウントID
	 * @param packageName パッケージ名
	 * @param activity アクティビティ
	 */
	ConversionRequest(String token, String accountId, String packageName, Activity activity) {
		this.token = token;
		this.accountId = accountId;
		this.packageName = packageName;
		this.activity = activity;
	}

	@Override
	public void onDeviceId(String deviceId) {
		// Each value goes in through Uri.Builder.appendQueryParameter, which encodes it, so a
		// token containing & or = stays one parameter value.
		Uri.Builder builder = Uri.parse(SmaadUrls.getConversionDeeplinkUrl()).buildUpon();
		builder.appendQueryParameter("token", token);
		builder.appendQueryParameter("id", accountId);
		builder.appendQueryParameter("app_id", packageName);
		builder.appendQueryParameter("device_id", deviceId);
		Uri uri = SmaadUrls.buildUrl(activity, SdkType.Advertiser, builder.build().toString());
		// The request runs on its own thread, so onDeviceId returns without waiting for the
		// response.
		new Thread(new HttpRequest(uri.toString(), SmaadUrls.newParamMap(activity), new ConversionCallback(this))).start();
	}
}
