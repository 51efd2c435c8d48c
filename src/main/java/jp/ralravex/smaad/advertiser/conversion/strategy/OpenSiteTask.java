/*
 * Runnable that carries one ConversionParams to WebViewSiteOpenStrategy.openSite; both fields are
 * final, so running it again repeats the same open.
 */
package jp.ralravex.smaad.advertiser.conversion.strategy;

import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;

/**
 * Opens the site off the main thread, since that reads the device id.
 */
class OpenSiteTask implements Runnable {
    final WebViewSiteOpenStrategy owner;
    final ConversionParams params;

    OpenSiteTask(WebViewSiteOpenStrategy owner, ConversionParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void run() {
        owner.openSite(params);
    }
}
