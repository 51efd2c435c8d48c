/*
 * Image task for AdLoader that carries the AdInfo being loaded. It forwards BaseImageTask's start
 * and finish events to the loader's mainHandler thread, but only while the loader has a listener.
 */
package jp.ralravex.smaad.medium.interstitial.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import jp.ralravex.smaad.medium.model.AdInfo;
import jp.ralravex.smaad.util.image.task.BaseImageTask;

class ImageLoadTask extends BaseImageTask {
	final AdLoader loader;
	final AdInfo ad;
	ImageLoadTask(final AdLoader loader, final ImageView view,
			final String url, final int width, final int height,
			final boolean resize, final AdInfo ad) {
		super(view, url, width, height, resize);
		this.loader = loader;
		this.ad = ad;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (loader.listener != null) {
			loader.mainHandler.post(new ImageLoadStartNotifier(this));
		}
	}

	@Override
	public void onLoaded(final Bitmap bitmap) {
		super.onLoaded(bitmap);
		if (loader.listener != null) {
			// A null bitmap counts as a failed load.
			final boolean result = (bitmap != null);
			// UIスレッドに通知する
			loader.mainHandler.post(new ImageLoadNotifier(this, result));
		}
	}
}
