package jp.ralravex.smaad.util;

/**
 * The &lt;meta-data&gt; keys the SDK reads from the app's manifest.
 *
 */
public final class ManifestKey {
	/** The advertiser account id. */
	public static final String SMAAD_ACCOUNT_ID = "SMAAD_ACCOUNT_ID";
	/** The redirect destination. */
	public static final String SMAAD_REDIRECT_DESTINATION = "SMAAD_REDIRECT_DESTINATION";
	/** The app's package name as registered. */
	public static final String SMAAD_PACKAGENAME = "SMAAD_PACKAGENAME";
}
