/*
 * Runnable that calls the owner's reportFingerprint with the params fixed at construction; it
 * holds no other state, so one instance always reports the same params.
 */
package jp.ralravex.smaad.advertiser.conversion.strategy;

import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;

/**
 * Reports the fingerprint off the main thread, since the report does network I/O.
 */
class FingerprintReportTask implements Runnable {
    final FingerprintWebViewStrategy owner;
    final ConversionParams params;

    FingerprintReportTask(FingerprintWebViewStrategy owner, ConversionParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void run() {
        owner.reportFingerprint(params);
    }
}
