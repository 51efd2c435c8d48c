/*
 * Tests the SDK's static settings by their effects. These are whether images loaded through
 * ImageCache become files under image_cache in the cache directory, how a disk capacity trims
 * those files, and whether log lines appear under the tag SmaAD. The settings are changed through
 * both SPManager and SMManager and are checked only by what they cause. So the @After method turns
 * the disk cache back on, sets a 10 MiB capacity and turns logging off for later tests.
 */
package jp.ralravex.smaad.medium;

import static jp.ralravex.smaad.SdkTestSupport.app;
import static jp.ralravex.smaad.SdkTestSupport.await;
import static jp.ralravex.smaad.SdkTestSupport.sent;
import static jp.ralravex.smaad.SdkTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import java.io.File;
import jp.ralravex.smaad.advertiser.SPManager;
import jp.ralravex.smaad.medium.nativead.SMNativeAd;
import jp.ralravex.smaad.util.MathUtil;
import jp.ralravex.smaad.util.image.ImageCache;
import jp.ralravex.smaad.util.image.task.BaseImageTask;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The SDK settings, seen on the image cache directory and the SDK's log. The settings are static: restored after. */
@RunWith(RobolectricTestRunner.class)
public class CacheSettingsTest {

    @After
    public void restoreSettings() {
        Context context = app(null);
        SPManager.setUseDiskCache(context, true);
        // 10L * 1024 * 1024 is 10485760 bytes; the long literal keeps the product in long
        // arithmetic.
        SPManager.setDiskCacheCapacity(context, 10L * 1024 * 1024);
        SPManager.setOutputLog(false);
    }

    @Test
    public void diskCacheIsUsedOrNotCappedAndEmptied() throws Exception {
        Context context = app(null);
        File dir = new File(context.getCacheDir(), "image_cache");
        SPManager.setUseDiskCache(context, false);
        load(context, "200301");
        // With the disk cache off, the image still loads (load asserts a bitmap), but no file is
        // written.
        assertEquals(0, files(dir).length);

        SMManager.setUseDiskCache(context, true);
        load(context, "200303");
        File first = files(dir)[0];
        // One and a half times one image's file size lets one image fit but not two. For example,
        // a 4000-byte file gives a 6000-byte capacity.
        long capacity = first.length() * 3 / 2;
        SMManager.setDiskCacheCapacity(context, capacity);
        load(context, "200306");
        load(context, "200402");
        File[] kept = files(dir);
        // After two more loads under that capacity, only the newest image's file remains.
        assertEquals(1, kept.length);
        // Files are named by MathUtil.toKey of the image URL, the same key load passes to
        // ImageCache.
        assertEquals(MathUtil.toKey("https://media.adnet.example/image/200402.png"), kept[0].getName());
        assertTrue(kept[0].length() <= capacity);

        SMManager.deleteDiskCache(context);
        assertEquals(0, files(dir).length);
    }

    @Test
    public void outputLogTurnsTheSdkLogOnAndOff() throws Exception {
        Context context = app(null);
        SPManager.setOutputLog(true);
        // An unknown zone gives nothing; its error answer is logged.
        assertNull(SMNativeAd.getAdList(context, "9999", SMNativeAd.FILTER_ALL));
        // The log line can arrive after getAdList has returned, so the test polls for it.
        await("SDK log line", 10000, () -> !ShadowLog.getLogsForTag("SmaAD").isEmpty());
        assertNull(SMNativeAd.getAdList(context, "9999", SMNativeAd.FILTER_ALL));

        SMManager.setOutputLog(false);
        ShadowLog.clear();
        // Requests already sent for zone 9999 are counted, so the next wait can recognise a new
        // fetch.
        int asked = sent("/ad_api_sdk", "zo=9999").size();
        assertNull(SMNativeAd.getAdList(context, "9999", SMNativeAd.FILTER_ALL));
        await("another fetch", 10000, () -> sent("/ad_api_sdk", "zo=9999").size() > asked);
        // After the new fetch, the pause gives its error answer time to be logged; with logging
        // off, the tag must stay empty.
        settle(500);
        assertTrue(ShadowLog.getLogsForTag("SmaAD").isEmpty());
    }

    /** Loads an ad image as the SDK's AdLoader does and waits for it. */
    private static void load(Context context, String adId) throws Exception {
        // The URL has the same shape as the ad images, so the key computed here matches the one
        // the first test compares.
        String url = "https://media.adnet.example/image/" + adId + ".png";
        Load task = new Load(url);
        ImageCache.loadImage(context, MathUtil.toKey(url), task);
        // done and bitmap are volatile because onLoaded may run on a different thread from the
        // polling test.
        await("image " + adId, 10000, () -> task.done);
        assertNotNull(task.bitmap);
    }

    private static File[] files(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null when the directory does not exist yet; an empty array keeps the
        // length checks in the tests simple.
        return files == null ? new File[0] : files;
    }

    /**
     * Records the bitmap passed to onLoaded and raises the flag that load polls for.
     */
    private static final class Load extends BaseImageTask {
        volatile boolean done;
        volatile Bitmap bitmap;

        Load(String url) {
            super(null, url, 0, 0, false);
        }

        @Override
        public void onLoaded(Bitmap loaded) {
            bitmap = loaded;
            done = true;
        }
    }
}
