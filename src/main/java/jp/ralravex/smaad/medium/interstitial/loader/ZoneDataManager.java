/*
 * Loads one zone's ad settings, decides whether an interstitial should be shown, and reports the
 * outcome to a ZoneDataListener. Loading starts in the constructor. Without network it reports no
 * ad at once. With a cache file younger than 15 minutes, it uses that file and refreshes it in the
 * background; otherwise it downloads the data on a new thread. handleZoneJson caches server data
 * and applies the rate and view-limit checks, and results then reach the listener through the
 * handler. After release, no further notifications are posted.
 */
package jp.ralravex.smaad.medium.interstitial.loader;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.HashMap;

import jp.ralravex.smaad.medium.model.AdListResponse;
import jp.ralravex.smaad.tracking.SdkType;
import jp.ralravex.smaad.tracking.SmaadUrls;
import jp.ralravex.smaad.util.AppUtils;
import jp.ralravex.smaad.util.FileUtils;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.StringUtils;
import jp.ralravex.smaad.util.http.HttpCallback;
import jp.ralravex.smaad.util.http.HttpRequest;
import jp.ralravex.smaad.util.prefs.Preferences;

import org.json.JSONObject;

public class ZoneDataManager {

	private Context context;
	private String zoneId;
	private String userId;
	private boolean released = false;
	private boolean forceShow = false;
	ZoneDataListener listener;

	private AdListResponse zoneData = null;
	private long zoneDataTimestamp = 0;
	/**
	 * 15 * 60 * 1000 = 900000 ms, the age below which the cache file, or data held in memory,
	 * counts as fresh.
	 */
	private static long cacheDuration = 15 * 60 * 1000;
	/**
	 * Created in the constructor, so notifications run on the thread that built the manager, which
	 * must have a looper.
	 */
	private Handler handler;

	public ZoneDataManager(final Context context, final String zoneId, final String userId, final boolean forceShow,
			final ZoneDataListener listener) {
		this.context = context;
		this.zoneId = zoneId;
		this.userId = userId;
		this.forceShow = forceShow;
		this.listener = listener;
		handler = new Handler();
		loadZoneData();
	}

	/**
	 * lastModified is the server's time. 0 means the json came from the cache file, so it is
	 * neither rewritten nor stored in memory.
	 */
	final void handleZoneJson(final String json, final long lastModified) {
		try {
			final JSONObject jsonObject = new JSONObject(json);
			final AdListResponse zone = AdListResponse.parse(jsonObject);
			if ((zone == null) || (zone.getAds() == null) || (zone.getSettings() == null)) {
				throw new Exception("failed to parse json data.");
			}

			Logger.info("Success to load zone data. test_mode:" + zone.getSettings().isTest() + " rate:"
					+ zone.getSettings().getRate());

			// Giving the file the server's time means its age counts from when the server last
			// changed the data. Data changed 20 minutes ago is already stale on the next load. It
			// also lets ZoneDataRefreshCallback compare the file with later responses.
			if (lastModified > 0) {
				final File cacheFile = getCacheFile();
				FileUtils.writeText(cacheFile, json, "UTF-8");
				cacheFile.setLastModified(lastModified);
				zoneData = zone;
				zoneDataTimestamp = lastModified;
			}

			// UIスレッドに通知
			// 表示確率、ビューカウント制限チェック
			if (shouldShowAd(zone)) {
				notifyZoneLoaded(zone);
			} else {
				notifyNoAd();
			}
		}
		catch (final Exception e) {
			// A JSON error, a failed validation or any other exception here ends as a single
			// failure notice.
			Logger.error(e);
			notifyFailure();
		}
	}

	/** インタースティシャルを表示すべきかを判断します。 */
	private boolean shouldShowAd(final AdListResponse data) {
		if (!forceShow) {
			// 強制表示でない場合、表示確率、ビューカウント制限チェック
			if (data.getSettings().getRate() <= 0) {
				// 0%なので即却下
				return false;
			}
			if (data.getSettings().getRate() < 100) {
				// rand runs from 0 to 99, so a rate of 30 passes on 0 to 29, which is 30 of 100
				// values; a rate of 100 or more skips the draw.
				final int rand = (int) (Math.random() * 100);
				// 表示確率より小さい場合のみ実行される
				final boolean shot = rand < data.getSettings().getRate();
				if (!shot) {
					return false;
				}
			}
			// Runs last because it increments the stored count, so a failed rate draw does not use
			// up a view.
			if (!checkViewLimit(data)) {
				Logger.error("limit counts over");
				return false;
			}
		}

		// 強制表示、または表示確率、ビュー数制限、すべてにかかった
		return true;
	}

	private void loadZoneData() {
		// With no network, onNoAd is called directly inside the constructor instead of being
		// posted to the handler.
		if (!AppUtils.isNetworkConnected(context)) {
			if (listener != null) {
				listener.onNoAd();
			}
		} else {
			// 有効期限範囲内か確認
			if ((zoneData != null) && ((System.currentTimeMillis() - zoneDataTimestamp) < cacheDuration)) {
				// ゾーン情報あり、かつ有効期限です.
				// 有効期限内(15分以内)の場合はそのまま表示して終わり。
				// 非同期で更新のみ行う。

				// コールバック実行、
				fetchZoneData();
				notifyZoneLoaded(zoneData);
			} else {
				// メモリーには無い。
				// ファイル存在 かつ 有効期限内(15分以内)の場合は、ファイルのデータを読み出して表示。
				// かつ、非同期で新しく取得したデータをファイルに保存。

				// ファイルがあれば読み込む
				final File cacheFile = getCacheFile();
				if (cacheFile.exists() && ((System.currentTimeMillis() - cacheFile.lastModified()) < cacheDuration)) {
					final String json = FileUtils.readText(cacheFile, "UTF-8");
					if (!StringUtils.isEmpty(json)) {
						// The display checks still apply to cached data, so showing it can count a
						// view. Content that reads back empty skips this and falls through to the
						// network request.
						handleZoneJson(json, 0);

						// 更新
						fetchZoneData();
						return;
					}
				}

				// ファイルがないか、期限切れの場合
				// ゾーン情報を取得する
				final HttpCallback callback = new ZoneDataDownloadCallback(this);

				final HashMap<String, String> params = new HashMap<String, String>();
				params.put("u", userId);
				params.put("zo", zoneId);
				params.put("app_version", SmaadUrls.getAppVersion(context));
				params.put("version", SdkType.Media.getVersion());
				final String url = SmaadUrls.appendParams(SmaadUrls.getMediaSdkAdApiUrl(), params);
				final Thread thread = new Thread(new HttpRequest(url, null, 3000, 3000, callback));
				thread.start();
			}
		}
	}

	/** 表示可能回数内であればインクリメントしてtrueを返す。表示可能回数を超えていたらfalseを返す。 */
	private boolean checkViewLimit(final AdListResponse zoneData) {
		// settingsからデータを取得
		final int periodDays = zoneData.getSettings().getDayTerm(); // [日]
		final int viewCountLimit = zoneData.getSettings().getCountLimit(); // [回]

		if ((periodDays == 0) || (viewCountLimit == 0)) {
			// 制限なし
			return true;
		}

		// 24L makes the period product a long: 30 days is 2592000000 ms, which is past int's
		// maximum of 2147483647.
		final long now = System.currentTimeMillis();
		// The period start and the count use fixed preference keys, not per-zone ones, so every
		// zone shares one counter.
		final long timestamp = Preferences.getLong(context, "interstitial_start_timestamp", 0L); // 期間開始時刻
		// 一定期間の開始
		if ((timestamp == 0L) || ((now - timestamp) >= (periodDays * 24L * 60 * 60 * 1000))) {
			// カウンタを1にセット
			Preferences.putLong(context, "interstitial_start_timestamp", now);
			Preferences.putInt(context, "interstitial_view_counts", 1);
			return true;
		}

		// 現在の表示回数を取得
		final int counts = Preferences.getInt(context, "interstitial_view_counts", 0);
		// 上限に達している場合は表示しない
		if (viewCountLimit <= counts) {
			// Example with periodDays 1 and limit 3: the first view starts the period at count 1,
			// and the next two raise it to 2 and 3. A fourth view within 24 hours finds 3 >= 3 and
			// is refused until the period ends.
			return false;
		} else {
			// 上限に達していない場合はカウントを増やして表示する
			Preferences.putInt(context, "interstitial_view_counts", counts + 1);
			return true;
		}
	}

	/**
	 * Background refresh. Its callback only rewrites the cache file, and only when the server copy
	 * is newer; it never notifies the listener.
	 */
	private void fetchZoneData() {
		final HttpCallback callback = new ZoneDataRefreshCallback(this);

		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("zo", zoneId);
		params.put("u", userId);
		final String url = SmaadUrls.appendParams(SmaadUrls.getMediaSdkAdApiUrl(), params);
		final Thread thread = new Thread(new HttpRequest(url, null, 3000, 3000, callback));
		thread.start();
	}

	private void notifyZoneLoaded(final AdListResponse data) {
		if (!released && (listener != null)) {
			handler.post(new ZoneLoadedNotifier(this, data));
		}
	}

	private void notifyNoAd() {
		if (!released && (listener != null)) {
			handler.post(new ZoneNoAdNotifier(this));
		}
	}

	final void notifyFailure() {
		if (!released && (listener != null)) {
			handler.post(new ZoneFailureNotifier(this));
		}
	}

	final File getCacheFile() {
		final File dir = FileUtils.getDirectory(context, "movecutin_json");
		return new File(dir, zoneId);
	}

	/**
	 * Notifiers posted before this still run. ZoneLoadedNotifier then finds a null listener, and
	 * it logs the resulting exception.
	 */
	public void release() {
		if (!released) {
			released = true;
			context = null;
			listener = null;
			handler = null;
		}
	}
}
