/*
 * Handles the background refresh ZoneDataManager starts after it shows cached data. It rewrites
 * the zone's cache file only when the server copy is newer and parses into settings and an ad
 * list. It never notifies the listener or changes the manager's in-memory data.
 */
package jp.ralravex.smaad.medium.interstitial.loader;

import android.util.Log;

import java.io.File;

import jp.ralravex.smaad.medium.model.AdListResponse;
import jp.ralravex.smaad.util.FileUtils;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.http.HttpCallback;
import jp.ralravex.smaad.util.http.response.HttpResponse;

import org.json.JSONObject;

class ZoneDataRefreshCallback implements HttpCallback {
	final ZoneDataManager owner;
	ZoneDataRefreshCallback(final ZoneDataManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onFailure(final Exception e) {
		Logger.error(e);
	}

	@Override
	public void onResponse(final HttpResponse response) {
		try {
			final File file = owner.getCacheFile();
			// 実際に更新されている場合のみ
			final long cachedTime = file.lastModified();
			// A missing file reports a lastModified of 0, so any positive server time leads to a
			// write; equal times skip parsing altogether.
			if (cachedTime < response.lastModified) {
				final String json = response.getString("UTF-8");
				final JSONObject jsonObject = new JSONObject(json);
				final AdListResponse zone = AdListResponse.parse(jsonObject);

				// Parsing here only validates the body, so invalid data leaves the old file in
				// place.
				if ((zone == null) || (zone.getAds() == null) || (zone.getSettings() == null)) {
					throw new Exception("failed to parse json data.");
				}

				FileUtils.writeText(file, json, "UTF-8");
				file.setLastModified(response.lastModified);
			}
		}
		catch ( Exception e ) {
			Log.e("SmaAD", String.valueOf(e.getMessage()));
			Logger.error(e);
		}
	}
}
