/*
 * Runs the fingerprint conversion in stages. execute posts a FingerprintLoadTask to the main
 * looper. loadFingerprintPage opens the fingerprint page in a JavaScript-enabled WebView, and
 * FingerprintChromeClient stores its console output as the fingerprint and then starts a
 * FingerprintReportTask. reportFingerprint marks the conversion launched and sends id, app id,
 * fingerprint, device id and a hash, with FingerprintCallback handling the answer. On a load
 * error, FingerprintWebViewClient calls releaseWebView.
 */
package jp.ralravex.smaad.advertiser.conversion.strategy;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import jp.ralravex.smaad.advertiser.conversion.SPConversionManager;
import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;
import jp.ralravex.smaad.tracking.SdkType;
import jp.ralravex.smaad.tracking.SmaadUrls;
import jp.ralravex.smaad.util.AppUtils;
import jp.ralravex.smaad.util.HashUtil;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.http.HttpRequest;

public class FingerprintWebViewStrategy implements ConversionStrategy {
    @Override
    public void execute(ConversionParams params) {
        // A WebView needs a thread with a Looper, so the page is loaded on the main thread.
        new Handler(Looper.getMainLooper()).post(new FingerprintLoadTask(this, params));
    }

    /**
     * Runs on the main thread. The console message reaches FingerprintChromeClient.
     */
    final void loadFingerprintPage(ConversionParams params) {
        WebView webView = new WebView(params.getContext());
        // JavaScript must be on, because the fingerprint is read only from the page's console
        // output.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new FingerprintWebViewClient(this, webView));
        webView.setWebChromeClient(new FingerprintChromeClient(this, params));
        webView.loadUrl(SmaadUrls.getFingerprintUrl());
    }

    final void reportFingerprint(ConversionParams params) {
        // Set before the request, so it stays set even if the report fails.
        SPConversionManager.setLaunchedConversion(params.getContext(), true);

        Logger.info(SmaadUrls.getConversionFingerprintUrl());
        // Hashes the fingerprint followed by id, not the device id; for example, fingerprint "fp1"
        // and id "7" give the input "fp17".
        String d = HashUtil.hash(params.getFingerprint() + params.getId());
        Uri.Builder builder = Uri.parse(SmaadUrls.getConversionFingerprintUrl()).buildUpon();
        builder.appendQueryParameter("id", params.getId());
        builder.appendQueryParameter("app_id", params.getAppId());
        builder.appendQueryParameter("fp", params.getFingerprint());
        builder.appendQueryParameter(SmaadUrls.getDeviceIdKey(), AppUtils.getDeviceId(params.getContext()));
        builder.appendQueryParameter("d", d);
        Uri uri = SmaadUrls.buildUrl(params.getContext(), SdkType.Advertiser, builder.build().toString());

        new HttpRequest(uri.toString(), SmaadUrls.newParamMap(params.getContext()), new FingerprintCallback(this, params)).run();
    }

    /**
     * Detaches both clients before destroy so no further callbacks reach this strategy. The
     * finally block runs destroy even if detaching throws, and each step logs its own exception
     * instead of propagating it.
     */
    public void releaseWebView(WebView webView){
        try{
            try{
                webView.setWebViewClient(null);
                webView.setWebChromeClient(null);
            } catch (Exception e) {
                Logger.error(e);
            }
        } finally {
            try {
                webView.destroy();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
