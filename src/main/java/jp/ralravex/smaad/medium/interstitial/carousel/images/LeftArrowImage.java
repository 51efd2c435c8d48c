/*
 * DATA holds bytes decoded once at class initialization from the Base64 literal, using Android's
 * Base64 class with default flags.
 */
package jp.ralravex.smaad.medium.interstitial.carousel.images;

import android.util.Base64;

/**
 * Placeholder button image: a green bar reading "<" (PNG bytes).
 */
public class LeftArrowImage {
	public static final byte[] DATA = Base64.decode(
			"iVBORw0KGgoAAAANSUhEUgAAACgAAAA8AQMAAAAud2qjAAAABlBMVEUufTL////DH+/PAAAA"
			+ "VUlEQVR4XmNgGDjAyMAEJPnAZAGIZG4AkTL/QeSDT0CSnWECkLT4CxJ3eALSUw/EIPVg8gGI"
			+ "PCADIk+A9f6EmKMANvMJIwMzA8N/hoMg1fxQGwcKAACmbQ9TZX7n3gAAAABJRU5ErkJggg==", Base64.DEFAULT);
}
