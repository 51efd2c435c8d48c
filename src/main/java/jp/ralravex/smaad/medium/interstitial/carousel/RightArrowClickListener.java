/*
 * Forwards a click to the carousel's showNext; the clicked view src is ignored, so it can be set
 * on any view.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.view.View;

/**
 *右矢印クリックリスナークラスです。
 *
 */
class RightArrowClickListener implements View.OnClickListener {
    
	final CarouselView view;
    
	RightArrowClickListener(CarouselView view) {
		this.view = view;
	}

	@Override
    public void onClick(View src) {
		// A click here moves the carousel with showNext.
		view.showNext();
    }
}
