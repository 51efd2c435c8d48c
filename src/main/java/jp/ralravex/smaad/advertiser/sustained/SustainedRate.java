/*
 * Reports app retention after the first conversion as events sent to the event URL.
 * sendSustainedRate, called from checkLaunchConversion on later launches, sends at most one event
 * per calendar day: it needs a stored last-send time, skips when that time falls on today, and
 * respects the disable flag and the network state. sendSustainedRateEvent sends the first event
 * right after the conversion succeeds and stores its time at once. Daily sends store the time only
 * when SustainedRateSendCallback sees a 200, and days are compared in a timezone read from
 * preferences.
 */
package jp.ralravex.smaad.advertiser.sustained;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import jp.ralravex.smaad.advertiser.conversion.SPConversionManager;
import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;
import jp.ralravex.smaad.tracking.SmaadUrls;
import jp.ralravex.smaad.util.AppUtils;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.http.HttpRequest;
import jp.ralravex.smaad.util.prefs.Preferences;

/**
 * 継続率計測
 */
public class SustainedRate {

	/**
	 * 継続率イベントを送信
	 */
	public static synchronized void sendSustainedRate(ConversionParams params) {
		// A zero stored time means sendSustainedRateEvent never recorded a first send, so daily
		// events wait until it has.
		if(isNeverSent(params.getContext())) {
			//初回起動通知が未だなので実行しない
			Logger.log("initial boot notification have not send.");
			return;
		}

		//本日初回スタートか判定
		if(hasSentToday(params)) {
			Logger.log("already send sustained rate.");
			return;
		}

	    //無効判定.
	    if(SPConversionManager.isDisableConversion(params.getContext())) {
	    	Logger.log("invalid conversion.");
	        return;
	    }

	    //オンラインチェック
	    if(!AppUtils.isNetworkConnected(params.getContext())) {
	    	Logger.log("not connected to the network.");
	        return;
	    }

	    //端末IDを取得
	    String adid = AppUtils.getDeviceId(params.getContext());

		//送信
		HashMap<String, String> extra = new HashMap<String, String>();
		extra.put("event_id", "999999999");
		extra.put("device_id", adid);
		extra.put("app_id", params.getAppId());
		extra.put("id", params.getId());
		extra.put("platform", "2");

		String url = SmaadUrls.appendParams(SmaadUrls.getEventUrl(), extra);
		Map<String, String> headers = SmaadUrls.newParamMap(params.getContext());

		HttpRequest httpRequest = new HttpRequest(url, headers, new SustainedRateSendCallback(params));
		// The request runs on the calling thread, so a second call waits and sees the stored time.
		httpRequest.run();

	}

	/**
	 * 0L is the marker for no recorded send; any other stored millis value counts as sent.
	 */
	public static boolean isNeverSent(Context ctx) {
		long last = Preferences.getLong(ctx, "smaad_ended_sustained_rate", 0L);
		return last == 0L;
    }

	/**
	 * 本日既に送信済みかチェックする.
	 */
	public static boolean hasSentToday(ConversionParams params) {
		boolean existsToday = false;
		long last = Preferences.getLong(params.getContext(), "smaad_ended_sustained_rate", 0L);
		if(last != 0L) {
			// An ID that TimeZone.getTimeZone does not recognise yields GMT, so the days are then
			// compared in GMT.
			TimeZone zone = TimeZone.getTimeZone(fetchTimezone(params));
		    Calendar calendar = Calendar.getInstance(zone);
		    Calendar today = Calendar.getInstance(zone);

		    calendar.setTime(new Date(last));
		    today.setTime(new Date());

			// Both instants are truncated to midnight in the same zone and then compared, so equal
			// means the same calendar day. For example, a last send at 23:50 and a current time of
			// 00:10 the next day give different midnights, and the method returns false.
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			today.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			today.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
		    if(calendar.compareTo(today) == 0) {
		    	existsToday = true;
		    }
		}

		return existsToday;
	}

	/**
	 * 送信した現在時刻を記録.
	 */
	public static void recordSentTime(ConversionParams params) {
		Context ctx = params.getContext();

		//TimeZone指定
		TimeZone zone = TimeZone.getTimeZone(fetchTimezone(params));

		//記録時刻の算出
		Date now = new Date();

		// Stores the current epoch millis as the last send time, which isNeverSent and
		// hasSentToday read.
		Preferences.putLong(ctx, "smaad_ended_sustained_rate", now.getTime());
	}



	//Notification the sustained rate event.
	public static void sendSustainedRateEvent(ConversionParams params) {
		//オンラインチェック
		if(!AppUtils.isNetworkConnected(params.getContext())) {
			// Unlike sendSustainedRate, this send ignores isNeverSent, hasSentToday and the
			// disable flag; only the network gate applies.
			Logger.log("not connected to the network.");
			return;
		}

		//端末IDを取得
		String adid = AppUtils.getDeviceId(params.getContext());

		//送信
		HashMap<String, String> extra = new HashMap<String, String>();
		extra.put("event_id", "100000000");
		extra.put("device_id", adid);
		extra.put("app_id", params.getAppId());
		extra.put("id", params.getId());
		extra.put("platform", "2");

		String url = SmaadUrls.appendParams(SmaadUrls.getEventUrl(), extra);
		Map<String, String> headers = SmaadUrls.newParamMap(params.getContext());

		HttpRequest httpRequest = new HttpRequest(url, headers, new SustainedRateNoopCallback());
		// The request runs on its own thread, while the send time is recorded straight away
		// whether or not the request succeeds.
		new Thread(httpRequest).start();

		//送信時刻保存.
		recordSentTime(params);
	}


	/**
	 * Returns the stored timezone ID. When the stored value is null, it starts a background
	 * request whose TimezoneFetchCallback saves the ID, then reads the preference again; that read
	 * may still find it unset, because the request runs on its own thread.
	 */
	private static String fetchTimezone(ConversionParams params) {
		String timezone = Preferences.getString(params.getContext(), "smaad_timezone_sustained_rate", "");
		if(timezone == null) {
			//端末IDを取得
			String adid = AppUtils.getDeviceId(params.getContext());

			//送信
			HashMap<String, String> extra = new HashMap<String, String>();
			extra.put("event_id", "100000000");
			extra.put("device_id", adid);
			extra.put("app_id", params.getAppId());
			extra.put("id", params.getId());
			extra.put("platform", "2");

			String url = SmaadUrls.appendParams(SmaadUrls.getEventUrl(), extra);
			Map<String, String> headers = SmaadUrls.newParamMap(params.getContext());

			HttpRequest httpRequest = new HttpRequest(url, headers, new TimezoneFetchCallback(params));
			new Thread(httpRequest).start();

			timezone = Preferences.getString(params.getContext(), "smaad_timezone_sustained_rate", "");
		}
		return timezone;
	}

}
