/*
 * Runs the HttpRequest synchronously on whatever thread runs this task, since it calls run rather
 * than starting a thread; the response goes to EmptyDownloadCallback.
 */
package jp.ralravex.smaad.medium.interstitial.loader;

import android.content.Context;

import jp.ralravex.smaad.medium.model.AdInfo;
import jp.ralravex.smaad.util.http.HttpRequest;

/**
 * Downloads the url in the background and discards the result through EmptyDownloadCallback.
 */
class DownloadTask implements Runnable {
	final String url;

	DownloadTask(final Context context, final String url, final AdInfo ad) {
		super();
		this.url = url;
	}

	@Override
	public void run() {
		new HttpRequest(url, null, new EmptyDownloadCallback(this)).run();
	}
}
