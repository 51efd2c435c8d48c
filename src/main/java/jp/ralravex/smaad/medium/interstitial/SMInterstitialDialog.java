/*
 * Interstitial dialog that shows a zone's ads as a carousel or a move cut-in. The static
 * showAdDialog overloads do not build a dialog themselves; they start the site-open check through
 * AdvertisingIdListener. An instance starts loading in loadAd by creating a ZoneDataManager, and
 * the results reach setView or exit through DialogZoneListener. exit can run more than once,
 * because each field is set to null after it is released.
 */
package jp.ralravex.smaad.medium.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import jp.ralravex.smaad.medium.model.AdListResponse;
import jp.ralravex.smaad.medium.interstitial.carousel.BaseCutinView;
import jp.ralravex.smaad.medium.interstitial.carousel.CarouselView;
import jp.ralravex.smaad.medium.interstitial.carousel.MoveCutinView;
import jp.ralravex.smaad.medium.interstitial.loader.ZoneDataManager;
import jp.ralravex.smaad.tracking.SmaadUrls;
import jp.ralravex.smaad.util.SAINoProguard;
import jp.ralravex.smaad.util.Logger;

/** インタースティシャル表示用ダイアログ。 */
public class SMInterstitialDialog extends Dialog implements SAINoProguard {

	private ZoneDataManager zoneDataManager;
	private BaseCutinView view;
	private boolean isForceShow = false;
	private String zoneId;
	private String userId;

	/** ゾーンを指定しダイアログを表示します。表示判定が行われます。 */
	public static void showAdDialog(final Context context, final String zoneId) {
		showAdDialog(context, zoneId, null);
	}

	/** ゾーンを指定しダイアログを表示します。表示判定が行われます。SMAAD管理のユーザーID毎に制限を付けたい場合はユーザーIDを設定します。 */
	public static void showAdDialog(final Context context, final String zoneId, final String userId) {
		showAdDialog(context, zoneId, userId, false);
	}

	/** ゾーンを指定しダイアログを表示します。isForceShowがtrueの場合は表示判定を行いません。 */
	public static void showAdDialog(final Context context, final String zoneId, final String userId,
			final boolean isForceShow) {
		// まず広告IDを取得
		SmaadUrls.checkSiteOpenAsync(context, new AdvertisingIdListener(context, userId, zoneId, isForceShow));
	}

	SMInterstitialDialog(final Context context, final String zoneId, final String userId, final boolean isForceShow) {
		super(context);
		this.zoneId = zoneId;
		this.userId = userId;
		this.isForceShow = isForceShow;
		// requestFeature has to be called before any content is set, which is why it runs here and
		// not in setView.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Releasing after the window closes drops later zone callbacks and destroys the ad view.
		exit();
	}

	final void exit() {
		try {
			if (view != null) {
				// Each release has its own try block, so a failing destroy still lets the manager
				// be released.
				try {
					view.destroy();
				} catch ( Exception e ) {
					Logger.error(e);
				}
				view = null;
			}
			if (zoneDataManager != null) {
				try {
					zoneDataManager.release();
				} catch ( Exception e ) {
					Logger.error(e);
				}
				zoneDataManager = null;
			}

		} catch ( Exception e ) {
			Logger.error(e);
		}
	}

	final void loadAd() {
		zoneDataManager = new ZoneDataManager(getContext(), zoneId, userId, isForceShow, new DialogZoneListener(this));
	}

	final void setView(final AdListResponse zone) {
		// 種類別にViewを取得する
		if ("1".equals(zone.getSettings().getType())) {
			view = new CarouselView(getContext(), zoneId, zone, new MoveCutinDialogListener(this));
		} else if ("0".equals(zone.getSettings().getType())) {
			// Only the move cut-in stretches the window to fill the screen; the carousel keeps the
			// default dialog size.
			this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			view = new MoveCutinView(getContext(), zoneId, zone, new MoveCutinDialogListener(this));
		} else {
			// An unknown type releases everything and leaves view null, so no content is set
			// below.
			exit();
		}

		if (view != null) {
			setContentView(view);
		}
	}
}
