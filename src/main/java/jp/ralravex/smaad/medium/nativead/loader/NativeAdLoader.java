/*
 * Builds SMNativeAdData items from a zone's cached ad list response and filters them. getAdList
 * drops ads for installed apps and applies the FILTER_* flags. pickAd rotates through that result
 * using a comma-separated list of shown ad IDs kept in preferences. pickAd is synchronized on the
 * class, so concurrent pickAd calls cannot interleave their read and write of that list. Clicks
 * and impressions are sent off the calling thread.
 */
package jp.ralravex.smaad.medium.nativead.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import jp.ralravex.smaad.medium.model.AdInfo;
import jp.ralravex.smaad.medium.model.AdListResponse;
import jp.ralravex.smaad.medium.nativead.SMNativeAd;
import jp.ralravex.smaad.medium.nativead.model.SMNativeAdData;
import jp.ralravex.smaad.tracking.ImpressionSender;
import jp.ralravex.smaad.util.StringUtils;
import jp.ralravex.smaad.util.prefs.Preferences;

/**
 * ネイティブ広告書き込みクラスです。
 *
 */
public class NativeAdLoader {
	
	/**
	 * Passed with every impression. This class never adds to it.
	 */
	protected static final Map extras = new LinkedHashMap();

	/**
	 * 広告ベース要求に
	 * インスール済みのアプリを弾いたり、次ページに行くまで同じ広告を返さないといった
	 * ユーザー状態、広告状態などによるフィルタリングを行って広告を1つ返します。
	 * 
	 * @param context アプリケーションのコンテキストです。
	 * @param zoneId ゾーンID
	 * @param visibleFilter 広告を表示取得するときに条件に加えるフィルターを設定します。
	 * SMNativeAd#FILTER_*の組みあわせを設定してください。<br/>
	 * FILTER_ALL を指定すると、フィルーなしとなります。
	 * @return 広告ベース要求
	 */
	public static synchronized SMNativeAdData pickAd(Context context, String zoneId, int visibleFilter) {
		
		// Null when offline, when nothing is cached yet or when every ad is for an installed app.
		// An empty list means the flags removed every ad.
		List adList = getAdList(context, zoneId, visibleFilter);
		
		if (adList == null || adList.size() == 0) {
			return null;
		}
		
		List filteredByAlreadyShown = filterAlreadyShown(context, adList);
		
		// When every ad has been shown, the stored IDs are cleared and the full list is used, so
		// rotation restarts. With ads A and B and stored "A,B", the list is reset, A is returned
		// and "A" is stored.
		if (filteredByAlreadyShown.size() == 0) {
			// 既に表示済み広告をローテーションするために広告が全て表示済みになったらリセット
			Preferences.putString(context, "nativead_already_ad_ids", "");
		} else {
			adList = filteredByAlreadyShown;
		}
		
		// Always takes the first remaining ad, so the rotation follows the server's order. An ad
		// counts as shown as soon as it is picked.
		SMNativeAdData result = (SMNativeAdData) adList.get(0);
		
		// Re-read after the possible reset, then appended to. Picking B with "A" stored gives
		// "A,B".
		String alreadyAdString = Preferences.getString(context, "nativead_already_ad_ids", "");
		if (StringUtils.isEmpty(alreadyAdString)) {
			Preferences.putString(context, "nativead_already_ad_ids", result.getAdId());
		} else {
			Preferences.putString(context, "nativead_already_ad_ids", alreadyAdString + "," + result.getAdId());
		}
		
		return result;
	}

	/**
	 * ゾーンに含まれる広告すべてのリストを返します。
	 * 
	 * @param context アプリケーションのコンテキストです。
	 * @param zoneId ゾーンID
	 * @param visibleFilter 広告を表示取得するときに条件に加えるフィルターを設定します。
	 * SMNativeAd#FILTER_*の組みあわせを設定してください。<br/>
	 * FILTER_ALL を指定すると、フィルーなしとなります。
	 * @return 広告ベース要求
	 */
	public static List getAdList(Context context, String zoneId, int visibleFilter) {
		
		// A new fetcher per call is fine, because the cached data lives in its static maps.
		AdResponseFetcher fetcher = new AdResponseFetcher(context, zoneId);
		
		AdListResponse alr = fetcher.loadResponse();
		
		if (alr == null) {
			return null;
		}
		
		List adList = new ArrayList();
		for(AdInfo ai : (List<AdInfo>) alr.getAds()) {
			adList.add(SMNativeAdData.instance(ai));
		}
		
		// インストール済みのアプリは表示しない
		List filteredByInstalledAppsList = filterInstalledApps(context, adList);
		
		// Returns null rather than an empty list when only installed-app ads were present.
		if (filteredByInstalledAppsList.size() == 0) {
			return null;
		}
		
		return filterByFlags(filteredByInstalledAppsList, visibleFilter);
	}

	/**
	 * ネイティブ広告クリックを利用ゲームサーバーへリクエストします。
	 * 
	 * @param context アプリケーションのコンテキストです。
	 * @param targetUrl 遷移先のURL
	 */
	public static void sendClick(Context context, String targetUrl) {
		// The click request runs on a new thread, so this returns at once.
		new Thread(new ClickTask(context, targetUrl)).start();
	}

	/**
	 * ネイティブ広告インプレッションを利用ゲームサーバーへリクエストします。
	 * 
	 * @param context アプリケーションのコンテキストです。
	 * @param zoneId ゾーンID
	 * @param adId 広告ID
	 */
	public static void sendImpression(Context context, String zoneId, String adId) {
		
		ImpressionSender.sendImpressionAsync(context, zoneId, adId, extras);
	}
	
	/**
	 * An empty stored string returns the same list unfiltered. Otherwise the string is split on a
	 * literal comma.
	 */
	private static List filterAlreadyShown(Context context, List adList) {
		String alreadyAdString = Preferences.getString(context, "nativead_already_ad_ids", "");
		
		if (!StringUtils.isEmpty(alreadyAdString)) {
			String[] alreadyAdIds = alreadyAdString.split(Pattern.quote(","));
			
			List filteredByAlreadyShownList = new ArrayList();
			
			// nextAd lets a match in the inner loop skip straight to the next ad.
			nextAd:
			for (SMNativeAdData data : (List<SMNativeAdData>) adList) {
				// 表示済みのチェック
				for (String s : alreadyAdIds) {
					// IDs match exactly and case-sensitively. One match drops the ad.
					if (s.equals(data.getAdId())) {
						continue nextAd;
					}
				}
				filteredByAlreadyShownList.add(data);
			}
			
			adList = filteredByAlreadyShownList;
		}
		return adList;
	}

	private static List filterInstalledApps(Context context, List adList) {
		List filteredByInstalledAppsList = new ArrayList();
		final PackageManager pm = context.getPackageManager();
		// Installed packages are fetched once per call and then searched linearly for each app ad.
		final List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		for (SMNativeAdData data : (List<SMNativeAdData>) adList) {
			// Only app ads (a package ID, OS type not "web") are checked against installed
			// packages; web ads and ads without a package ID pass through.
			if (StringUtils.isEmpty(data.getPackageId()) 
					|| "web".equalsIgnoreCase(data.getOsType())) {
				filteredByInstalledAppsList.add(data);
				continue;
			}
			
			boolean isInstalled = false;
			for (final ApplicationInfo info : packages) {
				if (data.getPackageId().equals(info.packageName)) {
					isInstalled = true;
					break;
				}
			}
			if (!isInstalled) {
				filteredByInstalledAppsList.add(data);
			}
		}
		return filteredByInstalledAppsList;
	}
	
	/**
	 * Requested flags combine as AND, so an ad must have every requested item. Flags 0x21 keep
	 * only ads with non-empty content and an icon image. FILTER_ALL returns the same list object.
	 */
	private static List filterByFlags(List adList, int flags) {
		List filteredAds;
		if (flags != SMNativeAd.FILTER_ALL) {
			filteredAds = new ArrayList();
			
			for (SMNativeAdData data : (List<SMNativeAdData>) adList) {
				if ((flags & SMNativeAd.FILTER_HAVE_CONTENT) != 0 && StringUtils.isEmpty(data.getContent())) {
					continue;
				}
				if ((flags & SMNativeAd.FILTER_HAVE_BANNER_IMAGE) != 0 && data.getBannerImageData() == null) {
					continue;
				}
				if ((flags & SMNativeAd.FILTER_HAVE_RECTANGLE_IMAGE) != 0 && data.getRectangleImageData() == null) {
					continue;
				}
				if ((flags & SMNativeAd.FILTER_HAVE_FULL_PORTRAIT_IMAGE) != 0 && data.getFullscreenPortraitImageData() == null) {
					continue;
				}
				if ((flags & SMNativeAd.FILTER_HAVE_FULL_LANDSCAPE_IMAGE) != 0 && data.getFullscreenLandscapeImageData() == null) {
					continue;
				}
				if ((flags & SMNativeAd.FILTER_HAVE_ICON_IMAGE) != 0 && data.getIconImageData() == null) {
					continue;
				}
				filteredAds.add(data);
			}
		} else {
			filteredAds = adList;
		}
		
		return filteredAds;
	}
}
