/*
 * Receives the loader's per-ad results for a CarouselView and routes each one to the page it
 * belongs to by comparing the ad id with the carousel's currentAdId, previousAdId and nextAdId. A
 * failure removes that ad from the loader's list, recycles that page's image and starts loading
 * whichever ad now sits at that position, calling notifyEmpty when nothing usable is left. A
 * success puts the bitmap onto the center, left or right page; for the center page it also removes
 * the loading spinner and sends an impression. Both callbacks read and write the carousel's
 * package-private fields directly and are synchronized on this listener, so they never overlap
 * each other.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import jp.ralravex.smaad.medium.format.AdFormat;
import jp.ralravex.smaad.medium.model.AdInfo;
import jp.ralravex.smaad.medium.interstitial.data.InterstitialAd;
import jp.ralravex.smaad.tracking.ImpressionSender;

/**
 * Routes load results by matching the ad id against currentAdId, then previousAdId, then nextAdId.
 */
class AdLoadListener implements jp.ralravex.smaad.medium.interstitial.loader.AdLoadListener {

    /**
     * Carousel whose ids, pages and loader the callbacks update in place.
     */
    final CarouselView carousel;

    /**
     * Placement id passed to ImpressionSender when the center page's ad finishes loading.
     */
    final String placementId;

    AdLoadListener(CarouselView carousel, String placementId) {
        this.carousel = carousel;
        this.placementId = placementId;
    }

    /**
     * onAdLoadFailed removes the matching ad from the list and requests a replacement for that page.
     * Only the first matching branch runs.
     */
    @Override
    public synchronized void onAdLoadFailed(final AdInfo ad) {
        // Current page failed. After the removal the list shifts down, so the same currentIndex
        // now names the following ad, which becomes the new current one. Example: ids A,B,C with
        // currentIndex 1 and B failing leaves A,C, and index 1 now gives C.
        if (carousel.currentAdId.equals(ad.getAdId())) {
            carousel.addAlreadyAdId(carousel.currentAdId);
            // remove
            carousel.adLoader.removeAd(carousel.adLoader.getAd(carousel.currentIndex));
            // received the currentAdId ad
            if (carousel.adLoader.getAdCount() > 0) {
                AdInfo newCurrentAd = carousel.adLoader
                        .getAd(carousel.currentIndex);
                // The id is set before loadAd so that the later onAdLoaded for this ad matches the
                // center page.
                carousel.currentAdId = newCurrentAd.getAdId();
                carousel.adLoader.loadAd(newCurrentAd);
                // clear the next page
                carousel.recycleImage(carousel.rightPage.image);
                // Arrow alpha is recomputed after the right page image is recycled, since
                // updateArrows checks that page's drawable.
                carousel.updateArrows();
                // With two or more ads left, the ad after the new current one is reloaded for the
                // right page; with a single ad left there is no neighbour and notifyEmpty is
                // called.
                if (carousel.hasNext()) {
                    // re-init next
                    AdInfo nextAd = carousel.adLoader
                            .getAd(carousel.wrapIndex(carousel.currentIndex + 1));
                    carousel.nextAdId = nextAd.getAdId();
                    carousel.adLoader.loadAd(nextAd);
                } else {
                    carousel.notifyEmpty();
                }
            } else {
                // The failed ad was the last one in the list.
                carousel.notifyEmpty();
            }
        } else if (carousel.previousAdId.equals(ad.getAdId())) {
            // remove
            carousel.adLoader.removeAd(carousel.adLoader.getAd(carousel
                    .wrapIndex(carousel.currentIndex - 1)));
            // The left page is cleared before its replacement is chosen.
            carousel.recycleImage(carousel.leftPage.image);
            // remember to also update nextView
            boolean shouldUpdateNext = carousel.previousAdId
                    .equals(carousel.nextAdId);
            // With exactly two ads both neighbours are the same ad, so the right page must be
            // cleared and retargeted too. Example: ids A,B at index 0 after a wrap: wrapIndex(-1)
            // and wrapIndex(1) both give 1, so previousAdId and nextAdId are both B.
            if (shouldUpdateNext) {
                carousel.recycleImage(carousel.rightPage.image);
            }
            // hasPrevious needs more than one ad and either extraPages above 0 or currentIndex
            // above 0; when it holds, the ad now at currentIndex - 1 is loaded for the left page.
            if (carousel.hasPrevious()) {
                AdInfo before = carousel.adLoader.getAd(carousel
                        .wrapIndex(carousel.currentIndex - 1));
                carousel.previousAdId = before.getAdId();
                if (shouldUpdateNext) {
                    carousel.nextAdId = carousel.previousAdId;
                }
                carousel.adLoader.loadAd(before);
            } else if (carousel.adLoader.getAdCount() == 0) {
                carousel.notifyEmpty();
            } else {
                // Ads remain but none is to the left (index 0 with no wraps, or a single ad), so
                // the left slot gets no id and the arrows are recomputed.
                carousel.previousAdId = "";
                if (shouldUpdateNext) {
                    carousel.nextAdId = "";
                }
                carousel.updateArrows();
            }
        } else if (carousel.nextAdId.equals(ad.getAdId())) {
            // remove
            carousel.adLoader.removeAd(carousel.adLoader.getAd(carousel
                    .wrapIndex(carousel.currentIndex + 1)));
            // Mirrors the previous branch for the right page; only hasNext is checked because
            // moving forward wraps without limit.
            carousel.recycleImage(carousel.rightPage.image);
            if (carousel.hasNext()) {
                AdInfo next = carousel.adLoader.getAd(carousel
                        .wrapIndex(carousel.currentIndex + 1));
                carousel.nextAdId = next.getAdId();
                carousel.adLoader.loadAd(next);
            } else if (carousel.adLoader.getAdCount() == 0) {
                carousel.notifyEmpty();
            } else {
                // A single ad remains, so there is no right neighbour.
                carousel.nextAdId = "";
                carousel.updateArrows();
            }
        }
    }

    /**
     * Paints a loaded bitmap onto the page or pages whose id matches. A center match takes
     * priority; otherwise one result can fill both side pages when they hold the same id, as in a
     * two-ad list.
     */
    @Override
    public synchronized void onAdLoaded(final InterstitialAd ad) {
        // only rectangle ads are shown here
        if (!AdFormat.RECTANGLE.equals(ad.getTemplate())) {
            // Any template other than RECTANGLE removes the ad at currentIndex and calls
            // notifyEmpty without placing a bitmap.
            carousel.adLoader.removeAd(carousel.adLoader.getAd(carousel.currentIndex));
            carousel.notifyEmpty();
            return;
        }
        if (carousel.currentAdId.equals(ad.getAdId())) {
            carousel.centerPage.image.setImageBitmap(ad
                    .loadBitmap(carousel.getContext()));
            // The spinner from buildViews is removed on the first center load and the field is
            // nulled so later loads skip this step.
            if (carousel.loadingSpinner != null) {
                carousel.removeView(carousel.loadingSpinner);
                carousel.loadingSpinner = null;
            }
            // Only the center page sends an impression here; a side ad is counted in finishNext or
            // finishPrevious when it becomes current.
            carousel.addAlreadyAdId(carousel.currentAdId);
            ImpressionSender.sendImpressionAsync(carousel.getContext(),
                    placementId, carousel.currentAdId, MoveCutinAdBase.extras);
        } else {
            if (carousel.previousAdId.equals(ad.getAdId())) {
                carousel.leftPage.image.setImageBitmap(ad
                        .loadBitmap(carousel.getContext()));
            }
            if (carousel.nextAdId.equals(ad.getAdId())) {
                carousel.rightPage.image.setImageBitmap(ad
                        .loadBitmap(carousel.getContext()));
            }
        }
        // A side arrow turns bright once its page has a drawable and a neighbour exists.
        carousel.updateArrows();
    }
}
