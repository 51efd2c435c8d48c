package jp.ralravex.smaad.tracking;

import android.content.Context;
import android.os.Handler;

import jp.ralravex.smaad.util.AppUtils;

/**
 * Gets the device id on a worker thread and posts DeviceIdNotifyTask to the caller's handler.
 */
class DeviceIdRequestTask implements Runnable {

    /** Context */
    final Context context;

    /** Handler of the caller's thread */
    final Handler handler;

    /** Listener */
    final DeviceIdListener listener;

    /**
     * Constructor.
     *
     * @param context Context
     * @param handler handler of the caller's thread
     * @param listener listener
     */
    DeviceIdRequestTask(Context context, Handler handler, DeviceIdListener listener) {

        this.context = context;
        this.handler = handler;
        this.listener = listener;
    }

    /** {@inheritDoc} */
    public void run() {

        String deviceId = AppUtils.getDeviceId(context);
        handler.post(new DeviceIdNotifyTask(this, deviceId));
    }
}
