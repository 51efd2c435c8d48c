/*
 * Builds and sends an event request once a device id arrives. It fills a query map with the event
 * id, the device id, the activity's package name, the platform and any custom params and amount
 * from SPEvent, then appends the map to the event URL. The HttpRequest runs on a new thread, and
 * EventSendCallback receives its result.
 */
package jp.ralravex.smaad.advertiser.event;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jp.ralravex.smaad.tracking.SmaadUrls;
import jp.ralravex.smaad.tracking.DeviceIdListener;
import jp.ralravex.smaad.util.http.HttpRequest;

class EventPayloadListener implements DeviceIdListener {
	final SPEvent event;
	final Activity activity;

	EventPayloadListener(SPEvent event, Activity activity) {
		super();
		this.event = event;
		this.activity = activity;
	}

	@Override
	public void onDeviceId(String deviceId) {
		HashMap extra = new HashMap();
		extra.put("event_id", String.valueOf(event.eventId));
		extra.put("device_id", deviceId);
		extra.put("app_id", activity.getPackageName());
		extra.put("platform", SPEvent.eventPlatform);
		// Custom params are put after the fixed keys, so a custom key such as "device_id" replaces
		// the fixed value.
		if (event.addParams != null && !event.addParams.isEmpty()) {
			for (Map.Entry entry : (Set<Map.Entry>)event.addParams.entrySet()) {
				extra.put(entry.getKey(), entry.getValue());
			}
		}
		if (event.amount != null) {
			// String.valueOf uses BigDecimal.toString, so the text keeps the value's scale; for
			// example, 10.50 is sent as "10.50".
			extra.put("amount", String.valueOf(event.amount));
		}
		String url = SmaadUrls.appendParams(SmaadUrls.getEventUrl(), extra);
		new Thread(new HttpRequest(url,
				  SmaadUrls.newParamMap(activity), new EventSendCallback(this))).start();
	}
}
