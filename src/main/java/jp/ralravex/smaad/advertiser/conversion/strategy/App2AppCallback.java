/*
 * Handles the answer to the app-to-app conversion request. HTTP 200 marks the initial conversion
 * ended and sends the sustained-rate event with the same params. A transport failure or any other
 * status disables conversion through SPConversionManager and is logged.
 */
package jp.ralravex.smaad.advertiser.conversion.strategy;

import jp.ralravex.smaad.advertiser.conversion.SPConversionManager;
import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;
import jp.ralravex.smaad.advertiser.sustained.SustainedRate;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.MathUtil;
import jp.ralravex.smaad.util.http.HttpCallback;
import jp.ralravex.smaad.util.http.response.HttpResponse;

class App2AppCallback implements HttpCallback {
    final App2AppStrategy owner;
    final ConversionParams params;

    App2AppCallback(App2AppStrategy owner, ConversionParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onFailure(Exception e) {
        SPConversionManager.setDisableConversion(params.getContext(), true);
        Logger.error("failed to app2app.", e);
    }

    @Override
    public void onResponse(HttpResponse response) {
        // Only exactly 200 counts as success; for example 204 or 302 falls to the else branch and
        // disables conversion, logged as "failed to app2app [204]."
        if (response.statusCode == 200) {
            Logger.info("app2app success.");
            SPConversionManager.setEndedInitConversion(params.getContext(), true);
            SustainedRate.sendSustainedRateEvent(params);
        } else {
            SPConversionManager.setDisableConversion(params.getContext(), true);
            Logger.info(MathUtil.join(new String[]{"failed to app2app [", String.valueOf(response.statusCode), "]."}));
        }
    }
}
