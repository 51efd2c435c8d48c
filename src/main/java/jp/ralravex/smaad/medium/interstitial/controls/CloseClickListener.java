/*
 * Passes a close-button click to the owning AdControlsView's listener, with that view as the
 * argument, and ignores the click when there is no listener.
 */
package jp.ralravex.smaad.medium.interstitial.controls;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    
    final AdControlsView controlsView;

    CloseClickListener(AdControlsView controlsView) {
		this.controlsView = controlsView;
	}

	@Override
    public void onClick(View src) {
    	if (this.controlsView.listener != null) {
    		this.controlsView.listener.onCloseClicked(this.controlsView);
    	}
    }
}
