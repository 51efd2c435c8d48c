/*
 * Robolectric tests of rotation ads: showRotationAd attaches an SMRotationView straight to the
 * activity's decor view, where it loads the zone's rotation page and reloads it later. The tests
 * find the views by scanning the decor view and count reloads through Robolectric's WebView
 * shadow. They move time with the main looper's idleFor to check the view's position, the URL it
 * loads, when the first reload comes, that removeAllRotationAd clears every view, and that a
 * hidden window pauses the countdown.
 */
package jp.ralravex.smaad.medium.rotation;

import static jp.ralravex.smaad.SdkTestSupport.app;
import static jp.ralravex.smaad.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import jp.ralravex.smaad.SmaadUnityPlugin.SmaadUnityPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RotationTest {

    /**
     * Looks only at the decor view's direct children, in child order, so a rotation view nested
     * deeper is not found; an empty list means none is attached.
     */
    private static List<SMRotationView> rotationViews(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        List<SMRotationView> views = new ArrayList<SMRotationView>();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof SMRotationView) {
                views.add((SMRotationView) decor.getChildAt(i));
            }
        }
        return views;
    }

    private static int reloads(SMRotationView view) {
        // Counts the reload() calls recorded by Robolectric's WebView shadow; the first page load
        // is seen through getLastLoadedUrl instead.
        return shadowOf(view).getReloadInvocations();
    }

    @Test
    public void showLoadsTheZonePageAtXYAndReloadsItAfterTheClampedInterval() throws Exception {
        app("1002");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Asks for a 5 s interval, below the minimum, so the reload checked below comes at 30 s
        // rather than 5 s.
        SmaadUnityPlugin.showRotationAd(activity, activity, "2001", 10, 200, 5);
        SMRotationView view = rotationViews(activity).get(0);
        // The x and y given to showRotationAd arrive as the left and top margins of the
        // FrameLayout params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(200, params.topMargin);
        await("rotation page", 10000, () -> shadowOf(view).getLastLoadedUrl() != null);
        String url = shadowOf(view).getLastLoadedUrl();
        // The zone travels in zo, and device_id must hold a non-empty value rather than merely
        // appear.
        assertTrue(url, url.matches("https://media\\.adnet\\.example/rotation_sdk\\?.*zo=2001.*")
                && url.contains("version=") && url.contains("app=") && url.matches(".*device_id=[^&]+.*"));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 29 s is one second short of the 30 s floor, so no reload yet; the next second reaches it
        // and gives exactly one.
        looper.idleFor(Duration.ofSeconds(29));
        assertEquals(0, reloads(view));
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(1, reloads(view));
    }

    @Test
    public void removeAllRotationAdTakesEveryOneAway() {
        app("1002");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmaadUnityPlugin.showRotationAd(activity, activity, "2001", 0, 0, 30);
        // The same zone twice, at different heights, gives two separate views rather than one
        // reused view.
        SmaadUnityPlugin.showRotationAd(activity, activity, "2001", 0, 300, 30);
        assertEquals(2, rotationViews(activity).size());
        SmaadUnityPlugin.removeAllRotationAd(activity);
        assertEquals(0, rotationViews(activity).size());
    }

    @Test
    public void hiddenWindowHoldsTheReloadAndShowingItFiresAfterTheTimeLeft() throws Exception {
        // No app() setup here: the view is built directly and its runner is driven by hand,
        // without showRotationAd.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SMRotationView view = new SMRotationView(activity);
        // A short interval in place of setRotationSecond's 30 s or more; DelayedRunner measures the
        // time gone with the wall clock and posts with the looper's, so both are moved together.
        view.runner.intervalMs = 2000;
        view.runner.schedule();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Thread.sleep(1000);
        // Both clocks now show 1000 ms of the 2000 ms gone, which leaves 1000 ms.
        looper.idleFor(Duration.ofMillis(1000));
        // Hiding the window stops the countdown: 10 s hidden is well past the interval, yet no
        // reload comes.
        view.dispatchWindowVisibilityChanged(View.GONE);
        looper.idleFor(Duration.ofSeconds(10));
        assertEquals(0, reloads(view));
        view.dispatchWindowVisibilityChanged(View.VISIBLE);
        // Only the 1000 ms left counts once the window shows again: 500 ms falls short, and 500 +
        // 600 = 1100 ms passes it, giving one reload.
        looper.idleFor(Duration.ofMillis(500));
        assertEquals(0, reloads(view));
        looper.idleFor(Duration.ofMillis(600));
        assertEquals(1, reloads(view));
    }
}
