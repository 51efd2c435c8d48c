/*
 * Like the other button images, DATA is filled once, at class initialization, by decoding the
 * Base64 literal with default flags.
 */
package jp.ralravex.smaad.medium.interstitial.carousel.images;

import android.util.Base64;

/**
 * Placeholder button image: an orange bar reading ">" (PNG bytes).
 */
public class RightArrowImage {
	public static final byte[] DATA = Base64.decode(
			"iVBORw0KGgoAAAANSUhEUgAAACgAAAA8AQMAAAAud2qjAAAABlBMVEXmUQD///9gt4E5AAAA"
			+ "W0lEQVR4XmNgGCjgAMRMDBZgkh1MMjwAkQdkQOQJ5gYg+ZOhACSuwAcinzAyMDMw/Gc4yATW"
			+ "DyTBahhk/oP1fgKbMwFk5l+QuMMTkKp6sMqfQJKZgeUBWOOAAACNRBEleECrrwAAAABJRU5E"
			+ "rkJggg==", Base64.DEFAULT);
}
