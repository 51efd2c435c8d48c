/*
 * Click handler for SMInterstitialButton that opens the interstitial dialog with isForceShow set
 * to true. It reads the button's zone and user IDs at click time.
 */
package jp.ralravex.smaad.medium.interstitial;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final SMInterstitialButton button;
	ButtonClickListener(final SMInterstitialButton button) {
		super();
		this.button = button;
	}

	@Override
	public void onClick(final View v) {
		SMInterstitialDialog.showAdDialog(button.getContext(), button.zoneId,
				button.userId, true);
	}
}
