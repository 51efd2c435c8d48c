package jp.ralravex.smaad.tracking;

import jp.ralravex.smaad.util.StringUtils;

/**
 * URL 判断任务。
 */
class UrlCheckTask implements Runnable {

    /** URL */
    final String url;

    /** SiteOpenTask */
    final SiteOpenTask owner;

    /**
     * 构造方法
     *
     * @param owner SiteOpenTask
     * @param url URL
     */
    UrlCheckTask(SiteOpenTask owner, String url) {

        // Only whether url is non-empty by StringUtils.isEmpty is passed on; the URL text itself
        // is dropped.
        this.owner = owner;
        this.url = url;
    }

    /** {@inheritDoc} */
    public void run() {

     // URL 非空返回 true
        owner.callback.onResult(!StringUtils.isEmpty(url));
    }
}
