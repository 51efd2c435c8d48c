/*
 * Property-animator counterpart of the view-animation reset listener: when the animator ends it
 * clears the owner's animating flag and sets dragOffset to 0, leaving the carousel ready for a new
 * drag or slide, while the other callbacks do nothing.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.animation.Animator;

class AnimatorEndResetListener implements Animator.AnimatorListener {

    final CarouselView owner;

    AnimatorEndResetListener(CarouselView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // empty
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.animating = false;
        owner.dragOffset = 0;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // empty
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // empty
    }

}
