package jp.ralravex.smaad.tracking;

import jp.ralravex.smaad.util.StringUtils;

/**
 * URL 判断任务。
 */
class UrlCheckTask implements Runnable {

    /** 广告 ID */
    final String advertisingId;

    /** SiteOpenTask */
    final SiteOpenTask owner;

    /**
     * 构造方法
     *
     * @param owner SiteOpenTask
     * @param advertisingId 广告 ID
     */
    UrlCheckTask(SiteOpenTask owner, String advertisingId) {

        // Only whether advertisingId is non-empty by StringUtils.isEmpty is passed on; the id
        // itself is dropped.
        this.owner = owner;
        this.advertisingId = advertisingId;
    }

    /** {@inheritDoc} */
    public void run() {

     // 广告 ID 非空返回 true
        owner.callback.onResult(!StringUtils.isEmpty(advertisingId));
    }
}
