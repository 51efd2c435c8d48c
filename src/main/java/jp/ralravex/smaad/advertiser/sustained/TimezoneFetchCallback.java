/*
 * Saves the timezone ID from a successful response into the preference that
 * SustainedRate.fetchTimezone reads. Only a 200 response whose getString result is non-null is
 * saved; a failure only logs, and any other status leaves the stored zone as it was.
 */
package jp.ralravex.smaad.advertiser.sustained;

import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.http.HttpCallback;
import jp.ralravex.smaad.util.http.response.HttpResponse;
import jp.ralravex.smaad.util.prefs.Preferences;

final class TimezoneFetchCallback implements HttpCallback{
	final ConversionParams parameter;

	TimezoneFetchCallback(ConversionParams parameter) {
		this.parameter = parameter;
	}		
	@Override
	public void onFailure(Exception ex) {
		Logger.log("failed to get timezone");
	}
	@Override
	public void onResponse(HttpResponse response) {
		if(response.statusCode == 200) {
			String timezone = response.getString("timezone");
			if(timezone != null) {
				Logger.log("success to get timezone.");
				//保存
				Preferences.putString(parameter.getContext(), "smaad_timezone_sustained_rate", timezone);
			}
		}
	}			
}
