package jp.ralravex.smaad.util.image.task;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * An image load handed to the image cache: the url, the target view and size, and what to do
 * when it starts and ends.
 *
 */
public class BaseImageTask {
	/** The view that shows the image, may be null. */
	public final ImageView view;
	/** The image url. */
	public final String url;
	/** The target width. */
	public final int width;
	/** The target height. */
	public final int height;
	/** Whether to resize to the target size. */
	public final boolean resize;

	public BaseImageTask(ImageView view, String url, int width, int height, boolean resize) {
		this.view = view;
		this.url = url;
		this.width = width;
		this.height = height;
		this.resize = resize;
	}

	/**
	 * Called before the result is handed over.
	 */
	public void onStart() {
	}

	/**
	 * Called with the image, or null when it could not be loaded.
	 *
	 * @param bitmap the image
	 */
	public void onLoaded(Bitmap bitmap) {
		if (view != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
