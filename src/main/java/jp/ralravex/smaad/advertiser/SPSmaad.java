package jp.ralravex.smaad.advertiser;

import android.content.Context;

import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.ManifestKey;
import jp.ralravex.smaad.util.MetaDataReader;
import jp.ralravex.smaad.util.SAINoProguard;
import jp.ralravex.smaad.util.StringUtils;

public final class SPSmaad implements SAINoProguard{

	ConversionParams conversionParameter;
	private boolean isOnCreate = false;

	/**
	 * Constructor.
	 */
	public SPSmaad(Context context) {
		this.conversionParameter = new ConversionParams();
		conversionParameter.setContext(context);
		// Manifest values are read once here, so later manifest changes need a new instance.
		readManifest(context);
	}

	private void readManifest(Context context) {
		conversionParameter.setId(MetaDataReader.read(context, ManifestKey.SMAAD_ACCOUNT_ID));
		conversionParameter.setDest(MetaDataReader.read(context, ManifestKey.SMAAD_REDIRECT_DESTINATION));
		conversionParameter.setAppId(MetaDataReader.read(context, ManifestKey.SMAAD_PACKAGENAME));
		// An empty or missing manifest package name falls back to the app's own package name.
		if(StringUtils.isEmpty(conversionParameter.getAppId())) {
			conversionParameter.setAppId(context.getPackageName());
		}
	}

	public ConversionParams getConversionParameter() {
		return conversionParameter;
	}

	/**
	 * 起動時のConversion命令処理
	 */
	public void onCreate() {
		// Any Throwable is swallowed so this call never fails the caller's onCreate.
		try {
			SPManager.setOutputLog(true);
			Logger.log(String.format("start conversion: appid:%s packageid:%s ", conversionParameter.getId(), conversionParameter.getAppId()));
			// Starts the conversion thread once, however often onCreate is called before the next
			// onResume.
			if(!isOnCreate) {
				isOnCreate = true;
				new Thread(new SendConversionTask(this)).start();
			}
		} catch (Throwable t) {
		}
	}


	/**
	 * 再開時のConversion命令処理
	 */
	public void onResume() {
		// The resume that follows onCreate is skipped, since onCreate's conversion is running;
		// later resumes of this instance check the conversion.
		if(!isOnCreate) {
			SPManager.setOutputLog(true);
			// Runs off the calling thread because the check sleeps about 3.5 s and does its HTTP
			// request synchronously.
			new Thread(new CheckAfterLaunchTask(this)).start();
		}
		isOnCreate = false;
	}
}
