/*
 * Drives the install-conversion flow and keeps its progress in preferences. sendConversion, run at
 * launch, needs a non-empty advertising id and must pass the checkLaunchConversion gates; it then
 * looks up the tracking way over HTTP and runs the matching ConversionStrategy.
 * checkAfterLaunchConversion, run on resume, waits and then asks the server whether a launched
 * conversion took effect; SendConversionCallback records the answer. Three boolean preference
 * flags (ended, launched and disabled) are the shared state every gate reads, and the public entry
 * points are synchronized on the class, so launch and resume threads do not interleave inside
 * them.
 */
package jp.ralravex.smaad.advertiser.conversion;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.Map;

import jp.ralravex.smaad.advertiser.conversion.data.ConversionParams;
import jp.ralravex.smaad.advertiser.conversion.strategy.App2AppStrategy;
import jp.ralravex.smaad.advertiser.conversion.strategy.ConversionStrategy;
import jp.ralravex.smaad.advertiser.conversion.strategy.DirectSiteOpenStrategy;
import jp.ralravex.smaad.advertiser.conversion.strategy.FingerprintWebViewStrategy;
import jp.ralravex.smaad.advertiser.conversion.strategy.ReferrerStrategy;
import jp.ralravex.smaad.advertiser.conversion.strategy.WebViewSiteOpenStrategy;
import jp.ralravex.smaad.advertiser.sustained.SustainedRate;
import jp.ralravex.smaad.identifier.advertising.AdvertisingIdProvider;
import jp.ralravex.smaad.tracking.SdkType;
import jp.ralravex.smaad.tracking.SmaadUrls;
import jp.ralravex.smaad.tracking2.TrackingWay;
import jp.ralravex.smaad.util.AppUtils;
import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.SAINoProguard;
import jp.ralravex.smaad.util.StringUtils;
import jp.ralravex.smaad.util.date.DateUtils;
import jp.ralravex.smaad.util.http.HttpRequest;
import jp.ralravex.smaad.util.prefs.Preferences;

public final class SPConversionManager implements SAINoProguard {
    /**
     * コンバージョン送信.
     *
     * 再開時に実行.
     */
    public static synchronized void checkAfterLaunchConversion(ConversionParams params) {
        //既に成功している場合.
        if(isEndedInitConversion(params.getContext())) {
            Logger.log("already conversion.");
            return;
        }

        //無効判定.
        if(isDisableConversion(params.getContext())) {
            Logger.log("invalid conversion.");
            return;
        }

        //オンラインチェック.
        if(!AppUtils.isNetworkConnected(params.getContext())) {
            Logger.log("not connected to the network.");
            return;
        }

        //既に実行している場合は、実行結果を確認しに行く
        if(isLaunchedConversion(params)) {
            // Reached only when a conversion was launched earlier. The sleep is 1000*3 + 500 =
            // 3500 ms, and an interrupt just cuts it short before the check is sent.
            try{
                Thread.sleep(1000*3 + 500);//3秒以上は遅延させる
            }catch(Exception e) {
                //ignore
            }
        } else {
            // With no launched conversion there is nothing to confirm, so no check request is
            // sent.
            return;
        }

        //CheckCVの実行.
        checkCV(params);
    }

    /**
     * Adds the account id, app id and device id as query parameters to the check URL, lets
     * SmaadUrls.buildUrl decorate it for the advertiser SDK, and sends it with
     * SendConversionCallback. That callback marks the conversion ended on a 200 and disables
     * conversion otherwise.
     */
    private static void checkCV(ConversionParams params) {
        Uri uri = Uri.parse(SmaadUrls.getCheckCvUrl());
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("id", params.getId());
        builder.appendQueryParameter("app_id", params.getAppId());
        builder.appendQueryParameter("device_id", AppUtils.getDeviceId(params.getContext()));
        uri = builder.build();

        uri = SmaadUrls.buildUrl(params.getContext(), SdkType.Advertiser, uri.toString());
        Map<String, String> headers = SmaadUrls.newParamMap(params.getContext());

        HttpRequest httpRequest = new HttpRequest(uri.toString(), headers, new SendConversionCallback(params));
        // run is invoked directly rather than through a new Thread.
        httpRequest.run();
    }

    /**
     * コンバージョンチェック.
     *
     * 初回起動時に実行.
     *
     * @return true:コンバージョン処理を実行する場合, false:しない場合.
     */
    public static synchronized boolean checkLaunchConversion(ConversionParams params) {
        //既に成功している場合は継続率チェック
        if(isEndedInitConversion(params.getContext())) {
            Logger.log("already conversion.");
            // After a completed conversion, a launch only reports the sustained rate, and only
            // while conversion is not disabled; the method still returns false.
            if(!isDisableConversion(params.getContext())) {
                SustainedRate.sendSustainedRate(params);
            }
            return false;
        }

        //二重起動判定.
        if(isLaunchedConversion(params)) {
            // A conversion that was launched but not confirmed is not launched again; confirming
            // it is left to checkAfterLaunchConversion.
            Logger.log("already site open.");
            return false;
        }

        //無効判定.
        if(isDisableConversion(params.getContext())) {
            Logger.log("invalid conversion.");
            return false;
        }

        //オンラインチェック.
        if(!AppUtils.isNetworkConnected(params.getContext())) {
            Logger.log("not connected to the network.");
            return false;
        }

        // All gates have passed: not ended, not launched, not disabled, and the network is
        // connected.
        return true;
    }

    /**
     * Chooses a strategy from the tracking way stored on params, normally set by
     * FindTrackingWayCallback. MEDIA_SDK, EXTERNAL, UNKNOWN or a null tracking way match no branch
     * and only log. Exceptions thrown by the strategy are swallowed.
     */
    private static void conversion(ConversionParams params) {
        ConversionStrategy strategy = null;
        if(TrackingWay.COOKIE.equals(params.getTrackingWay())){
            Logger.log("launch site open redirect.");
            strategy = new DirectSiteOpenStrategy();
        }else if(TrackingWay.APP2APP.equals(params.getTrackingWay())){
            Logger.log("launch App To App.");
            strategy = new App2AppStrategy();
        } else if(TrackingWay.REFERRER.equals(params.getTrackingWay())){
            Logger.log("launch referrer.");
            strategy = new ReferrerStrategy();
        } else if(TrackingWay.FINGERPRINT.equals(params.getTrackingWay())){
            Logger.log("launch fingerprint.");
            strategy = new FingerprintWebViewStrategy();
        } else if(TrackingWay.COOKIE_AND_FINGERPRINT.equals(params.getTrackingWay())){
            Logger.log("launch Cookie with fingerprint.");
            strategy = new WebViewSiteOpenStrategy();
        }

        if(strategy == null) {
            Logger.log("Not launch unknown Tracking way.");
        }else {
            try{
                strategy.execute(params);
            } catch(Exception e) {
                //ignore
            }
        }
    }

    /**
     * サイトオープン方式を同期的に取得.
     */
    public static synchronized void findTrackingWay(ConversionParams params) {
        // Queries the tracking-way URL with only the account id and the app id, and no device id.
        // FindTrackingWayCallback applies the response to params, and run is called directly, so
        // sendConversion reaches conversion only after run returns.
        Uri uri = Uri.parse(SmaadUrls.getTrackingWayUrl());
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("id", params.getId());
        builder.appendQueryParameter("app_id", params.getAppId());
        uri = builder.build();

        uri = SmaadUrls.buildUrl(params.getContext(), SdkType.Advertiser, uri.toString());
        Map<String, String> headers = SmaadUrls.newParamMap(params.getContext());

        HttpRequest httpRequest = new HttpRequest(uri.toString(), headers, new FindTrackingWayCallback(params));
        httpRequest.run();
    }

    public static synchronized void sendConversion(ConversionParams params) {
        //アドバタイジングIDの取得判定.
        try {
            String adId = AdvertisingIdProvider.getAdvertisingId(params.getContext());
            // A blank id, as judged by StringUtils.isEmpty, is thrown into the same catch as a
            // lookup failure. Either way the flow stops before any gate or request and logs to
            // both Logger and the Android log.
            if(StringUtils.isEmpty(adId)) {
                throw new Exception();
            }
        } catch (Exception e) {
            Logger.log("failed to get advertising id");
            Log.e("SmaAD", "failed to get advertising id");
            return;
        }
        Logger.log("success to get advertising id");

        //起動チェック.
        if(!checkLaunchConversion(params)) {
            // checkLaunchConversion may already have sent the sustained-rate event before
            // returning false here.
            return;
        }

        // An exception from findTrackingWay skips conversion; strategy errors are already
        // swallowed inside conversion.
        try {
            findTrackingWay(params);
            conversion(params);
        } catch (Exception e) {
            Log.e("SmaAD", String.valueOf(e.getMessage()));
        }
    }

    /**
     * 初期化済みかチェック.
     *
     * @param ctx アプリケーションコンテキスト.
     * @return true:初期化済み.
     */
    public static boolean isEndedInitConversion(Context ctx) {
        // Defaults to false, so a fresh install counts as not having finished its first
        // conversion.
        return Preferences.getBoolean(ctx, "smaad_ended_init_conversion", false);
    }

    /**
     * 初期化済みかどうかを設定.
     *
     * @param ctx アプリケーションコンテキスト.
     * @param flg 初期化済みの場合はtrue.
     */
    public static void setEndedInitConversion(Context ctx, final boolean flg) {
        Preferences.putBoolean(ctx, "smaad_ended_init_conversion", flg);
        // The date key holds the completion time while the flag is true and is reset to 0L when it
        // is cleared.
        if(flg) {
            Preferences.putLong(ctx, "smaad_ended_init_conversion_date", DateUtils.currentTime());
        } else {
            Preferences.putLong(ctx, "smaad_ended_init_conversion_date", 0L);
        }
    }

    /**
     * コンバージョン処理を起動済みかチェック.
     *
     * @param params コンバージョンパラメータ.
     * @return 起動済みの場合は、trueを返却.
     */
    public static boolean isLaunchedConversion(ConversionParams params) {
        return Preferences.getBoolean(params.getContext(), "smaad_launched_conversion", false);
    }

    /**
     * コンバージョン処理を起動済みかどうかと、その時刻を設定.
     *
     * @param ctx アプリケーションコンテキスト.
     * @param flg 起動済みの場合はtrue.
     */
    public static void setLaunchedConversion(Context ctx, final boolean flg) {
        Preferences.putBoolean(ctx, "smaad_launched_conversion", flg);
        // Unlike the ended date, this time is stamped on both set and clear, and it uses
        // System.currentTimeMillis rather than DateUtils.
        Preferences.putLong(ctx, "smaad_launched_conversion_time", System.currentTimeMillis());
    }

    /**
     * Whether or not to deactivate conversion.
     *
     * @param ctx context
     * @return true:disabled
     */
    public static boolean isDisableConversion(Context ctx) {
        // SendConversionCallback sets this on a failed or non-200 check. Once it is true, it stops
        // both conversion entry points and sendSustainedRate, and only setDisableConversion(ctx,
        // false) clears it.
        return Preferences.getBoolean(ctx, "smaad_disable_conversion", false);
    }

    /**
     * Set to disable conversion.
     * @param ctx context
     * @param disabled true to be not conversion.
     */
    public static void setDisableConversion(Context ctx, boolean disabled) {
        Preferences.putBoolean(ctx, "smaad_disable_conversion", disabled);
    }


}
