package jp.ralravex.smaad.util.http;

import org.json.JSONException;

import jp.ralravex.smaad.util.http.response.HttpResponse;

/**
 * Receives the outcome of an {@link HttpRequest}.
 *
 */
public interface HttpCallback {
	/**
	 * Called when the request fails with an I/O error.
	 *
	 * @param e the error
	 */
	void onFailure(Exception e);

	/**
	 * Called with the server's response, whatever its status.
	 *
	 * @param response the response
	 * @throws JSONException when the body can't be parsed
	 */
	void onResponse(HttpResponse response) throws JSONException;
}
