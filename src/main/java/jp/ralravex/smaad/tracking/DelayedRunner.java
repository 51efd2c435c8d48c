/*
 * Runs a task once after intervalMs, without counting time spent paused. schedule() stamps a new
 * token and posts a DelayedRunnable, which runs the task only if its token still equals
 * scheduleToken, so a later schedule() or pause() cancels older posts. pause() sets the token to 1
 * and adds the time run so far to elapsedTotal; resume() clears the token and reschedules for the
 * remainder. The Handler is made at construction, so it posts to the Looper of the constructing
 * thread.
 */
package jp.ralravex.smaad.tracking;

import android.os.Handler;

import jp.ralravex.smaad.util.MathUtil;

/**
 * 遅延実行を制御するためのクラス。<br>
 * 新しい遅延実行がスケジュールされた場合は、前のスケジュールは実行されない。<br>
 * 一時停止中の経過時間は遅延時間に含まれない。
 * 
 */
public class DelayedRunner {
    
    /** 遅延後に実行するタスク */
    Runnable task;
    
 // インターバル（ミリ秒）
    public int intervalMs = 0;
    
 // スケジュールに設定するトークン（1の場合は一時停止中）
    long scheduleToken = 0;
    
 // スケジュールされたことがあるかどうか
    private boolean scheduled = false;
    
 // スケジュールした時刻（経過時間の計測用）
    private long scheduledAt = 0;
    
 // 一時停止までに経過した累積時間
    long elapsedTotal = 0;
    
 // ハンドラ
    private Handler handler = new Handler();
    
    /**
     * コンストラクタ。
     * 
     * @param task 遅延実行するタスク
     */
    public DelayedRunner(Runnable task) {

        this.task = task;
    }
    
    /**
     * インターバル秒を30〜120の範囲に収める。
     * @param intervalSec インターバル秒
     * @return 0以下の場合は0、それ以外は30〜120の範囲に収められた値
     */
    public static int clampInterval(int intervalSec) {

        return (intervalSec <= 0) ? 0: MathUtil.clamp(intervalSec, 30, 120);
    }
    
    /**
     * 遅延実行のスケジュールを設定する。<br>
     * 既にスケジュールされている場合は、前回のスケジュールは実行されない。
     */
    public void schedule() {

     // 同期
        synchronized (this) {
            
         // インターバルが指定されていない場合、ポーズ中の場合は必要ない。
            if (intervalMs > 0 && !isPaused()) {

                scheduled = true;
                scheduledAt = System.currentTimeMillis();

             // スケジュール
                scheduleToken = System.currentTimeMillis();
                long token = scheduleToken;

             // 一時停止前に経過した時間の分だけ遅延時間を短くする。
                long delay = (elapsedTotal > 0) ? intervalMs - elapsedTotal: intervalMs;
                // Example: intervalMs 60000 with 20000 ms elapsed before a pause gives a 40000 ms
                // delay; 70000 ms elapsed gives -10000, which is raised to 1.
                delay = (delay < 0) ? 1: delay; // 遅延時間が0に満たない場合は1に設定する

                handler.postDelayed(new DelayedRunnable(this, token), delay);
            }
        }
    }
    
    /**
     * スケジュール実行されるはずの遅延実行を一時停止する。<br>
     * 一時停止に対するResumeでのスケジューリングに必要な経過時間を保持する。
     */
    public void pause() {

        if (scheduled) {
            
            synchronized (this) {
             // 一時停止を示すトークンをセット
                scheduleToken = 1;
             // 計測開始時刻が取れていたら経過時間を積む
                if (scheduledAt > 0) {
                    
                    // Resetting scheduledAt to 0 keeps a second pause() from adding the same span
                    // twice.
                    elapsedTotal += System.currentTimeMillis() - scheduledAt;
                    scheduledAt = 0;
                    
                }
            }
            
        }
        
    }
    
    /**
     * 遅延実行を再開する。<br>
     * 累積時間を調整してスケジュール設定する。
     */
    public void resume() {

        if (scheduled && isPaused()) {
            
         // ポーズがかかっている場合は、トークンをリセットして再スケジューリング
            scheduleToken = 0;
            // The token is cleared first because schedule() posts nothing while isPaused() is
            // true.
            schedule();
            
        }
        
    }
    
    /**
     * 遅延実行が一時停止させられているかを判定する
     * @return 一時停止させられている場合は<code>true</code>、でなければ<code>false</code>
     */
    public boolean isPaused() {

     // スケジュールトークンが1の場合はpauseされている
        return scheduleToken == 1;
    }
    
}
