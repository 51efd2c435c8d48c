package jp.ralravex.smaad.tracking;

/**
 * Hands the device id to the listener of a DeviceIdRequestTask.
 */
class DeviceIdNotifyTask implements Runnable {

    /** DeviceIdRequestTask */
    final DeviceIdRequestTask owner;

    /** Device id */
    final String deviceId;

    /**
     * Constructor.
     *
     * @param owner DeviceIdRequestTask
     * @param deviceId device id
     */
    DeviceIdNotifyTask(DeviceIdRequestTask owner, String deviceId) {

        this.owner = owner;
        this.deviceId = deviceId;
    }

    /** {@inheritDoc} */
    public void run() {

        owner.listener.onDeviceId(deviceId);
    }
}
