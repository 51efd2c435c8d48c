/*
 * Public static entry points for disk cache and log settings. Each passes its argument straight to
 * SmaadSettings with no checks of its own, so how a zero or negative capacity is treated rests
 * with SmaadSettings.
 */
package jp.ralravex.smaad.medium;

import android.content.Context;

import jp.ralravex.smaad.tracking.SmaadSettings;
import jp.ralravex.smaad.util.SAINoProguard;

/**
 * 計測キャッシュの管理用クラス.
 *
 */
public class SMManager implements SAINoProguard {
	
	/**
	 * キャッシュを使用するかどうかを設定する
	 * @param c Context
	 * @param enable true=使用する、false=使用しない
	 */
	public static void setUseDiskCache(final Context c, boolean enable) {
		SmaadSettings.setUseDiskCache(c, enable);
	}

	/**
	 * キャッシュ容量を設定する (バイト指定)
	 * @param c Context
	 * @param maxDiskSize 最大容量バイト
	 */
	public static void setDiskCacheCapacity(final Context c, long maxDiskSize) {
		SmaadSettings.setDiskCacheCapacity(c, maxDiskSize);
	}
	
	/**
	 * キャッシュをクリアする.
	 * @param c Context
	 */
	public static void deleteDiskCache(final Context c) {
		SmaadSettings.deleteDiskCache(c);
	}
	
	/**
	 * ログ出力をするかどうか
	 * @param outputLog true=出力する、false=出力しない
	 */
	public static void setOutputLog(boolean outputLog) {
		// Turns SmaadSettings debug logging on or off.
		SmaadSettings.setDebugLogging(outputLog);
	}
}
