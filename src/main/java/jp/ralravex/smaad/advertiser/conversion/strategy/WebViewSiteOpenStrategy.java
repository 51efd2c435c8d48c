/*
 * Opens the conversion site in the external browser after collecting a fingerprint, or falls back
 * to app-to-app. It queries the is-site-open endpoint through WebViewSiteOpenCallback. When the
 * flag is set, it marks the conversion launched and posts a SiteOpenLoadTask to the main looper.
 * loadFingerprintPage loads the fingerprint page, whose console output WebViewSiteOpenChromeClient
 * turns into an OpenSiteTask. openSite sends id, app id, dest, device id, fingerprint and hash in
 * the browser URL.
 */
package jp.ralravex.smaad.advertiser.conversion.strategy;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import jp.ralravex.smaad.advertiser.SPSmaad;
import jp.ralravex.smaad.advertiser.conversion.SPConversionManager;
import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;
import jp.ralravex.smaad.tracking.SdkType;
import jp.ralravex.smaad.tracking.SmaadUrls;
import jp.ralravex.smaad.util.AppUtils;
import jp.ralravex.smaad.util.HashUtil;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.browser.ExternalBrowser;
import jp.ralravex.smaad.util.http.HttpRequest;

public class WebViewSiteOpenStrategy implements ConversionStrategy {
    @Override
    public void execute(ConversionParams params) {
        // Falls back whenever the flag is false after the query, including a failed request or a
        // non-200 response.
        if (!requestSiteOpen(params)) {
            Logger.info("No SiteOpen");
            new App2AppStrategy().execute(params);
        } else {
            // Marked launched before the page loads, so it stays set even if no console message
            // ever arrives.
            SPConversionManager.setLaunchedConversion(params.getContext(), true);
            // A WebView needs a thread with a Looper, so the page is loaded on the main thread.
            new Handler(Looper.getMainLooper()).post(new SiteOpenLoadTask(this, params));
        }
    }

    /**
     * Runs on the main thread. The console message reaches WebViewSiteOpenChromeClient.
     */
    final void loadFingerprintPage(ConversionParams params) {
        WebView webView = new WebView(params.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // No WebViewClient is set here, so load errors are not handled by this strategy.
        webView.setWebChromeClient(new WebViewSiteOpenChromeClient(this, params));
        webView.loadUrl(SmaadUrls.getFingerprintUrl()); // step1. create fp
    }

    private boolean requestSiteOpen(ConversionParams params) {
        Uri.Builder builder = Uri.parse(SmaadUrls.getIsSiteOpenUrl()).buildUpon();
        builder.appendQueryParameter("id", params.getId());
        builder.appendQueryParameter("app_id", params.getAppId());

        Uri uri = SmaadUrls.buildUrl(params.getContext(), SdkType.Advertiser, builder.build().toString());
        new HttpRequest(uri.toString(), SmaadUrls.newParamMap(params.getContext()), new WebViewSiteOpenCallback(this, params)).run();

        // Returns the flag as it stands once run() returns; it is true only if the callback has
        // already stored a 1 by then.
        return params.isSiteOpen();
    }

    final void openSite(ConversionParams params) {
        // step2. open site url
        Logger.info(SmaadUrls.getConversionSiteOpenUrl());
        // Hashes the fingerprint followed by id; a null fingerprint becomes "null", so id "7"
        // gives the input "null7".
        String d = HashUtil.hash(params.getFingerprint() + params.getId());
        Uri.Builder builder = Uri.parse(SmaadUrls.getConversionSiteOpenUrl()).buildUpon();
        builder.appendQueryParameter("id", params.getId());
        builder.appendQueryParameter("app_id", params.getAppId());
        builder.appendQueryParameter("dest", params.getDest());
        // Here the device id goes only under the literal key device_id, unlike
        // DirectSiteOpenStrategy.
        builder.appendQueryParameter("device_id", AppUtils.getDeviceId(params.getContext()));
        builder.appendQueryParameter("fp", params.getFingerprint());
        builder.appendQueryParameter("d", d);
        Uri uri = SmaadUrls.buildUrl(params.getContext(), SdkType.Advertiser, builder.build().toString());

        Logger.info(uri.toString());
        ExternalBrowser.open(params.getContext(), uri.toString());
        // After the browser opens, SPSmaad.onResume runs with the same context, as in
        // DirectSiteOpenStrategy.
        new SPSmaad(params.getContext()).onResume();
    }
}
