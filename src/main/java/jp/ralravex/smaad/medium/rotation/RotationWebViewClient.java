/*
 * Returning true keeps the WebView from loading the URL itself, so every link the rotation page
 * follows leaves the view.
 */
package jp.ralravex.smaad.medium.rotation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.ralravex.smaad.util.browser.ExternalBrowser;

/**
 * Opens the links of the rotation page in the external browser instead of the view.
 */
class RotationWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		ExternalBrowser.open(view.getContext(), url);
		return true;
	}
}
