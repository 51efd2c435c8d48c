/*
 * Opens an interstitial ad's click link: it reads the device id, passes the ad's click URL with
 * that id through SmaadUrls.buildUrlForSdk for the Media SDK, and opens the https form in the
 * external browser. Context and ad are fixed at construction, so each task opens one ad's link.
 */
package jp.ralravex.smaad.medium.interstitial.loader;

import android.content.Context;
import android.net.Uri;

import jp.ralravex.smaad.medium.model.AdInfo;
import jp.ralravex.smaad.tracking.SdkType;
import jp.ralravex.smaad.tracking.SmaadUrls;
import jp.ralravex.smaad.util.AppUtils;
import jp.ralravex.smaad.util.browser.ExternalBrowser;

final class OpenClickUrlTask implements Runnable {
	final Context context;
	final AdInfo ad;
	OpenClickUrlTask(final Context context, final AdInfo ad) {
		super();
		this.context = context;
		this.ad = ad;
	}

	@Override
	public void run() {
		// Runs off the UI thread via openClickUrl. The device id is appended as a query parameter
		// to the SDK click URL.
		final String deviceId = AppUtils.getDeviceId(context);

		final Uri link = SmaadUrls.buildUrlForSdk(context, SdkType.Media, true,
				ad.getClickUrl(), new String[][] { { SmaadUrls.getDeviceIdKey(), deviceId } });
		final String urlStr = link.toString();
		// The built URL is converted to https before it is handed to the external browser.
		ExternalBrowser.open(context, SmaadUrls.toHttpsUrl(urlStr));
	}
}
