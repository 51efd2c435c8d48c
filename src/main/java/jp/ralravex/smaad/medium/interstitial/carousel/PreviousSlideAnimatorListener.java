package jp.ralravex.smaad.medium.interstitial.carousel;

import android.animation.Animator;

/**
 * Hands the end of a backward slide to the owner's finishPrevious. A cancel does nothing.
 */
class PreviousSlideAnimatorListener implements Animator.AnimatorListener {

	final MoveCutinView owner;
	
	PreviousSlideAnimatorListener(MoveCutinView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.finishPrevious();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

}
