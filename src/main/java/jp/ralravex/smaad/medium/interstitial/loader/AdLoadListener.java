package jp.ralravex.smaad.medium.interstitial.loader;

import jp.ralravex.smaad.medium.model.AdInfo;
import jp.ralravex.smaad.medium.interstitial.data.InterstitialAd;

public interface AdLoadListener {
	/**
	 * 広告の画像DLが完了したときに呼ばれるメソッドです。
	 *
	 * @param ad ad
	 */
	void onAdLoaded(InterstitialAd ad);

	/**
	 * 広告の画像DLが失敗したときに呼ばれるメソッドです。
	 *
	 * @param ad ad
	 */
	void onAdLoadFailed(AdInfo ad);
}
