/*
 * Bridges a cut-in view's notices to one SMInterstitialDialog: ready shows it, while empty and
 * close both dismiss it. The view argument is ignored, so any reporting view drives the same
 * dialog.
 */
package jp.ralravex.smaad.medium.interstitial;

import jp.ralravex.smaad.medium.interstitial.carousel.BaseCutinView;
import jp.ralravex.smaad.medium.interstitial.carousel.CutinListener;

/**
 * Shows the dialog when its view is ready, and dismisses it when the view has no ad or is closed.
 */
class MoveCutinDialogListener implements CutinListener {
	final SMInterstitialDialog dlg;

	MoveCutinDialogListener(final SMInterstitialDialog dlg) {
		super();
		this.dlg = dlg;
	}

	@Override
	public void onCutinReady(final BaseCutinView view) {
		dlg.show();
	}

	@Override
	public void onCutinEmpty(final BaseCutinView view) {
		dlg.dismiss();
	}

	@Override
	public void onCutinClose(final BaseCutinView view) {
		dlg.dismiss();
	}
}
