/*
 * HTTP callback for an impression request. A response of any content is reported to the listener
 * as the action "executeImpression", while a failure is dropped without calling the listener.
 */
package jp.ralravex.smaad.tracking;

import jp.ralravex.smaad.util.ActionCallback;
import jp.ralravex.smaad.util.http.HttpCallback;
import jp.ralravex.smaad.util.http.response.HttpResponse;

/**
 * Impression 通信実行後の処理を行う。
 */
class ImpressionCallback implements HttpCallback {

    final ActionCallback listener;

    final ImpressionTask owner;

    /**
     * コンストラクタ。
     * 
     * @param owner ImpressionTaskオブジェクト
     * @param listener ActionCallbackオブジェクト
     */
    ImpressionCallback(ImpressionTask owner, ActionCallback listener) {

        this.owner = owner;
        this.listener = listener;
    }

    /**
     * {@inheritDoc}
     */
    public void onFailure(Exception e) {

    }

    /**
     * {@inheritDoc}
     */
    public void onResponse(HttpResponse response) {

        // The response's status and body are not read.
        listener.onAction("executeImpression");
    }

}
