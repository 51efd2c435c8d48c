/*
 * Callback for the first sustained-rate event that only logs: a failure or a 200 response is
 * logged, any other status is ignored, and no state is stored.
 */
package jp.ralravex.smaad.advertiser.sustained;

import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.http.HttpCallback;
import jp.ralravex.smaad.util.http.response.HttpResponse;

final class SustainedRateNoopCallback implements HttpCallback{

	@Override
	public void onFailure(Exception ex) {
		Logger.log("failed to send event");
	}
	@Override
	public void onResponse(HttpResponse response) {
		if(response.statusCode == 200) {
			Logger.log("success to send event.");
		}
	}			
}
