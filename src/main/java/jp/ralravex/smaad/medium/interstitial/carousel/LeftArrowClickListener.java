/*
 * Forwards a click to the carousel's showPrevious; the clicked view src is ignored, so it can be
 * set on any view.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.view.View;

/**
 *左矢印クリックリスナークラスです。
 *
 */
class LeftArrowClickListener implements View.OnClickListener {
    
    final CarouselView view;

    LeftArrowClickListener(CarouselView view) {
		this.view = view;
	}

	@Override
    public void onClick(View src) {
		// A click here moves the carousel with showPrevious.
		view.showPrevious();
    }
}
