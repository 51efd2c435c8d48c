/*
 * Builds a tracking-way holder from a JSON object, defaulting to UNKNOWN.
 */
package jp.ralravex.smaad.advertiser.conversion.data;

import jp.ralravex.smaad.tracking2.TrackingWay;

import org.json.JSONObject;

public class TrackingInfo {
    private TrackingWay trackingWay = TrackingWay.UNKNOWN;

    /**
     * Returns UNKNOWN when json is null, lacks tracking_way, or mapping throws, because any
     * exception is swallowed; otherwise the optInt code goes through TrackingWay.fromCode.
     */
    public static TrackingInfo parse(JSONObject json) {
        TrackingInfo info = new TrackingInfo();
        try {
            if (json != null && json.has("tracking_way")) {
                info.trackingWay = TrackingWay.fromCode(json.optInt("tracking_way"));
            }
        } catch (Exception e) {
            // do nothing
        }
        return info;
    }

    public TrackingWay getTrackingWay() {
        return trackingWay;
    }
}
