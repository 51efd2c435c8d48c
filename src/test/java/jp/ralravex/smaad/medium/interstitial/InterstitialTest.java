/*
 * Shows interstitial dialogs through SMInterstitialDialog and SMInterstitialButton, then inspects
 * the dialog's view tree reached through ShadowDialog. The tests cover the cut-in view class per
 * zone, impressions on show and on moving to the next ad by arrow or swipe, taps that open the
 * click URL, the close button, a per-zone view limit and zones without usable ads. The helpers at
 * the bottom find parts of a BaseCutinView by shape: the resting page by zero translation, arrows
 * by horizontal gravity, the touch layer as a plain FrameLayout and the spinner as a ProgressBar.
 * Impression counts are taken before each action because earlier requests stay counted.
 */
package jp.ralravex.smaad.medium.interstitial;

import static jp.ralravex.smaad.SdkTestSupport.app;
import static jp.ralravex.smaad.SdkTestSupport.await;
import static jp.ralravex.smaad.SdkTestSupport.awaitSent;
import static jp.ralravex.smaad.SdkTestSupport.sent;
import static jp.ralravex.smaad.SdkTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import java.time.Duration;
import jp.ralravex.smaad.medium.interstitial.carousel.BaseCutinView;
import jp.ralravex.smaad.medium.interstitial.carousel.CarouselView;
import jp.ralravex.smaad.medium.interstitial.carousel.MoveCutinView;
import jp.ralravex.smaad.medium.interstitial.controls.AdControlsView;
import jp.ralravex.smaad.util.AppUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    /**
     * Rebuilt before every test, so each dialog attaches to a freshly set-up activity.
     */
    private Activity activity;

    @Before
    public void setUp() {
        app(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void carouselZoneShowsItsFirstAd() throws Exception {
        SMInterstitialDialog.showAdDialog(activity, "2001");
        assertTrue(shown(null) instanceof CarouselView);
        // Zone 2001 shows a CarouselView, yet its impression still carries zone_type=movecutin.
        awaitSent("/imp", "zo=2001&ad=200101&zone_type=movecutin", 10000);
    }

    @Test
    public void moveCutinZoneShowsItsFirstAdWithoutOpeningTheBrowser() throws Exception {
        SMInterstitialDialog.showAdDialog(activity, "2002", "user-2002");
        assertTrue(shown(null) instanceof MoveCutinView);
        awaitSent("/imp", "zo=2002&ad=200201&zone_type=movecutin", 10000);
        // The short pause lets any browser launch take place before the check that no activity was
        // started.
        settle(300);
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void buttonSendsImpressionAndShowsTheDialogOnClick() throws Exception {
        SMInterstitialButton button = new SMInterstitialButton(activity, "2002", "button-user");
        // The button sends its impression, with ad=0, when it is constructed, before any click.
        awaitSent("/imp", "zo=2002&ad=0", 10000);
        button.performClick();
        assertTrue(shown(null) instanceof MoveCutinView);
    }

    @Test
    public void arrowAndSwipeMoveToTheNextAdAndSendItsImpression() throws Exception {
        int carouselBefore = sent("/imp", "zo=2001&ad=200102").size();
        SMInterstitialDialog.showAdDialog(activity, "2001");
        BaseCutinView carousel = shown(null);
        final ImageView right = arrow(carousel, Gravity.RIGHT);
        // The right arrow reaching full alpha (255) marks the next ad as loaded, and the test
        // waits for it before clicking.
        await("next carousel ad loaded", 10000, () -> right.getImageAlpha() == 255);
        right.performClick();
        awaitImpression("zo=2001&ad=200102", carouselBefore);

        int cutinBefore = sent("/imp", "zo=2002&ad=200202").size();
        SMInterstitialDialog.showAdDialog(activity, "2002");
        // Passing the carousel makes shown wait for a different view, so the first dialog cannot
        // satisfy the wait.
        BaseCutinView cutin = shown(carousel);
        final ImageView next = arrow(cutin, Gravity.RIGHT);
        await("next cut-in ad loaded", 10000, () -> next.getImageAlpha() == 255);
        View overlay = overlay(cutin);
        long t = SystemClock.uptimeMillis();
        // A right-to-left swipe from x=300 to x=20 at y=200, with events 10 ms apart.
        float[] xs = {300, 220, 140, 60, 20};
        for (int i = 0; i < xs.length; i++) {
            // The first event is DOWN, the last is UP and the three in between are MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xs[i], 200, 0));
        }
        awaitImpression("zo=2002&ad=200202", cutinBefore);
    }

    @Test
    public void noPageShowsARecycledBitmapAfterASlide() throws Exception {
        SMInterstitialDialog.showAdDialog(activity, "2001");
        final BaseCutinView carousel = shown(null);
        final ImageView right = arrow(carousel, Gravity.RIGHT);
        await("next carousel ad loaded", 10000, () -> right.getImageAlpha() == 255);
        right.performClick();
        await("every page refilled after the slide", 10000, () -> {
            // Each poll runs 500 ms of queued main-looper work, so the slide and the image
            // callbacks can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            int filled = 0;
            for (int i = 0; i < carousel.getChildCount(); i++) {
                View page = carousel.getChildAt(i);
                if (page instanceof AdControlsView && ((AdControlsView) page).image.getDrawable() != null) {
                    Drawable drawable = ((AdControlsView) page).image.getDrawable();
                    // An assertion inside the poll fails the test at once if any page still holds
                    // a recycled bitmap.
                    assertFalse("recycled bitmap on a page", drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().isRecycled());
                    filled++;
                }
            }
            // The wait ends only when three pages carry an image.
            return filled == 3;
        });
    }

    @Test
    public void anAdOfAShapeTheViewDoesNotShowIsNeitherShownNorCounted() throws Exception {
        SMInterstitialDialog.showAdDialog(activity, "2007");
        SMInterstitialDialog.showAdDialog(activity, "2008");
        // Both zones' images are requested, so their ads were fetched and handled, yet neither
        // zone may send an impression.
        awaitSent("/image/200701.png", "", 10000);
        awaitSent("/image/200801.png", "", 10000);
        settle(1000);
        assertTrue(sent("/imp", "zo=2007").isEmpty());
        assertTrue(sent("/imp", "zo=2008").isEmpty());
    }

    @Test
    public void tapOpensTheClickUrlWithDeviceIdAndCloses() throws Exception {
        SMInterstitialDialog.showAdDialog(activity, "2002");
        BaseCutinView cutin = shown(null);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, make a tap rather than a swipe.
        overlay(cutin).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        overlay(cutin).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        await("browser", 10000, () -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        String url = intent.getDataString();
        assertTrue(url, url.startsWith("https://tr.adnet.example/redirect?ad=200201"));
        // getQueryParameter decodes the value, so it is compared with the device id as returned.
        assertEquals(AppUtils.getDeviceId(activity), intent.getData().getQueryParameter("device_id"));
        await("dialog closed", 5000, () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void closeButtonCloses() throws Exception {
        SMInterstitialDialog.showAdDialog(activity, "2001");
        centre(shown(null)).closeButton.performClick();
        await("dialog closed", 5000, () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void viewLimitStopsTheDialogUnlessForced() throws Exception {
        SMInterstitialDialog.showAdDialog(activity, "2005");
        shown(null);
        // The first dialog is kept so the test can tell whether a later show creates a new one.
        Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();
        int fetches = sent("/ad_api_sdk", "zo=2005").size();
        SMInterstitialDialog.showAdDialog(activity, "2005");
        // The second show still fetches the zone, so the test waits for that fetch before judging
        // that no dialog followed.
        await("second zone load", 10000, () -> sent("/ad_api_sdk", "zo=2005").size() > fetches);
        settle(500);
        // The latest dialog is still the dismissed first one, so no second dialog was created.
        assertSame(first, ShadowDialog.getLatestDialog());
        assertFalse(first.isShowing());

        // The fourth argument, true, lets the dialog show despite the limit; the third argument is
        // null here.
        SMInterstitialDialog.showAdDialog(activity, "2005", null, true);
        await("forced dialog", 10000, () -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void zoneWithNoAdsShowsNoDialog() throws Exception {
        SMInterstitialDialog.showAdDialog(activity, "2006");
        awaitSent("/ad_api_sdk", "zo=2006", 10000);
        settle(500);
        // ShadowDialog's latest dialog is still null, so no dialog was created at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Waits for a new dialog to show with its first image in place of the spinner; returns its cut-in view. */
    private static BaseCutinView shown(final BaseCutinView previous) throws Exception {
        // The one-element array carries the found view out of the polling lambda.
        final BaseCutinView[] view = new BaseCutinView[1];
        await("dialog with its first image", 10000, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            view[0] = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView()) : null;
            // The view must be new, its spinner removed and its resting page's image set before it
            // counts as shown.
            return view[0] != null && view[0] != previous && spinnerGone(view[0]) && centre(view[0]).image.getDrawable() != null;
        });
        return view[0];
    }

    private void awaitImpression(final String text, final int before) throws Exception {
        await(text, 10000, () -> {
            // Each poll advances the main looper, so work queued by the click or swipe can run
            // before the count is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return sent("/imp", text).size() > before;
        });
    }

    /**
     * Searches depth first and returns the first BaseCutinView found, or null.
     */
    private static BaseCutinView find(View view) {
        if (view instanceof BaseCutinView) {
            return (BaseCutinView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BaseCutinView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean spinnerGone(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof ProgressBar) {
                return false;
            }
        }
        return true;
    }

    /** The page at rest in the centre. */
    private static AdControlsView centre(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            // The resting page is the one with zero horizontal translation; the other pages are
            // shifted to the sides.
            if (view.getChildAt(i) instanceof AdControlsView && view.getChildAt(i).getTranslationX() == 0) {
                return (AdControlsView) view.getChildAt(i);
            }
        }
        return null;
    }

    private static ImageView arrow(ViewGroup view, int side) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof ImageView
                    && (((FrameLayout.LayoutParams) child.getLayoutParams()).gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == side) {
                return (ImageView) child;
            }
        }
        return null;
    }

    /** The touch layer over the pages. */
    private static View overlay(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            // Comparing the exact class skips every subclass of FrameLayout, so only a plain
            // FrameLayout child is taken as the overlay.
            if (view.getChildAt(i).getClass() == FrameLayout.class) {
                return view.getChildAt(i);
            }
        }
        return null;
    }
}
