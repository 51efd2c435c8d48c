/*
 * Turns a native ad's click URL into the link opened in the external browser. It reads the device
 * id on the running thread, adds it under getDeviceIdKey through buildUrlForSdk for the Media SDK,
 * and opens the https form, as OpenClickUrlTask does for an AdInfo.
 */
package jp.ralravex.smaad.medium.nativead.loader;

import android.content.Context;
import android.net.Uri;

import jp.ralravex.smaad.tracking.SdkType;
import jp.ralravex.smaad.tracking.SmaadUrls;
import jp.ralravex.smaad.util.AppUtils;
import jp.ralravex.smaad.util.browser.ExternalBrowser;

/**
 * ネイティブ広告のクリックURLを、端末IDを付けて外部ブラウザで開くタスクです。
 */
class ClickTask implements Runnable {

	final Context context;
	final String url;

	ClickTask(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public void run() {
		String deviceId = AppUtils.getDeviceId(context);

		Uri link = SmaadUrls.buildUrlForSdk(context, SdkType.Media, true,
				url, new String[][] { { SmaadUrls.getDeviceIdKey(), deviceId } });
		ExternalBrowser.open(context, SmaadUrls.toHttpsUrl(link.toString()));
	}
}
