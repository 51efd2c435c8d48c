/*
 * Reads manager.listener only when run, and the catch takes any Exception the listener throws, so
 * it is logged rather than passed to the handler's looper; Errors still propagate.
 */
package jp.ralravex.smaad.medium.interstitial.loader;

import jp.ralravex.smaad.util.Logger;

/**
 * Posted to the manager's handler to call the listener's onZoneDataFailed. As in ZoneLoadedNotifier, a release
 * after posting leaves listener null, and the exception is caught and logged.
 */
class ZoneFailureNotifier implements Runnable {
	final ZoneDataManager manager;

	ZoneFailureNotifier(final ZoneDataManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			manager.listener.onZoneDataFailed();
		}
		catch ( Exception e ) {
			Logger.error(e);
		}
	}
}
