/*
 * Takes the fingerprint page's console output, stores it as the params fingerprint when present,
 * and starts an OpenSiteTask on a new thread.
 */
package jp.ralravex.smaad.advertiser.conversion.strategy;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;

class WebViewSiteOpenChromeClient extends WebChromeClient {
    final WebViewSiteOpenStrategy owner;
    final ConversionParams params;

    WebViewSiteOpenChromeClient(WebViewSiteOpenStrategy owner, ConversionParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // A null message still starts OpenSiteTask, so the site can open with whatever fingerprint
        // params holds, possibly null.
        if (consoleMessage != null) {
            params.setFingerprint(consoleMessage.message());
            Log.i("fingerprint", consoleMessage.message());
        }
        // Opening the site reads the device id, so it leaves the main thread.
        new Thread(new OpenSiteTask(owner, params)).start();
        return true;
    }
}
