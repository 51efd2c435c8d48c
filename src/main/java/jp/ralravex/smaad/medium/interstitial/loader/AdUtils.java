package jp.ralravex.smaad.medium.interstitial.loader;

import android.content.Context;
import android.graphics.Point;

import jp.ralravex.smaad.medium.model.AdInfo;
import jp.ralravex.smaad.util.display.DensityUtils;

public class AdUtils {
	/**
	 * デバイスの画面に応じた広告のサイズを計算して返します。<br>
	 * デザインから決まっている、広告の基準サイズからサイズを調整します。
	 *
	 * @param context context
	 * @return 広告のサイズ
	 */
	public static Point calculateAdSize(final Context context) {
		// 基準サイズは横332dp、縦250dpとする。
		final Point adSize = new Point(DensityUtils.dpToPx(context, 332), DensityUtils.dpToPx(context, 250));

		final Point screenSize = DensityUtils.getScreenSize(context);
		final float widthRate = screenSize.x * 1.0f / adSize.x;
		final float heightRate = screenSize.x * 1.0f / adSize.y;

		// 画面に収めるのに、縮小が必要
		if (heightRate < 1.0f || widthRate < 1.0f) {
			// 縦横のうち、縮小率が大きい方
			if (widthRate < heightRate) {
				adSize.x = screenSize.x;
				adSize.y = (int) (adSize.y * widthRate);
			} else {
				adSize.y = screenSize.x;
				adSize.x = (int) (adSize.x * heightRate);
			}
		}

		// A fixed 32dp is always taken off the width, even when the size was shrunk to fit.
		adSize.x -= DensityUtils.dpToPx(context, 32);
		return adSize;
	}

	/**
	 * バックグラウンドでファイルをダウンロードします。
	 *
	 * @param context Context
	 * @param imageUrl 画像URL
	 * @param ad 広告
	 */
	public static void downloadInBackground(final Context context, final String imageUrl, final AdInfo ad) {
		final Thread thread = new Thread(new DownloadTask(context, imageUrl, ad));
		// Minimum priority keeps the download from competing with UI work.
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	/**
	 * 広告のクリックURLをバックグラウンドで開きます。
	 *
	 * @param context Context
	 * @param zoneId ゾーンID
	 * @param ad 広告
	 */
	public static void openClickUrl(final Context context, final String zoneId, final AdInfo ad) {
		// zoneId is not used. Only the ad's click URL is opened.
		new Thread(new OpenClickUrlTask(context, ad)).start();
	}
}
