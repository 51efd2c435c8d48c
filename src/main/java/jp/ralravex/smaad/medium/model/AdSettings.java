/*
 * Holds zone settings parsed from JSON. Missing keys give "" for strings, 0 for ints and 100 for
 * rate. parse never throws: a failure, including a null json from a missing "settings" key, is
 * logged and leaves unread fields at their defaults. title, zoneId, the sizes and created are
 * stored without getters.
 */
package jp.ralravex.smaad.medium.model;

import jp.ralravex.smaad.util.Logger;

import org.json.JSONObject;

public class AdSettings {
	private String title = null;
	private String created = null;
	private String zoneId = null;
	private String zoneType = null;
	private String viewOption = null;
	private int sizeX = 0;
	private int sizeY = 0;
	private int rate = 100;
	private boolean isTest = false;
	private int dayTerm = 0;
	private int countLimit = 0;

	public static AdSettings parse(JSONObject json) {
		AdSettings obj = new AdSettings();
		try {
			obj.title = json.optString("title");
			obj.zoneId = json.optString("zoneId");
			obj.zoneType = json.optString("zoneType");
			obj.viewOption = json.optString("viewOption");
			obj.sizeX = json.optInt("sizeX");
			obj.sizeY = json.optInt("sizeY");
			// The explicit fallback keeps rate at 100 when the key is missing, while the other
			// ints fall back to 0.
			obj.rate = json.optInt("rate", 100);
			// A JSON boolean true also reads as "true" through optString; "TRUE", "1" or 1 leave
			// isTest false.
			obj.isTest = "true".equals(json.optString("isTest"));
			obj.dayTerm = json.optInt("dayTerm");
			obj.countLimit = json.optInt("countLimit");
			obj.created = json.optString("created");
		} catch (Exception e) {
			Logger.error("failed to parse settings json",e);
		}
		return obj;
	}

	public String getType() {
		return zoneType;
	}

	public String getViewOption() {
		return viewOption;
	}

	public int getRate() {
		return rate;
	}

	public boolean isTest() {
		return isTest;
	}

	public int getDayTerm() {
		return dayTerm;
	}

	public int getCountLimit() {
		return countLimit;
	}
}
