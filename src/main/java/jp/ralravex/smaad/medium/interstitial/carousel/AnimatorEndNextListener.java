/*
 * Property-animator listener that hands control back to the owner carousel's finishNext once the
 * animation ends; the cancel, repeat and start callbacks do nothing, so all follow-up work happens
 * in that single end call.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.animation.Animator;

class AnimatorEndNextListener implements Animator.AnimatorListener {

    final CarouselView owner;

    AnimatorEndNextListener(CarouselView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // empty
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.finishNext();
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
