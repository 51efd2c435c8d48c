package jp.ralravex.smaad.medium.interstitial.carousel;

import android.view.View;

/**
 *ネクストクリックリスナークラスです。
 *
 */
class NextClickListener2 implements View.OnClickListener {
    
    final CarouselView view;

    NextClickListener2(CarouselView view) {
		this.view = view;
	}

	@Override
    public void onClick(View src) {
		// A click here moves the carousel with showPrevious.
		view.showPrevious();
    }
}
