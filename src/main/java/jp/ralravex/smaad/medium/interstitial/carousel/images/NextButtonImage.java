/*
 * Decoding happens a single time, when the class initializes, turning the Base64 literal into the
 * bytes kept in DATA.
 */
package jp.ralravex.smaad.medium.interstitial.carousel.images;

import android.util.Base64;

/**
 * Placeholder button image: a teal bar reading "Next" (PNG bytes).
 */
public class NextButtonImage {
	public static final byte[] DATA = Base64.decode(
			"iVBORw0KGgoAAAANSUhEUgAAACgAAAA8AQMAAAAud2qjAAAABlBMVEUAaVz///+wIDr7AAAA"
			+ "RElEQVR4XmNgGJSAXYKBsYEJzGRhaHgoFsjyn8FfcAELg+Pmp/xMDA0FDAzMzF7HfnIwM//M"
			+ "sL/CzCz5+0kUmhmDCgAA1bIOOdDxSTMAAAAASUVORK5CYII=", Base64.DEFAULT);
}
