package jp.ralravex.smaad.tracking;

import jp.ralravex.smaad.util.ActionCallback;
import jp.ralravex.smaad.util.Logger;

/**
 * Logs the action reported by ImpressionCallback.
 */
class ImpressionLogListener implements ActionCallback {

    /** {@inheritDoc} */
    public void onAction(String action) {

        Logger.debug(action);
    }
}
