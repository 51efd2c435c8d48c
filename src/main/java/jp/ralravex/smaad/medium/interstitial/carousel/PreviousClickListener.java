/*
 * Forwards a click on its view straight to the owner's slideToPrev, with no checks of its own.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.view.View;

/**
 * Callback implementation for the previous component.
 */
class PreviousClickListener implements View.OnClickListener {

	final MoveCutinView owner;

	PreviousClickListener(MoveCutinView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.slideToPrev();
	}

}
