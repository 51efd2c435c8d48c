package jp.ralravex.smaad.medium.nativead;

import android.content.Context;

import java.util.List;

import jp.ralravex.smaad.medium.nativead.loader.NativeAdLoader;
import jp.ralravex.smaad.medium.nativead.model.SMNativeAdData;
import jp.ralravex.smaad.util.SAINoProguard;

/**
 * ネイティブ広告を取得するクラスです。
 *
 */
public class SMNativeAd implements SAINoProguard {

	/** フィルなしの場合 */
	public static final int FILTER_ALL = 0;
	/** コンテンツの取得 */
	public static final int FILTER_HAVE_CONTENT = 0x1;
	/** バナー画像の取得 */
	public static final int FILTER_HAVE_BANNER_IMAGE = 0x2;
	/** 長方形の画像の取得 */
	public static final int FILTER_HAVE_RECTANGLE_IMAGE = 0x4;
	/** 縦試写画像の取得 */
	public static final int FILTER_HAVE_FULL_PORTRAIT_IMAGE = 0x8;
	/** 横試写画像の取得 */
	public static final int FILTER_HAVE_FULL_LANDSCAPE_IMAGE = 0x10;
	/** アイコン画像の取得 */
	public static final int FILTER_HAVE_ICON_IMAGE = 0x20;

	/** アイコン画像 */
	public static final int IMAGE_TYPE_ICON = 1;
	/** バナー画像 */
	public static final int IMAGE_TYPE_BANNER = 2;
	/** 長方形画像 */
	public static final int IMAGE_TYPE_RECTANGLE = 3;
	/** 縦試写画像 */
	public static final int IMAGE_TYPE_FULL_PORTRAIT = 4;
	/** 横試写画像 */
	public static final int IMAGE_TYPE_FULL_LANDSCAPE = 5;

	/**
	 * ネイティブ広告を返します。
	 * 1回呼ぶ毎にサーバーから取得してきた広告リストを順繰りに1つずつ返します。
	 *
	 * @param context アプリケーションのコンテキスト
	 * @param zoneId 取得する広告の、ゾーンID
	 * @param visibleFilter ネイティブ広告を取得するときに条件に加えるフィルターを設定します。
	 * SMNativeAd#FILTER_*の組みあわせを設定してください。<br/>
	 * FILTER_ALL を指定すると、フィルーなしとなります。
	 * @return ネイティブ広告
	 */
	public static SMNativeAdData getAd(Context context, String zoneId, int visibleFilter) {
		// visibleFilter is an OR of FILTER_* bits. For example, 0x21 (content | icon) keeps only
		// ads that have both. Returns null when no ad is available.
		return NativeAdLoader.pickAd(context, zoneId, visibleFilter);
	}
	
	/**
	 * ネイティブ広告を返します。
	 * サーバーから返されたすべて広告を返します。
	 *
	 * @param context アプリケーションのコンテキスト
	 * @param zoneId 取得する広告の、ゾーンID
	 * @param visibleFilter 広告を表示取得するときに条件に加えるフィルターを設定します。
	 * SMNativeAd#FILTER_*の組みあわせを設定してください。<br/>
	 * FILTER_ALL を指定すると、フィルーなしとなります。
	 * @return 広告のリスト
	 */
	public static List getAdList(Context context, String zoneId, int visibleFilter) {
		// May return null, or an empty list when the flags exclude every ad.
		return NativeAdLoader.getAdList(context, zoneId, visibleFilter);
	}
	
	/**
	 * ネイティブ広告をクリックした場合に呼ぶメソッドです。 
	 *
	 * @param context アプリケーションのコンテキスト
	 * @param data ネイティブ広告
	 */
	public static void clickAd(Context context, SMNativeAdData data) {
		// data must be non-null. The click request runs on a new thread, so this returns at once.
		NativeAdLoader.sendClick(context, data.getClickUrl());
	}

	/**
	 * ネイティブ広告のクリック情報をリクエストします。
	 *
	 * @param context アプリケーションのコンテキスト
	 * @param targetUrl 直接遷移先のURL
	 */
	public static void clickAd(Context context, String targetUrl) {
		// The same click request, for callers that hold only the target URL.
		NativeAdLoader.sendClick(context, targetUrl);
	}

	/**
	 * 広告のImpression（表示）
	 *
	 * @param context アプリケーションのコンテキスト
	 * @param zoneId ゾーンID
	 * @param data ネイティブ広告
	 */
	public static void impressionAd(Context context, String zoneId, SMNativeAdData data) {
		// data must be non-null, and only its ad ID is sent.
		NativeAdLoader.sendImpression(context, zoneId, data.getAdId());
	}

	/**
	 * 広告のImpression（表示）
	 *
	 * @param context アプリケーションのコンテキスト
	 * @param zoneId ゾーンID
	 * @param adId 広告ID
	 */
	public static void impressionAd(Context context, String zoneId, String adId) {
		NativeAdLoader.sendImpression(context, zoneId, adId);
	}
}
