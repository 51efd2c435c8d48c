/*
 * Receives the fingerprint page's console output. The message text becomes the params fingerprint,
 * and a FingerprintReportTask starts on a new thread.
 */
package jp.ralravex.smaad.advertiser.conversion.strategy;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;

class FingerprintChromeClient extends WebChromeClient {
    final FingerprintWebViewStrategy owner;
    final ConversionParams params;

    FingerprintChromeClient(FingerprintWebViewStrategy owner, ConversionParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // A null message only logs and returns false, so no report thread starts.
        if (consoleMessage == null) {
            Log.e("SmaAD", "Can not get fingerprint");
            return false;
        } else {
            // Each console message, not only the first, overwrites the fingerprint and starts
            // another report thread.
            params.setFingerprint(consoleMessage.message());
            Log.i("fingerprint", consoleMessage.message());
            // The report does network I/O, so it leaves the main thread.
            new Thread(new FingerprintReportTask(owner, params)).start();
            return true;
        }
    }
}
