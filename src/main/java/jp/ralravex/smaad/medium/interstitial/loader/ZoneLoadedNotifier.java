/*
 * Runnable that ZoneDataManager posts to its handler to pass zone data to the manager's listener
 * on that thread. It reads the listener at run time and logs any exception.
 */
package jp.ralravex.smaad.medium.interstitial.loader;

import jp.ralravex.smaad.medium.model.AdListResponse;
import jp.ralravex.smaad.util.Logger;

class ZoneLoadedNotifier implements Runnable {
	final ZoneDataManager manager;
	final AdListResponse zoneData;

	ZoneLoadedNotifier(final ZoneDataManager manager, final AdListResponse data) {
		super();
		this.manager = manager;
		zoneData = data;
	}

	@Override
	public void run() {
		try {
			manager.listener.onZoneDataLoaded(zoneData);
		}
		catch ( Exception e ) {
			Logger.error(e);
		}
	}
}
