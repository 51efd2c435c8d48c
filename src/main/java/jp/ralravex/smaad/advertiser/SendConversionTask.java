/*
 * Runnable that passes an SPSmaad's conversion parameters to SPConversionManager.sendConversion;
 * unlike the resume task, it catches no exception.
 */
package jp.ralravex.smaad.advertiser;

import jp.ralravex.smaad.advertiser.conversion.SPConversionManager;

class SendConversionTask implements Runnable {
	final SPSmaad smaad;

	SendConversionTask(SPSmaad smaad) {
		this.smaad = smaad;
	}

	@Override
	public void run() {
		SPConversionManager.sendConversion(smaad.conversionParameter);
	}
}
