/*
 * The literal is decoded with Base64.DEFAULT a single time, during class initialization, and the
 * resulting bytes stay in DATA.
 */
package jp.ralravex.smaad.medium.interstitial.carousel.images;

import android.util.Base64;

/**
 * Placeholder button image: a purple bar reading "Prev" (PNG bytes).
 */
public class PrevButtonImage {
	public static final byte[] DATA = Base64.decode(
			"iVBORw0KGgoAAAANSUhEUgAAACgAAAA8AQMAAAAud2qjAAAABlBMVEVqG5r////JexSyAAAA"
			+ "QUlEQVR4XmNgGJSA/QGIZDMAEszMEqeifzEzi/9ezMXEwNAmlcDEuIG5gYGR7S/nr13MzP//"
			+ "y/IDxf8uQNI++AAAtxIN6Aa/4OUAAAAASUVORK5CYII=", Base64.DEFAULT);
}
