package jp.ralravex.smaad.advertiser;

import android.content.Context;

import jp.ralravex.smaad.tracking.SmaadSettings;
import jp.ralravex.smaad.util.SAINoProguard;

/**
 * SmaAD SDK manager.
 */
public class SPManager implements SAINoProguard{


    /**
     * set whether or not to use disk cache.
     */
    public static void setUseDiskCache(Context ctx, boolean useDiskCache) {
        // Only forwards the flag to SmaadSettings.setUseDiskCache.
        SmaadSettings.setUseDiskCache(ctx, useDiskCache);
    }

    /**
     * delete disk cache.
     * @param context context.
     */
    public static void deleteDiskCache(Context context) {
        // Calls SmaadSettings.deleteDiskCache and nothing else.
        SmaadSettings.deleteDiskCache(context);
    }

    /**
     * set capacity for disk cache.
     * @param context context.
     * @param size capacity.
     */
    public static void setDiskCacheCapacity(Context context, long size) {
        // Passes size on to SmaadSettings.setDiskCacheCapacity unchanged.
        SmaadSettings.setDiskCacheCapacity(context, size);
    }

    /**
     * set whether or not to output log.
     */
    public static void setOutputLog(boolean isOutput) {
        // Forwards to SmaadSettings.setDebugLogging.
        SmaadSettings.setDebugLogging(isOutput);
    }

}
