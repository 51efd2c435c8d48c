package jp.ralravex.smaad.tracking;

/**
 * Receives the URL built by SmaadUrls.appendDeviceIdAsync.
 */
public interface UrlCallback {

    /**
     * Called on the caller's thread with the URL, the device id appended.
     *
     * @param url URL
     */
    void onUrlReady(String url);
    
}
