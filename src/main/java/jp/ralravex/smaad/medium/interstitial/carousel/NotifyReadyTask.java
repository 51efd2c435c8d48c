/*
 * Calls onCutinReady on the listener present when the task runs, passing the view itself as the
 * ready one.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

/**
 * Posted by BaseCutinView to tell its listener that the view is ready.
 */
class NotifyReadyTask implements Runnable {

	final BaseCutinView view;

	NotifyReadyTask(BaseCutinView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.listener.onCutinReady(view);
	}
}
