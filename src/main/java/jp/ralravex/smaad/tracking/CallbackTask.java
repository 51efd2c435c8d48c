package jp.ralravex.smaad.tracking;

/**
 * 回调执行任务。
 */
class CallbackTask implements Runnable {

    /** 设备 ID */
    final String deviceId;

    /** CvTask */
    final CvTask owner;

    /**
     * 构造方法
     *
     * @param owner CvTask
     * @param deviceId 设备 ID
     */
    CallbackTask(CvTask owner, String deviceId) {

        // deviceId goes to the callback unchanged, null or empty included; nothing is checked here.
        this.owner = owner;
        this.deviceId = deviceId;
    }

    /** {@inheritDoc} */
    public void run() {

     // 回调执行
        owner.callback.onResult(deviceId);
    }
}
