package jp.ralravex.smaad.medium.interstitial.carousel;

import android.view.View;

/**
 *プレビュークリックリスナークラスです。
 *
 */
class PreviousClickListener2 implements View.OnClickListener {
    
	final CarouselView view;
    
	PreviousClickListener2(CarouselView view) {
		this.view = view;
	}

	@Override
    public void onClick(View src) {
		// A click here moves the carousel with showNext.
		view.showNext();
    }
}
