package jp.ralravex.smaad.util.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;

import jp.ralravex.smaad.util.FileUtils;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.http.response.HttpResponse;

/**
 * A GET request that hands its response to an {@link HttpCallback}.
 *
 */
public class HttpRequest implements Runnable {
	private static final int DEFAULT_TIMEOUT_MS = 10000;

	private final String url;
	private final Map headers;
	private final int connectTimeoutMs;
	private final int readTimeoutMs;
	private final HttpCallback callback;

	/**
	 * @param url the url
	 * @param headers the request headers, may be null
	 * @param callback the callback
	 */
	public HttpRequest(String url, Map headers, HttpCallback callback) {
		this(url, headers, DEFAULT_TIMEOUT_MS, DEFAULT_TIMEOUT_MS, callback);
	}

	/**
	 * @param url the url
	 * @param headers the request headers, may be null
	 * @param connectTimeoutMs the connect timeout
	 * @param readTimeoutMs the read timeout
	 * @param callback the callback
	 */
	public HttpRequest(String url, Map headers, int connectTimeoutMs, int readTimeoutMs, HttpCallback callback) {
		this.url = url;
		this.headers = headers;
		this.connectTimeoutMs = connectTimeoutMs;
		this.readTimeoutMs = readTimeoutMs;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpResponse response;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(connectTimeoutMs);
			conn.setReadTimeout(readTimeoutMs);
			if (headers != null) {
				for (Object key : headers.keySet()) {
					conn.setRequestProperty(String.valueOf(key), String.valueOf(headers.get(key)));
				}
			}
			int status = conn.getResponseCode();
			InputStream in = (status >= 400) ? conn.getErrorStream() : conn.getInputStream();
			byte[] body = new byte[0];
			if (in != null) {
				try {
					body = FileUtils.readAll(in);
				} finally {
					FileUtils.close(in);
				}
			}
			response = new HttpResponse(status, body, conn.getLastModified());
		} catch (IOException e) {
			callback.onFailure(e);
			return;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		try {
			callback.onResponse(response);
		} catch (JSONException e) {
			Logger.error(e);
		}
	}
}
