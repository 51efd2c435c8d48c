/*
 * Builds an SPEvent with a custom key/value and an amount, sends it, and checks that the /event
 * URL carries the event id, device and app fields, platform=2, the custom pair and the amount. It
 * then sends a bare event id through the Unity plug-in.
 */
package jp.ralravex.smaad.advertiser;

import static jp.ralravex.smaad.SdkTestSupport.app;
import static jp.ralravex.smaad.SdkTestSupport.awaitSent;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.math.BigDecimal;
import jp.ralravex.smaad.SmaadUnityPlugin.SmaadUnityPlugin;
import jp.ralravex.smaad.advertiser.event.SPEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

    @Test
    public void eventCarriesItsIdsCustomValuesAndAmount() throws Exception {
        app("1002");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SPEvent event = new SPEvent(424201);
        event.setCustom("stage", "7");
        event.setAmount(new BigDecimal("1.50"));
        event.send(activity);
        String url = awaitSent("/event", "event_id=424201", 10000);
        // The amount must appear exactly as written, "1.50", with its trailing zero kept.
        for (String part : new String[] {"device_id=", "app_id=" + activity.getPackageName(), "platform=2", "stage=7", "amount=1.50"}) {
            assertTrue(url, url.contains(part));
        }
        // For the plug-in route only the event id in the request is checked.
        SmaadUnityPlugin.sendEvent(activity, 424202);
        awaitSent("/event", "event_id=424202", 10000);
    }
}
