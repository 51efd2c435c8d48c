package jp.ralravex.smaad.util.image.task;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * An image load handed to the image cache: the url, and what to do when it starts and ends.
 *
 */
public class BaseImageTask {
	/** The image url. */
	public final String url;

	/**
	 * @param view the view that shows the image (the cache's callers pass none)
	 * @param url the image url
	 * @param width the target width
	 * @param height the target height
	 * @param resize whether to resize to the target size
	 */
	public BaseImageTask(ImageView view, String url, int width, int height, boolean resize) {
		this.url = url;
	}

	/**
	 * Called on the cache's thread when the load starts.
	 */
	public void onStart() {
	}

	/**
	 * Called on the cache's thread with the image, or null when it could not be loaded.
	 *
	 * @param bitmap the image
	 */
	public void onLoaded(Bitmap bitmap) {
	}
}
