/*
 * Stores the referrer extra of an incoming install broadcast in preferences under one fixed key,
 * which getInstallReferrer reads back. It may then start the launch conversion by calling
 * SPSmaad.onCreate. That happens only when SPConversionManager reports that no conversion has been
 * launched for the current conversion parameter and the "smaad_referrer_sending" preference is
 * true; otherwise the referrer is only stored.
 */
package jp.ralravex.smaad.advertiser.conversion.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.ralravex.smaad.advertiser.SPSmaad;
import jp.ralravex.smaad.advertiser.conversion.SPConversionManager;
import jp.ralravex.smaad.util.SAINoProguard;
import jp.ralravex.smaad.util.prefs.Preferences;
import jp.ralravex.smaad.util.Logger;

/**
 * Receives PLAY INSTALL BROADCAST.
 */
public class SPConversionInstallReceiver extends BroadcastReceiver implements SAINoProguard {
	/** 保存したKey */
	private static final String SAVE_KEY = "smaadInstallReferrer";

	/**
	 * 保存したリファラーを取得する
	 * @param context
	 *            Context
	 * @return 検索文字列
	 */
	public static String getInstallReferrer(Context context) {
		// Returns null until a broadcast has stored a referrer.
		return Preferences.getString(context, SAVE_KEY, null);
	}

	@Override
	public synchronized void onReceive(Context context, Intent intent) {
		if (intent == null || !intent.hasExtra("referrer")) {
			return;
		}

		// Falls back to the given context when getApplicationContext returns null, so the
		// preference write and SPSmaad always get a non-null context.
		Context applicationContext = context.getApplicationContext() == null
				                         ? context
				                         : context.getApplicationContext();
		String referrer = intent.getStringExtra("referrer");
		Preferences.putString(applicationContext, SAVE_KEY, referrer);
		Logger.debug("get referrer." + referrer);

		SPSmaad smaad = new SPSmaad(applicationContext);
		if (!SPConversionManager.isLaunchedConversion(smaad.getConversionParameter())) {
			if (Preferences.getBoolean(applicationContext, "smaad_referrer_sending", false)) {
				Logger.debug("launch conversion from referrer.");
				smaad.onCreate();
			}
		}
	}
}
