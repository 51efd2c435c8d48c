package jp.ralravex.smaad.medium.interstitial.carousel;

import android.view.animation.Animation;

/**
 * Forwards the end of a view Animation to the owner's finishPrevious. Start and repeat events are
 * ignored.
 */
class PreviousEndAnimationListener implements Animation.AnimationListener {

    final MoveCutinView owner;

    PreviousEndAnimationListener(MoveCutinView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.finishPrevious();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
