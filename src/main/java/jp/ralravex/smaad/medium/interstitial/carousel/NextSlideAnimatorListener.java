/*
 * Calls the owner's finishNext when an Animator ends, completing a forward slide. Cancel, start
 * and repeat do nothing, though on Android onAnimationEnd also follows a cancel, so a cancelled
 * slide still finishes.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.animation.Animator;

/**
 * Animation callback after a successful "next" slide.
 */
class NextSlideAnimatorListener implements Animator.AnimatorListener {

	final MoveCutinView owner;
	
	NextSlideAnimatorListener(MoveCutinView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.finishNext();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

}
