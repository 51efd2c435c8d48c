/*
 * Receives the result of the event request started by EventPayloadListener and only logs it: a
 * failure always logs, and a response logs success only for status 200.
 */
package jp.ralravex.smaad.advertiser.event;

import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.http.HttpCallback;
import jp.ralravex.smaad.util.http.response.HttpResponse;

class EventSendCallback implements HttpCallback {
	final EventPayloadListener payloadListener;

	EventSendCallback(EventPayloadListener payloadListener) {
		super();
		this.payloadListener = payloadListener;
	}

	@Override
	public void onFailure(Exception e) {
		Logger.debug("failed to send event");
	}

	@Override
	public void onResponse(HttpResponse res) {
		if (res.statusCode == 200) {
			Logger.debug("success to send event.");
		}
	}
}
