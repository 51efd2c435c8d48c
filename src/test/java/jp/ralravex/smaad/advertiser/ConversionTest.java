package jp.ralravex.smaad.advertiser;

import static jp.ralravex.smaad.SdkTestSupport.app;
import static jp.ralravex.smaad.SdkTestSupport.await;
import static jp.ralravex.smaad.SdkTestSupport.awaitSent;
import static jp.ralravex.smaad.SdkTestSupport.sent;
import static jp.ralravex.smaad.SdkTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import java.util.Arrays;
import java.util.List;
import jp.ralravex.smaad.advertiser.conversion.SPConversionManager;
import jp.ralravex.smaad.advertiser.conversion.receiver.SPConversionInstallReceiver;
import jp.ralravex.smaad.tracking.SmaadUrls;
import jp.ralravex.smaad.util.HashUtil;
import jp.ralravex.smaad.util.prefs.Preferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConversionTest.LastWebView.class)
public class ConversionTest {

    /** Remembers the last WebView that loaded a page, so that the test can play the page's part. */
    @Implements(WebView.class)
    public static class LastWebView extends ShadowWebView {
        static WebView last;
        @RealObject
        WebView real;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            last = real;
            super.loadUrl(url);
        }
    }

    /** The app of the account with its own advertising id ("" for none), which tells its requests apart. */
    private static Context appWithAdId(String accountId, String adId) {
        Context context = app(accountId);
        setAdId(context, adId);
        LastWebView.last = null;
        return context;
    }

    private static void setAdId(Context context, String adId) {
        context.getSharedPreferences("play_services_stand_in", Context.MODE_PRIVATE).edit().putString("advertising_id", adId).commit();
    }

    /** The requests under the path that carry every text. */
    private static List<String> sentAll(String path, String... texts) {
        List<String> found = sent(path, texts[0]);
        for (String text : texts) {
            found.removeIf(request -> !request.contains(text));
        }
        return found;
    }

    private static String awaitAll(String path, long ms, String... texts) throws Exception {
        await(path + " with " + Arrays.toString(texts), ms, () -> !sentAll(path, texts).isEmpty());
        return sentAll(path, texts).get(0);
    }

    private static void awaitEnded(Context context, String adId) throws Exception {
        awaitAll("/event", 10000, "event_id=100000000", "device_id=" + adId);
        await("conversion ended", 5000, () -> SPConversionManager.isEndedInitConversion(context));
    }

    private static String awaitBrowser(Context context) throws Exception {
        await("the browser", 10000, () -> shadowOf((Application) context).peekNextStartedActivity() != null);
        Intent intent = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static WebView awaitFingerprintPage() throws Exception {
        await("the fingerprint page", 10000, () -> LastWebView.last != null);
        assertEquals(SmaadUrls.getFingerprintUrl(), shadowOf(LastWebView.last).getLastLoadedUrl());
        return LastWebView.last;
    }

    private static void consoleMessage(WebView page, String text) {
        shadowOf(page).getWebChromeClient().onConsoleMessage(new ConsoleMessage(text, "", 0, ConsoleMessage.MessageLevel.LOG));
    }

    private static Intent referrer(String referrer) {
        return new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer);
    }

    @Test
    public void app2appConversionEndsAndSendsTheFirstEvent() throws Exception {
        Context context = app("1002");
        new SPSmaad(context).onCreate();
        String a2a = awaitSent("/a2a/adnet", "id=1002", 10000);
        assertTrue(a2a, a2a.contains("device_id="));
        awaitSent("/event", "event_id=100000000", 10000);
        await("conversion ended", 5000, () -> SPConversionManager.isEndedInitConversion(context));
    }

    @Test
    public void cookieOpensTheSiteThenChecksTheConversion() throws Exception {
        Context context = appWithAdId("1000", "dev-cookie");
        new SPSmaad(context).onCreate();
        awaitSent("/sdk/is_site_open_android", "id=1000", 10000);
        String site = awaitBrowser(context);
        long opened = System.currentTimeMillis();
        assertTrue(site, site.startsWith("https://tr.adnet.example/app?") && site.contains("id=1000&")
                && site.contains("dest=https") && site.contains("device_id=dev-cookie")
                && site.contains("d=" + HashUtil.hash("dev-cookie1000")));
        awaitAll("/sdk/check_cv", 10000, "id=1000", "device_id=dev-cookie");
        assertTrue(System.currentTimeMillis() - opened >= 3000);
        awaitEnded(context, "dev-cookie");
    }

    @Test
    public void aLaterResumeOfTheSameInstanceChecksTheConversion() throws Exception {
        Context context = appWithAdId("1000", "dev-resume");
        // The site was opened at an earlier launch.
        SPConversionManager.setLaunchedConversion(context, true);
        SPSmaad smaad = new SPSmaad(context);
        smaad.onCreate();
        smaad.onResume();
        smaad.onResume();
        awaitAll("/sdk/check_cv", 10000, "id=1000", "device_id=dev-resume");
    }

    @Test
    public void cookieWithTheSiteClosedFallsBackToApp2App() throws Exception {
        Context context = appWithAdId("1010", "dev-closed");
        new SPSmaad(context).onCreate();
        awaitAll("/a2a/adnet", 10000, "id=1010", "device_id=dev-closed");
        assertNull(shadowOf((Application) context).peekNextStartedActivity());
    }

    @Test
    public void installReferrerIsStoredAndRelaunchesThePendingReferrerConversion() throws Exception {
        Context context = appWithAdId("1001", "dev-referrer");
        new SPSmaad(context).onCreate();
        await("referrer send pending", 10000, () -> Preferences.getBoolean(context, "smaad_referrer_sending", false));
        new SPConversionInstallReceiver().onReceive(context, referrer("smaad__1001"));
        assertEquals("smaad__1001", SPConversionInstallReceiver.getInstallReferrer(context));
        String url = awaitAll("/referrer", 10000, "token=smaad__1001", "device_id=dev-referrer");
        assertTrue(url, url.contains("d=" + HashUtil.hash("smaad__1001")));
        awaitEnded(context, "dev-referrer");
    }

    @Test
    public void noReferrerFallsBackToApp2AppAfterAMinute() throws Exception {
        Context context = appWithAdId("1001", "dev-noref");
        long start = System.currentTimeMillis();
        new SPSmaad(context).onCreate();
        awaitAll("/a2a/adnet", 70000, "id=1001", "device_id=dev-noref");
        assertTrue(System.currentTimeMillis() - start >= 59000);
        assertTrue(sent("/referrer", "device_id=dev-noref").isEmpty());
    }

    @Test
    public void aReferrerNotOfSmaadDisablesTheConversion() throws Exception {
        Context context = appWithAdId("1001", "dev-otherref");
        new SPConversionInstallReceiver().onReceive(context, referrer("utm_source=play"));
        new SPSmaad(context).onCreate();
        await("conversion disabled", 10000, () -> SPConversionManager.isDisableConversion(context));
        assertTrue(sent("/referrer", "device_id=dev-otherref").isEmpty());
    }

    @Test
    public void fingerprintReportsThePageConsoleMessage() throws Exception {
        Context context = appWithAdId("1003", "dev-fp");
        new SPSmaad(context).onCreate();
        consoleMessage(awaitFingerprintPage(), "fp-1003");
        String url = awaitAll("/fp_cv", 10000, "fp=fp-1003", "device_id=dev-fp");
        assertTrue(url, url.contains("id=1003&") && url.contains("d=" + HashUtil.hash("fp-10031003")));
        awaitEnded(context, "dev-fp");
    }

    @Test
    public void cookieAndFingerprintOpensTheSiteWithTheFingerprint() throws Exception {
        Context context = appWithAdId("1009", "dev-cfp");
        new SPSmaad(context).onCreate();
        awaitSent("/sdk/is_site_open_android", "id=1009", 10000);
        consoleMessage(awaitFingerprintPage(), "fp-1009");
        String site = awaitBrowser(context);
        assertTrue(site, site.startsWith("https://tr.adnet.example/app?") && site.contains("id=1009&")
                && site.contains("device_id=dev-cfp") && site.contains("fp=fp-1009")
                && site.contains("d=" + HashUtil.hash("fp-10091009")));
        awaitAll("/sdk/check_cv", 10000, "id=1009", "device_id=dev-cfp");
        awaitEnded(context, "dev-cfp");
    }

    @Test
    public void dailyRetentionIsSentOnceADayAfterTheConversion() throws Exception {
        Context context = appWithAdId("1002", "dev-daily");
        new SPSmaad(context).onCreate();
        awaitEnded(context, "dev-daily");
        await("first event recorded", 5000, () -> Preferences.getLong(context, "smaad_ended_sustained_rate", 0L) != 0L);
        // The first event was sent yesterday.
        Preferences.putLong(context, "smaad_ended_sustained_rate", System.currentTimeMillis() - 24 * 3600 * 1000L);
        new SPSmaad(context).onCreate();
        awaitAll("/event", 10000, "event_id=999999999", "id=1002", "device_id=dev-daily");
        await("retention recorded", 5000, () -> Preferences.getLong(context, "smaad_ended_sustained_rate", 0L)
                > System.currentTimeMillis() - 60000);
        new SPSmaad(context).onCreate();
        settle(1500);
        assertEquals(1, sentAll("/event", "event_id=999999999", "device_id=dev-daily").size());
        assertEquals(1, sentAll("/a2a/adnet", "device_id=dev-daily").size());
    }

    @Test
    public void noAdvertisingIdOrAFailedAnswerStopsTheConversion() throws Exception {
        Context context = appWithAdId("1099", "");
        new SPSmaad(context).onCreate();
        settle(1000);
        assertTrue(sent("/", "id=1099").isEmpty());
        // A 500 disables the conversion for good: no first event, and the next launch sends nothing.
        setAdId(context, "dev-fail");
        new SPSmaad(context).onCreate();
        awaitAll("/a2a/adnet", 10000, "id=1099", "device_id=dev-fail");
        await("conversion disabled", 5000, () -> SPConversionManager.isDisableConversion(context));
        new SPSmaad(context).onCreate();
        settle(1500);
        assertEquals(1, sent("/a2a/adnet", "id=1099").size());
        assertTrue(sent("/event", "id=1099").isEmpty());
        assertFalse(SPConversionManager.isEndedInitConversion(context));
    }
}
