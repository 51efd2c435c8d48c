/*
 * Calls onCutinEmpty on the listener present when the task runs, not when it was posted, passing
 * the view itself.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

/**
 * Posted by BaseCutinView to tell its listener that the view has no ad to show.
 */
class NotifyEmptyTask implements Runnable {

	final BaseCutinView view;

	NotifyEmptyTask(BaseCutinView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.listener.onCutinEmpty(view);
	}
}
