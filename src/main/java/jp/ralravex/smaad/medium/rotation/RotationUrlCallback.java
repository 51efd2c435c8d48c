/*
 * Bridge from SmaadUrls.appendDeviceIdAsync back to the view: the finished URL goes straight to
 * WebView.loadUrl.
 */
package jp.ralravex.smaad.medium.rotation;

import jp.ralravex.smaad.tracking.UrlCallback;

/**
 * Loads the rotation page once the device id has been appended to its url.
 */
class RotationUrlCallback implements UrlCallback {

	final SMRotationView view;

	RotationUrlCallback(SMRotationView view) {
		this.view = view;
	}

	@Override
	public void onUrlReady(String url) {
		view.loadUrl(url);
	}
}
