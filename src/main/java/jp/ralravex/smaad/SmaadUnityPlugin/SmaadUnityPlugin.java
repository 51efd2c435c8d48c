/*
 * Static bridge that a Unity game calls to reach the ad SDK. It shows interstitial dialogs, adds
 * and removes rotation ad views on the activity's decor view, returns native ad data as JSON
 * strings, and forwards impression, click, conversion and event calls. getAd and getAdList both
 * serialize through convertAdToJsonObj, so single and list results carry the same keys.
 * removeAllRotationAd finds views only by the tag that showRotationAd sets. The two view methods
 * change the view tree, which Android allows only on the UI thread, so callers must run them
 * there.
 */
package jp.ralravex.smaad.SmaadUnityPlugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ralravex.smaad.advertiser.SPSmaad;
import jp.ralravex.smaad.advertiser.deeplink.SPDeeplink;
import jp.ralravex.smaad.advertiser.event.SPEvent;
import jp.ralravex.smaad.medium.interstitial.SMInterstitialDialog;
import jp.ralravex.smaad.medium.nativead.SMNativeAd;
import jp.ralravex.smaad.medium.nativead.model.SMNativeAdData;
import jp.ralravex.smaad.medium.nativead.model.SMNativeAdImageData;
import jp.ralravex.smaad.medium.rotation.SMRotationView;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmaadUnityPlugin
{
	/* -------------------------------------------- */
	/* 	アドダイアログ表示 	*/
	/* -------------------------------------------- */
	public static void showAdDialog(Context context, String zoneId) {
		// Shows the same dialog without an option page parameter and without the debug log.
		SMInterstitialDialog.showAdDialog(context, zoneId);
	}
	public static void showAdDialog(Context context, String zoneId, String optionPageParam) {
		
		Log.d("Smaad", "Call showAdDialog");
		
		SMInterstitialDialog.showAdDialog(context, zoneId, optionPageParam);
	}
	
	/* -------------------------------------------- */
	/* 	ロテーションアド設置 	*/
	/* -------------------------------------------- */
	public static void showRotationAd(final Activity activity, Context context, String zoneId, int x, int y, int rotationSec) {
		
		Log.d("Smaad", "Call showRotationAd");
		// 生成したアドクラスを追加してアドの表示を行う
		Log.d("SmaAd", "Create RotationAdView");
		//ロテーションビューの作成
		SMRotationView rotationView = new SMRotationView(context);
		//タグ設定
		rotationView.setTag("SmaADRotationAdView");

		// WRAP_CONTENT lets the view take its own size. No gravity with left/top margins puts its
		// top-left corner at (x, y) pixels in the decor view; for example, x=10, y=200 places it
		// 10 px from the left and 200 px down.
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// 指定した位置に置くように設定する
		fl.gravity = Gravity.NO_GRAVITY;

		// 指定座標をマージンとして設定する
		fl.setMargins(x, y, 0, 0);
		rotationView.setLayoutParams(fl); 

		//ゾーンIDを指定して広告を読み込む
		rotationView.loadAd(zoneId);
		
		//ロテーション間隔の設定
		rotationView.setRotationSecond(rotationSec);
		
		// The decor view is the window's root, so the ad is laid over the whole activity, and as
		// the last child it draws above the children added before it.
		ViewGroup view = (ViewGroup) activity.getWindow().getDecorView();
		view.addView(rotationView);
		Log.d("Smaad", "Complete RotationAdView");
		// Returning false leaves the touch unconsumed, so the rotation view still handles it as
		// usual.
		rotationView.setOnTouchListener(new View.OnTouchListener() {

			
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("Smaad", "Rotation view touched.");
				return false;
			}
		});
		// Returning true consumes touches that reach the decor view itself; each call sets this
		// listener again, replacing the previous one.
		view.setOnTouchListener(new View.OnTouchListener() {

			
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("Smaad", "Parent view touched.");
				return true;
			}
		});
	}
	/**
	 * ロテーションアドを削除
	 * @param activity
	 */
	public static void removeAllRotationAd(Activity activity) {
		ViewGroup view = (ViewGroup) activity.getWindow().getDecorView();

		// ロテーションアドビュー削除
		ArrayList<SMRotationView> rotationViewArrayList = new ArrayList<SMRotationView>();
		Log.d("SmaAd", "removeAllIconAdView");
		// Matches are collected first and removed afterwards, because removing inside this index
		// loop would shift later children down and skip one.
		for (int childIndex = 0; childIndex < view.getChildCount(); childIndex++) {
			// The tag is compared by reference with the same literal that showRotationAd sets;
			// equal literals are one interned String, so those views match.
			if (view.getChildAt(childIndex).getTag() == "SmaADRotationAdView") {
				rotationViewArrayList.add((SMRotationView)view.getChildAt(childIndex));
				Log.d("SmaAd", "getRotationAd");
			}
		}
		{
			for(SMRotationView rotation : rotationViewArrayList ){
				view.removeView(rotation);
				Log.d("SmaAd", "removeView");
			}
		}
	}
	/* -------------------------------------------- */
	/* 	アドデータ取得 	*/
	/* -------------------------------------------- */
	public static String getAd(Context context, String	zoneId, int adCount) {
		
		Log.d("Smaad", "Call getAd");
		
		// Unlike getAdList, the result is one JSON object, not an array.
		SMNativeAdData nativeAdSrc = SMNativeAd.getAd(context, zoneId, adCount);
		JSONObject json = convertAdToJsonObj(nativeAdSrc);

		String jsonString = json.toString();
		// Only the escaped slashes of the urls are undone; the other escapes keep the JSON valid.
		jsonString = jsonString.replace("\\/", "/");
		return jsonString;
	}
	public static String getAdList(Context context, String	zoneId, int adCount) {
		
		Log.d("Smaad", "Call getAdList");
		
		List<SMNativeAdData> nativeAdListSrc =SMNativeAd.getAdList(context, zoneId, adCount);
		JSONArray adlist = new JSONArray();
		// An empty list yields the string "[]".
		for (int i = 0; i < nativeAdListSrc.size(); i++) {
			
			SMNativeAdData adSrc = nativeAdListSrc.get(i);
			
			JSONObject ad = convertAdToJsonObj(adSrc);
			adlist.put(ad);
			
		}
		String jsonString = adlist.toString();
		jsonString = jsonString.replace("\\/", "/");
		

		return jsonString;
	}
	public static void impressionAd(Context context, String	zoneId, String adId) {
		SMNativeAd.impressionAd (context, zoneId ,adId);
	}
	public static void clickAd(Context context, String	clickURL) {
		SMNativeAd.clickAd (context, clickURL);
	}

	/**
	 * Copies the ad's fields into a map under fixed keys and wraps it in a JSONObject. Without a
	 * banner image the four image keys still appear, as 0 or an empty string, so the caller always
	 * sees the same key set.
	 */
	private static JSONObject convertAdToJsonObj(SMNativeAdData adSrc){
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("adId", adSrc.getAdId()); 
		map.put("title", adSrc.getTitle()); 
		map.put("clickUrl", adSrc.getClickUrl()); 
		map.put("urlScheme", adSrc.getScheme()); 
		map.put("packageId", adSrc.getPackageId()); 
		map.put("price", adSrc.getPrice()); 
		map.put("osType", adSrc.getOsType()); 
		map.put("content",adSrc.getContent());
		// バナー画像データを設定
		SMNativeAdImageData imageData=adSrc.getBannerImageData();
		if(imageData != null){
			map.put("sizeX", imageData.getAdSizeX()); 
			map.put("sizeY", imageData.getAdSizeY()); 
			map.put("imageUrl", imageData.getImageUrl()); 
			map.put("imageType", imageData.getImageType()); 
		}
		else{
			map.put("sizeX", 0); 
			map.put("sizeY", 0); 
			map.put("imageUrl", ""); 
			map.put("imageType", 0); 
		}
		return new JSONObject(map);
	}

	/* -------------------------------------------- */
	/* 	コンバージョントラッキング 	*/
	/* -------------------------------------------- */
	public static void conversion(Context context) {
		
		Log.d("Smaad", "Call Conversion");
		
		// A new SPSmaad is made on every call and nothing is kept here, so each call runs onCreate
		// again.
		SPSmaad smaad = new SPSmaad(context);
		smaad.onCreate();
	}
	public static void deeplinkConversion(Activity activity, Intent data) {
		
		Log.d("Smaad", "Call Deep Link Conversion");
		
		
		SPDeeplink.conversion(activity, data);

	}
	/* -------------------------------------------- */
	/* 	イベントコンバージョントラッキング 	*/
	/* -------------------------------------------- */
	public static void sendEvent(Activity activity, long keyId) {
		
		Log.d("Smaad", "Call Event Notification");
		
		SPEvent event = new SPEvent(keyId);
		event.send(activity);
	}
}
