/*
 * Holds one tracking event, with its id, custom string params and an optional amount. send asks
 * SmaadUrls for a device id and hands this object to EventPayloadListener. The listener reads the
 * fields when the id arrives, not at send, so the setters belong before send.
 */
package jp.ralravex.smaad.advertiser.event;

import android.app.Activity;
import android.util.Log;

import java.math.BigDecimal;
import java.util.HashMap;

import jp.ralravex.smaad.tracking.SmaadUrls;
import jp.ralravex.smaad.util.SAINoProguard;

/**
 * イベントトラッキングクラス.
 *
 */
public class SPEvent implements SAINoProguard {
	/** イベントプラットフォーム */
	static final String eventPlatform = "2";

	long eventId = 0;
	/**
	 * A repeated key keeps the last value set.
	 */
	HashMap addParams = new HashMap();
	BigDecimal amount = null;


	/**
	 * コンストラクタ.
	 *
	 * @param eventId イベントID
	 */
	public SPEvent(long eventId) {
		this.eventId = eventId;
	}

	/**
	 * 追加パラメータの追加.
	 *
	 * @param key パラメータキー
	 * @param value パラメータ値
	 */
	public void setCustom(String key,String value) {
		addParams.put(key,value);
	}

	/**
	 * 金額の設定.
	 *
	 * @param amount 金額
	 */
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	/**
	 * 実行.
	 *
	 * @param activity アクティビティ
	 */
	private void perform(Activity activity) {
		SmaadUrls.requestDeviceId(activity,new EventPayloadListener(this,activity));
	}

	/**
	 * 金額の設定.
	 *
	 * @param amount 金額
	 */
	public void setAmount(int amount) {
		// Wraps the int exactly with scale 0; for example, 500 is sent as "500".
		this.amount = new BigDecimal(amount);
	}

	/**
	 * 送信
	 * @param activity 起動中のアクティビティ
	 */
	public void send(Activity activity) {
		try {
			perform(activity);
		} catch (Throwable e) {
			// The error is logged and swallowed; String.valueOf makes a null message log as
			// "null".
			Log.e("SmaAD", String.valueOf(e.getMessage()));
		}
	}
}
