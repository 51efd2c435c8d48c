/*
 * Drives native-ad zones through SMNativeAd and the Unity plug-in: listing a zone's ads under
 * filter flags, handing out single ads in turn, sending impressions and opening click URLs. A
 * zone's list is null until its fetch lands, so tests first wait on getAdList or on the sent
 * /ad_api_sdk request. Installing a package through Robolectric's shadow package manager changes
 * which ads the lists return.
 */
package jp.ralravex.smaad.medium;

import static jp.ralravex.smaad.SdkTestSupport.app;
import static jp.ralravex.smaad.SdkTestSupport.await;
import static jp.ralravex.smaad.SdkTestSupport.awaitSent;
import static jp.ralravex.smaad.SdkTestSupport.sent;
import static jp.ralravex.smaad.SdkTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import jp.ralravex.smaad.SmaadUnityPlugin.SmaadUnityPlugin;
import jp.ralravex.smaad.medium.nativead.SMNativeAd;
import jp.ralravex.smaad.medium.nativead.model.SMNativeAdData;
import jp.ralravex.smaad.util.AppUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Native ads. The in-memory responses are static, so zone 2004 is fetched here only: had the zones
 * shared one response again, its first call, or zone 2003's list, would find the other zone's ads.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    @Test
    public void adListOfTheZoneWithoutInstalledAppsKeptByFilter() throws Exception {
        Context context = app(null);
        // The example (UnityHostExample) may have fetched zone 2003 already in this JVM.
        await("zone 2003 landed", 10000, () -> SMNativeAd.getAdList(context, "2003", 0) != null);
        // Before any package is installed, FILTER_ALL yields all six of zone 2003's ads in order.
        assertEquals("[200301, 200302, 200303, 200304, 200305, 200306]", ids(context, "2003", SMNativeAd.FILTER_ALL));

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // After com.example.installed is installed, 200306 is no longer listed, even under
        // FILTER_ALL.
        shadowOf(context.getPackageManager()).installPackage(installed);
        assertEquals("[200301, 200302, 200303, 200304, 200305]", ids(context, "2003", SMNativeAd.FILTER_ALL));
        assertEquals("[200301, 200302, 200304]", ids(context, "2003", SMNativeAd.FILTER_HAVE_CONTENT));
        assertEquals("[200303]", ids(context, "2003", SMNativeAd.FILTER_HAVE_RECTANGLE_IMAGE));
        // Flags combine with bitwise OR, and an ad must meet every flag: content plus icon leaves
        // only 200301, and content plus full landscape leaves none.
        assertEquals("[200301]", ids(context, "2003", SMNativeAd.FILTER_HAVE_CONTENT | SMNativeAd.FILTER_HAVE_ICON_IMAGE));
        assertEquals("[]", ids(context, "2003", SMNativeAd.FILTER_HAVE_CONTENT | SMNativeAd.FILTER_HAVE_FULL_LANDSCAPE_IMAGE));

        // The plug-in returns the filtered list as a JSON array string whose entries expose adId,
        // title, imageUrl, sizeX and imageType.
        JSONArray json = new JSONArray(SmaadUnityPlugin.getAdList(context, "2003", SMNativeAd.FILTER_HAVE_BANNER_IMAGE));
        assertEquals(1, json.length());
        JSONObject banner = json.getJSONObject(0);
        assertEquals("200302", banner.getString("adId"));
        // The quotes in the title must survive JSON escaping and come back intact.
        assertEquals("Native \"banner\" ad", banner.getString("title"));
        assertEquals("https://media.adnet.example/image/200302.png", banner.getString("imageUrl"));
        assertEquals(320, banner.getInt("sizeX"));
        assertEquals(SMNativeAd.IMAGE_TYPE_BANNER, banner.getInt("imageType"));
    }

    @Test
    public void getAdHandsOutTheZonesAdsInTurn() throws Exception {
        Context context = app(null);
        try {
            SmaadUnityPlugin.getAd(context, "2004", SMNativeAd.FILTER_ALL);
            fail("the first call finds no ad yet");
        } catch (NullPointerException expected) {
            // the plug-in throws until the fetch lands; Unity retries
        }
        // The failed first call must still have started the zone's fetch, seen as a sent request
        // carrying zo=2004.
        awaitSent("/ad_api_sdk", "zo=2004", 10000);
        File cacheFile = new File(context.getCacheDir(), "nativead_json/2004");
        // Both the in-memory list and the file nativead_json/2004 must be present before rotation
        // is checked.
        await("zone 2004 landed", 10000, () -> SMNativeAd.getAdList(context, "2004", 0) != null && cacheFile.length() > 0);
        settle(500);
        // This baseline lets the last assertion show that handing out ads triggers no further
        // fetch.
        int fetches = sent("/ad_api_sdk", "zo=2004").size();
        List<String> shown = new ArrayList<String>();
        // Three direct calls give 200401 to 200403. The plug-in call and the next direct call then
        // wrap around to 200401 and 200402, so both routes share one rotation.
        for (int i = 0; i < 3; i++) {
            shown.add(SMNativeAd.getAd(context, "2004", SMNativeAd.FILTER_ALL).getAdId());
        }
        JSONObject viaPlugin = new JSONObject(SmaadUnityPlugin.getAd(context, "2004", SMNativeAd.FILTER_ALL));
        assertEquals("Second zone \"icon\" ad", viaPlugin.getString("title"));
        shown.add(viaPlugin.getString("adId"));
        shown.add(SMNativeAd.getAd(context, "2004", SMNativeAd.FILTER_ALL).getAdId());
        assertEquals("[200401, 200402, 200403, 200401, 200402]", shown.toString());
        // The zone's data was last changed long ago, but it was fetched just now: no new fetch.
        settle(500);
        assertEquals(fetches, sent("/ad_api_sdk", "zo=2004").size());
    }

    @Test
    public void impressionIsSentAndClickOpensTheBrowserWithTheDeviceId() throws Exception {
        Context context = app(null);
        SMNativeAd.impressionAd(context, "2003", "200305");
        String imp = awaitSent("/imp", "ad=200305", 10000);
        // The impression URL must begin with the zone and then the ad, and carry version and app
        // fields.
        assertTrue(imp, imp.startsWith("/imp?zo=2003&ad=200305&") && imp.contains("version=") && imp.contains("app="));

        SmaadUnityPlugin.clickAd(context, "https://tr.adnet.example/redirect?ad=200305");
        Intent[] opened = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda stores it in the
        // array instead of fetching it a second time.
        await("browser opened", 10000, () -> (opened[0] = shadowOf((Application) context).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        String url = opened[0].getDataString();
        // The click URL is opened with more parameters, including device_id, appended after its
        // original query.
        assertTrue(url, url.startsWith("https://tr.adnet.example/redirect?ad=200305&")
                && url.contains("device_id=" + AppUtils.getDeviceId(context)));
    }

    /**
     * Each list element is cast to SMNativeAdData; the ids are returned in list order as text such
     * as "[200301, 200302]".
     */
    private static String ids(Context context, String zoneId, int filter) {
        List<String> ids = new ArrayList<String>();
        for (Object ad : SMNativeAd.getAdList(context, zoneId, filter)) {
            ids.add(((SMNativeAdData) ad).getAdId());
        }
        return ids.toString();
    }
}
