package jp.ralravex.smaad.tracking;

import android.net.Uri;

import jp.ralravex.smaad.util.StringUtils;

/**
 * 将设备 id 追加到 URL 并执行回调的任务类。
 */
class DeviceIdTask implements Runnable {
    
 // 设备 id
    final String deviceId;
    
    // 异步任务类
    final AppendDeviceIdTask owner;
    
    /**
     * 构造方法
     *
     * @param owner 异步任务类
     * @param deviceId 设备 id
     */
    DeviceIdTask(AppendDeviceIdTask owner, String deviceId) {

        this.owner = owner;
        this.deviceId = deviceId;
    }

    /** {@inheritDoc} */
    public void run() {

        try {

         // 以 URL 字符串创建 Builder
            Uri.Builder builder = Uri.parse(owner.url).buildUpon();

         // （device_id=设备 ID）追加到 Builder
            builder.appendQueryParameter("device_id", deviceId);

         // 将已追加设备 ID 参数的 Uri 转换为字符串
            String tmpUrl = builder.build().toString();

            // An empty build result falls back to the original URL.
            if (StringUtils.isEmpty(tmpUrl)) {
                tmpUrl = owner.url;
            }

         // 回调执行
            owner.callback.onUrlReady(tmpUrl);
        } catch (Exception e) {

         // 回调执行(附带原 URL)
            owner.callback.onUrlReady(owner.url);
        }
    }
}
