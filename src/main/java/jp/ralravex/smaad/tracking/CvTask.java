/*
 * Same pattern as AppendDeviceIdTask without a URL: the device id is read on the worker thread,
 * and a CallbackTask built from this task and the id is posted to the caller's handler. The id is
 * posted exactly as AppUtils returns it, null or empty included.
 */
package jp.ralravex.smaad.tracking;

import android.content.Context;
import android.os.Handler;

import jp.ralravex.smaad.util.AppUtils;

/**
 * Gets the device id on a worker thread and posts CallbackTask to the caller's handler.
 */
class CvTask implements Runnable {

    /** Context */
    final Context context;

    /** Handler of the caller's thread */
    final Handler handler;

    /** Callback */
    final CvCallback callback;

    /**
     * Constructor.
     *
     * @param context Context
     * @param handler handler of the caller's thread
     * @param callback callback
     */
    CvTask(Context context, Handler handler, CvCallback callback) {

        this.context = context;
        this.handler = handler;
        this.callback = callback;
    }

    /** {@inheritDoc} */
    public void run() {

        String deviceId = AppUtils.getDeviceId(context);
        handler.post(new CallbackTask(this, deviceId));
    }
}
