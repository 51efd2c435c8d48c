package jp.ralravex.smaad;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import adnet.standin.AdnetServer;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Test helpers: the ad network stand-in, the app's manifest meta-data and waiting on the SDK's threads. */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /** Starts the stand-in and sets the app's meta-data as its manifest would (a null value is left out). */
    public static Context app(String accountId) {
        AdnetServer.start();
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        Bundle metaData = new Bundle();
        if (accountId != null) {
            metaData.putString("SMAAD_ACCOUNT_ID", accountId);
        }
        metaData.putString("SMAAD_REDIRECT_DESTINATION", "https://example.com/landing");
        info.applicationInfo.metaData = metaData;
        return context;
    }

    /** The requests that reached the stand-in under the path and carry the text (e.g. "id=1002"). */
    public static List<String> sent(String path, String text) {
        List<String> found = new ArrayList<String>();
        for (String request : AdnetServer.requests(path)) {
            if (request.contains(text)) {
                found.add(request);
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds, failing after the timeout. */
    public static void await(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits until a request under the path that carries the text has reached the stand-in. */
    public static String awaitSent(String path, String text, long timeoutMs) throws Exception {
        await(path + " with " + text, timeoutMs, () -> !sent(path, text).isEmpty());
        return sent(path, text).get(0);
    }

    /** Lets the SDK's threads run for a while, so that a test can see that nothing was sent. */
    public static void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
