/*
 * When a view Animation ends, clears the owner's animating flag and zeroes dragX, so a new drag or
 * slide starts from rest. Start and repeat are ignored.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.view.animation.Animation;

class ResetDragAnimationListener implements Animation.AnimationListener {

	final MoveCutinView owner;
	
	ResetDragAnimationListener(MoveCutinView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.animating = false;
		owner.dragX = 0;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
}
