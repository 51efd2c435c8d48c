/*
 * When run, writes one debug line with the ad id of the task's ad, read at run time rather than
 * when the notifier is built.
 */
package jp.ralravex.smaad.medium.interstitial.loader;

import jp.ralravex.smaad.util.Logger;

/**
 * AdLoadListener has no start method, so the start of an image load is only logged.
 */
class ImageLoadStartNotifier implements Runnable {
	final ImageLoadTask task;

	ImageLoadStartNotifier(final ImageLoadTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		Logger.debug("start loading image of ad " + task.ad.getAdId());
	}
}
