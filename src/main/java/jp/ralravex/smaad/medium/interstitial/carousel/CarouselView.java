/*
 * Shows the ads of an AdListResponse as a sliding carousel of three pages: centerPage holds the
 * current ad, while leftPage and rightPage rest one screen width to each side. The constructor
 * builds the views and starts loading the first two ads; AdLoadListener then places each loaded
 * bitmap by matching its id against currentAdId, previousAdId and nextAdId. showNext and
 * showPrevious animate all three pages (slideBack returns them after a short drag), and finishNext
 * or finishPrevious, run when those animations complete, swap page objects, shift the three ids,
 * request the new neighbour and send an impression. The animating flag blocks a second slide until
 * the finish step clears it.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.content.Context;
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
import jp.ralravex.smaad.medium.interstitial.carousel.images.LeftArrowImage;
import jp.ralravex.smaad.medium.interstitial.carousel.images.RightArrowImage;
import jp.ralravex.smaad.medium.interstitial.loader.AdLoader;
import jp.ralravex.smaad.medium.interstitial.loader.AdUtils;
import jp.ralravex.smaad.tracking.ImpressionSender;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.display.DensityUtils;

/**
 * Displays the carousel.
 */
public class CarouselView extends MoveCutinAdBase implements CarouselListener {

    /**
     * Holds the ad list; getAdCount and getAd(index) drive all index math. onDestroy releases it
     * and sets it to null.
     */
    AdLoader adLoader;

    /**
     * The three page fields are swapped by finishNext and finishPrevious rather than moving
     * content, and resetPositions then snaps each object to the offset of the role it now has.
     */
    AdControlsView centerPage;

    AdControlsView leftPage;

    AdControlsView rightPage;

    /**
     * Both arrows use alpha 255 when usable and 60 when dimmed.
     */
    private ImageView leftArrow;

    private ImageView rightArrow;

    /**
     * Centered indeterminate spinner shown until the first center ad loads; set to null once it is
     * removed.
     */
    ProgressBar loadingSpinner;

    /**
     * In ms.
     */
    private int animDuration = 400;

    /**
     * Screen width in pixels; side pages rest at plus or minus this offset, and a full slide
     * covers this distance.
     */
    int pageWidth = 0;

    /**
     * Index of the current ad in adLoader's list, kept in range by wrapIndex.
     */
    int currentIndex = 0;

    /**
     * Set at the start of showNext, showPrevious and slideBack, which all do nothing while it is
     * true; finishNext and finishPrevious clear it.
     */
    boolean animating = false;

    /**
     * Number of times the carousel has wrapped past the end of the list.
     */
    private int extraPages = 0;

    /**
     * Ids meant for the center, left and right pages; AdLoadListener compares each loaded id
     * against them. They start empty and are set empty when a side has no ad.
     */
    String currentAdId = "";

    String previousAdId = "";

    String nextAdId = "";

    /**
     * While true, onCloseClicked ignores the close button.
     */
    boolean dragged = false;

    boolean touchConsumed = false;

    /**
     * Horizontal drag in pixels, positive toward the next page and negative toward the previous;
     * animations start each page at its resting offset minus this value.
     */
    float dragOffset = 0.0f;

    private GestureDetector.OnGestureListener gestureListener = new GestureListener(this);

    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context here.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);

    /**
     * Page size from AdUtils.calculateAdSize, set in the constructor before buildViews uses it.
     */
    private int adWidth;

    private int adHeight;

    /**
     * Setup and start loading ads.
     */
    public CarouselView(Context context, String zoneId, AdListResponse response,
                        CutinListener listener) {
        super(context, zoneId, response, listener);
        pageWidth = DensityUtils.getScreenSize(getContext()).x;
        Point dim = AdUtils.calculateAdSize(getContext());
        adWidth = dim.x;
        adHeight = dim.y;
        // The listener keeps this carousel and the zone id, which it uses for impressions.
        adLoader = new AdLoader(context, response, new AdLoadListener(
                this, zoneId));
        // Creates the pages, arrows and spinner, so it must run after adWidth and adHeight
        // are set and before updateArrows touches the arrows.
        buildViews();
        updateArrows();
        onPrepare(-1);
        // Index 0 is loaded first; when getAd returns null no load starts and the ids stay empty.
        AdInfo firstAd = adLoader.getAd(currentIndex);
        if (firstAd != null) {
            currentAdId = firstAd.getAdId();
            adLoader.loadAd(firstAd);
            // load next ad
            if (adLoader.getAdCount() > 1) {
                AdInfo secondAd = adLoader
                        .getAd(wrapIndex(currentIndex + 1));
                nextAdId = secondAd.getAdId();
                adLoader.loadAd(secondAd);
            }
        }
    }

    /**
     * Wraps the index to be inside the boundaries of the list.
     */
    int wrapIndex(int index) {
        // Java's % keeps the sign of the dividend, so a negative remainder is shifted up. Example:
        // count 3, index -1 gives mod -1, returned as 2; index 3 gives 0. Callers need at least
        // one ad, since a count of 0 makes % throw ArithmeticException.
        int mod = index % adLoader.getAdCount();
        return mod < 0 ? mod + adLoader.getAdCount() : mod;
    }

    /**
     * Puts the pages at their resting offsets (center 0, left -pageWidth, right +pageWidth)
     * without animation and zeroes dragOffset. Before Honeycomb views have no translation
     * property, so a zero-length TranslateAnimation with fillAfter holds each offset instead.
     */
    private synchronized void resetPositions() {
        dragOffset = 0.0f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            centerPage.setTranslationX(0);
        } else {
            TranslateAnimation t1 = new TranslateAnimation(0, 0, 0, 0);
            t1.setDuration(0);
            t1.setFillAfter(true);
            centerPage.startAnimation(t1);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            leftPage.setTranslationX(-pageWidth);
        } else {
            TranslateAnimation t2 = new TranslateAnimation(-pageWidth, -pageWidth, 0, 0);
            t2.setDuration(0);
            t2.setFillAfter(true);
            leftPage.startAnimation(t2);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            rightPage.setTranslationX(pageWidth);
        } else {
            TranslateAnimation t3 = new TranslateAnimation(pageWidth, pageWidth, 0, 0);
            t3.setDuration(0);
            t3.setFillAfter(true);
            rightPage.startAnimation(t3);
        }
    }

    /**
     * Sets arrow status.
     */
    final synchronized void updateArrows() {
        // enable/disable arrows
        if (hasPrevious() && leftPage.image.getDrawable() != null) {
            // An arrow is bright only when a neighbour exists on that side and its page already
            // has a drawable, the same drawable condition showNext and showPrevious require.
            leftArrow.setAlpha(255);
        } else {
            leftArrow.setAlpha(60);
        }
        if (hasNext() && rightPage.image.getDrawable() != null) {
            rightArrow.setAlpha(255);
        } else {
            rightArrow.setAlpha(60);
        }
    }

    /**
     * Animates the pages back to their resting positions.
     */
    private void slideBack() {
        // Animates from the current drag back to the resting offsets. On API 12 and later
        // ViewPropertyAnimator is used and only the right page gets an end listener, since all
        // three share one duration; older versions start TranslateAnimations from the dragged
        // offsets.
        if (!animating) {
            animating = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                centerPage.animate().setDuration(animDuration);
                // setListener(null) drops any listener left on this page object by an earlier
                // slide, when it may have held another role.
                centerPage.animate().setListener(null);
                centerPage.animate().translationX(0);

                leftPage.animate().setDuration(animDuration);
                leftPage.animate().setListener(null);
                leftPage.animate().translationX(-pageWidth);

                rightPage.animate().setDuration(animDuration);
                rightPage.animate().setListener(new AnimatorEndResetListener(this));
                rightPage.animate().translationX(pageWidth);
            } else {
                TranslateAnimation t1 = new TranslateAnimation(-dragOffset, 0, 0, 0);
                t1.setDuration(animDuration);
                t1.setFillAfter(true);
                centerPage.startAnimation(t1);

                TranslateAnimation t2 = new TranslateAnimation(-pageWidth - dragOffset, -pageWidth, 0, 0);
                t2.setDuration(animDuration);
                t2.setFillAfter(true);
                leftPage.startAnimation(t2);

                TranslateAnimation t3 = new TranslateAnimation(pageWidth - dragOffset, pageWidth, 0, 0);
                t3.setDuration(animDuration);
                t3.setFillAfter(true);
                t3.setAnimationListener(new AnimationEndResetListener(this));
                rightPage.startAnimation(t3);
            }
        }
    }

    /**
     * Show next ad in the carousel.
     */
    final void showNext() {
        // Requires more than one ad, a loaded right page and no slide in progress.
        if (adLoader.getAdCount() > 1 && rightPage.image.getDrawable() != null && !animating) {
            animating = true;
            // Moving forward from the last index wraps to 0, so extraPages counts the wrap;
            // hasPrevious uses it to allow going back across index 0.
            if (currentIndex == adLoader.getAdCount() - 1) {
                extraPages++;
            }
            // The duration scales with the distance still to travel. Example: pageWidth 1000,
            // dragOffset 400 gives (1000 - 400) / 1000 * 400 = 240 ms; with no drag the full 400
            // ms is used.
            final int newAnimDuration = (int) (dragOffset == 0.0f ? animDuration
                    : (pageWidth - Math.abs(dragOffset)) / pageWidth
                    * animDuration);

            // Both arrows are dimmed during the slide. updateArrows restores them in finishNext.
            leftArrow.setAlpha(60);
            rightArrow.setAlpha(60);
            // The center page leaves to the left while the right page slides to 0; the left page
            // only settles at -pageWidth, and the end listener sits on the right page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                centerPage.animate().setDuration(newAnimDuration);
                centerPage.animate().setListener(null);
                centerPage.animate().translationX(-pageWidth);

                leftPage.animate().setDuration(newAnimDuration);
                leftPage.animate().setListener(null);
                leftPage.animate().translationX(-pageWidth);

                rightPage.animate().setDuration(newAnimDuration);
                rightPage.animate().setListener(new AnimatorEndNextListener(this));
                rightPage.animate().translationX(0);
            } else {
                TranslateAnimation t1 = new TranslateAnimation(-dragOffset, -pageWidth, 0, 0);
                t1.setDuration(newAnimDuration);
                t1.setFillAfter(true);
                centerPage.startAnimation(t1);

                TranslateAnimation t2 = new TranslateAnimation(-pageWidth - dragOffset, -pageWidth, 0, 0);
                t2.setDuration(newAnimDuration);
                t2.setFillAfter(true);
                leftPage.startAnimation(t2);

                TranslateAnimation t3 = new TranslateAnimation(pageWidth - dragOffset, 0, 0, 0);
                t3.setDuration(newAnimDuration);
                t3.setFillAfter(true);
                t3.setAnimationListener(new AnimationEndNextListener(this));
                rightPage.startAnimation(t3);
            }
        }
    }

    /**
     * To be called on completion of the move-to-next ad move animation.
     */
    final void finishNext() {
        dragOffset = 0.0f;

        // Captured before currentIndex moves: the ad that was current becomes the left neighbour
        // and is reloaded below, matched to leftPage through previousAdId.
        AdInfo prev = adLoader.getAd(wrapIndex(currentIndex));

        currentIndex = wrapIndex(currentIndex + 1);
        // The old right page already shows the new current ad, so it becomes center; the old
        // center becomes the right page, and both side images are recycled for reloading.
        AdControlsView tmp = centerPage;
        centerPage = rightPage;
        rightPage = tmp;
        recycleImage(rightPage.image);
        recycleImage(leftPage.image);
        // The ids must shift before the loads below. AdLoadListener places each result by
        // matching these ids.
        previousAdId = currentAdId;
        currentAdId = nextAdId;
        // With exactly two ads previousAdId and nextAdId end up equal. Example: ids A,B at index 0
        // move to index 1, previous A, current B, and wrapIndex(2) gives A as next, so one load
        // fills both sides.
        if (hasNext()) {
            AdInfo nextAd = adLoader
                    .getAd(wrapIndex(currentIndex + 1));
            nextAdId = nextAd.getAdId();
            adLoader.loadAd(nextAd);
        } else {
            nextAdId = "";
        }
        adLoader.loadAd(prev); // load again
        animating = false;
        // resetPositions snaps the swapped page objects to the offsets of their new roles.
        resetPositions();
        updateArrows();
        // The impression is sent every time an ad becomes current, including repeat visits after a
        // wrap.
        addAlreadyAdId(currentAdId);
        ImpressionSender.sendImpressionAsync(getContext(), zoneId, currentAdId, extras);
    }

    /**
     * Show previous ad in the carousel.
     */
    final void showPrevious() {
        // Going back past index 0 is allowed only after a forward wrap. Example: 3 ads at index 0
        // with extraPages 1: extraPages drops to 0 and finishPrevious moves to wrapIndex(-1) = 2.
        if ((adLoader.getAdCount() > 1) && (extraPages > 0 || currentIndex > 0)
                && (leftPage.image.getDrawable() != null) && !animating) {
            animating = true;
            if (currentIndex == 0) {
                extraPages--;
            }
            // Same distance-scaled duration as showNext.
            final int newAnimDuration = (int) (dragOffset == 0.0f ? animDuration
                    : (pageWidth - Math.abs(dragOffset)) / pageWidth
                    * animDuration);

            leftArrow.setAlpha(60);
            rightArrow.setAlpha(60);
            // Mirror of showNext: center and right pages move to +pageWidth, and the left page
            // slides to 0 and carries the end listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                centerPage.animate().setDuration(newAnimDuration);
                centerPage.animate().setListener(null);
                centerPage.animate().translationX(pageWidth);

                rightPage.animate().setDuration(newAnimDuration);
                rightPage.animate().setListener(null);
                rightPage.animate().translationX(pageWidth);

                leftPage.animate().setDuration(newAnimDuration);
                leftPage.animate().setListener(new AnimatorEndPreviousListener(this));
                leftPage.animate().translationX(0);
            } else {
                TranslateAnimation t1 = new TranslateAnimation(-dragOffset, pageWidth, 0, 0);
                t1.setDuration(newAnimDuration);
                t1.setFillAfter(true);
                centerPage.startAnimation(t1);

                TranslateAnimation t2 = new TranslateAnimation(pageWidth - dragOffset, pageWidth, 0, 0);
                t2.setDuration(newAnimDuration);
                t2.setFillAfter(true);
                rightPage.startAnimation(t2);

                TranslateAnimation t3 = new TranslateAnimation(-pageWidth - dragOffset, 0, 0, 0);
                t3.setDuration(newAnimDuration);
                t3.setFillAfter(true);
                t3.setAnimationListener(new AnimationEndPreviousListener(this));
                leftPage.startAnimation(t3);
            }
        }
    }

    /**
     * To be called on completion of the move-to-previous ad move animation.
     */
    final void finishPrevious() {
        dragOffset = 0.0f;

        // The old current ad becomes the right neighbour; it is reloaded below and matched to
        // rightPage through nextAdId.
        AdInfo next = adLoader.getAd(wrapIndex(currentIndex));
        currentIndex = wrapIndex(currentIndex - 1);
        // move pages
        AdControlsView tmp = centerPage;
        // Only center and left swap; the old center becomes leftPage, and both side images are
        // recycled so the loads below refill them.
        centerPage = leftPage;
        leftPage = tmp;
        recycleImage(rightPage.image);
        recycleImage(leftPage.image);

        nextAdId = currentAdId;
        currentAdId = previousAdId;

        // At index 0 with no wraps left hasPrevious is false, and the left side gets no id.
        if (hasPrevious()) {
            AdInfo prevAd = adLoader
                    .getAd(wrapIndex(currentIndex - 1));
            previousAdId = prevAd.getAdId();
            adLoader.loadAd(prevAd);
        } else {
            previousAdId = "";
        }
        adLoader.loadAd(next);
        animating = false;
        resetPositions();
        updateArrows();
        addAlreadyAdId(currentAdId);
        ImpressionSender.sendImpressionAsync(getContext(), zoneId, currentAdId, extras);
    }

    final boolean hasNext() {
        // Moving forward always wraps, so any list of two or more ads has a next one.
        return adLoader.getAdCount() > 1;
    }

    /**
     * @return true if there is an ad to the left of the current one
     */
    final boolean hasPrevious() {
        return adLoader.getAdCount() > 1
                && (extraPages > 0 || currentIndex > 0);
    }

    /**
     * Animates an end of a swipe/scroll gesture.
     */
    final void snapToNearestPage() {
        // determine direction
        if (dragOffset > 0) {
            // dragged towards the next page
            if ((Math.abs(dragOffset) / pageWidth) >= 0.3) {
                // A drag of at least 30% of pageWidth completes the slide. Example: pageWidth 1000
                // with dragOffset 350 gives 0.35 and showNext; 250 gives 0.25 and slideBack.
                showNext();
            } else {
                slideBack();
            }
        } else if (dragOffset < 0) {
            // dragged towards the previous page
            if ((Math.abs(dragOffset) / pageWidth) >= 0.3) {
                // Same 30% rule toward the previous page, using the absolute offset.
                showPrevious();
            } else {
                slideBack();
            }
        } else {
            // No drag offset, so the pages just return to rest.
            slideBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check makes a second destroy skip the release.
        if (adLoader != null) {
            adLoader.release();
            adLoader = null;
        }
        recycleImage(centerPage.image);
        recycleImage(rightPage.image);
        recycleImage(leftPage.image);
    }

    @Override
    public void onCloseClicked(AdControlsView controls) {
        // A close tap that belongs to a drag is ignored.
        if (!dragged) {
            Logger.debug("onClickCloseButton");
            notifyClose();
        }
    }

    @Override
    public void onInfoClicked(AdControlsView controls) {
    }

    @Override
    public void onItemChanged(AdControlsView controls) {
    }

    /**
     * Adds children in z-order: three pages, a touch overlay above them, the two arrows above
     * that, and the spinner on top; resetPositions then moves the side pages off screen.
     */
    @SuppressWarnings("deprecation")
    protected void buildViews() {
        FrameLayout.LayoutParams params = null;
        int width = adWidth;
        int height = adHeight;

        // Each page gets 8 dp side margins.
        int space = DensityUtils.dpToPx(getContext(), 8);
        params = new FrameLayout.LayoutParams(width, height);
        params.setMargins(space, 0, space, 0);
        centerPage = new AdControlsView(getContext(), true, false, this);
        centerPage.setLayoutParams(params);
        // Every page gets its own close and info bitmaps decoded from the embedded image data.
        centerPage.closeButton.setImageBitmap(decodeBitmap(CloseButtonImage.DATA));
        centerPage.infoButton.setImageBitmap(decodeBitmap(InfoButtonImage.DATA));
        addView(centerPage);
        params = new FrameLayout.LayoutParams(width, height);
        params.setMargins(space, 0, space, 0);
        leftPage = new AdControlsView(getContext(), true, false, this);
        leftPage.setLayoutParams(params);
        leftPage.closeButton.setImageBitmap(decodeBitmap(CloseButtonImage.DATA));
        leftPage.infoButton.setImageBitmap(decodeBitmap(InfoButtonImage.DATA));
        addView(leftPage);
        params = new FrameLayout.LayoutParams(width, height);
        params.setMargins(space, 0, space, 0);
        rightPage = new AdControlsView(getContext(), true, false, this);
        rightPage.setLayoutParams(params);
        rightPage.closeButton.setImageBitmap(decodeBitmap(CloseButtonImage.DATA));
        rightPage.infoButton.setImageBitmap(decodeBitmap(InfoButtonImage.DATA));
        addView(rightPage);
        // overlay that provides all touches, prevents ImageView from consuming touches
        FrameLayout overlay = new FrameLayout(getContext());
        // The overlay is sized like a page and, added after the pages, receives their touches
        // first through TouchListener.
        overlay.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        overlay.setOnTouchListener(new TouchListener(this));
        // put no extra background
        overlay.setBackgroundColor(0x01000000);
        addView(overlay);
        leftArrow = new ImageView(getContext());
        params = new FrameLayout.LayoutParams(
                DensityUtils.dpToPx(getContext(), 27),
                DensityUtils.dpToPx(getContext(), 40));
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        leftArrow.setLayoutParams(params);
        // The arrows are added after the overlay, so their clicks reach them rather than the
        // overlay.
        leftArrow.setOnClickListener(new LeftArrowClickListener(this));
        leftArrow.setImageBitmap(decodeBitmap(LeftArrowImage.DATA));
        addView(leftArrow);
        rightArrow = new ImageView(getContext());
        params = new FrameLayout.LayoutParams(
                DensityUtils.dpToPx(getContext(), 27),
                DensityUtils.dpToPx(getContext(), 40));
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        rightArrow.setLayoutParams(params);
        rightArrow.setImageBitmap(decodeBitmap(RightArrowImage.DATA));
        rightArrow.setOnClickListener(new RightArrowClickListener(this));
        addView(rightArrow);

        // Spinner stays until the first center ad loads, when AdLoadListener removes it.
        loadingSpinner = new ProgressBar(getContext());
        loadingSpinner.setIndeterminate(true);

        FrameLayout.LayoutParams spinnerParams = new FrameLayout.LayoutParams(
                DensityUtils.dpToPx(getContext(), 50),
                DensityUtils.dpToPx(getContext(), 50));
        spinnerParams.gravity = Gravity.CENTER;
        loadingSpinner.setLayoutParams(spinnerParams);

        addView(loadingSpinner);
        resetPositions();
    }

}
