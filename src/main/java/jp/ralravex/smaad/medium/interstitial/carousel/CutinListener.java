package jp.ralravex.smaad.medium.interstitial.carousel;

/**
 * Notices from a cut-in view, posted to the handler of the thread that built it.
 */
public interface CutinListener {
	/** 広告の表示準備ができた */
	void onCutinReady(BaseCutinView view);

	/** 表示できる広告が無い */
	void onCutinEmpty(BaseCutinView view);

	/** 閉じられた */
	void onCutinClose(BaseCutinView view);
}
