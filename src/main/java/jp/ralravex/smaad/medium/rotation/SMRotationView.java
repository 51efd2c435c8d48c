/*
 * WebView that builds the rotation page URL with the zone id as parameter "zo", has the device id
 * appended asynchronously, and loads the result through RotationUrlCallback. A DelayedRunner
 * running RotationReloadTask repeats the reloads; setRotationSecond sets its interval, and window
 * visibility pauses or resumes it.
 */
package jp.ralravex.smaad.medium.rotation;

import android.content.Context;
import android.webkit.WebView;

import jp.ralravex.smaad.tracking.DelayedRunner;
import jp.ralravex.smaad.tracking.SdkType;
import jp.ralravex.smaad.tracking.SmaadUrls;
import jp.ralravex.smaad.util.SAINoProguard;

/**
 * ローテーション広告を表示するビューです。
 * The zone's rotation page is reloaded every clamped interval while the view's window is shown.
 */
public class SMRotationView extends WebView implements SAINoProguard {

	final DelayedRunner runner = new DelayedRunner(new RotationReloadTask(this));

	public SMRotationView(Context context) {
		super(context);
		setWebViewClient(new RotationWebViewClient());
	}

	/**
	 * ゾーンIDを指定して広告を読み込みます。
	 *
	 * @param zoneId ゾーンID
	 */
	public void loadAd(String zoneId) {
		String url = SmaadUrls.buildUrl(getContext(), SdkType.Media, SmaadUrls.getPageAdRotationUrl(),
				new String[] { "zo", zoneId }).toString();
		SmaadUrls.appendDeviceIdAsync(getContext(), url, new RotationUrlCallback(this));
	}

	/**
	 * ローテーション間隔を設定します。30〜120秒に収められ、0以下ではローテーションしません。
	 *
	 * @param sec 秒
	 */
	public void setRotationSecond(int sec) {
		// clampInterval's seconds are scaled to milliseconds; for example, if it returns 45 the
		// interval becomes 45000 ms.
		runner.intervalMs = DelayedRunner.clampInterval(sec) * 1000;
		runner.schedule();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == VISIBLE) {
			runner.resume();
		} else {
			runner.pause();
		}
	}
}
