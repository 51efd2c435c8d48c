/*
 * Handles the answer to the fingerprint conversion report. HTTP 200 marks the initial conversion
 * ended and sends the sustained-rate event with the same params. A transport failure or any other
 * status disables conversion and is logged.
 */
package jp.ralravex.smaad.advertiser.conversion.strategy;

import jp.ralravex.smaad.advertiser.conversion.SPConversionManager;
import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;
import jp.ralravex.smaad.advertiser.sustained.SustainedRate;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.MathUtil;
import jp.ralravex.smaad.util.http.HttpCallback;
import jp.ralravex.smaad.util.http.response.HttpResponse;

class FingerprintCallback implements HttpCallback {
    final FingerprintWebViewStrategy owner;
    final ConversionParams params;

    FingerprintCallback(FingerprintWebViewStrategy owner, ConversionParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onFailure(Exception e) {
        SPConversionManager.setDisableConversion(params.getContext(), true);
        Logger.error("failed to fingerprint conversion.", e);
    }

    @Override
    public void onResponse(HttpResponse response) {
        // Only exactly 200 counts as success; for example, a 500 disables conversion and logs
        // "failed to fingerprint conversion[500]."
        if (response.statusCode == 200) {
            Logger.info("conversion success.");
            SPConversionManager.setEndedInitConversion(params.getContext(), true);
            SustainedRate.sendSustainedRateEvent(params);
        } else {
            SPConversionManager.setDisableConversion(params.getContext(), true);
            Logger.info(MathUtil.join(new String[]{"failed to fingerprint conversion[", String.valueOf(response.statusCode), "]."}));
        }
    }
}
