/*
 * Flattened copy of one AdInfo for native ads. instance copies the ids, title, click URL, price,
 * OS type and content, then fills at most one of five image slots, chosen by the image type name
 * and tagged with the matching SMNativeAd image constant. There are no setters, so the values are
 * fixed once instance returns.
 */
package jp.ralravex.smaad.medium.nativead.model;

import java.math.BigDecimal;

import jp.ralravex.smaad.medium.format.AdFormat;
import jp.ralravex.smaad.medium.model.AdInfo;
import jp.ralravex.smaad.medium.nativead.SMNativeAd;
import jp.ralravex.smaad.util.SAINoProguard;

/**
 * ネイティブ広告1件分のデータです。
 * The ad's one image is held under its image type; the getters of the other types return null.
 */
public class SMNativeAdData implements SAINoProguard {

	private String adId;
	private String title;
	private String clickUrl;
	private String packageId;
	private BigDecimal price;
	private String osType;
	private String content;
	/**
	 * At most one of these five image fields is set by instance; the rest stay null.
	 */
	private SMNativeAdImageData iconImageData;
	private SMNativeAdImageData bannerImageData;
	private SMNativeAdImageData rectangleImageData;
	private SMNativeAdImageData fullscreenPortraitImageData;
	private SMNativeAdImageData fullscreenLandscapeImageData;

	/**
	 * Reads every value from ad at this moment and keeps no reference to ad itself, so later
	 * changes to ad are not seen here.
	 */
	public static SMNativeAdData instance(AdInfo ad) {
		SMNativeAdData data = new SMNativeAdData();
		data.adId = ad.getAdId();
		data.title = ad.getTitle();
		data.clickUrl = ad.getClickUrl();
		data.packageId = ad.getAppId();
		data.price = ad.getPrice();
		data.osType = ad.getOsType();
		data.content = ad.getContent();

		// AdFormat.fromName picks the slot: an ad whose image type maps to BANNER fills only
		// bannerImageData with its sizeX, sizeY and image URL, and a format outside the five cases
		// reaches default and leaves every image slot null.
		switch (AdFormat.fromName(ad.getImageType())) {
		case ICON:
			data.iconImageData = new SMNativeAdImageData(ad.getSizeX(), ad.getSizeY(), ad.getImageUrl(), SMNativeAd.IMAGE_TYPE_ICON);
			break;
		case BANNER:
			data.bannerImageData = new SMNativeAdImageData(ad.getSizeX(), ad.getSizeY(), ad.getImageUrl(), SMNativeAd.IMAGE_TYPE_BANNER);
			break;
		case RECTANGLE:
			data.rectangleImageData = new SMNativeAdImageData(ad.getSizeX(), ad.getSizeY(), ad.getImageUrl(), SMNativeAd.IMAGE_TYPE_RECTANGLE);
			break;
		case FULL_PORTRAIT:
			data.fullscreenPortraitImageData = new SMNativeAdImageData(ad.getSizeX(), ad.getSizeY(), ad.getImageUrl(), SMNativeAd.IMAGE_TYPE_FULL_PORTRAIT);
			break;
		case FULL_LANDSCAPE:
			data.fullscreenLandscapeImageData = new SMNativeAdImageData(ad.getSizeX(), ad.getSizeY(), ad.getImageUrl(), SMNativeAd.IMAGE_TYPE_FULL_LANDSCAPE);
			break;
		default:
			break;
		}
		return data;
	}

	public String getAdId() {
		return adId;
	}

	public String getTitle() {
		return title;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	/** AdInfo holds no scheme, so this is always null. */
	public String getScheme() {
		return null;
	}

	public String getPackageId() {
		return packageId;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public String getOsType() {
		return osType;
	}

	public String getContent() {
		return content;
	}

	public SMNativeAdImageData getIconImageData() {
		return iconImageData;
	}

	public SMNativeAdImageData getBannerImageData() {
		return bannerImageData;
	}

	public SMNativeAdImageData getRectangleImageData() {
		return rectangleImageData;
	}

	public SMNativeAdImageData getFullscreenPortraitImageData() {
		return fullscreenPortraitImageData;
	}

	public SMNativeAdImageData getFullscreenLandscapeImageData() {
		return fullscreenLandscapeImageData;
	}
}
