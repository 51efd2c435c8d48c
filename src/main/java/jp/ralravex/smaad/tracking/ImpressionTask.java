package jp.ralravex.smaad.tracking;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

import jp.ralravex.smaad.util.http.HttpRequest;

/**
 * Sends one impression log; run on a worker thread by ImpressionSender.
 */
class ImpressionTask implements Runnable {

    /** Context */
    final Context context;

    /** Zone id */
    final String zoneId;

    /** Ad id */
    final String adId;

    /** Extra parameters */
    final Map extras;

    /**
     * Constructor.
     *
     * @param context Context
     * @param zoneId zone id
     * @param adId ad id
     * @param extras extra parameters
     */
    ImpressionTask(Context context, String zoneId, String adId, Map extras) {

        this.context = context;
        this.zoneId = zoneId;
        this.adId = adId;
        this.extras = extras;
    }

    /** {@inheritDoc} */
    public void run() {

        Uri uri = ImpressionSender.buildImpressionUri(context, zoneId, adId, extras);
        new HttpRequest(uri.toString(), SmaadUrls.newParamMap(context),
                new ImpressionCallback(this, new ImpressionLogListener())).run();
    }
}
