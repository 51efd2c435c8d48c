package jp.ralravex.smaad.medium.nativead.loader;

import java.io.File;

import jp.ralravex.smaad.medium.model.AdListResponse;
import jp.ralravex.smaad.util.FileUtils;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.http.HttpCallback;
import jp.ralravex.smaad.util.http.response.HttpResponse;

/**
 *HTTPレスポンスコールバッククラスです。
 *
 */
class FetchCallback implements HttpCallback {
    
	final AdResponseFetcher fetcher;
    
	FetchCallback(AdResponseFetcher fetcher) {
		this.fetcher = fetcher;
	}

	/**
	 * エラーが発生したときにエラーロギングを実行します。
	 */
	@Override
	public void onFailure(Exception ex) {
		Logger.debug(ex);
	}

	/**
	 * HTTPレスポンスを受け取ったのときにローカルのキャッシュより新しければ、
	 * インメモリーにキャッシュをし、ファイルに保存します。
	 */
	@Override
	public void onResponse(HttpResponse response) {
		try {
			File outFile = fetcher.getCacheFile();
			long fetchTime = System.currentTimeMillis();
			// A file written after the server's last change means nothing changed: both caches
			// are kept and count their age from this fetch. With no Last-Modified (0) the body is
			// always taken.
			if (response.lastModified > 0 && outFile.exists() && outFile.lastModified() >= response.lastModified) {
				outFile.setLastModified(fetchTime);
				AdResponseFetcher.cachedTimestamps.put(fetcher.zoneId, fetchTime);
				return;
			}

			String jsonString = response.getString("UTF-8");

			AdListResponse alr = fetcher.parseResponse(jsonString);
			if (alr == null) {
				// Thrown so that a bad body is only logged and the existing caches stay as they
				// were.
				throw new Exception("Failed to parse json data.");
			}

			// Cache in-memory
			AdResponseFetcher.cachedTimestamps.put(fetcher.zoneId, fetchTime);
			AdResponseFetcher.cachedResponses.put(fetcher.zoneId, alr);

			// Save cache to file
			FileUtils.writeText(outFile, jsonString, "UTF-8");
			// The file's time is the fetch time, so loadResponse measures the age from this fetch,
			// and a later answer counts as changed only if the server changed it after this fetch.
			outFile.setLastModified(fetchTime);

		} catch (Exception e) {
			Logger.debug(e);
		}
	}
}
