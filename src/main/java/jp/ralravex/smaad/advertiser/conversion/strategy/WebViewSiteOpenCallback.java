/*
 * Reads the is_site_open answer for WebViewSiteOpenStrategy and stores it into the shared params.
 */
package jp.ralravex.smaad.advertiser.conversion.strategy;

import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.http.HttpCallback;
import jp.ralravex.smaad.util.http.response.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

class WebViewSiteOpenCallback implements HttpCallback {
    final WebViewSiteOpenStrategy owner;
    final ConversionParams params;

    WebViewSiteOpenCallback(WebViewSiteOpenStrategy owner, ConversionParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onFailure(Exception e) {
        // Only logs, so siteOpen keeps its current value, false by default.
        Logger.error("failed to find tracking way.", e);
    }

    @Override
    public void onResponse(HttpResponse response) throws JSONException {
        if (response.statusCode == 200) {
            String str = response.getString("UTF-8");
            JSONObject jsonObject = new JSONObject(str);
            // A missing key gives 0 from optInt, so only 1 sets true; a non-200 status leaves the
            // flag untouched, and a non-JSON body throws JSONException.
            params.setSiteOpen(jsonObject.optInt("is_site_open") == 1);
            Logger.info("get is_site_open success.");
        }
    }
}
