package jp.ralravex.smaad.tracking;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

/**
 * インプレッション送信クラス。
 * 
 */
public final class ImpressionSender {
    
    /**
     * アドのインプレッションログを送信する。
     * 非同期で呼び出す。
     * 
     * @param context コンテキスト
     * @param zoneId ゾーンID
     * @param adId 広告ID
     * @param extraParams 追加パラメータ
     */
    public static void sendImpressionAsync(Context context, String zoneId, String adId, Map extraParams) {
        
     // 非同期でのログ送信を開始
        Thread t = new Thread(new ImpressionTask(context, zoneId, adId, extraParams));
        // Minimum priority makes the send yield to other threads.
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
        
    }
    
    /**
     * インプレッションログ用の Uri を構築して返す。
     * 
     * @param context コンテキスト
     * @param zoneId ゾーンID
     * @param adId 広告ID
     * @param extraParams 追加パラメータ
     * @return 構築した Uri
     */
    static Uri buildImpressionUri(Context context, String zoneId, String adId, Map extraParams) {
        
     // クエリパラメータリストのサイズを算出
        int paramSize = 2;
        
        // Two fixed rows plus one per extra; three extras give five rows.
        if ((extraParams != null) && ! extraParams.isEmpty()) {
            
            paramSize += extraParams.size();
            
        }
        
     // クエリパラメータの設定
        String[][] queryParams = new String[paramSize][];
        
     // クエリパラメータの配列を追加する
        queryParams[0] = new String[] { "zo", zoneId };
        // zo and ad always come first, ahead of any extras.
        queryParams[1] = new String[] { "ad", adId };
        
     // 追加パラメータの追加
        if ((extraParams != null) && ! extraParams.isEmpty()) {
            
            int idx = 2;
            // Keys and values must be Strings, or the cast throws. Extras follow the map's
            // iteration order. A null value is sent empty and a null key is skipped by
            // buildUrlForSdk.
            for (Object entry : extraParams.entrySet()) {
                
                queryParams[idx] = new String[] { (String)((Map.Entry)entry).getKey(), 
                        (String)((Map.Entry)entry).getValue() };
                
                idx++;
                
            }
            
        }
        
     // Uri を作成
        return SmaadUrls.buildUrl(context, SdkType.Media, SmaadUrls.getAdImpressionUrl(), queryParams);
        
    }
    
}
