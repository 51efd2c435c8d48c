/*
 * Callback for the zone-data request ZoneDataManager makes when no fresh cache file exists. A
 * network failure or an unreadable body becomes notifyFailure. A body read as UTF-8 goes to
 * handleZoneJson with the server's lastModified, which caches it and checks whether to display it.
 */
package jp.ralravex.smaad.medium.interstitial.loader;

import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.http.HttpCallback;
import jp.ralravex.smaad.util.http.response.HttpResponse;

class ZoneDataDownloadCallback implements HttpCallback {
	final ZoneDataManager manager;

	ZoneDataDownloadCallback(final ZoneDataManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onFailure(final Exception e) {
		Logger.error(e);
		manager.notifyFailure();
	}

	@Override
	public void onResponse(final HttpResponse response) {
		try {
			final String json = response.getString("UTF-8");
			// handleZoneJson catches its own errors. This catch covers getString failing.
			manager.handleZoneJson(json, response.lastModified);
		}
		catch ( Exception e ) {
			Logger.error(e);
			manager.notifyFailure();
		}
	}
}
