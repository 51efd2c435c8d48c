/*
 * DATA is decoded from the Base64 literal once, when the class is first initialized, using
 * Android's Base64 with default flags.
 */
package jp.ralravex.smaad.medium.interstitial.carousel.images;

import android.util.Base64;

/**
 * Placeholder button image: a red square reading "Close" (PNG bytes).
 */
public class CloseButtonImage {
	public static final byte[] DATA = Base64.decode(
			"iVBORw0KGgoAAAANSUhEUgAAADAAAAAwAQMAAABtzGvEAAAABlBMVEXTLy////+Ks/bhAAAA"
			+ "SElEQVR4XmNgGFjA2AAkmBh/gDnMnCAeI9vvvh9/bJkYGDhdDzcwgSSOKbAAyd/NgSDeT1sF"
			+ "pr8cDBy/FBgZf0wDqoQaNSgAAF1uEVrkoTYXAAAAAElFTkSuQmCC", Base64.DEFAULT);
}
