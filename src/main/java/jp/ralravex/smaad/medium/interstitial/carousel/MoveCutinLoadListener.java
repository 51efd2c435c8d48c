/*
 * Receives load results from the carousel's AdLoader and keeps the current, previous and next
 * slots consistent with the loader's list. A loaded ad is shown in whichever slots carry its id; a
 * failed ad is removed and its slot is refilled with the next candidate, cleared, or the view
 * reports empty when nothing usable is left. Both callbacks are synchronized on this listener so
 * their updates to the view's shared fields do not interleave.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.content.Context;
import android.content.res.Configuration;

import jp.ralravex.smaad.medium.format.AdFormat;
import jp.ralravex.smaad.medium.model.AdInfo;
import jp.ralravex.smaad.medium.interstitial.loader.AdLoadListener;
import jp.ralravex.smaad.medium.interstitial.data.InterstitialAd;
import jp.ralravex.smaad.tracking.ImpressionSender;

class MoveCutinLoadListener implements AdLoadListener {
	
	final MoveCutinView view;
	final Context context;
	final String zoneId;
	
	MoveCutinLoadListener(MoveCutinView view, Context context, String zoneId) {
		this.view = view;
		this.context = context;
		this.zoneId = zoneId;
	}

    @Override
    public synchronized void onAdLoadFailed(AdInfo info) {
        // Slots are matched by ad id in the order current, previous, next; an id matching none of
        // them is ignored.
        if (view.currentAdId.equals(info.getAdId())) {
        	// The failed current ad is still recorded as seen, so reorderAds ranks it behind
        	// unseen ads next time.
        	view.addAlreadyAdId(view.currentAdId);

        	view.loader.removeAd(view.loader.getAd(view.index));
            if (view.loader.getAdCount() <= 0) {
                // no ad left
                view.notifyEmpty();
            } else {
                // The ad now returned at the same index becomes current; the next image is
                // recycled because the next slot is reassigned just below, and with only one ad
                // left there is no next page so empty is reported.
                AdInfo newCurrentAd = view.loader.getAd(view.index);
                view.currentAdId = newCurrentAd.getAdId();
                view.loader.loadAd(newCurrentAd);
                view.recycleImage(view.nextView.image);
                view.updateButtons();

                // load the ad after the new current one
                if (view.hasNext()) {
                    AdInfo newNextAd = view.loader.getAd(view.wrapIndex(view.index + 1));
                    view.nextAdId = newNextAd.getAdId();
                    view.loader.loadAd(newNextAd);
                } else {
                	view.notifyEmpty();
                }
            }
        } else if (view.prevAdId.equals(info.getAdId())) {
            view.loader.removeAd(view.loader.getAd(view.wrapIndex(view.index - 1)));
            view.recycleImage(view.prevView.image);

            // With two ads both neighbours are the same ad: at index 0 after a wrap, prev is
            // wrapIndex(-1) = 1 and next is wrapIndex(1) = 1, so a failure in one clears and
            // re-points the other too.
            boolean twoAdsEqual = view.prevAdId.equals(view.nextAdId);
            if (twoAdsEqual) {
                view.recycleImage(view.nextView.image);
            }

            if (view.hasPrev()) {
                AdInfo newPrevAd = view.loader.getAd(view.wrapIndex(view.index - 1));
                view.prevAdId = newPrevAd.getAdId();
                if (twoAdsEqual) {
                	view.nextAdId = view.prevAdId;
                }
                view.loader.loadAd(newPrevAd);
            } else if (view.loader.getAdCount() == 0) {
                // no ad left
                view.notifyEmpty();
            } else {
            	// Ads remain but none may sit before the current one; empty ids keep later load
            	// results from matching this slot.
            	view.prevAdId = "";
                if (twoAdsEqual) {
                	view.nextAdId = "";
                }
                view.updateButtons();
            }
        } else if (view.nextAdId.equals(info.getAdId())) {
            view.loader.removeAd(view.loader.getAd(view.wrapIndex(view.index + 1)));
            view.recycleImage(view.nextView.image);
            if (view.hasNext()) {
                AdInfo newNextAd = view.loader.getAd(view.wrapIndex(view.index + 1));
                view.nextAdId = newNextAd.getAdId();
                view.loader.loadAd(newNextAd);
            } else if (view.loader.getAdCount() == 0) {
                // no ad left
                view.notifyEmpty();
            } else {
                view.nextAdId = "";
                view.updateButtons();
            }
        }
    }

	@Override
	public synchronized void onAdLoaded(InterstitialAd ad) {
        // A template that does not match the screen orientation ends the cut-in: the ad at the
        // current index is removed and empty is reported.
        if (view.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!AdFormat.FULL_LANDSCAPE.equals(ad.getTemplate())) {
            	view.loader.removeAd(view.loader.getAd(view.index));
                view.notifyEmpty();
                return;
            }
        } else {
            if (!AdFormat.FULL_PORTRAIT.equals(ad.getTemplate())) {
            	view.loader.removeAd(view.loader.getAd(view.index));
                view.notifyEmpty();
                return;
            }
        }

        // The first image for the current slot removes the progress bar. Each load of the current
        // ad marks it seen and sends an impression; a tap opens the click URL.
        if (view.currentAdId.equals(ad.getAdId())) {
            view.currentView.image.setImageBitmap(ad.loadBitmap(view.getContext()));

            if (view.progressBar != null) {
                view.removeView(view.progressBar);
                view.progressBar = null;
            }

            view.addAlreadyAdId(view.currentAdId);

			ImpressionSender.sendImpressionAsync(view.getContext(), zoneId, view.currentAdId, MoveCutinAdBase.extras);
        } else {
	        // Not an else-if: with two ads the previous and next slots can hold the same id and
	        // both need the image.
	        if (view.prevAdId.equals(ad.getAdId())) {
	        	view.prevView.image.setImageBitmap(ad.loadBitmap(view.getContext()));
	        }
	
	        if (view.nextAdId.equals(ad.getAdId())) {
	        	view.nextView.image.setImageBitmap(ad.loadBitmap(view.getContext()));
	        }
        }

        // Arrow buttons brighten only once a neighbour image exists, so they are refreshed after
        // every load.
        view.updateButtons();
    }

}
