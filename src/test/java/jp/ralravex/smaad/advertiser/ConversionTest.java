package jp.ralravex.smaad.advertiser;

import static jp.ralravex.smaad.SdkTestSupport.app;
import static jp.ralravex.smaad.SdkTestSupport.await;
import static jp.ralravex.smaad.SdkTestSupport.awaitSent;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import jp.ralravex.smaad.advertiser.conversion.SPConversionManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversionTest {

    @Test
    public void app2appConversionEndsAndSendsTheFirstEvent() throws Exception {
        Context context = app("1002");
        new SPSmaad(context).onCreate();
        String a2a = awaitSent("/a2a/adnet", "id=1002", 10000);
        assertTrue(a2a, a2a.contains("device_id="));
        awaitSent("/event", "event_id=100000000", 10000);
        await("conversion ended", 5000, () -> SPConversionManager.isEndedInitConversion(context));
    }
}
