/*
 * Value for one native ad image. The constructor is package-private, so only code in this package,
 * such as SMNativeAdData.instance, creates it, and the getters return the stored size, URL and
 * type unchanged.
 */
package jp.ralravex.smaad.medium.nativead.model;

import jp.ralravex.smaad.util.SAINoProguard;

/**
 * ネイティブ広告の画像1枚分の情報です。
 * imageType is one of SMNativeAd.IMAGE_TYPE_*.
 */
public class SMNativeAdImageData implements SAINoProguard {

	private int sizeX;
	private int sizeY;
	private String imageUrl;
	private int imageType;

	SMNativeAdImageData(int sizeX, int sizeY, String imageUrl, int imageType) {
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.imageUrl = imageUrl;
		this.imageType = imageType;
	}

	public int getAdSizeX() {
		return sizeX;
	}

	public int getAdSizeY() {
		return sizeY;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getImageType() {
		return imageType;
	}
}
