/*
 * Parses an ad list reply, reading settings through AdSettings.parse and each adList entry through
 * AdInfo.parse. Entries that parse to null, the iOS ads, are skipped. Any exception makes the
 * whole result null.
 */
package jp.ralravex.smaad.medium.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdListResponse {
	private AdSettings settings;
	private List ads = new ArrayList();

	private AdListResponse() {
	}

	public static AdListResponse parse(JSONObject json) {
		try {
			AdListResponse obj = new AdListResponse();

			obj.settings = AdSettings.parse(json.optJSONObject("settings"));

			JSONArray adJson = json.optJSONArray("adList");
			// A missing "adList" leaves adJson null, and the NullPointerException ends in the
			// catch. A non-object entry reaches AdInfo.parse as null and comes back as a default
			// AdInfo that is added.
			for (int i = 0; i < adJson.length(); i++) {
				AdInfo ad = AdInfo.parse(adJson.optJSONObject(i));
				if (ad != null) {
					obj.ads.add(ad);
				}
			}
			return obj;
		} catch (Exception e) {
			return null;
		}
	}

	public AdSettings getSettings() {
		return settings;
	}

	public List getAds() {
		return ads;
	}
}
