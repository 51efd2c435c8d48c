/*
 * Sends each raw touch first to the center page, records whether it was consumed, then passes it
 * to the gesture detector. If the detector leaves an up or cancel unhandled while the pages are
 * still offset, the carousel snaps to the nearest page.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.view.MotionEvent;
import android.view.View;

/**
 *タッチリスナークラスです。
 *
 */
class TouchListener implements View.OnTouchListener {
    
    final CarouselView view;

    TouchListener(CarouselView view) {
		this.view = view;
	}

	@Override
    public boolean onTouch(View v, MotionEvent event) {
		view.touchConsumed = view.centerPage.dispatchTouchEvent(event);
		
		if (!view.gestureDetector.onTouchEvent(event)) {
			if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && view.dragOffset != 0) {
				view.snapToNearestPage();
			}
		}
		// Always returning true keeps the rest of each gesture coming to this listener.
		return true;
    }
}
