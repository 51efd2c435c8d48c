package jp.ralravex.smaad.medium.interstitial.carousel;

import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

import jp.ralravex.smaad.medium.interstitial.loader.AdUtils;
import jp.ralravex.smaad.util.Logger;

/**
 * Gesture callbacks for MoveCutinView. All state lives in the owner's dragged, dragX and animating
 * fields.
 */
class CarouselGestureListener implements GestureDetector.OnGestureListener {

	final MoveCutinView owner;
	
	CarouselGestureListener(MoveCutinView owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Each new touch clears dragged. A plain tap can still close the view unless a scroll or
		// fling follows.
		owner.dragged = false;
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		owner.dragged = true;
		Logger.debug("onFling:" + velocityX);
		// A positive velocityX means the finger moved right, which reveals the previous page.
		if (velocityX > 0) {
			owner.slideToPrev();
		} else {
			owner.slideToNext();
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float dX, float dY) {
		if (!owner.animating) {
			owner.dragged = true;
			// dX is the distance since the last callback, so dragX accumulates the whole drag and
			// is clamped to ±pageWidth.
			owner.dragX += dX;
			if (owner.dragX >= owner.pageWidth) {
				owner.dragX = owner.pageWidth;
			} else if (owner.dragX <= -owner.pageWidth) {
				owner.dragX = -owner.pageWidth;
			}
			
			// A positive dragX drags toward the next page. The drag is cancelled if that side has
			// no page or no loaded image yet.
			if (owner.dragX > 0) {
				if (!owner.hasNext() || owner.nextView.image.getDrawable() == null) {
					owner.dragX = 0;
				}
			} else {
				if (!owner.hasPrev() || owner.prevView.image.getDrawable() == null) {
					owner.dragX = 0;
				}
			}

			// setTranslationX needs Honeycomb. Older versions hold the offset with a zero-length
			// TranslateAnimation and fillAfter.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				owner.currentView.setTranslationX(-owner.dragX);
				owner.prevView.setTranslationX(-owner.pageWidth - owner.dragX);
				owner.nextView.setTranslationX(owner.pageWidth - owner.dragX);
			} else {
				TranslateAnimation t1 = new TranslateAnimation(-owner.dragX, -owner.dragX, 0, 0);
				t1.setDuration(0);
				t1.setFillAfter(true);
				owner.currentView.startAnimation(t1);
				TranslateAnimation t2 = new TranslateAnimation(-owner.pageWidth - owner.dragX, -owner.pageWidth - owner.dragX, 0, 0);
				t2.setDuration(0);
				t2.setFillAfter(true);
				owner.prevView.startAnimation(t2);
				TranslateAnimation t3 = new TranslateAnimation(owner.pageWidth - owner.dragX, owner.pageWidth - owner.dragX, 0, 0);
				t3.setDuration(0);
				t3.setFillAfter(true);
				owner.nextView.startAnimation(t3);
			}
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Only a tap that is not part of a scroll or fling, was not consumed by the current view,
		// and has no progress bar opens the ad and closes.
		if (!owner.dragged) {
			if (!owner.touchConsumed && owner.progressBar == null) {
				try {
					AdUtils.openClickUrl(owner.getContext(), owner.zoneId, owner.loader.getAd(owner.index));
					owner.notifyClose();
				} catch (Exception ex) {
				}
			}
		}
		return false;
	}
}
