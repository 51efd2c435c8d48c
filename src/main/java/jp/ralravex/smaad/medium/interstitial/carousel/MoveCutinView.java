/*
 * Three-page swipe carousel for move cut-in ads. The AdControlsView pages rest at -pageWidth, 0
 * and +pageWidth; a slide animates them one page over, then finishNext or finishPrevious swaps the
 * page references, moves index with wraparound, recycles off-screen images and asks the AdLoader
 * to refill the vacated slots, whose results MoveCutinLoadListener matches by ad id. Forward is
 * possible with two or more ads, while going back needs index above 0 or an earlier wrap. Each ad
 * that becomes current is marked seen and sends an impression. Animations use ViewPropertyAnimator
 * where available and fixed TranslateAnimations on older platforms.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import jp.ralravex.smaad.medium.model.AdInfo;
import jp.ralravex.smaad.medium.model.AdListResponse;
import jp.ralravex.smaad.medium.interstitial.controls.AdControlsView;
import jp.ralravex.smaad.medium.interstitial.controls.CarouselListener;
import jp.ralravex.smaad.medium.interstitial.carousel.images.CloseButtonImage;
import jp.ralravex.smaad.medium.interstitial.carousel.images.InfoButtonImage;
import jp.ralravex.smaad.medium.interstitial.carousel.images.NextButtonImage;
import jp.ralravex.smaad.medium.interstitial.carousel.images.PrevButtonImage;
import jp.ralravex.smaad.medium.interstitial.loader.AdLoader;
import jp.ralravex.smaad.tracking.ImpressionSender;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.display.DensityUtils;

public class MoveCutinView extends MoveCutinAdBase implements CarouselListener {

    /**
     * Full slide length in milliseconds; slides finishing a partial drag use a proportional share.
     */
    private int animDuration = 400;

    AdControlsView currentView;
    AdControlsView prevView;
    AdControlsView nextView;
    /**
     * Distance between page rest positions and the drag length that counts as a whole page.
     */
    int pageWidth = 0;
	/**
	 * Position of the current ad in the loader's list; the slide methods change it only through
	 * wrapIndex.
	 */
	int index = 0;
	AdLoader loader;
    /**
     * Set when a slide or slide-back starts and cleared when it completes; slide requests while it
     * is set are ignored.
     */
    boolean animating = false;

    private ImageView prevButton;
    private ImageView nextButton;
    ProgressBar progressBar;

	private int viewWidth;
	private int viewHeight;
	
	// counts how often the carousel has moved past its last ad
	private int wrapCount = 0;
	/**
	 * Ad ids assigned to each slot, used to route load results to a slot; an empty string means
	 * the slot holds no ad.
	 */
	String currentAdId = "";
	String prevAdId = "";
	String nextAdId = "";

    boolean dragged = false;

    boolean touchConsumed = false;
    /**
     * Horizontal drag distance; onSwipeEnd reads positive values as a pull toward the next ad and
     * negative toward the previous one.
     */
    float dragX = 0;

    private GestureDetector.OnGestureListener gestureListener = new CarouselGestureListener(this);
    GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);

	public MoveCutinView(final Context context, String zoneId, AdListResponse adPool, CutinListener listener) {
		super(context, zoneId, adPool, listener);
        // Landscape takes the y component of the screen size and portrait the x component, for
        // both pageWidth and viewWidth; viewHeight takes the other component.
        Point displaySize = DensityUtils.getScreenSize(context);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pageWidth = displaySize.y;
        } else {
            pageWidth = displaySize.x;
        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewWidth = displaySize.y;
        	viewHeight = displaySize.x;
        } else {
            viewWidth = displaySize.x;
            viewHeight = displaySize.y;
        }
        
        // The loader reports through MoveCutinLoadListener, which reads and writes this view's
        // slot fields.
        loader = new AdLoader(context, adPool, new MoveCutinLoadListener(this, context, zoneId));
        loader.setScreenMode(orientation);

        // Pages and buttons must exist before updateButtons runs and before any load result can
        // set an image.
        this.buildViews();

		updateButtons();
		// Filters and reorders the pool the loader was given and starts the background load; the
		// first ad is read from the pool only after that.
		onPrepare(orientation);
		
        // Loads the first ad and, with two or more, its successor. The previous slot stays empty
        // because hasPrev is false while wrapCount and index are 0.
        AdInfo firstAd = loader.getAd(index);
        currentAdId = firstAd.getAdId();
        loader.loadAd(firstAd);

		if (loader.getAdCount() > 1) {
			AdInfo secondAd = loader.getAd(wrapIndex(index + 1));
	        nextAdId = secondAd.getAdId();
	        loader.loadAd(secondAd);
		}
    }

	/**
	 * Java % keeps the sign of the dividend, so negative results are shifted up. Example with 3
	 * ads: -1 % 3 = -1, plus 3 gives 2; 4 % 3 = 1. The loader must hold at least one ad, since %
	 * by 0 throws ArithmeticException.
	 */
	int wrapIndex(int index) {
		index = index % loader.getAdCount();
		if (index < 0) {
			index += loader.getAdCount();
		}
		return index;
	}

    /**
     * Snaps the pages to rest. Below Honeycomb there is no setTranslationX, so a zero-length
     * TranslateAnimation with fillAfter holds each offset instead.
     */
    private synchronized void resetPositions() {
    	dragX = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            currentView.setTranslationX(0);
        } else {
            TranslateAnimation animation = new TranslateAnimation(0, 0,
                    0, 0);
            animation.setDuration(0);
            animation.setFillAfter(true);
            currentView.startAnimation(animation);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            prevView.setTranslationX(-pageWidth);
        } else {
            TranslateAnimation animation = new TranslateAnimation(-pageWidth, -pageWidth, 0, 0);
            animation.setDuration(0);
            animation.setFillAfter(true);
            prevView.startAnimation(animation);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            nextView.setTranslationX(pageWidth);
        } else {
            TranslateAnimation animation = new TranslateAnimation(pageWidth, pageWidth, 0, 0);
            animation.setDuration(0);
            animation.setFillAfter(true);
            nextView.startAnimation(animation);
        }
    }

	/**
	 * Alpha 255 marks a usable button and 60 a dimmed one; a neighbour counts only once its image
	 * has loaded, matching the drawable checks in slideToNext and slideToPrev.
	 */
	final synchronized void updateButtons() {
		if (hasPrev() && prevView.image.getDrawable() != null) {
			prevButton.setAlpha(255);
        } else {
        	prevButton.setAlpha(60);
        }

		if (hasNext() && nextView.image.getDrawable() != null) {
	        nextButton.setAlpha(255);
        } else {
        	nextButton.setAlpha(60);
        }
	}

	/**
	 * Returns the pages to rest after a drag too short to commit. On older platforms each page
	 * starts from its dragged offset, its rest position minus dragX.
	 */
	private void slideBack() {
        if (!animating) {
            animating = true;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                currentView.animate().setDuration(animDuration);
                currentView.animate().setListener(null);
                currentView.animate().translationX(0);
                
                prevView.animate().setDuration(animDuration);
                prevView.animate().setListener(null);
                prevView.animate().translationX(-pageWidth);
                
                nextView.animate().setDuration(animDuration);
                nextView.animate().setListener(new ResetDragAnimatorListener(this));
                nextView.animate().translationX(pageWidth);
    		} else {
    			TranslateAnimation currentAnim = new TranslateAnimation(
    					-dragX, 0, 0, 0);
    			currentAnim.setDuration(animDuration);
    			currentAnim.setFillAfter(true);
    			currentView.startAnimation(currentAnim);
    			
    			TranslateAnimation prevAnim = new TranslateAnimation(-pageWidth - dragX,
    					-pageWidth, 0, 0);
    			prevAnim.setDuration(animDuration);
    			prevAnim.setFillAfter(true);
    			prevView.startAnimation(prevAnim);

    			TranslateAnimation nextAnim = new TranslateAnimation(pageWidth - dragX,
    					pageWidth, 0, 0);
    			nextAnim.setDuration(animDuration);
    			nextAnim.setFillAfter(true);
    			nextAnim.setAnimationListener(new ResetDragAnimationListener(this));
    			nextView.startAnimation(nextAnim);
    		}
        }
    }

    /**
     * Does nothing with one ad, an unloaded next image or a slide already running. Wrapping from
     * the last index to 0 increments wrapCount, which keeps hasPrev true after the wrap.
     */
    final void slideToNext() {
        if (loader.getAdCount() > 1
                && nextView.image.getDrawable() != null
                && !animating) {
            animating = true;

            if (index == loader.getAdCount() - 1) {
            	wrapCount++;
            }

    		// Shortens the slide in proportion to the distance left. Example: pageWidth 1000 and
    		// dragX 400 give (1000 - 400) / 1000 * 400 = 240 ms; a button press with dragX 0 uses
    		// the full 400.
    		int duration = (int) (dragX == 0 ? animDuration : (pageWidth - Math.abs(dragX)) / pageWidth * animDuration);
    		// Buttons stay dimmed during the slide; finishNext restores them through
    		// updateButtons.
    		prevButton.setAlpha(60);
            nextButton.setAlpha(60);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                currentView.animate().setDuration(duration);
                // The other pages pass null so a listener left on a view's reused animator from an
                // earlier slide does not fire again.
                currentView.animate().setListener(null);
                currentView.animate().translationX(-pageWidth);

                prevView.animate().setDuration(duration);
                prevView.animate().setListener(null);
                // The previous page stays off-screen left; after the swap it is recycled and
                // reloaded with the ad that is leaving.
                prevView.animate().translationX(-pageWidth);

                nextView.animate().setDuration(duration);
                nextView.animate().setListener(new NextSlideAnimatorListener(this));
                nextView.animate().translationX(0);
            } else {
    			TranslateAnimation currentAnim = new TranslateAnimation(
    					-dragX, -pageWidth, 0, 0);
    			currentAnim.setDuration(duration);
    			currentAnim.setFillAfter(true);
    			currentView.startAnimation(currentAnim);

    			TranslateAnimation prevAnim = new TranslateAnimation(
    					-pageWidth - dragX, -pageWidth, 0, 0);
    			prevAnim.setDuration(duration);
    			prevAnim.setFillAfter(true);
    			prevView.startAnimation(prevAnim);

    			TranslateAnimation nextAnim = new TranslateAnimation(
    					pageWidth - dragX, 0, 0, 0);
    			nextAnim.setDuration(duration);
    			nextAnim.setFillAfter(true);
    			nextAnim.setAnimationListener(new NextSlideAnimationListener(this));
    			nextView.startAnimation(nextAnim);
    		}
        }
    }

    /**
     * Completes a forward slide. The leaving ad is captured before index moves so it can be
     * reloaded into the previous slot, whose id becomes the old current id. Example with 3 ads at
     * index 2: index becomes 0 and the new next ad is at index 1.
     */
    final void finishNext() {
        dragX = 0;

        AdInfo oldest = loader.getAd(wrapIndex(index));

        index = wrapIndex(index + 1);

        // The centred page becomes currentView, and the old current page is reused as the next
        // page once resetPositions moves it right.
        AdControlsView temp = currentView;
        currentView = nextView;
        nextView = temp;

        // Both off-screen pages are cleared, so each stays empty, with its button dimmed, until
        // its load result arrives.
        recycleImage(nextView.image);
        recycleImage(prevView.image);

        prevAdId = currentAdId;
        currentAdId = nextAdId;
        if (hasNext()) {
            AdInfo info = loader.getAd(wrapIndex(index + 1));
            nextAdId = info.getAdId();
            loader.loadAd(info);
        } else {
        	nextAdId = "";
        }

        // Refills the previous slot; MoveCutinLoadListener finds prevAdId equal to this ad's id.
        loader.loadAd(oldest);

        animating = false;
        resetPositions();
        updateButtons();
        // Marks the new current ad seen and sends its impression, as the load listener does for
        // the first ad.
        addAlreadyAdId(currentAdId);

		ImpressionSender.sendImpressionAsync(getContext(), zoneId, currentAdId, extras);
    }

    /**
     * Going back needs index > 0 or a wrap recorded in wrapCount. Stepping back from index 0 undoes
     * one wrap.
     */
    final void slideToPrev() {
        if (loader.getAdCount() > 1
                && (wrapCount > 0 || index > 0)
                && prevView.image.getDrawable() != null
                && !animating) {
            animating = true;

            if (index == 0) {
            	wrapCount--;
            }
            
    		// Same proportional timing as slideToNext, measured on the drag toward the previous
    		// page.
    		int duration = (int) (dragX == 0 ? animDuration : (pageWidth - Math.abs(dragX)) / pageWidth * animDuration);
    		prevButton.setAlpha(60);
            nextButton.setAlpha(60);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                currentView.animate().setDuration(duration);
                currentView.animate().setListener(null);
                currentView.animate().translationX(pageWidth);

                nextView.animate().setDuration(duration);
                nextView.animate().setListener(null);
                nextView.animate().translationX(pageWidth);

                prevView.animate().setDuration(duration);
                prevView.animate().setListener(new PreviousSlideAnimatorListener(this));
                prevView.animate().translationX(0);
            } else {
    			TranslateAnimation currentAnim = new TranslateAnimation(
    					-dragX, pageWidth, 0, 0);
    			currentAnim.setDuration(duration);
    			currentAnim.setFillAfter(true);
    			currentView.startAnimation(currentAnim);

    			TranslateAnimation nextAnim = new TranslateAnimation(
    					pageWidth - dragX, pageWidth, 0, 0);
    			nextAnim.setDuration(duration);
    			nextAnim.setFillAfter(true);
    			nextView.startAnimation(nextAnim);

    			TranslateAnimation prevAnim = new TranslateAnimation(
    					-pageWidth - dragX, 0, 0, 0);
    			prevAnim.setDuration(duration);
    			prevAnim.setFillAfter(true);
    			prevAnim.setAnimationListener(new PreviousEndAnimationListener(this));
    			prevView.startAnimation(prevAnim);
    		}
        }
    }

    /**
     * Mirror of finishNext: the leaving ad is reloaded into the next slot, and the previous slot
     * takes wrapIndex(index - 1) while going back is still possible; otherwise its id is cleared
     * so no load result can match it.
     */
    final void finishPrevious() {
        dragX = 0;

        AdInfo oldest = loader.getAd(wrapIndex(index));

        index = wrapIndex(index - 1);

        AdControlsView temp = currentView;
        currentView = prevView;
        prevView = temp;

        recycleImage(nextView.image);
        recycleImage(prevView.image);

        nextAdId = currentAdId;
        currentAdId = prevAdId;
        if (hasPrev()) {
            AdInfo info = loader.getAd(wrapIndex(index - 1));
            prevAdId = info.getAdId();
            loader.loadAd(info);
        } else {
        	prevAdId = "";
        }
        loader.loadAd(oldest);

        animating = false;
        resetPositions();
        updateButtons();
        addAlreadyAdId(currentAdId);

		ImpressionSender.sendImpressionAsync(getContext(), zoneId, currentAdId, extras);
    }

	/**
	 * Forward movement wraps from the last ad to the first, so any pool of two or more ads has a
	 * next page.
	 */
	final boolean hasNext() {
        return loader.getAdCount() > 1;
    }

	final boolean hasPrev() {
        // Example: at index 0 with wrapCount 0, as on first display, going back is unavailable.
        return loader.getAdCount() > 1 && (wrapCount > 0 || index > 0);
    }
    
    /**
     * A drag of at least 30% of pageWidth commits the slide: with pageWidth 1080, dragX 324 moves
     * to the next ad and dragX -324 to the previous one; shorter drags slide back.
     */
    final void onSwipeEnd() {
    	if (dragX > 0) {
    		if (Math.abs(dragX) / pageWidth >= 0.3) {
    			slideToNext();
    			return;
    		}
    	} else if (dragX < 0) {
    		if (Math.abs(dragX) / pageWidth >= 0.3) {
    			slideToPrev();
    			return;
    		}
    	}

    	slideBack();
    }
    
    @Override
    protected void onDestroy() {
        // The superclass saves the seen ids first; the loader is then released and dropped and the
        // three page images recycled.
        super.onDestroy();

        if (loader != null) {
            loader.release();
            loader = null;
        }

        recycleImage(currentView.image);
        recycleImage(nextView.image);
        recycleImage(prevView.image);
    }
    
    @Override
    public void onCloseClicked(AdControlsView control) {
        // A press that was part of a drag does not close the cut-in.
        if (!dragged) {
            Logger.debug("onClickCloseButton");
            notifyClose();
        }

    }

	@Override
	public void onInfoClicked(AdControlsView control) {
		// ignore
	}

	@Override
	public void onItemChanged(AdControlsView control) {
		// ignore
	}
	
    /**
     * Child order sets drawing and touch order: the three pages, then a full-size touch layer
     * feeding CarouselTouchListener, then the arrow buttons and progress bar on top so they still
     * get their own taps.
     */
    protected void buildViews() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        currentView = new AdControlsView(this.getContext(), false, true, this);
        currentView.setLayoutParams(params);
        // Each page decodes its own bitmaps for the close and info buttons.
        currentView.closeButton.setImageBitmap(decodeBitmap(CloseButtonImage.DATA));
        currentView.infoButton.setImageBitmap(decodeBitmap(InfoButtonImage.DATA));
        this.addView(currentView);

        params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        prevView = new AdControlsView(this.getContext(), false, true, this);
        prevView.setLayoutParams(params);
        prevView.closeButton.setImageBitmap(decodeBitmap(CloseButtonImage.DATA));
        prevView.infoButton.setImageBitmap(decodeBitmap(InfoButtonImage.DATA));
        this.addView(prevView);

        params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        nextView = new AdControlsView(this.getContext(), false, true, this);
        nextView.setLayoutParams(params);
        nextView.closeButton.setImageBitmap(decodeBitmap(CloseButtonImage.DATA));
        nextView.infoButton.setImageBitmap(decodeBitmap(InfoButtonImage.DATA));
        this.addView(nextView);

        FrameLayout touchLayout = new FrameLayout(getContext());
        touchLayout.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));
        touchLayout.setOnTouchListener(new CarouselTouchListener(this));
        touchLayout.setBackgroundColor(0x01000000);
        this.addView(touchLayout);

        prevButton = new ImageView(getContext());
        LayoutParams prevButtonParams = new LayoutParams(
                DensityUtils.dpToPx(getContext(), 27), DensityUtils.dpToPx(getContext(), 40));
        prevButtonParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        prevButton.setLayoutParams(prevButtonParams);
        prevButton.setOnClickListener(new PreviousClickListener(this));
        prevButton.setImageBitmap(decodeBitmap(PrevButtonImage.DATA));
        this.addView(prevButton);

        nextButton = new ImageView(getContext());
        LayoutParams nextButtonParams = new LayoutParams(
                DensityUtils.dpToPx(getContext(), 27), DensityUtils.dpToPx(getContext(), 40));
        nextButtonParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        nextButton.setLayoutParams(nextButtonParams);
        nextButton.setImageBitmap(decodeBitmap(NextButtonImage.DATA));
        nextButton.setOnClickListener(new NextClickListener(this));
        this.addView(nextButton);

        // Spinner shown until the first current image loads; MoveCutinLoadListener then removes it
        // and nulls the field.
        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        FrameLayout.LayoutParams progressBarLayoutParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 50), DensityUtils.dpToPx(getContext(), 50));
        progressBarLayoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressBarLayoutParams);
        this.addView(progressBar);
        
        // Places the previous and next pages off-screen before the first draw.
        resetPositions();
	}

}
