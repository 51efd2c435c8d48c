/*
 * Runnable that walks a snapshot of the view's ad pool and, for each ad, calls
 * AdUtils.downloadInBackground with the view's context, the ad's image URL and the ad itself. An
 * empty pool does nothing.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import java.util.ArrayList;
import java.util.List;

import jp.ralravex.smaad.medium.interstitial.loader.AdUtils;
import jp.ralravex.smaad.medium.model.AdInfo;

/**
 * Starts a background download of each image in the view's ad pool.
 */
class BackgroundLoadTask implements Runnable {

	final BaseCutinView view;

	BackgroundLoadTask(BaseCutinView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// A copy, because the UI thread may remove ads from the pool meanwhile.
		for (AdInfo ad : (List<AdInfo>) new ArrayList(view.adPool.getAds())) {
			AdUtils.downloadInBackground(view.getContext(), ad.getImageUrl(), ad);
		}
	}
}
