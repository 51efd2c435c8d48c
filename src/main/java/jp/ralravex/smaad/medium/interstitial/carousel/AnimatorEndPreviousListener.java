/*
 * Animator-API listener bound to one CarouselView through its final owner; onAnimationEnd
 * completes the backward move with finishPrevious, while the start, repeat and cancel callbacks do
 * nothing.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.animation.Animator;

/**
 * On animation end, the owner completes the move with finishPrevious. Cancel does not call it.
 */
class AnimatorEndPreviousListener implements Animator.AnimatorListener {

    final CarouselView owner;

    AnimatorEndPreviousListener(CarouselView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // empty
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.finishPrevious();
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
