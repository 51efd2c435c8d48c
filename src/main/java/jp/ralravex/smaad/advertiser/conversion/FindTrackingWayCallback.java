/*
 * Handles the tracking-way lookup response. A 200 body is read as UTF-8 JSON and parsed into
 * TrackingInfo, and its tracking way is stored on the shared ConversionParams, which
 * SPConversionManager.conversion then reads to pick a strategy.
 */
package jp.ralravex.smaad.advertiser.conversion;

import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;
import jp.ralravex.smaad.advertiser.conversion.data.TrackingInfo;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.http.HttpCallback;
import jp.ralravex.smaad.util.http.response.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class FindTrackingWayCallback implements HttpCallback{
    final ConversionParams parameter;

    FindTrackingWayCallback(ConversionParams parameter) {
        this.parameter = parameter;
    }

    @Override
    public void onFailure(Exception ex) {
        Logger.error("failed to find tracking way.", ex);
    }

    @Override
    public void onResponse(HttpResponse response) throws JSONException {
        // Any other status leaves the tracking way unchanged and logs nothing; a malformed body
        // makes the JSONObject constructor throw JSONException out of onResponse.
        if(response.statusCode == 200) {
            String content = response.getString("UTF-8");
            JSONObject json = new JSONObject(content);
            TrackingInfo tracking = TrackingInfo.parse(json);
            parameter.setTrackingWay(tracking.getTrackingWay());
            Logger.log("get tracking way success.");
        }
    }

}
