package jp.ralravex.smaad.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash helpers.
 *
 */
public final class HashUtil {
	/**
	 * @param text the text
	 * @return hex SHA-256 of the UTF-8 bytes
	 */
	public static String hash(String text) {
		return hex("SHA-256", text);
	}

	static String hex(String algorithm, String text) {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			byte[] digest = md.digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
