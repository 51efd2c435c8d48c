package jp.ralravex.smaad.tracking;

import android.content.Context;

import jp.ralravex.smaad.util.Logger;
import jp.ralravex.smaad.util.image.ImageCache;

/**
 * キャッシュとログの設定クラス。
 *
 */
public final class SmaadSettings {

    /**
     * ディスクキャッシュを削除する。
     * 
     * @param context コンテキスト
     */
    public static void deleteDiskCache(Context context) {
        
        // Each method here only delegates to ImageCache or Logger. What repeated or early calls do
        // is decided there.
        ImageCache.deleteDiskCache(context);
        
    }
    
    /**
     * ディスクキャッシュの有効・無効を設定します。<br/>
     * 
     * @param context アプリケーションのコンテキスト
     * @param enabled 有効の場合は<code>true</code>、無効の場合は<code>false</code>
     */
    public static void setUseDiskCache(Context context, boolean enabled) {
        
        ImageCache.setUseDiskCache(context, enabled);
        
    }
    
    /**
     * ディスクキャッシュの容量を設定する。
     * 
     * @param context コンテキスト
     * @param bytes 容量（バイト）
     */
    public static void setDiskCacheCapacity(Context context, long bytes) {
        
        ImageCache.setDiskCacheCapacity(context, bytes);
        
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
