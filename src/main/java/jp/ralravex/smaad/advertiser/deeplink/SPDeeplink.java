/*
 * Turns a deeplink Intent into a conversion request. The Intent must carry ACTION_VIEW, and its
 * URI is taken from the data or, failing that, from EXTRA_TEXT. The URI must hold a "token" query
 * parameter, and each token is sent only once, tracked through SentTokens. An account id from
 * manifest metadata is required, while the package name comes from metadata or falls back to the
 * app's own. The request then goes to SmaadUrls.requestDeviceId wrapped in a ConversionRequest,
 * which continues once a device id is available.
 */
package jp.ralravex.smaad.advertiser.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import jp.ralravex.smaad.tracking.SmaadUrls;
import jp.ralravex.smaad.util.SAINoProguard;
import jp.ralravex.smaad.util.MetaDataReader;
import jp.ralravex.smaad.util.ManifestKey;
import jp.ralravex.smaad.util.StringUtils;
import jp.ralravex.smaad.util.Logger;

/**
 * Deeplink conversion tracking.
 */
public class SPDeeplink implements SAINoProguard {

	/**
	 * プライベートコンストラクタ.
	 */
	private SPDeeplink() {

	}

	/**
	 * Deeplink Conversion.
	 *
	 * @param activity
	 * @param intent
	 */
	public static synchronized void conversion(Activity activity, Intent intent) {
		// Any Throwable from sendConversion is swallowed, such as one from parsing a missing URI,
		// so tracking never throws into the host Activity.
		try {
			if (intent != null) {
				sendConversion(activity,intent);
			}
		} catch (Throwable e) {}
	}

	private static String getPackageName(Context c) {
		String packagename = MetaDataReader.read(c,
		  ManifestKey.SMAAD_PACKAGENAME);
		if (StringUtils.isEmpty(packagename)) {
			packagename = c.getPackageName();
		}
		return packagename;
	}

	private static void sendConversion(Activity activity, Intent intent) {
		//DeeplinkCheck
		if (!Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction())) {
			return;
		}

        //Get URI
        String uri = null;
        if (intent.getData() != null) {
            uri = intent.getData().toString();
        } else {
            uri = intent.getDataString();
        }

        // Covers shares where the link arrives as text in EXTRA_TEXT instead of as the data URI.
        if (StringUtils.isEmpty(uri)) {
            uri = intent.getStringExtra(Intent.EXTRA_TEXT);
        }


		//Get token
		String token = Uri.parse(uri).getQueryParameter("token");
		if (StringUtils.isEmpty(token)) {
			Logger.debug("not found token");
			return;
		}
		//Token duplicate check
		if (SentTokens.isSent(token)) {
			Logger.debug("already send token");
			return;
		}
		// The token is marked before the account id check, so a token stopped by a missing account
		// id still counts as sent on a later call.
		SentTokens.markSent(token);
		String accountid = MetaDataReader.read(activity,ManifestKey.SMAAD_ACCOUNT_ID);
		String packagename = getPackageName(activity);

		if (StringUtils.isEmpty(accountid)) {
			Log.e("SmaAD", "Account Id == null");
			return;
		}

		SmaadUrls.requestDeviceId(activity,new ConversionRequest(token,accountid,packagename,activity));
	}
}
