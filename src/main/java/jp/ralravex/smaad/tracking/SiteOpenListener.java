package jp.ralravex.smaad.tracking;

/**
 * Receives the result of SmaadUrls.checkSiteOpenAsync.
 */
public interface SiteOpenListener {

    /**
     * Called on the caller's thread.
     *
     * @param result <code>true</code> when the advertising id was got
     */
    void onResult(boolean result);
    
}
