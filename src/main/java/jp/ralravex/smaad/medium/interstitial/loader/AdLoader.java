/*
 * Loads ad images for one zone's ad list and reports each result through an AdLoadListener. loadAd
 * picks the image size from the zone type, then hands an ImageLoadTask to ImageCache. The task
 * posts ImageLoadNotifier to mainHandler when the bitmap arrives. getAdCount, getAd and removeAd
 * read and change the zone data's ad list directly.
 */
package jp.ralravex.smaad.medium.interstitial.loader;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;

import jp.ralravex.smaad.medium.model.AdInfo;
import jp.ralravex.smaad.medium.model.AdListResponse;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.MathUtil;
import jp.ralravex.smaad.util.display.DensityUtils;
import jp.ralravex.smaad.util.image.ImageCache;

public class AdLoader {
	/**
	 * new Handler() binds to the looper of the thread that constructs the loader, so listener
	 * calls run on that thread, and that thread needs a looper.
	 */
	Handler mainHandler = new Handler();
	private Context context;
	AdListResponse zoneData;
	AdLoadListener listener;
	/**
	 * Landscape is the default. In landscape the move cut-in takes its width from screen height and
	 * its height from screen width.
	 */
	private int screenMode = Configuration.ORIENTATION_LANDSCAPE;

	public AdLoader(final Context context, final AdListResponse zoneData, final AdLoadListener listener) {
		this.context = context;
		this.zoneData = zoneData;
		this.listener = listener;
	}

	public void release() {
		ImageCache.cancelAll();
	}

	/** 画面の方向を設定します */
	public void setScreenMode(final int screen) {
		screenMode = screen;
	}

	public void loadAd(final AdInfo ad) {
		String url = "";
		int width = 0;
		int height = 0;

		final Point screen = DensityUtils.getScreenSize(context);
		// Any other zone type leaves url empty and the size at 0 by 0, and the load is still
		// requested.
		if ("1".equals(zoneData.getSettings().getType())) {
			// カルーセルの場合、基準サイズを画面に合わせて調整した大きさ
			url = ad.getImageUrl();
			final Point size = AdUtils.calculateAdSize(context);
			width = size.x;
			height = size.y;
		} else if ("0".equals(zoneData.getSettings().getType())) {
			// ムーブカットインの場合、画面の75%の大きさまで
			if (Configuration.ORIENTATION_LANDSCAPE == screenMode) {
				url = ad.getImageUrl();
				// Example: a 1080x1920 screen in landscape gives 1440 wide by 810 high. Other
				// orientations give 810 by 1440.
				width = (int) (screen.y * 0.75);
				height = (int) (screen.x * 0.75);
			} else {
				url = ad.getImageUrl();
				// The cast truncates: a portrait screen 1081 pixels wide gives 1081 * 0.75 =
				// 810.75, so 810.
				width = (int) (screen.x * 0.75);
				height = (int) (screen.y * 0.75);
			}
		}

		Logger.error("loadImage:" + url);
		final ImageLoadTask downloadTask = new ImageLoadTask(this, null, url, width, height, false, ad);
		ImageCache.loadImage(context, MathUtil.toKey(url), downloadTask);
	}

	/** 取得した広告数を取得します */
	public int getAdCount() {
		return zoneData.getAds().size();
	}

	/** indexの広告を取得します */
	public AdInfo getAd(final int index) {
		// An index outside the list gives null; for example, index 3 when three ads remain.
		if (0 <= index && getAdCount() > index) {
			return (AdInfo) zoneData.getAds().get(index);
		} else {
			return null;
		}
	}

	/** 広告を削除します */
	public void removeAd(final AdInfo ad) {
		// This changes the zone data's own list, so getAdCount drops and later indexes shift down.
		zoneData.getAds().remove(ad);
	}
}
