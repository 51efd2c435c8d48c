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
	public void onAnimationCancel(Animator arg0) {
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		// The page swap and index update happen only here, after the slide has finished.
		owner.finishNext();
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {
	}

	@Override
	public void onAnimationStart(Animator arg0) {
	}

}
