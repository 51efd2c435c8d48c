/*
 * Records the outcome of the check request from checkCV in the shared preference flags. A 200
 * response sends the first sustained-rate event and marks the conversion ended; a transport
 * failure or any other status disables conversion instead.
 */
package jp.ralravex.smaad.advertiser.conversion;

import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;
import jp.ralravex.smaad.advertiser.sustained.SustainedRate;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.http.HttpCallback;
import jp.ralravex.smaad.util.http.response.HttpResponse;

final class SendConversionCallback implements HttpCallback{
    final ConversionParams parameter;

    SendConversionCallback(ConversionParams parameter) {
        this.parameter = parameter;
    }
    @Override
    public void onFailure(Exception ex) {
        Logger.log("failed to conversion");
        SPConversionManager.setDisableConversion(parameter.getContext(), true);
    }
    @Override
    public void onResponse(HttpResponse response) {
        if(response.statusCode == 200) {
            // sendSustainedRateEvent stores the send time that later launches need to pass
            // SustainedRate.isNeverSent; if the device is offline it returns without storing it.
            SustainedRate.sendSustainedRateEvent(parameter);
            Logger.log("Ended init conversion.");
            SPConversionManager.setEndedInitConversion(parameter.getContext(), true);
        }else {
            Logger.log("failed to conversion");
            SPConversionManager.setDisableConversion(parameter.getContext(), true);
        }
    }

}
