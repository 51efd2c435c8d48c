package jp.ralravex.smaad.tracking;

/**
 * Hands the device id got by CvTask to a DeviceIdListener (SmaadUrls.requestDeviceId).
 */
class DeviceIdForwardCallback implements CvCallback {

    /** Listener */
    final DeviceIdListener listener;

    /**
     * Constructor.
     *
     * @param listener listener
     */
    DeviceIdForwardCallback(DeviceIdListener listener) {

        this.listener = listener;
    }

    /** {@inheritDoc} */
    public void onResult(String deviceId) {

        listener.onDeviceId(deviceId);
    }
}
