package jp.ralravex.smaad.util;

/**
 * Callback told the name of an action once it has run.
 *
 */
public interface ActionCallback {
	/**
	 * Called when the action has run.
	 *
	 * @param action the action name
	 */
	void onAction(String action);
}
