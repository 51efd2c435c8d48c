/*
 * Calls the owner's finishNext when a view Animation ends, completing a forward slide; start and
 * repeat events are ignored, and no state is kept beyond the owner.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.view.animation.Animation;

/**
 * Animation callback after a successful "next" slide.
 */
class NextSlideAnimationListener implements Animation.AnimationListener {

	final MoveCutinView owner;
	
	NextSlideAnimationListener(MoveCutinView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.finishNext();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
}
