package jp.ralravex.smaad.util.http.response;

import java.io.UnsupportedEncodingException;

/**
 * An HTTP response: status, body and Last-Modified time.
 *
 */
public class HttpResponse {
	/** The status code. */
	public final int statusCode;

	/** The Last-Modified time in milliseconds, 0 when not sent. */
	public final long lastModified;

	private final byte[] body;

	public HttpResponse(int statusCode, byte[] body, long lastModified) {
		this.statusCode = statusCode;
		this.body = body;
		this.lastModified = lastModified;
	}

	/**
	 * @param charset the charset name
	 * @return the body as text, or null when it can't be decoded
	 */
	public String getString(String charset) {
		try {
			return new String(body, charset);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
