/*
 * The start: a short example that plays Unity's part, calling each SmaadUnityPlugin method once
 * under Robolectric (Unity and a device are not served here), against the ad network's stand-in
 * in stubs/. Run it with the command in the README; it prints what each call gave back and the
 * requests it made.
 */
package jp.ralravex.smaad.example;

import static jp.ralravex.smaad.SdkTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import adnet.standin.AdnetServer;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import jp.ralravex.smaad.SdkTestSupport;
import jp.ralravex.smaad.SmaadUnityPlugin.SmaadUnityPlugin;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * The one activity shared by every call; it is built in run before the first plugin call and
     * read again by rotationViews.
     */
    private Activity game;

    @Test
    public void run() throws Exception {
        // Called before the activity is built and before any plugin call, so everything below runs
        // after it.
        SdkTestSupport.app("1002");
        game = Robolectric.buildActivity(Activity.class).setup().get();

        call("conversion", () -> {
            SmaadUnityPlugin.conversion(game);
            return until(() -> !AdnetServer.requests("/event").isEmpty(), "the conversion's first event was sent");
        });
        call("sendEvent", () -> {
            SmaadUnityPlugin.sendEvent(game, 4242);
            return until(() -> !SdkTestSupport.sent("/event", "event_id=4242").isEmpty(), "event 4242 was sent");
        });
        call("deeplinkConversion", () -> {
            SmaadUnityPlugin.deeplinkConversion(game, new Intent(Intent.ACTION_VIEW, Uri.parse("mygame://open?token=example-token")));
            return until(() -> !AdnetServer.requests("/deeplink").isEmpty(), "the deep link was reported");
        });
        // Tries getAdList for up to 10 seconds: a RuntimeException is read as the first fetch not
        // having landed yet, so the loop settles 200 ms and tries again; if time runs out the
        // result stays null.
        String list = call("getAdList", () -> {
            String answer = null;
            long end = System.currentTimeMillis() + 10000;
            while (answer == null && System.currentTimeMillis() < end) {
                try {
                    answer = SmaadUnityPlugin.getAdList(game, "2003", 0);
                } catch (RuntimeException firstFetchNotLandedYet) {
                    SdkTestSupport.settle(200);
                }
            }
            return answer;
        });
        call("getAd", () -> SmaadUnityPlugin.getAd(game, "2003", 0));
        // The first ad in getAdList's JSON array supplies the ad id for impressionAd and the click
        // URL for clickAd, so those two calls depend on getAdList having returned a list.
        JSONObject first = new JSONArray(list).getJSONObject(0);
        call("impressionAd", () -> {
            SmaadUnityPlugin.impressionAd(game, "2003", first.getString("adId"));
            return until(() -> !AdnetServer.requests("/imp").isEmpty(), "the impression was sent");
        });
        call("clickAd", () -> {
            SmaadUnityPlugin.clickAd(game, first.getString("clickUrl"));
            Intent[] opened = new Intent[1];
            // A one-element array lets the lambda keep the intent it polls for; each poll takes
            // the next started activity, and the wait ends at the first non-null one.
            await("the browser", 10000, () -> (opened[0] = shadowOf(game.getApplication()).getNextStartedActivity()) != null);
            return "browser opened " + opened[0].getDataString();
        });
        call("showAdDialog", () -> {
            SmaadUnityPlugin.showAdDialog(game, "2001");
            await("the dialog", 15000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Reports the class of the first child of the dialog's content view, which shows what
            // the dialog displays.
            return "dialog showing a " + ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).getClass().getSimpleName();
        });
        call("showRotationAd", () -> {
            SmaadUnityPlugin.showRotationAd(game, game, "2001", 10, 200, 45);
            // Read right after showRotationAd returns, so that call must already have added a
            // tagged view to the decor view.
            WebView rotation = (WebView) rotationViews()[0];
            await("the rotation page", 10000, () -> shadowOf(rotation).getLastLoadedUrl() != null);
            return "rotation view at (10, 200) loaded " + shadowOf(rotation).getLastLoadedUrl();
        });
        call("removeAllRotationAd", () -> {
            SmaadUnityPlugin.removeAllRotationAd(game);
            return rotationViews().length + " rotation views left";
        });
    }

    private <T> T call(String name, Callable<T> body) throws Exception {
        AdnetServer.clear();
        T result = body.call();
        System.out.println("== " + name + " -> " + result);
        for (String request : AdnetServer.requests()) {
            System.out.println("   reached the stand-in: " + request);
        }
        return result;
    }

    /**
     * Waits up to 15 seconds and returns the description, so call prints what was waited for as
     * the result.
     */
    private String until(Callable<Boolean> condition, String what) throws Exception {
        await(what, 15000, condition);
        return what;
    }

    /**
     * Collects only direct children of the decor view that carry the tag SmaADRotationAdView;
     * nested views are not searched.
     */
    private View[] rotationViews() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        List<View> found = new ArrayList<View>();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if ("SmaADRotationAdView".equals(decor.getChildAt(i).getTag())) {
                found.add(decor.getChildAt(i));
            }
        }
        return found.toArray(new View[0]);
    }
}
