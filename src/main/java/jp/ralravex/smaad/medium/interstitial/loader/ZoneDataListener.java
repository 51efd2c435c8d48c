/*
 * Outcome of a ZoneDataManager load: failure, zone data to show, or no ad.
 */
package jp.ralravex.smaad.medium.interstitial.loader;

import jp.ralravex.smaad.medium.model.AdListResponse;

public interface ZoneDataListener {
	/** データ取得失敗 */
	void onZoneDataFailed();

	/** データ取得成功 */
	void onZoneDataLoaded(AdListResponse data);

	/** 広告無しと判定された */
	void onNoAd();
}
