/*
 * Frees the fingerprint WebView when a page load reports an error.
 */
package jp.ralravex.smaad.advertiser.conversion.strategy;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FingerprintWebViewClient extends WebViewClient {
    final FingerprintWebViewStrategy owner;
    final WebView view;

    FingerprintWebViewClient(FingerprintWebViewStrategy owner, WebView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.e("SmaAD", "Received WebViewClient Error");
        // Releases the view given at construction rather than the callback argument; this also
        // detaches the chrome client, so no later console message is handled.
        owner.releaseWebView(this.view);
    }
}
