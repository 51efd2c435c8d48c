/*
 * Reads the device id on whatever thread runs it, then posts a DeviceIdTask built from this task
 * and that id to the caller's handler, so the work after the read leaves the worker thread. The
 * handler's thread needs a looper for the post to be delivered.
 */
package jp.ralravex.smaad.tracking;

import android.content.Context;
import android.os.Handler;

import jp.ralravex.smaad.util.AppUtils;

/**
 * Gets the device id on a worker thread and posts DeviceIdTask to the caller's handler.
 */
class AppendDeviceIdTask implements Runnable {

    /** Context */
    final Context context;

    /** Handler of the caller's thread */
    final Handler handler;

    /** URL */
    final String url;

    /** Callback */
    final UrlCallback callback;

    /**
     * Constructor.
     *
     * @param context Context
     * @param handler handler of the caller's thread
     * @param url URL
     * @param callback callback
     */
    AppendDeviceIdTask(Context context, Handler handler, String url, UrlCallback callback) {

        this.context = context;
        this.handler = handler;
        this.url = url;
        this.callback = callback;
    }

    /** {@inheritDoc} */
    public void run() {

        String deviceId = AppUtils.getDeviceId(context);
        handler.post(new DeviceIdTask(this, deviceId));
    }
}
