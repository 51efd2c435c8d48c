/*
 * Holds one ad, built from JSON by parse. optString and optInt give "" or 0 for missing keys
 * instead of throwing. An ad whose osType is "ios" in any case yields null, which AdListResponse
 * uses to drop it. parse never sets detail, so getDetail always returns null. cvCondition and
 * targetAndroidVersion are stored but have no getters.
 */
package jp.ralravex.smaad.medium.model;

import java.math.BigDecimal;

import jp.ralravex.smaad.tracking2.TrackingWay;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.MathUtil;

import org.json.JSONObject;

public class AdInfo {
	private String adId = null;
	private TrackingWay trackingWay;
	private String appId = null;
	private String title = null;
	private String clickUrl = null;
	private String detail = null;
	private BigDecimal price = null;
	private String cvCondition = null;
	private String imageUrl = null;
	private int sizeX = 0;
	private int sizeY = 0;
	private String osType = null;
	private String imageType = null;
	private String content = null;
	private String targetAndroidVersion = null;

	public static AdInfo parse(JSONObject json) {
		AdInfo obj = new AdInfo();
		try {
			// A null json throws NullPointerException here; the catch below then returns an object
			// with every field at its default.
			obj.adId = json.optString("adId");
			// A missing trackingWay reads as 0 and is passed to TrackingWay.fromCode as such.
			obj.trackingWay = TrackingWay.fromCode(json.optInt("trackingWay"));
			obj.appId = json.optString("appId");
			obj.title = json.optString("title");
			obj.clickUrl = json.optString("clickUrl");
			obj.price = MathUtil.toBigDecimal(json.optString("price"));
			obj.cvCondition = json.optString("cvCondition");
			obj.imageUrl = json.optString("imageUrl");
			obj.sizeX = json.optInt("sizeX");
			obj.sizeY = json.optInt("sizeY");
			obj.osType = json.optString("osType");

			// The check comes before imageType, content and targetAndroidVersion are read, and the
			// partly filled object is discarded.
			if ("ios".equalsIgnoreCase(obj.osType)) {
				return null;
			}

			obj.imageType = json.optString("imageType");
			obj.content = json.optString("content");
			obj.targetAndroidVersion
				  = json.optString("targetAndroidVersion");
		} catch (Exception e) {
			// Fields read before the exception keep their values and the rest stay at defaults;
			// the object is still returned.
			Logger.error("failed to parse ad json", e);
		}
		return obj;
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

	public String getDetail() {
		return detail;
	}

	public String getAppId() {
		return appId;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getSizeX() {
		return sizeX;
	}

	public int getSizeY() {
		return sizeY;
	}

	public String getOsType() {
		return osType;
	}

	public String getContent() {
		return content;
	}

	public String getImageType() {
		return imageType;
	}
}
