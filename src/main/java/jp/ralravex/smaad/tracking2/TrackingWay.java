/*
 * Lists the tracking methods with their integer codes. fromCode maps a code back by a linear
 * search over values() and returns UNKNOWN for any code that matches none, such as 6 or -1.
 */
package jp.ralravex.smaad.tracking2;

public enum TrackingWay {
    COOKIE(0),
    REFERRER(1),
    APP2APP(2),
    FINGERPRINT(3),
    MEDIA_SDK(4),
    EXTERNAL(5),
    COOKIE_AND_FINGERPRINT(9),
    UNKNOWN(99);

    private int code;

    TrackingWay(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static TrackingWay fromCode(int code) {
        for (TrackingWay way : TrackingWay.values()) {
            if(way.getCode() == code) {
                return way;
            }
        }
        return TrackingWay.UNKNOWN;
    }}
