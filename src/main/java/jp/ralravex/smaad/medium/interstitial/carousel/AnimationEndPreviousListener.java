/*
 * Listener for the view Animation API whose end callback calls the carousel's finishPrevious,
 * mirroring AnimationEndNextListener for the other direction. Start and repeat callbacks do
 * nothing, and the final owner binds one instance to one CarouselView.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.view.animation.Animation;

/**
 * Animation listener for the onAnimationEnd event. Updates the internal
 * references to update the shown bitmap.
 */
class AnimationEndPreviousListener implements Animation.AnimationListener {

    final CarouselView owner;

    AnimationEndPreviousListener(CarouselView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // finishPrevious runs only at the end, so the page swap happens after the pages reach
        // their new positions.
        owner.finishPrevious();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
