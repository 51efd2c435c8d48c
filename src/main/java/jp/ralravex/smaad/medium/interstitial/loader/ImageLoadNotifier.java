/*
 * Runs on AdLoader's handler after an image load finishes and reports the outcome to the loader's
 * listener. result is true only when the loaded bitmap was non-null. Exceptions, including those
 * thrown by the listener, are logged so they do not reach the looper.
 */
package jp.ralravex.smaad.medium.interstitial.loader;

import jp.ralravex.smaad.medium.format.AdFormat;
import jp.ralravex.smaad.medium.interstitial.data.InterstitialAd;
import jp.ralravex.smaad.util.Logger;

class ImageLoadNotifier implements Runnable {
	final ImageLoadTask task;
	final boolean result;
	ImageLoadNotifier(final ImageLoadTask task, final boolean result) {
		super();
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		try {
			// Success wraps the ad in an InterstitialAd with its template. Failure passes the raw
			// AdInfo to onAdLoadFailed.
			if ( result ) {
				// InterstitialAdを作成
				final InterstitialAd ad = new InterstitialAd();
				ad.setAdId(task.ad.getAdId());
				ad.setImageUrl(task.ad.getImageUrl());
				ad.setZoneType(task.loader.zoneData.getSettings().getType());

				// 表示に使用するテンプレートを設定する
				ad.setTemplate(AdFormat.fromName(task.ad.getImageType()));
				task.loader.listener.onAdLoaded(ad);
			}
			else {
				task.loader.listener.onAdLoadFailed(task.ad);
			}
		}
		catch (final Exception e) {
			Logger.error(e);
		}
	}
}
