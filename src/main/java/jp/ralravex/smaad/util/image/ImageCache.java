package jp.ralravex.smaad.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jp.ralravex.smaad.util.FileUtils;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.image.task.BaseImageTask;

/**
 * The image cache: decoded bitmaps in memory, downloaded bytes on disk (when enabled, up to a
 * capacity, oldest files dropped first).
 *
 */
public final class ImageCache {
	private static final String DIR_NAME = "image_cache";

	private static final int TIMEOUT_MS = 10000;

	private static boolean diskCacheEnabled = true;

	private static long diskCacheCapacity = 10L * 1024 * 1024;

	private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(32);

	private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(2, 2, 0L,
			TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

	/**
	 * Deletes the disk cache.
	 *
	 * @param context the context
	 */
	public static synchronized void deleteDiskCache(Context context) {
		File[] files = FileUtils.getDirectory(context, DIR_NAME).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * Sets whether the disk cache is used.
	 *
	 * @param context the context
	 * @param enabled true to use it
	 */
	public static synchronized void setUseDiskCache(Context context, boolean enabled) {
		diskCacheEnabled = enabled;
	}

	/**
	 * Sets the disk cache capacity.
	 *
	 * @param context the context
	 * @param bytes the capacity in bytes
	 */
	public static synchronized void setDiskCacheCapacity(Context context, long bytes) {
		diskCacheCapacity = bytes;
	}

	/**
	 * Loads the image of the task on a background thread, from the cache or the network, and
	 * stores it under the key. Calls the task's onStart, then onLoaded (null on failure).
	 *
	 * @param context the context
	 * @param key the cache key
	 * @param task the task
	 */
	public static void loadImage(Context context, String key, BaseImageTask task) {
		EXECUTOR.execute(new LoadImageTask(context, key, task));
	}

	/**
	 * @param context the context
	 * @param key the cache key
	 * @return the stored bitmap, or null when there is none (a recycled one in memory is none)
	 */
	public static Bitmap loadBitmap(Context context, String key) {
		Bitmap bitmap = MEMORY.get(key);
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		// A view recycles its bitmaps when they leave it; such an entry counts as missing.
		MEMORY.remove(key);
		File file;
		synchronized (ImageCache.class) {
			if (!diskCacheEnabled) {
				return null;
			}
			file = new File(FileUtils.getDirectory(context, DIR_NAME), key);
		}
		if (!file.exists()) {
			return null;
		}
		bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null) {
			MEMORY.put(key, bitmap);
		}
		return bitmap;
	}

	/**
	 * Drops the loads not yet started.
	 */
	public static void cancelAll() {
		EXECUTOR.getQueue().clear();
	}

	static Bitmap download(Context context, String key, String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			byte[] bytes = FileUtils.readAll(in);
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (bitmap == null) {
				return null;
			}
			MEMORY.put(key, bitmap);
			try {
				store(context, key, bytes);
			} catch (IOException e) {
				Logger.error(e);
			}
			return bitmap;
		} catch (IOException e) {
			Logger.error(e);
			return null;
		} finally {
			FileUtils.close(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static synchronized void store(Context context, String key, byte[] bytes) throws IOException {
		if (!diskCacheEnabled) {
			return;
		}
		File dir = FileUtils.getDirectory(context, DIR_NAME);
		OutputStream out = new FileOutputStream(new File(dir, key));
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
		trim(dir);
	}

	private static void trim(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File file : files) {
			total += file.length();
		}
		while (total > diskCacheCapacity) {
			File oldest = null;
			for (File file : files) {
				if (file.exists() && (oldest == null || file.lastModified() < oldest.lastModified())) {
					oldest = file;
				}
			}
			if (oldest == null) {
				return;
			}
			total -= oldest.length();
			oldest.delete();
		}
	}
}
