/*
 * Runnable that passes its fixed params to the owning FingerprintWebViewStrategy's
 * loadFingerprintPage, so one instance always carries the same request to wherever it is posted.
 */
package jp.ralravex.smaad.advertiser.conversion.strategy;

import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;

/**
 * Loads the fingerprint page on the main thread, where a WebView can be made.
 */
class FingerprintLoadTask implements Runnable {
    final FingerprintWebViewStrategy owner;
    final ConversionParams params;

    FingerprintLoadTask(FingerprintWebViewStrategy owner, ConversionParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void run() {
        owner.loadFingerprintPage(params);
    }
}
