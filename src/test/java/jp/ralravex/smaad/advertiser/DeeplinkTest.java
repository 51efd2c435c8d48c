/*
 * Checks deep-link conversion. A VIEW intent whose URI has a token query parameter leads to one
 * request on the /deeplink path, whether it goes through the Unity plug-in entry or through
 * SPDeeplink directly. The second test counts requests before and after. This shows that a reused
 * token, a URI without that parameter and a non-VIEW action add no request.
 */
package jp.ralravex.smaad.advertiser;

import static jp.ralravex.smaad.SdkTestSupport.app;
import static jp.ralravex.smaad.SdkTestSupport.awaitSent;
import static jp.ralravex.smaad.SdkTestSupport.sent;
import static jp.ralravex.smaad.SdkTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import jp.ralravex.smaad.SmaadUnityPlugin.SmaadUnityPlugin;
import jp.ralravex.smaad.advertiser.deeplink.SPDeeplink;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkTest {

    /**
     * Builds an intent from the given action and parsed data URI, the only two parts these tests
     * vary.
     */
    private static Intent link(String action, String uri) {
        return new Intent(action, Uri.parse(uri));
    }

    @Test
    public void deeplinkSendsTheToken() throws Exception {
        app("1002");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmaadUnityPlugin.deeplinkConversion(activity, link(Intent.ACTION_VIEW, "game://open?token=dl-first"));
        String url = awaitSent("/deeplink", "token=dl-first", 10000);
        // Besides the token, the sent URL must name the id given to app, the activity's package as
        // app_id, and a device_id field.
        assertTrue(url, url.contains("&id=1002&app_id=" + activity.getPackageName() + "&device_id="));
    }

    @Test
    public void deeplinkRefusesRepeatedTokensNoTokenAndOtherActions() throws Exception {
        app("1002");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Counting from the current total keeps the check valid even if deep links were sent
        // earlier in the same JVM, for example by the first test.
        int before = sent("/deeplink", "").size();
        SPDeeplink.conversion(activity, link(Intent.ACTION_VIEW, "game://open?token=dl-again"));
        awaitSent("/deeplink", "token=dl-again", 10000);
        // Each of the next three calls must be refused: the token already sent, a misspelled key
        // that leaves no token, and ACTION_MAIN in place of ACTION_VIEW.
        SPDeeplink.conversion(activity, link(Intent.ACTION_VIEW, "game://open?token=dl-again"));
        SPDeeplink.conversion(activity, link(Intent.ACTION_VIEW, "game://open?tokn=dl-none"));
        SPDeeplink.conversion(activity, link(Intent.ACTION_MAIN, "game://open?token=dl-main"));
        // The pause gives a refused call time to send anyway, so the count below would catch it;
        // only the first dl-again request may be added.
        settle(1500);
        assertEquals(before + 1, sent("/deeplink", "").size());
    }
}
