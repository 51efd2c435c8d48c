package jp.ralravex.smaad.tracking;

import android.content.Context;

import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.image.AppTracker;

/**
 * トラッキング設定クラス。
 *
 */
public final class SmaadSettings {

    /**
     * トラッキングを開始する。
     * 
     * @param context コンテキスト
     */
    public static void startTracking(Context context) {
        
        // Each method here only delegates to AppTracker or Logger. What repeated or early calls do
        // is decided there.
        AppTracker.start(context);
        
    }
    
    /**
     * スマートフォンアプリ計測の有効・無効を設定します。<br/>
     * 
     * @param context アプリケーションのコンテキスト
     * @param enabled 有効の場合は<code>true</code>、無効の場合は<code>false</code>
     */
    public static void setTrackingEnabled(Context context, boolean enabled) {
        
        AppTracker.setTrackingEnabled(context, enabled);
        
    }
    
    /**
     * イベントを通知する。
     * 
     * @param context コンテキスト
     * @param eventId イベントID
     */
    public static void trackEvent(Context context, long eventId) {
        
        AppTracker.trackEvent(context, eventId);
        
    }
    
    /**
     * デバッグログ出力を設定します。
     * 
     * @param enable on/off
     */
    public static void setDebugLogging(boolean enable) {
        
        // No context is taken; this is one static switch for the whole process.
        Logger.setEnabled(enable);
        
    }
    
}
