package jp.ralravex.smaad.medium.interstitial.carousel;

import android.view.MotionEvent;
import android.view.View;

class CarouselTouchListener implements View.OnTouchListener {

	final MoveCutinView owner;
	
	CarouselTouchListener(MoveCutinView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The current page sees every event first, and touchConsumed records whether it consumed it.
		owner.touchConsumed = owner.currentView.dispatchTouchEvent(event);
		if (!owner.gestureDetector.onTouchEvent(event)
				&& (event.getAction() == MotionEvent.ACTION_UP || event
				.getAction() == MotionEvent.ACTION_CANCEL)) {
			// A release the detector did not handle ends a swipe only if the page was actually
			// dragged.
			if (owner.dragX != 0) {
				owner.onSwipeEnd();
			}
		}
		return true;
	}
	
}
