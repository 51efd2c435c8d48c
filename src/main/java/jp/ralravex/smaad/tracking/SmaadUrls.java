package jp.ralravex.smaad.tracking;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 用于构建 SDK 通信 URL 的类。
 *
 */
public final class SmaadUrls {

    /** 当前应用的环境。 */
    private static final Environment environment;
    
    /** 每个环境的 URL */
	private static final Map urlsByEnvironment;
	
    static {
        
        // The environment is fixed when the class loads. Only the Release entry is filled below,
        // so any other value would make getUrlMap return null and every getter throw.
        environment = Environment.Release;
        
     // 每个环境的 URL
        urlsByEnvironment = new HashMap();
        
     // Release（生产环境）
        urlsByEnvironment.put(Environment.Release, new HashMap());
        
     // 追踪方式分析 URL
        ((Map)urlsByEnvironment.get(Environment.Release)).put(UrlKey.TrackingWayUrl, "https://tr.adnet.example/sdk/android_tracking_way");
        
     // 设备指纹获取 URL
        ((Map)urlsByEnvironment.get(Environment.Release)).put(UrlKey.FingerprintUrl, "https://tr.adnet.example/public/fp_android.html");
        
     // 媒体端页面追踪服务器 URL（不带路径）
        ((Map)urlsByEnvironment.get(Environment.Release)).put(UrlKey.PageTrackingServerUrl, "https://tr.adnet.example");
        
     // 广告主 APP 上 SDK 数据收集 URL
        ((Map)urlsByEnvironment.get(Environment.Release)).put(UrlKey.ConversionSiteOpenUrl,"https://tr.adnet.example/app");
        
     // SDK 初始化检查 URL
        ((Map)urlsByEnvironment.get(Environment.Release)).put(UrlKey.IsSiteOpenUrl, "https://tr.adnet.example/sdk/is_site_open_android");
        
     // google referer 获取 URL
        ((Map)urlsByEnvironment.get(Environment.Release)).put(UrlKey.ConversionReferrerUrl, "https://tr.adnet.example/referrer");
        
     // 指纹转化 URL
        ((Map)urlsByEnvironment.get(Environment.Release)).put(UrlKey.ConversionFingerprintUrl, "https://tr.adnet.example/fp_cv");
        
     // APP2APP 广告需要通信的 URL
        ((Map)urlsByEnvironment.get(Environment.Release)).put(UrlKey.ConversionApp2AppUrl,"https://tr.adnet.example/a2a/adnet");
        
     // DeepLink 转化通知 URL
        ((Map)urlsByEnvironment.get(Environment.Release)).put(UrlKey.ConversionDeeplinkUrl, "https://tr.adnet.example/deeplink");
        
     // 事件通知 URL
        ((Map)urlsByEnvironment.get(Environment.Release)).put(UrlKey.EventUrl, "https://event.adnet.example/event");
        
     // 时区获取 URL
        ((Map)urlsByEnvironment.get(Environment.Release)).put(UrlKey.TimezoneUrl, "https://event.adnet.example/timezone");
        
     // check_cv 获取匹配类型 URL
        ((Map)urlsByEnvironment.get(Environment.Release)).put(UrlKey.CheckCVUrl, "https://tr.adnet.example/sdk/check_cv");
        
     // 媒体端 SDK 根 URL（不带路径）
        ((Map)urlsByEnvironment.get(Environment.Release)).put(UrlKey.PageMediaRootUrl, "https://media.adnet.example");
        
     // 点击跳转 URL
        ((Map)urlsByEnvironment.get(Environment.Release)).put(UrlKey.ClickUrlHost, "https://tr.adnet.example/redirect");
        
     // SDK 用 API URL
        ((Map)urlsByEnvironment.get(Environment.Release)).put(UrlKey.MediaSDKAdApiUrl, "https://media.adnet.example/ad_api_sdk");
        
     // 媒体端广告曝光 URL
        ((Map)urlsByEnvironment.get(Environment.Release)).put(UrlKey.AdImpressionUrl, "https://media.adnet.example/imp");
        
     // 媒体端广告轮换模式 URL
        ((Map)urlsByEnvironment.get(Environment.Release)).put(UrlKey.PageAdRotationUrl, "https://media.adnet.example/rotation_sdk");
        
     // 设备 ID 参数 KEY
        ((Map)urlsByEnvironment.get(Environment.Release)).put(UrlKey.DeviceIdKey,"device_id");
        
    }
    
    /**
     * 将以下可变长度参数添加到指定 URL 并返回 Uri 对象：
     *
     * <ul>
     * <li>version=[sdkVersion]</li>
     * <li>app=[app package]</li>
     * <li>app_version=[app version]</li>
     * </ul>
     *
     * @param context Context 对象
     * @param sdkType sdk 类型枚举值
     * @param baseUrl 要调用的 URL
     * @param extraParams 添加的参数组
     * @return  编组完毕的 Uri 对象
     */
    public static Uri buildUrl(Context context, SdkType sdkType, String baseUrl, String[]... extraParams) {
        
        // The scheme is never rewritten here: is2GBrowser is always false.
        return buildUrlForSdk(context, sdkType, false, baseUrl, extraParams);
        
    }
    
    /**
     * 将以下可变长度参数添加到指定 URL 并返回 Uri 对象：
     *
     * <ul>
     * <li>version=[sdkVersion]</li>
     * <li>app=[app package]</li>
     * <li>app_version=[app version]</li>
     * </ul>
     *
     * @param context Context 对象
     * @param sdkType SDK 类型枚举值
     * @param is2GBrowser 为 true 时在 API 级别低于 9 的系统上改用 http
     * @param baseUrl 要调用的 URL
     * @param extraParams 添加的参数组
     * @return 编组完毕的 Uri 对象
     */
    public static Uri buildUrlForSdk(Context context, SdkType sdkType, boolean is2GBrowser, String baseUrl, String[]... extraParams) {
        
     // 以 baseUrl 创建 Builder
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        
     // 追加 extraParams 的参数
        if ((extraParams != null)) {
            
            // Null or empty groups are skipped, and elements past the second are ignored.
            // {"zo","12"} gives zo=12, and {"flag"} or {"flag",null} gives flag=.
            // appendQueryParameter encodes both parts.
            for (String[] extra : extraParams) {
                
             // 跳过空的参数组
                if ((extra != null) && (extra.length != 0)) {
                    
                 // Key 值
                    String key = null;
                    // Value 值
                    String value = null;
                    
                 // 参数组分解（extra[0]：key、extra[1]：value）
                    if (extra.length == 1) {
                        
                        key = extra[0];
                        
                    }
                    else if (extra.length > 1) {
                        
                        key = extra[0];
                        value = extra[1];
                        
                    }
                    
                 // key 不为 null
                    if (key != null) {
                        
                     // 当 Value 值是 null 时，设定为空字符串
                        if (value == null) {
                            
                            value = "";
                            
                        }
                        
                     // 追加（key=value）到 Builder
                        builder.appendQueryParameter(key, value);
                        
                    }
                    
                }
                
            }
            
        }
        
     // 追加（version=sdk 版本）到 Builder
        builder.appendQueryParameter("version", sdkType.getVersion());
        
     // 追加（app=包名）到 Builder
        builder.appendQueryParameter("app", context.getPackageName());
        
     // 追加（app_version=应用版本）到 Builder
        try {
            
            // If the lookup throws, app_version is left out and the other parameters stay.
            // version, app and app_version always come after the extras, and a duplicate key is
            // appended, not replaced.
            builder.appendQueryParameter("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            
        }
        catch (Exception e) {
            // 什么都不做
        }
        
     // 指定时且 API 级别低于 9，通信 URL 改写为 http
        if ((is2GBrowser) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)) {
            
            // The scheme of baseUrl is kept unless both conditions hold.
            builder.scheme("http");
            
        }
        
     // 返回构建好的 Uri 对象
        return builder.build();
        
    }
    
    /**
     * 获取应用版本号信息。
     *
     * @param context Context 对象
     * @return 应用版本名，取不到时返回 unknown
     */
    public static String getAppVersion(Context context) {
        
     // 应用版本号初始化为 unknown
        String appVersion = "unknown";
        
        // Returns "unknown" only when the lookup throws. A null versionName is returned as null.
        try {
            
         // AndroidManifest.xml 里的 versionName
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            
        }
        catch (Exception e) {
            // 什么都不做
        }
        
     // 返回应用版本名
        return appVersion;
        
    }

    /**
     * 将输入的 URL 字符串转换为 https 通信（API 级别低于 9 时为 http）。
     *
     * @param urlStr 需要转换的 URL 字符串
     * @return 转换通信指定后的编组完毕的 URL 字符串
     */
    public static String toHttpsUrl(String urlStr) {
        
        try {
            
         // 以 URL 字符串创建 Builder
            Uri.Builder builder = Uri.parse(urlStr).buildUpon();
            
         // 当 API 级别低于 9 时，改写为 http
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                
                builder.scheme("http");
                
            }
            
         // 否则改写为 https
            else {
                
                builder.scheme("https");
                
            }
            
         // 返回结果
            urlStr = builder.build().toString();
            
        }
     // 出错时返回输入的 URL 字符串
        catch (Exception e) {
            // 什么都不做
        }
        
        return urlStr;
        
    }
    
    /**
     * 追加 HashMap 中的参数（URL 中已有的键不追加）。
     *
     * @param url 追加前的 URL 字符串
     * @param paramMap 需要追加的参数
     * @return 已追加参数的 URL 字符串
     */
    public static String appendParams(String url, HashMap paramMap) {
        
        // A null map returns url as given.
        String resultUrl = url;
        
        if (paramMap != null) {
            
         // 以 URL 字符串创建 Builder
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            
         // 循环追加 HashMap 的数据
            for (Map.Entry entry : (Set<Map.Entry>) paramMap.entrySet()) {
                
             // KEY 值
                String key = (String) entry.getKey();
                // VAL 值
                String value = (String) entry.getValue();
                
             // 追加（key=value）到 Builder
                if (uri.getQueryParameter(key) == null) {
                    
                    builder.appendQueryParameter(key, value);
                    
                }
                
            }
            
         // 将已追加参数的 Uri 转换为字符串
            resultUrl = builder.build().toString();
            
        }
        
        return resultUrl;
        
    }

    /**
     * 针对指定 URL 添加设备 ID 参数。
     * 在新线程中异步处理。
     *
     * @param context Context 对象
     * @param url URL
     * @param callback 回调方法
     */
    public static void appendDeviceIdAsync(Context context, String url, UrlCallback callback) {
        
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, or it throws. The work itself runs on a new thread.
        Handler handler = new Handler();
        AppendDeviceIdTask task = new AppendDeviceIdTask(context, handler, url, callback);
        Thread thread = new Thread(task);
        thread.start();
        
    }
    
    /**
     * 确认站点的开放状态。
     * 在新线程中异步处理。
     *
     * @param context Context object
     * @param callback 检查结果回调方法
     */
    public static void checkSiteOpenAsync(Context context, SiteOpenListener callback) {
        
        // Same Looper requirement as appendDeviceIdAsync: the Handler is created on the calling
        // thread.
        Handler handler = new Handler();
        SiteOpenTask task = new SiteOpenTask(context, handler, callback);
        Thread thread = new Thread(task);
        thread.start();
        
    }
    
    /**
     * 确认用户的 CV 匹配状态。
     * 在新线程中异步处理。
     *
     * @param context Context 对象
     * @param callback 检查结果回调方法
     */
    public static void checkCvAsync(Context context, CvCallback callback) {
        
        // Same Looper requirement as appendDeviceIdAsync: the Handler is created on the calling
        // thread.
        Handler handler = new Handler();
        CvTask task = new CvTask(context, handler, callback);
        Thread thread = new Thread(task);
        thread.start();
        
    }
    
    /**
     * 获取设备 ID 并通知监听器。
     * 在新线程中异步处理。
     *
     * @param context Context 对象
     * @param listener 设备 ID 监听器
     */
    public static void requestDeviceId(Context context, DeviceIdListener listener) {
        
        // CvTask gets the device id on a new thread and hands it back on the calling thread, which
        // needs a Looper as for appendDeviceIdAsync.
        checkCvAsync(context, new DeviceIdForwardCallback(listener));
        
    }
    
    /** 当前 tracking way 的 URL */
    public static String getTrackingWayUrl() {
        
        return (String)getUrlMap().get(UrlKey.TrackingWayUrl);
        
    }
    
    /** 当前设备指纹获取的 URL */
    public static String getFingerprintUrl() {
        
        return (String)getUrlMap().get(UrlKey.FingerprintUrl);
        
    }

    /** 当前 APP 端 SDK  数据收集的 URL */
    public static String getConversionSiteOpenUrl() {
        
        return (String)getUrlMap().get(UrlKey.ConversionSiteOpenUrl);
        
    }

    /** 当前 SDK 初始化检查的 URL */
    public static String getIsSiteOpenUrl() {
        
        return (String)getUrlMap().get(UrlKey.IsSiteOpenUrl);
        
    }
    
    /** 当前捕获 google referrer 的 URL */
    public static String getConversionReferrerUrl() {
        
        return (String)getUrlMap().get(UrlKey.ConversionReferrerUrl);
        
    }
    
    /** 当前 APP2APP 服务器通信 URL */
    public static String getConversionApp2AppUrl() {
        
        return (String)getUrlMap().get(UrlKey.ConversionApp2AppUrl);
        
    }
    
    /** 当前捕获指纹的 URL */
    public static String getConversionFingerprintUrl() {
        
        return (String)getUrlMap().get(UrlKey.ConversionFingerprintUrl);
        
    }
    
    /** 当前 DeepLink 转化通知的 URL */
    public static String getConversionDeeplinkUrl() {
        
        return (String)getUrlMap().get(UrlKey.ConversionDeeplinkUrl);
        
    }
    
    /** SDK 用 API URL */
    public static String getMediaSdkAdApiUrl() {
        
        return (String)getUrlMap().get(UrlKey.MediaSDKAdApiUrl);
        
    }
    
    /** 广告曝光 URL */
    public static String getAdImpressionUrl() {
        
        return (String)getUrlMap().get(UrlKey.AdImpressionUrl);
        
    }
    
    /** 媒体端 SDK 根 URL */
    public static String getPageMediaRootUrl() {
        
        return (String)getUrlMap().get(UrlKey.PageMediaRootUrl);
        
    }
    
    /** 点击跳转 URL */
    public static String getClickUrlHost() {
        
        return (String)getUrlMap().get(UrlKey.ClickUrlHost);
        
    }

    /** 事件通知 URL */
    public static String getEventUrl() {
        
        return (String)getUrlMap().get(UrlKey.EventUrl);
        
    }
    
    /** CV 确认 URL */
    public static String getCheckCvUrl() {
        
        return (String)getUrlMap().get(UrlKey.CheckCVUrl);
        
    }
    
    /** 广告轮换模式 URL */
    public static String getPageAdRotationUrl() {
        
        return (String)getUrlMap().get(UrlKey.PageAdRotationUrl);
        
    }
    
    /** 设备 ID 参数 KEY */
    public static String getDeviceIdKey() {
        
        // This returns "device_id". DeviceIdTask writes the same name literally, so keep the two
        // equal.
        return (String)getUrlMap().get(UrlKey.DeviceIdKey);
        
    }
    
    /** 当前环境的 URL  Map  */
    private static Map getUrlMap() {
    	// Returns null for any environment without an entry in urlsByEnvironment.
    	return (Map)urlsByEnvironment.get(environment);
    }
    
    /**
     * 创建并返回一个空的 Map 实例。
     *
     * @param context 上下文
     * @return 创建的 Map 实例
     */
    public static synchronized Map newParamMap(final Context context) {
        
        // Returns a new, empty, mutable map on every call.
        return new HashMap();
        
    }

}
