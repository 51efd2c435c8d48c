/*
 * Holds one loaded interstitial: its ad ID, image URL, zone display type and display template.
 * ImageLoadNotifier fills these in after the image load succeeds.
 */
package jp.ralravex.smaad.medium.interstitial.data;

import android.content.Context;
import android.graphics.Bitmap;

import jp.ralravex.smaad.medium.format.AdFormat;
import jp.ralravex.smaad.util.MathUtil;
import jp.ralravex.smaad.util.image.ImageCache;

/**
 * インタースティシャル一つ分の情報を持つクラス
 *
 */
public class InterstitialAd {
	private String adId;
	private String imageUrl;
	private String zoneType;
	private AdFormat template;

	public String getAdId() {
		return adId;
	}

	public void setAdId(final String adId) {
		this.adId = adId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(final String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/** ゾーンの表示タイプ */
	public void setZoneType(final String type) {
		zoneType = type;
	}

	public void setTemplate(final AdFormat type) {
		template = type;
	}

	public AdFormat getTemplate() {
		return template;
	}

	/** 画像をロードする */
	public Bitmap loadBitmap(final Context context) {
		// Uses the same MathUtil.toKey of the image URL that AdLoader passes to
		// ImageCache.loadImage, so it asks the cache for the entry under the key the load used.
		final String key = MathUtil.toKey(getImageUrl());
		return ImageCache.loadBitmap(context, key);
	}
}
