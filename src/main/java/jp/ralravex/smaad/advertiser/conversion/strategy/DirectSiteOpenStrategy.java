/*
 * Chooses between opening the conversion site in the external browser and the app-to-app fallback.
 * It first queries the is-site-open endpoint through DirectSiteOpenCallback, which writes the
 * answer into params. If that flag is set, it marks the conversion launched, builds the site-open
 * URL with id, app id, device id, dest and a hash, opens it and calls SPSmaad.onResume. Otherwise
 * it hands the same params to App2AppStrategy.
 */
package jp.ralravex.smaad.advertiser.conversion.strategy;

import android.net.Uri;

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

public class DirectSiteOpenStrategy implements ConversionStrategy {
    @Override
    public void execute(ConversionParams params) {

        // Falls back whenever the flag is false after the query, which includes a failed request
        // or a non-200 response.
        if (!requestSiteOpen(params)) {
            Logger.info("No SiteOpen");
            new App2AppStrategy().execute(params);
        } else {
            SPConversionManager.setLaunchedConversion(params.getContext(), true);

            Uri.Builder builder = Uri.parse(SmaadUrls.getConversionSiteOpenUrl()).buildUpon();
            builder.appendQueryParameter("id", params.getId());
            builder.appendQueryParameter("app_id", params.getAppId());
            String deviceId = AppUtils.getDeviceId(params.getContext());
            builder.appendQueryParameter("device_id", deviceId);
            builder.appendQueryParameter("dest", params.getDest());
            // The device id is also added under the key returned by SmaadUrls.getDeviceIdKey().
            builder.appendQueryParameter(SmaadUrls.getDeviceIdKey(), AppUtils.getDeviceId(params.getContext()));
            // d hashes the device id followed by id, as in App2AppStrategy; for example, "abc" and
            // "7" give the input "abc7".
            builder.appendQueryParameter("d", HashUtil.hash(deviceId + params.getId()));

            Uri uri = SmaadUrls.buildUrl(params.getContext(), SdkType.Advertiser, builder.build().toString());
            Logger.info(uri.toString());
            // The browser is opened first, then SPSmaad.onResume runs with the same context.
            ExternalBrowser.open(params.getContext(), uri.toString());
            new SPSmaad(params.getContext()).onResume();
        }
    }

    private boolean requestSiteOpen(ConversionParams params) {

        Uri.Builder builder = Uri.parse(SmaadUrls.getIsSiteOpenUrl()).buildUpon();
        builder.appendQueryParameter("id", params.getId());
        builder.appendQueryParameter("app_id", params.getAppId());

        Uri uri = SmaadUrls.buildUrl(params.getContext(), SdkType.Advertiser, builder.build().toString());
        new HttpRequest(uri.toString(), SmaadUrls.newParamMap(params.getContext()), new DirectSiteOpenCallback(this, params)).run();

        // Returns the flag as it stands once run() returns; it is true only if the callback has
        // already stored a 1 by then.
        return params.isSiteOpen();
    }
}
