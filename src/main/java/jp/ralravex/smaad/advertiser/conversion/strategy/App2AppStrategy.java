/*
 * Sends the app-to-app conversion request with id, app id, device id and a hash, and leaves the
 * outcome to App2AppCallback. DirectSiteOpenStrategy, WebViewSiteOpenStrategy and FallbackTask use
 * it as their fallback.
 */
package jp.ralravex.smaad.advertiser.conversion.strategy;

import android.net.Uri;

import jp.ralravex.smaad.advertiser.conversion.SPConversionManager;
import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;
import jp.ralravex.smaad.tracking.SdkType;
import jp.ralravex.smaad.tracking.SmaadUrls;
import jp.ralravex.smaad.util.AppUtils;
import jp.ralravex.smaad.util.HashUtil;
import jp.ralravex.smaad.util.http.HttpRequest;

public class App2AppStrategy implements ConversionStrategy {
    @Override
    public void execute(ConversionParams params) {
        // Set before the request is sent, so it stays set whatever the outcome.
        SPConversionManager.setLaunchedConversion(params.getContext(), true);

        Uri.Builder builder = Uri.parse(SmaadUrls.getConversionApp2AppUrl()).buildUpon();
        builder.appendQueryParameter("id", params.getId());
        builder.appendQueryParameter("app_id", params.getAppId());
        String deviceId = AppUtils.getDeviceId(params.getContext());
        builder.appendQueryParameter("device_id", deviceId);
        // d hashes the device id followed by id; for example, device "abc" and id "7" give the
        // input "abc7".
        builder.appendQueryParameter("d", HashUtil.hash(deviceId + params.getId()));

        Uri uri = SmaadUrls.buildUrl(params.getContext(), SdkType.Advertiser, builder.build().toString());
        new HttpRequest(uri.toString(), SmaadUrls.newParamMap(params.getContext()), new App2AppCallback(this, params)).run();
    }
}
