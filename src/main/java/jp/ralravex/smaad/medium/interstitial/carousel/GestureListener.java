/*
 * Turns the gesture callbacks of a GestureDetector into paging on a CarouselView by writing that
 * view's drag state directly. A down clears the dragged flag. A scroll adds to dragOffset, clamps
 * it and shifts the center, left and right pages. A fling moves to the previous or next item. A
 * tap opens the current ad's click URL and closes the carousel only when nothing was dragged, the
 * center page did not consume the touch and no loading spinner is shown.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

import jp.ralravex.smaad.medium.interstitial.loader.AdUtils;
import jp.ralravex.smaad.util.Logger;

/**
 *ジェスチャーリスナークラスです。
 *
 */
class GestureListener implements GestureDetector.OnGestureListener {
    
    final CarouselView view;

    GestureListener(CarouselView view) {
		this.view = view;
	}

	@Override
    public boolean onDown(MotionEvent e) {
	    // Clearing dragged on every down means a tap is judged only by the current gesture.
	    // Returning false leaves the down unhandled in TouchListener, which snaps only on up or
	    // cancel, so nothing happens there.
	    view.dragged = false;
        
    	return false;
    }

    /**
     * フリックイベントが発生すると呼ばれます。
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	
    	view.dragged = true;
        
    	Logger.debug("onFling:" + velocityX);
    	
        // A positive velocityX is a rightward swipe and shows the previous page. Zero or negative
        // shows the next one.
        if (velocityX > 0) {
        	view.showPrevious();
        } else {
        	view.showNext();
        }
        // Returning true stops TouchListener from calling snapToNearestPage, because the page
        // change already places the pages.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {}

    /**
     * スクロールイベントが発生すると呼ばれます。
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!view.animating) {
        	view.dragged = true;
        	
        	// GestureDetector gives distanceX as last x minus current x. A finger moving from
        	// x=300 to x=280 gives 20, so dragOffset grows by 20 and the pages move 20 px left,
        	// toward the next page.
        	view.dragOffset += distanceX;
        	
        	// Clamps the offset to one page width either way. With pageWidth 720, an offset of 750
        	// becomes 720.
        	if (view.dragOffset >= view.pageWidth) { view.dragOffset = view.pageWidth; }
        	else if (view.dragOffset <= -view.pageWidth) { view.dragOffset = -view.pageWidth; }
        	
        	// A positive offset is kept only if a next page exists and its image has a drawable.
        	// Otherwise it resets to 0 and the drag stays locked at that edge.
        	if (view.dragOffset > 0) {
        		if (!view.hasNext() || view.rightPage.image.getDrawable() == null) { view.dragOffset = 0; }
        	} else {
        		if (!view.hasPrevious() || view.leftPage.image.getDrawable() == null) { view.dragOffset = 0; }
        	}
        	
    		// From Honeycomb on, pages are moved with setTranslationX. Older versions use a
    		// zero-length TranslateAnimation with fillAfter, which holds the shift.
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        		// Each page sits at its resting slot (left at -pageWidth, right at +pageWidth)
        		// minus dragOffset. With pageWidth 720 and offset 100, the pages land at -100,
        		// -820 and 620.
        		view.centerPage.setTranslationX(-view.dragOffset);
            	view.leftPage.setTranslationX(-view.pageWidth - view.dragOffset);
            	view.rightPage.setTranslationX(view.pageWidth - view.dragOffset);
    		} else {
    			TranslateAnimation centerAnimation = new TranslateAnimation(-view.dragOffset, -view.dragOffset, 0, 0);
    			centerAnimation.setDuration(0);
    			centerAnimation.setFillAfter(true);
    			view.centerPage.startAnimation(centerAnimation);
    			
    			TranslateAnimation leftAnimation = new TranslateAnimation(-view.pageWidth - view.dragOffset, -view.pageWidth - view.dragOffset, 0, 0);
    			leftAnimation.setDuration(0);
    			leftAnimation.setFillAfter(true);
    			view.leftPage.startAnimation(leftAnimation);
    			
    			TranslateAnimation rightAnimation = new TranslateAnimation(view.pageWidth - view.dragOffset, view.pageWidth - view.dragOffset, 0, 0);
    			rightAnimation.setDuration(0);
    			rightAnimation.setFillAfter(true);
    			view.rightPage.startAnimation(rightAnimation);
    		}
	    }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {}

    /**
     * タップイベントが発生すると呼ばれます。
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // If the user is dragging the pages, then ignore single-tap/up. If touch
        // is consumed, or a loading spinner is present, also ignore tap.
        if (!view.dragged && !view.touchConsumed && view.loadingSpinner == null) {
        	// Any exception from getting the ad or opening its URL is swallowed, so notifyClose
        	// runs only after a successful open.
        	try {
	    		AdUtils.openClickUrl(view.getContext(), view.zoneId, view.adLoader.getAd(view.currentIndex));
	    		
    			view.notifyClose();
        		
        	} catch (Exception e2) {}
        }
        
        return false;
    }
}
