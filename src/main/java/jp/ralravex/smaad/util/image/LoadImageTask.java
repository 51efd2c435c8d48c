package jp.ralravex.smaad.util.image;

import android.content.Context;
import android.graphics.Bitmap;

import jp.ralravex.smaad.util.image.task.BaseImageTask;

/**
 * Background work of {@link ImageCache#loadImage}: the cached bitmap, else a download.
 *
 */
class LoadImageTask implements Runnable {
	final Context context;
	final String key;
	final BaseImageTask task;

	LoadImageTask(Context context, String key, BaseImageTask task) {
		this.context = context;
		this.key = key;
		this.task = task;
	}

	@Override
	public void run() {
		task.onStart();
		Bitmap bitmap = ImageCache.loadBitmap(context, key);
		if (bitmap == null) {
			bitmap = ImageCache.download(context, key, task.url);
		}
		task.onLoaded(bitmap);
	}
}
