package jp.ralravex.smaad.util.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a url in the device's browser.
 *
 */
public final class ExternalBrowser {
	/**
	 * @param context the context
	 * @param url the url to open
	 */
	public static void open(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
