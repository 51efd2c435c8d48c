/*
 * Mutable holder that carries one conversion attempt's inputs and results between the strategies
 * and their HTTP and WebView callbacks. Callers fill in the context, id, app id, dest and tracking
 * way. Callbacks later write the fingerprint and the site-open flag back into the same instance,
 * so the strategy and its callbacks must share one object for those results to be seen.
 */
package jp.ralravex.smaad.advertiser.conversion.data;

import android.content.Context;

import jp.ralravex.smaad.tracking2.TrackingWay;

public class ConversionParams {
    private Context context = null;
    private String id = null;
    private String appId = null;
    private String dest = null;
    private TrackingWay trackingWay = null;
    /**
     * Null until a console message is stored; when concatenated for a hash, a null becomes the
     * text "null".
     */
    private String fingerprint = null;
    /**
     * Stays false unless a site-open response carries is_site_open equal to 1.
     */
    private boolean siteOpen = false;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTrackingWay(TrackingWay trackingWay) {
        this.trackingWay = trackingWay;
    }

    public void setSiteOpen(boolean siteOpen) {
        this.siteOpen = siteOpen;
    }

    public String getId() {
        return id;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public String getDest() {
        return dest;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public TrackingWay getTrackingWay() {
        return trackingWay;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public boolean isSiteOpen() {
        return siteOpen;
    }
}
