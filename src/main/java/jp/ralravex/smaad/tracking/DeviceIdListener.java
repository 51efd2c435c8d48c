package jp.ralravex.smaad.tracking;

/**
 * Receives the device id from SmaadUrls.requestDeviceId.
 */
public interface DeviceIdListener {

    /**
     * Called on the caller's thread with the device id.
     *
     * @param deviceId device id
     */
    void onDeviceId(String deviceId);
    
}
