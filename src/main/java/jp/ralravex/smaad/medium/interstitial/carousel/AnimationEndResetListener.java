/*
 * Animation listener that, when a view animation ends, clears the owner carousel's animating flag
 * and sets its dragOffset to 0 so the next gesture starts from rest; start and repeat callbacks do
 * nothing.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.view.animation.Animation;

class AnimationEndResetListener implements Animation.AnimationListener {

    final CarouselView owner;

    AnimationEndResetListener(CarouselView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.animating = false;
        owner.dragOffset = 0;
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
