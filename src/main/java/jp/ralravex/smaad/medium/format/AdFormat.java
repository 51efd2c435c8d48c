/*
 * Maps format names to constants, ignoring case; fromName gives UNKNOWN for empty or unmatched
 * names, e.g. "Banner" gives BANNER and "video" gives UNKNOWN.
 */
package jp.ralravex.smaad.medium.format;

import jp.ralravex.smaad.util.StringUtils;

public enum AdFormat {
	ICON("icon"),
	BANNER("banner"),
	RECTANGLE("rectangle"),
	FULL_PORTRAIT("full_portrait"),
	FULL_LANDSCAPE("full_landscape"),
	UNKNOWN("unknown");

	String value;

	AdFormat(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public static AdFormat fromName(String name) {
		if (StringUtils.isEmpty(name)) {
			return UNKNOWN;
		}
		// "unknown" itself also matches UNKNOWN through this scan.
		for (AdFormat format : AdFormat.values()) {
			if (name.equalsIgnoreCase(format.getValue())) {
				return format;
			}
		}
		return UNKNOWN;
	}
}
