/*
 * Waits on its own thread, then runs the app-to-app conversion unless a conversion was marked
 * launched in the meantime.
 */
package jp.ralravex.smaad.advertiser.conversion.strategy;

import jp.ralravex.smaad.advertiser.conversion.SPConversionManager;
import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;

class FallbackTask implements Runnable {
    final ReferrerStrategy owner;
    final ConversionParams params;

    FallbackTask(ReferrerStrategy owner, ConversionParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            // 60 * 1000 = 60000 ms, one minute; an interrupt or any exception in the check ends
            // the task silently, without the fallback.
            Thread.sleep(60 * 1000);
            if (!SPConversionManager.isLaunchedConversion(params)) {
                new App2AppStrategy().execute(params);
            }
        } catch (Exception e) {
        }
    }
}
