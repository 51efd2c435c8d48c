/*
 * Attempts conversion through the install referrer. It flags the send in preferences and reads the
 * stored referrer. Only a value starting with smaad__ is sent, as a token with its hash, SDK
 * version and device id, and ReferrerCallback handles the answer. An empty referrer or one from
 * elsewhere instead schedules FallbackTask, which may try app-to-app after a minute.
 */
package jp.ralravex.smaad.advertiser.conversion.strategy;

import android.net.Uri;

import jp.ralravex.smaad.advertiser.conversion.SPConversionManager;
import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;
import jp.ralravex.smaad.advertiser.conversion.receiver.SPConversionInstallReceiver;
import jp.ralravex.smaad.tracking.SdkType;
import jp.ralravex.smaad.tracking.SmaadUrls;
import jp.ralravex.smaad.util.AppUtils;
import jp.ralravex.smaad.util.HashUtil;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.StringUtils;
import jp.ralravex.smaad.util.http.HttpRequest;
import jp.ralravex.smaad.util.prefs.Preferences;

public class ReferrerStrategy implements ConversionStrategy {
    @Override
    public void execute(ConversionParams params) {
        // Set on every call, before any branch, whether or not a request follows.
        Preferences.putBoolean(params.getContext(), "smaad_referrer_sending", true);
        String referrer = SPConversionInstallReceiver.getInstallReferrer(params.getContext());
        if (StringUtils.isEmpty(referrer)) {
            Logger.info("not found referrer.");
            // An empty referrer does not disable conversion; it only schedules the delayed
            // fallback.
            scheduleFallback(params); // wait 60s for app2app fallback
        } else if (!referrer.startsWith("smaad__")) {
            Logger.info("referrer is not smaad referrer.");
            // A foreign referrer also disables conversion, but the fallback is still scheduled;
            // whether it runs depends only on the launched check in FallbackTask.
            SPConversionManager.setDisableConversion(params.getContext(), true);
            scheduleFallback(params); // wait 60s for app2app fallback
        } else {
            SPConversionManager.setLaunchedConversion(params.getContext(), true);
            Uri.Builder builder = Uri.parse(SmaadUrls.getConversionReferrerUrl()).buildUpon();
            builder.appendQueryParameter("token", referrer);
            // d here hashes the referrer alone; for example, the token "smaad__x" is hashed as
            // "smaad__x".
            builder.appendQueryParameter("d", HashUtil.hash(referrer));
            builder.appendQueryParameter("version", SdkType.Advertiser.getVersion());
            builder.appendQueryParameter(SmaadUrls.getDeviceIdKey(), AppUtils.getDeviceId(params.getContext()));
            Uri uri = SmaadUrls.buildUrl(params.getContext(), SdkType.Advertiser, builder.build().toString());
            new HttpRequest(uri.toString(), SmaadUrls.newParamMap(params.getContext()), new ReferrerCallback(this, params)).run();
        }
    }

    private void scheduleFallback(ConversionParams params) {
        // Each call starts a fresh thread, so the one-minute sleep in FallbackTask never blocks
        // the caller.
        new Thread(new FallbackTask(this, params)).start();
    }
}
