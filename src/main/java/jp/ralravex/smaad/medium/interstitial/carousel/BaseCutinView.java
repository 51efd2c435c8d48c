/*
 * Base full-screen frame for cut-in ads that holds the zone id, the ad pool, the listener and the
 * orientation read at construction. Subclasses filter the pool in onPrepare and release resources
 * in onDestroy, which destroy guards so it runs at most once. Listener notifications are not
 * delivered inline: each is posted as a task to a Handler, and loading work starts on a new
 * thread. Helpers decode embedded bitmap bytes and free an ImageView's bitmap.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.ralravex.smaad.medium.model.AdListResponse;

/**
 * Full-screen base for cut-in ad views. Subclasses prepare ads in onPrepare and run onDestroy once,
 * through destroy.
 */
public abstract class BaseCutinView extends FrameLayout {

	protected boolean destroyed = false;
	protected AdListResponse adPool;
	protected String zoneId;
	/**
	 * Built with the no-argument constructor, so it posts to the Looper of the thread that
	 * constructs the view, and notify tasks run there after the current call returns.
	 */
	protected Handler handler = new Handler();
	protected int orientation = Configuration.ORIENTATION_LANDSCAPE;
	protected CutinListener listener;
	
	public BaseCutinView(Context context, String zoneId, AdListResponse adPool, CutinListener listener) {
		super(context);
		this.zoneId = zoneId;
		this.adPool = adPool;
		this.listener = listener;

		// Replaces the landscape default with the orientation at construction time; none of the
		// code here reads the configuration again.
		this.orientation = getContext().getResources().getConfiguration().orientation;
		
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
	}

	/**
	 * Decodes with RGB_565, two bytes per pixel and no alpha, half the memory of ARGB_8888; any
	 * exception, including the one a null source raises at source.length, yields null instead of
	 * propagating.
	 */
	protected Bitmap decodeBitmap(byte[] source) {
		Bitmap bm = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
	        options.inPreferredConfig = Bitmap.Config.RGB_565;
	        
			bm = BitmapFactory.decodeByteArray(source, 0, source.length, options);
		} catch (Exception e) {
		}
		return bm;
	}

	protected abstract void onDestroy();
	protected abstract void onPrepare(int orientation);

	/**
	 * Recycles the bitmap behind a BitmapDrawable unless it is already recycled, then detaches the
	 * image so the view cannot draw a recycled bitmap.
	 */
	protected void recycleImage(ImageView imageView) {
	    Drawable drawable = imageView.getDrawable();
	    if (drawable != null) {
	        if (drawable instanceof BitmapDrawable) {
	            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    try {
                        bitmap.recycle();
                    } catch (Exception e) {
                        // ignore
                    }
                }
	        }
	    }
	    imageView.setImageBitmap(null);
	    imageView.setImageDrawable(null);
	}
	
	/**
	 * Only the first call runs onDestroy.
	 */
	public void destroy() {
		if (!destroyed) {
			destroyed = true;
			onDestroy();
		}
	}

    /**
     * With no listener the notification is dropped, not queued; otherwise the task runs later on
     * the handler's thread.
     */
    protected void notifyReady() {
        if (listener != null) {
            handler.post(new NotifyReadyTask(this));
        }
    }

    protected void notifyEmpty() {
        if (listener != null) {
            handler.post(new NotifyEmptyTask(this));
        }
    }

    protected void notifyClose() {
        if (listener != null) {
            handler.post(new NotifyCloseTask(this));
        }
    }

    /**
     * Each call starts a separate thread running BackgroundLoadTask for this view.
     */
    protected void loadInBackground() {
        new Thread(new BackgroundLoadTask(this)).start();
    }
	
}
