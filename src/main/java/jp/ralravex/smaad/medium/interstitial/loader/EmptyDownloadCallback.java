/*
 * HTTP callback for DownloadTask that ignores both outcomes: failures are dropped and the response
 * is never read.
 */
package jp.ralravex.smaad.medium.interstitial.loader;

import jp.ralravex.smaad.util.http.HttpCallback;
import jp.ralravex.smaad.util.http.response.HttpResponse;

class EmptyDownloadCallback implements HttpCallback {
	final DownloadTask owner;
	EmptyDownloadCallback(final DownloadTask downloadTask) {
		super();
		owner = downloadTask;
	}

	@Override
	public void onFailure(final Exception e) {
		// 失敗は考慮しない
	}

	@Override
	public void onResponse(final HttpResponse response) {
	}
}
