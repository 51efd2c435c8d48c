/*
 * Reads view.listener only when run, so the close notice goes to whichever listener is set at that
 * moment.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

/**
 * Posted by BaseCutinView to tell its listener that the view was closed.
 */
class NotifyCloseTask implements Runnable {

	final BaseCutinView view;

	NotifyCloseTask(BaseCutinView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.listener.onCutinClose(view);
	}
}
