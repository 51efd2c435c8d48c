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
		HashMap hashMap = new HashMap();
		hashMap.put("event_id", String.valueOf(event.eventId));
		hashMap.put("device_id", deviceId);
		hashMap.put("app_id", activity.getPackageName());
		hashMap.put("platform", "2");
		if (event.addParams != null && !event.addParams.isEmpty()) {
			for (Map.Entry entry : (Set<Map.Entry>)event.addParams.entrySet()) {
				hashMap.put(entry.getKey(), entry.getValue());
			}
		}
		if (event.amount != null) {
			hashMap.put("amount", String.valueOf(event.amount));
		}
		String url = SmaadUrls.appendParams(SmaadUrls.getEventUrl(), hashMap);
		Thread t = new Thread(new HttpRequest(url,
				  SmaadUrls.newParamMap(activity), new EventSendCallback(this)));
		t.start();
	}
}
