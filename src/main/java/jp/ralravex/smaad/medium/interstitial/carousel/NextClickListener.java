/*
 * Forwards a click on its view straight to the owner's slideToNext, with no checks of its own.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.view.View;

/**
 * Callback implementation for the next component.
 */
class NextClickListener implements View.OnClickListener {

	final MoveCutinView owner;

	NextClickListener(MoveCutinView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.slideToNext();
	}

}
