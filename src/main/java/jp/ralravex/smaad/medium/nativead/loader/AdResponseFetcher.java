/*
 * Gives a zone's ad list response from a static in-memory cache or a per-zone JSON file. Stale or
 * missing data is refreshed by an HTTP request on a new thread, whose FetchCallback fills both
 * caches. loadResponse returns at once with whatever is cached, so the first call for an uncached
 * zone returns null. Cached data older than cacheMaxAgeMs is still returned but starts a refetch.
 */
package jp.ralravex.smaad.medium.nativead.loader;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.ralravex.smaad.medium.model.AdListResponse;
import jp.ralravex.smaad.tracking.SdkType;
import jp.ralravex.smaad.tracking.SmaadUrls;
import jp.ralravex.smaad.util.AppUtils;
import jp.ralravex.smaad.util.FileUtils;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.StringUtils;
import jp.ralravex.smaad.util.http.HttpRequest;

import org.json.JSONObject;

/**
 * 広告ベースをネットワークから取得したり、サービスゲーム端末に保存されたキャッシュから取得するクラスです。
 * 
 */
public class AdResponseFetcher {

	/**
	 * 15 × 60 × 1000 = 900000 ms, which is 15 minutes.
	 */
	private static long cacheMaxAgeMs = 15 * 60 * 1000;

	/**
	 * In-memory responses and their timestamps, keyed by zone ID and shared by all instances.
	 * FetchCallback sets both.
	 */
	static final Map cachedResponses = new ConcurrentHashMap();
	/**
	 * Concurrent maps, because the request thread's callback writes them while callers read.
	 * FetchCallback stores a zone's timestamp before its response, and loadResponse unboxes the
	 * timestamp once it finds a response.
	 */
	static final Map cachedTimestamps = new ConcurrentHashMap();

	private Context context;
	final String zoneId;

	/**
	 * コンストラクタです。
	 * 
	 * @param context アプリケーションのコンテキストです。
	 * @param zoneId ゾーンID
	 */
	public AdResponseFetcher(Context context, String zoneId) {
		this.context = context;
		this.zoneId = zoneId;
	}

	/**
	 * Returns null for malformed JSON or a response without ads or settings, so callers check only
	 * one value.
	 */
	final AdListResponse parseResponse(String jsonString) {
	    
		AdListResponse ald = null;
		
        try {
            final JSONObject json = new JSONObject(jsonString);
            
            ald = AdListResponse.parse(json);
            
            if (ald == null || ald.getAds() == null || ald.getSettings() == null) {
            	ald = null;
            }
        } catch (Exception e) {
            Logger.debug(e);
            ald = null;
        }
		return ald;
	}

	private void requestFromServer(){

	    HashMap<String, String> params = new HashMap<String, String>();
	    params.put("zo", this.zoneId);
	    params.put("app_version", SmaadUrls.getAppVersion(this.context));
	    params.put("version", SdkType.Media.getVersion());
	    
	    String url = SmaadUrls.appendParams(SmaadUrls.getMediaSdkAdApiUrl(), params);

	    // The request runs on its own thread, so this method returns at once. Results reach the
	    // caches only through FetchCallback.
	    HttpRequest request = new HttpRequest(url, null, 3000, 3000, new FetchCallback(this));

	    new Thread(request).start();
	}

	final File getCacheFile() {
	    File basePath = FileUtils.getDirectory(this.context, "nativead_json");
	    // One file per zone, named by the zone ID, inside the nativead_json directory.
	    return new File(basePath, this.zoneId);
	}

	public AdListResponse loadResponse() {
	    // Offline calls return null even when a cache exists.
	    if (!AppUtils.isNetworkConnected(this.context)) {
	        return null;
	    }

	    // First try to use cache and check for expiration, attempt to re-fetch
	    // in background on expiration.
	    AdListResponse ald = null;
	    AdListResponse cachedResponse = (AdListResponse) cachedResponses.get(this.zoneId);
	    if (cachedResponse != null) {
	        ald = cachedResponse;

	        // A response cached at time t and read at t+16 min has age 960000 ≥ 900000. This
	        // starts a refetch, but the old response is still returned.
	        if (System.currentTimeMillis() - (Long) cachedTimestamps.get(this.zoneId) >= cacheMaxAgeMs) {
	            requestFromServer();
	        }
	    } else { // cachedResponse == null
	        File cacheFile = getCacheFile();
	        if (cacheFile.exists()) {
	            // The file is read only when memory holds nothing, such as after a restart. Its
	            // parsed result is not put in memory, so each call re-reads the file until a fetch
	            // succeeds.
	            String jsonString = FileUtils.readText(cacheFile, "UTF-8");
	            if (!StringUtils.isEmpty(jsonString)) {
	                if (System.currentTimeMillis() - cacheFile.lastModified() >= cacheMaxAgeMs) {
	                    requestFromServer();
	                }
	                return this.parseResponse(jsonString);
	            }
	        }
	        // Reached when the file is missing or empty. Nothing usable exists yet, so null is
	        // returned.
	        requestFromServer();
	    }
	    return ald;
	}
}
