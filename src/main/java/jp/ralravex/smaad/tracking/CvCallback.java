package jp.ralravex.smaad.tracking;

/**
 * Receives the result of SmaadUrls.checkCvAsync.
 */
public interface CvCallback {

    /**
     * Called on the caller's thread with the device id got by CvTask.
     *
     * @param deviceId device id, null or empty included
     */
    void onResult(String deviceId);
    
}
