/*
 * Applies the same reset for Animator-based slides: at the end it clears the owner's animating
 * flag and sets dragX to 0 so the next drag starts from zero; cancel, start and repeat are
 * ignored.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.animation.Animator;

class ResetDragAnimatorListener implements Animator.AnimatorListener {

	final MoveCutinView owner;
	
	ResetDragAnimatorListener(MoveCutinView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.animating = false;
		owner.dragX = 0;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

}
