/*
 * Runnable that passes its fixed params to WebViewSiteOpenStrategy.loadFingerprintPage, the
 * site-open counterpart of FingerprintLoadTask, which calls the same-named method on
 * FingerprintWebViewStrategy.
 */
package jp.ralravex.smaad.advertiser.conversion.strategy;

import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;

/**
 * Loads the fingerprint page for site open on the main thread, where a WebView can be made.
 */
class SiteOpenLoadTask implements Runnable {
    final WebViewSiteOpenStrategy owner;
    final ConversionParams params;

    SiteOpenLoadTask(WebViewSiteOpenStrategy owner, ConversionParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void run() {
        owner.loadFingerprintPage(params);
    }
}
