/*
 * Callback for daily sustained-rate events. Only a 200 response stores the send time through
 * recordSentTime, so a failed or rejected send leaves hasSentToday false and a later launch on the
 * same day tries again.
 */
package jp.ralravex.smaad.advertiser.sustained;

import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.http.HttpCallback;
import jp.ralravex.smaad.util.http.response.HttpResponse;

final class SustainedRateSendCallback implements HttpCallback{
	final ConversionParams parameter;

	SustainedRateSendCallback(ConversionParams parameter) {
		this.parameter = parameter;
	}		
	@Override
	public void onFailure(Exception ex) {
		Logger.log("failed to send event");
	}
	@Override
	public void onResponse(HttpResponse response) {
		if(response.statusCode == 200) {
			Logger.log("success to send event.");
			//保存
			SustainedRate.recordSentTime(parameter);
		}
	}			
}
