/*
 * Routes ZoneDataManager outcomes to an SMInterstitialDialog. Loaded zone data goes to setView,
 * which builds the ad view. Failure and no-ad both call exit, which frees the view and manager but
 * does not dismiss the dialog.
 */
package jp.ralravex.smaad.medium.interstitial;

import jp.ralravex.smaad.medium.model.AdListResponse;
import jp.ralravex.smaad.medium.interstitial.loader.ZoneDataListener;

class DialogZoneListener implements ZoneDataListener {
	final SMInterstitialDialog dlg;

	DialogZoneListener(final SMInterstitialDialog dlg) {
		super();
		this.dlg = dlg;
	}

	@Override
	public void onZoneDataFailed() {
		// エラー
		dlg.exit();
	}

	@Override
	public void onZoneDataLoaded(final AdListResponse data) {
		// 広告表示
		dlg.setView(data);
	}

	@Override
	public void onNoAd() {
		// 広告無し
		dlg.exit();
	}
}
