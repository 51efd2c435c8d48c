/*
 * Runnable that, on a worker thread started by SPSmaad.onResume, passes the owning instance's
 * parameters to the after-launch conversion check and swallows any exception it throws.
 */
package jp.ralravex.smaad.advertiser;

import jp.ralravex.smaad.advertiser.conversion.SPConversionManager;

class CheckAfterLaunchTask implements Runnable {
	final SPSmaad smaad;


	CheckAfterLaunchTask(SPSmaad smaad) {
		this.smaad = smaad;
	}

	@Override
	public void run() {
		try {
		    SPConversionManager.checkAfterLaunchConversion(smaad.conversionParameter);
			
		} catch (Exception e) {
		}
	}
}
