package jp.ralravex.smaad.medium.interstitial.carousel;

import android.animation.Animator;

/**
 * The end callback runs finishPrevious, not finishNext. Cancel does not call it.
 */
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
