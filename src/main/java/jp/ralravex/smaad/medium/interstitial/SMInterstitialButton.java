/*
 * Button that sends one impression for its zone when it is created, and opens the interstitial
 * dialog through ButtonClickListener when clicked. The zone ID comes from the zone_id layout
 * attribute or a constructor argument. The user ID comes only from the three-argument constructor
 * or setUserId. Every constructor ends in init, so the impression and the click listener are set
 * up however the button is made.
 */
package jp.ralravex.smaad.medium.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.HashMap;

import jp.ralravex.smaad.tracking.ImpressionSender;
import jp.ralravex.smaad.util.SAINoProguard;
import jp.ralravex.smaad.util.StringUtils;
import jp.ralravex.smaad.util.Logger;

/**
 * インタースティシャル表示用ボタン。 <br>
 * レイアウトに「SMInterstitialButton」を追加します。
 *
 */
public class SMInterstitialButton extends Button implements SAINoProguard {
	/**
	 * Null when attrs is null or the layout has no zone_id attribute; init then logs a warning but
	 * still sends the impression.
	 */
	String zoneId;
	private boolean isImpressionSend = false;
	/**
	 * Null unless given to the three-argument constructor or setUserId; ButtonClickListener reads
	 * it on each click.
	 */
	String userId;

	public SMInterstitialButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			zoneId = attrs.getAttributeValue(
					"http://schemas.android.com/apk/lib/jp.ralravex", "zone_id");
		}
		init();
	}

	public SMInterstitialButton(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			zoneId = attrs.getAttributeValue(
					"http://schemas.android.com/apk/lib/jp.ralravex", "zone_id");
		}
		init();

	}

	/**
	 * アプリ独自に配置を行う際に使用可能なコンストラクタです。
	 *
	 * @param zoneId zoneId
	 */
	public SMInterstitialButton(final Context context, final String zoneId) {
		super(context);
		this.zoneId = zoneId;
		init();
	}

	/**
	 * アプリ独自にユーザーIDを設定する際に使用可能なコンストラクタです。
	 *
	 * @param context context
	 * @param zoneId zoneId
	 * @param userId userId
	 */
	public SMInterstitialButton(final Context context, final String zoneId, final String userId) {
		super(context);
		this.zoneId = zoneId;
		this.userId = userId;
		init();
	}

	private synchronized void init() {
		if (StringUtils.isEmpty(zoneId)) {
			Logger.warn("not found zone_id");
		}

		// インプレッション送信
		if (!isImpressionSend) {
			// Set before sending, so this instance sends at most one impression.
			isImpressionSend = true;
			ImpressionSender.sendImpressionAsync(getContext(), zoneId, "0", new HashMap<String, String>());
		}

		setOnClickListener(new ButtonClickListener(this));
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}

}
