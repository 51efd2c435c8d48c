package jp.ralravex.smaad.tracking;

/**
 * DelayedRunnerからスケジュールされる遅延実行クラス。<br>
 * スケジュール時のトークンがDelayedRunnerの現在のトークンと一致する場合のみタスクを実行する。
 * 
 */
class DelayedRunnable implements Runnable {
    
    //所有するDelayedRunner
    final DelayedRunner owner;
    
    //トークン
    final long token;
    
    /**
     * コンストラクタ。
     * 
     * @param owner 所有するDelayedRunner
     * @param token DelayedRunner内のscheduleTokenと比較し実行可能か判断
     */
    DelayedRunnable(DelayedRunner owner, long token) {        

        this.owner = owner;
        this.token = token;
    }
    
    /** {@inheritDoc} */
    public void run() {

     // 発行されたスケジュールかチェックする。違っていた場合は実行しない。
        if (token == owner.scheduleToken) {
            
         // 累積時間をリセット
            owner.elapsedTotal = 0;
            
         // 本実行
            if (owner.task != null) {
                
                // elapsedTotal is cleared before this, so a schedule() made by the task starts with
                // the full interval. Runnables from older schedules, or posted before a pause
                // (token 1), never reach here.
                owner.task.run();
                
            }
            
        }
        
    }
    
}
