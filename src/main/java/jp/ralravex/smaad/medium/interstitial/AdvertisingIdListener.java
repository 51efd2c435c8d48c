/*
 * Receives the result of the site-open check that SMInterstitialDialog.showAdDialog starts, and
 * carries that request's context, zone ID, user ID and force flag. A false result only logs an
 * error, and the flow stops there. A true result wraps this object in a CvCheckListener and passes
 * it to SmaadUrls.checkCvAsync.
 */
package jp.ralravex.smaad.medium.interstitial;

import android.content.Context;

import jp.ralravex.smaad.tracking.SiteOpenListener;
import jp.ralravex.smaad.tracking.SmaadUrls;
import jp.ralravex.smaad.util.Logger;

final class AdvertisingIdListener implements SiteOpenListener {
	final Context context;
	final String userId;
	final String zoneId;
	final boolean isForceShow;

	AdvertisingIdListener(final Context context, final String userId,
			final String zoneId, final boolean isForceShow) {
		super();
		this.context = context;
		this.userId = userId;
		this.zoneId = zoneId;
		this.isForceShow = isForceShow;
	}

	@Override
	public void onResult(final boolean result) {
		if (!result) {
			Logger.error("failed to get advertising id");
		} else {
			SmaadUrls.checkCvAsync(context, new CvCheckListener(this));
		}
	}
}
