/*
 * The Base64 text is decoded a single time during class initialization, with Base64.DEFAULT, and
 * the bytes are held in DATA.
 */
package jp.ralravex.smaad.medium.interstitial.carousel.images;

import android.util.Base64;

/**
 * Placeholder button image: a blue square reading "Info" (PNG bytes).
 */
public class InfoButtonImage {
	public static final byte[] DATA = Base64.decode(
			"iVBORw0KGgoAAAANSUhEUgAAADAAAAAwAQMAAABtzGvEAAAABlBMVEUVZcD////RXRrOAAAA"
			+ "NUlEQVR4XmNgGFiQwGDBwMAEZGhAKCBgZjB27/lzBMgTyQgBCTYw7oLJYVL/3SC8NRChgQYA"
			+ "G60HmNRyDBUAAAAASUVORK5CYII=", Base64.DEFAULT);
}
