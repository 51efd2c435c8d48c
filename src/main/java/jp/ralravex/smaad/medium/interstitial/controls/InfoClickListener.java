/*
 * Passes an info-button click to the owning AdControlsView's listener, with that view as the
 * argument, and ignores the click when there is no listener.
 */
package jp.ralravex.smaad.medium.interstitial.controls;

import android.view.View;

class InfoClickListener implements View.OnClickListener {
    
    final AdControlsView controlsView;

    InfoClickListener(AdControlsView controlsView) {
		this.controlsView = controlsView;
	}

	@Override
    public void onClick(View src) {
    	if (this.controlsView.listener != null) {
    		this.controlsView.listener.onInfoClicked(this.controlsView);
    	}
    }
}
