/*
 * Each run reloads the page, then books the next run on the view's runner, which forms the
 * repeating cycle.
 */
package jp.ralravex.smaad.medium.rotation;

/**
 * Reloads the rotation page and schedules the next reload.
 */
class RotationReloadTask implements Runnable {

	final SMRotationView view;

	RotationReloadTask(SMRotationView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.reload();
		view.runner.schedule();
	}
}
