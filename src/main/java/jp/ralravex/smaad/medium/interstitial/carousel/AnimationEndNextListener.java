/*
 * Only onAnimationEnd acts: it calls the carousel's finishNext once the move animation completes.
 * Start and repeat callbacks are ignored, so a repeating animation triggers finishNext only at its
 * end.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.view.animation.Animation;

/**
 * Animation-API counterpart of AnimatorEndNextListener; runs finishNext when the animation
 * ends.
 */
class AnimationEndNextListener implements Animation.AnimationListener {

    final CarouselView owner;

    AnimationEndNextListener(CarouselView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.finishNext();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // empty
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // empty
    }

}
