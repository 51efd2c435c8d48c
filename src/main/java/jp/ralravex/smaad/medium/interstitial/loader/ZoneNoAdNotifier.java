/*
 * The listener is looked up at run time, and an Exception thrown by onNoAd is logged instead of
 * escaping into the handler's looper.
 */
package jp.ralravex.smaad.medium.interstitial.loader;

import jp.ralravex.smaad.util.Logger;

/**
 * Posted to the manager's handler to call the listener's onNoAd. As in ZoneLoadedNotifier, a release
 * after posting leaves listener null, and the exception is caught and logged.
 */
class ZoneNoAdNotifier implements Runnable {
	final ZoneDataManager manager;

	ZoneNoAdNotifier(final ZoneDataManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			manager.listener.onNoAd();
		}
		catch ( Exception e ) {
			Logger.error(e);
		}
	}
}
