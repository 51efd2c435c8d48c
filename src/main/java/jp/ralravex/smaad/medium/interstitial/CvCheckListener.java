/*
 * CvCallback whose result ignores the device id; every call builds a new SMInterstitialDialog from
 * the owning AdvertisingIdListener's fields and starts its load.
 */
package jp.ralravex.smaad.medium.interstitial;

import jp.ralravex.smaad.tracking.CvCallback;

/**
 * After the CV check, creates the dialog from the listener's context, zone, user and force flag
 * and starts loading its zone.
 */
class CvCheckListener implements CvCallback {
	final AdvertisingIdListener owner;

	CvCheckListener(final AdvertisingIdListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onResult(final String deviceId) {
		new SMInterstitialDialog(owner.context, owner.zoneId, owner.userId, owner.isForceShow).loadAd();
	}
}
