package jp.ralravex.smaad.tracking;

import android.content.Context;
import android.os.Handler;

import jp.ralravex.smaad.identifier.advertising.AdvertisingIdProvider;

/**
 * Gets the advertising id on a worker thread and posts UrlCheckTask to the caller's handler.
 */
class SiteOpenTask implements Runnable {

    /** Context */
    final Context context;

    /** Handler of the caller's thread */
    final Handler handler;

    /** Callback */
    final SiteOpenListener callback;

    /**
     * Constructor.
     *
     * @param context Context
     * @param handler handler of the caller's thread
     * @param callback callback
     */
    SiteOpenTask(Context context, Handler handler, SiteOpenListener callback) {

        this.context = context;
        this.handler = handler;
        this.callback = callback;
    }

    /** {@inheritDoc} */
    public void run() {

        String advertisingId = AdvertisingIdProvider.getAdvertisingId(context);
        handler.post(new UrlCheckTask(this, advertisingId));
    }
}
