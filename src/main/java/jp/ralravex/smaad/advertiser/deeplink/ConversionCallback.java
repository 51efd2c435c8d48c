/*
 * Handles the HTTP result of a deeplink conversion request by logging only: a failure always logs,
 * and a response logs success only for status 200.
 */
package jp.ralravex.smaad.advertiser.deeplink;

import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.http.HttpCallback;
import jp.ralravex.smaad.util.http.response.HttpResponse;

/**
 * Conversionのコールバッククラス.
 *
 */
class ConversionCallback implements HttpCallback {
	/** リクエスト. */
	final ConversionRequest request;

	/**
	 * コンストラクタ.
	 *
	 * @param request リクエストクラス
	 */
	ConversionCallback(ConversionRequest request) {
		this.request = request;
	}

	@Override
	public void onFailure(Exception e) {
		Logger.debug("conversion failed.");
	}

	@Override
	public void onResponse(HttpResponse res) {
		// Any status other than 200 passes without a log.
		if (res.statusCode == 200) {
			Logger.debug("conversion success.");
		}
	}
}
