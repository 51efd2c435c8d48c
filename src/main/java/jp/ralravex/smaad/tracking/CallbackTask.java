package jp.ralravex.smaad.tracking;

/**
 * 回调执行任务。
 */
class CallbackTask implements Runnable {

    /** URL */
    final String url;

    /** CvTask */
    final CvTask owner;

    /**
     * 构造方法
     *
     * @param owner CvTask
     * @param url URL
     */
    CallbackTask(CvTask owner, String url) {

        // url goes to the callback unchanged, null or empty included; nothing is checked here.
        this.owner = owner;
        this.url = url;
    }

    /** {@inheritDoc} */
    public void run() {

     // 回调执行
        owner.callback.onResult(url);
    }
}
