/*
 * Process-wide set of sent tokens, kept only in memory for the life of the process; both methods
 * lock the class, so threads share one consistent set.
 */
package jp.ralravex.smaad.advertiser.deeplink;

import java.util.HashSet;
import java.util.Set;

/**
 * 送信済みトークンをメモリに記憶するクラス.
 *
 */
final class SentTokens {
	/** 送信済みトークン. */
	private static final Set<String> tokens = new HashSet<String>();

	/**
	 * 送信済みか判定する.
	 *
	 * @param token トークン
	 * @return 送信済みの場合はtrue
	 */
	static synchronized boolean isSent(String token) {
		return tokens.contains(token);
	}

	/**
	 * 送信済みとして記憶する.
	 *
	 * @param token トークン
	 */
	static synchronized void markSent(String token) {
		tokens.add(token);
	}
}
